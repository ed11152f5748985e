/*
 * Maps part of the key's native API through JNA so it can be called without JNI glue. The
 * interface's instance field loads the platform library once, when the interface is initialized.
 * Callers get handles through an IntByReference and then sign, verify, read or write memory, and
 * close.
 */
package com.jc.system.security.license;

import com.sun.jna.Library;
import com.sun.jna.ptr.IntByReference;

/**
 * JNA mapping of a subset of the same native API. The constants repeat those in IxlaRex_2 and
 * must keep the same values, because ReadUK mixes the two classes.
 */
@SuppressWarnings("all")
public interface Elep extends Library{
	/**
	 * The value is null when the JVM data model is neither 32 nor 64, and every call through it
	 * then throws NullPointerException.
	 */
	public Elep instance = ElepLoadLibray.loadElepLibray();
	
	/**
	 * Interface fields are implicitly public static final, so unlike the fields of IxlaRex_2 these
	 * are true compile-time constants.
	 */
	public int ELEP_SUCCESS	    = 0x80000000;


	public int	ELEP_INVALID_PARAMETER					= 0x80000001;
	public int	ELEP_INSUFFICIENT_BUFFER				= 0x80000002;
	public int	ELEP_NOT_ENOUGH_MEMORY					= 0x80000003;
	public int	ELEP_INVALID_DEVICE_HANDLE				= 0x80000004;
	public int	ELEP_COMM_ERROR							= 0x80000005;
	public int	ELEP_INVALID_SHARE_MODE					= 0x80000006;
	public int	ELEP_UNSUPPORTED_OS						= 0x80000007;
	public int	ELEP_ENUMERATE_DEVICE_FAILED			= 0x80000008;
	public int	ELEP_NO_MORE_DEVICE						= 0x80000009;	
	public int	ELEP_INVALID_MODULE						= 0x8000000a;


	public int	ELEP_NOT_RTL_DEVICE						= 0x80000024;
	public int	ELEP_NOT_MASTER_DEVICE					= 0x80000025;
	public int	ELEP_NOT_USER_DEVICE					= 0x80000026;

	public int	ELEP_CLOSE_DEVICE_FAILED				= 0x80000067;
	public int	ELEP_VERIFY_SIGNATURE_ERROR				= 0x80000068;
	
    //设备返回的错误码
	public int	ELEP_ERROR_HW_ERROR						= 0x80010001;
	public int	ELEP_ERR_INVALID_PASSWORD				= 0x80010002;
	public int	ELEP_ERR_OPT							= 0x80010003;
	public int	ELEP_ERR_INVALID_ADDR_OR_SIZE			= 0x80010004;
	public int	ELEP_ERR_DECREASE						= 0x80010005;
	public int	ELEP_ERR_NO_PRIVILEGE					= 0x80010006;
	public int	ELEP_ERR_EXPIRE							= 0x80010007;
	public int	ELEP_INVALID_UPDATE_PKG					= 0x80010008;
	public int	ELEP_ERR_INVALID_STATE					= 0x80010009;
	
    /**
     * JNA fills the IntByReference, and the handle is read with getValue().
     */
    int  ElepOpenFirst(int	dwVendorId,
                              int	dwProductId,
                              int    dwDeviceType,
                              int    dwVerMaj,
                              int    dwVerMin,
                              int	dwDeveloperNum,
                              IntByReference pdwDevHandle);
    

    int ElepSign(int hDevice, 
            byte[] pbData,
            int dwDataLength, 
            byte[] pbSignature);
               
    int ElepVerifySign(byte[] pbPublicKey, 
             byte[] pbData,
             int dwDataLength, 
             byte[] pbSignature);
    
    /**
     * The offset and length are shorts, the same as in the JNI version.
     */
    int ElepWriteMemory( int	hDevice,  
            short	byOffset,
            byte[] 	pbData, 
            short	byLen );
    
    int ElepReadMemory( int	hDevice,
            short  byOffset,
            byte[] pbData,
            short  byLen ) ;
    int ElepClose( int handle ) ;
   
}
