/*
 * Declares the JNI binding for a hardware key's native library. The static block picks a library
 * by JVM data model the first time the class is used. Every native call returns an int status that
 * callers compare against ELEP_SUCCESS. ElepOpenFirst or ElepOpenNext writes a device handle into
 * element 0 of an int array, and that handle is passed to the other calls until ElepClose. Other
 * outputs also come back through one-element int arrays, and the constants give device types,
 * command codes, buffer lengths and status codes.
 */
package IxlaRex;

import com.jc.system.security.license.ElepLoadLibray;

/**
 * The native methods are instance methods, so callers create an instance, as ReadUK does, before
 * any call. If System.loadLibrary cannot find its library it throws UnsatisfiedLinkError, class
 * initialization fails, and later uses of the class fail as well.
 */
public class IxlaRex_2
{

	static{
		// The native library name follows the JVM data model, with IxlaRex for 32-bit and
		// IxlaRex64 for 64-bit. Any other value loads nothing here, so the native methods
		// cannot link.
		if(ElepLoadLibray.getJDKVersion().equals("32")){ 
			// System.loadLibrary maps the bare name to the platform file name, such as IxlaRex.dll
			// or libIxlaRex.so, and searches java.library.path for it.
			System.loadLibrary("IxlaRex");
		}else if(ElepLoadLibray.getJDKVersion().equals("64")){
			System.loadLibrary("JavaPkgElep64");
		}
	}
	
    //Device Types
	public static int ELEP_DEVICE_TYPE_UNKNOWN	    =0; 
	/**
	 * These values are passed as dwDeviceType to ElepOpenFirst; ReadUK passes 0, which equals
	 * ELEP_DEVICE_TYPE_UNKNOWN.
	 */
	public static int ELEP_DEVICE_TYPE_CONTROL		=1;
	public static int ELEP_DEVICE_TYPE_USER_NORMAL	=2;
	public static int ELEP_DEVICE_TYPE_USER_RTL	    =3;

    // Versions

	public static int ELEP_VERSION_UNKNOWN       = 0;       // 未知版本         
	/**
	 * Each hex value repeats the digits in its name, and the same suffix marks the V02010000
	 * length and data-size constants below.
	 */
	public static int ELEP_VERSION_V01000000	 = 0x01000000;
	public static int ELEP_VERSION_V02010000	 = 0x02010000;

    // Command Codes
	public static int ELEP_GET_HARDWARE_VER		=0;
	/**
	 * ElepControl is the only method here that takes a command code, through its dwCmd argument.
	 */
	public static int ELEP_GET_FIRMWARE_VER		=1;
	public static int ELEP_GET_DEVICE_TYPE		=2;
	public static int ELEP_GET_CURRENT_TIME		=3;
	public static int ELEP_SET_EXPIRED_TIME		=4;
	public static int ELEP_GET_EXPIRED_TIME		=5;
    
	
	public static int ELEP_RSA_PUB_KEY_LEN	    = 132;	 	//RSA公钥长度
	public static int ELEP_LENGTH_SIGNATURE	    = 128;
	/**
	 * 416*6 evaluates to 2496 bytes.
	 */
	public static int ELEP_LENGTH_MEMORY_UPDATE_IN = 416*6;	//用于ElepGenMemoryUpdate函数输入参数caInData的长度
	public static int ELEP_LENGTH_MEMORY_UPDATE_OUT = 3968;	//用于ElepGenMemoryUpdate函数输出参数caOutData的长度

	public static int ELEP_LENGTH_MEMORY_UPDATE_IN_V02010000  = 4544;
	public static int ELEP_LENGTH_MEMORY_UPDATE_OUT_V02010000 = 7344;

	public static int ELEP_ALL_DATA_SIZE_V01000000 = 2784; // 都拼在一起后的长度
	public static int ELEP_ALL_DATA_SIZE_V02010000 = 5344; // 都拼在一起后的长度
	
    //errorCodes
	public static int ELEP_SUCCESS							    = 0x80000000;



	/**
	 * The library's own errors count upward from the success value, so every status code is a
	 * negative int.
	 */
	public static int ELEP_INVALID_PARAMETER					= 0x80000001;
	public static int	ELEP_INSUFFICIENT_BUFFER				= 0x80000002;
	public static int	ELEP_NOT_ENOUGH_MEMORY					= 0x80000003;
	public static int	ELEP_INVALID_DEVICE_HANDLE				= 0x80000004;
	public static int	ELEP_COMM_ERROR							= 0x80000005;
	public static int	ELEP_INVALID_SHARE_MODE					= 0x80000006;
	public static int	ELEP_UNSUPPORTED_OS						= 0x80000007;
	public static int	ELEP_ENUMERATE_DEVICE_FAILED			= 0x80000008;
	public static int	ELEP_NO_MORE_DEVICE						= 0x80000009;	
	public static int	ELEP_INVALID_MODULE						= 0x8000000a;
	public static int	ELEP_INVALID_PRJ						= 0x8000000b;
	public static int	ELEP_INVALID_PRJ_HANDLE					= 0x8000000c;
	public static int	ELEP_VERSION_NOT_MACTH					= 0x8000000d;
	public static int    ELEP_DEVELOPER_NUM_NOT_MACTH            = 0x8000000e;
	

	public static int	ELEP_NOT_RTL_DEVICE						= 0x80000024;
	public static int	ELEP_NOT_MASTER_DEVICE					= 0x80000025;
	public static int	ELEP_NOT_USER_DEVICE					= 0x80000026;

	public static int	ELEP_CLOSE_DEVICE_FAILED				= 0x80000067;
	public static int	ELEP_VERIFY_SIGNATURE_ERROR				= 0x80000068;
	
    //设备返回的错误码
	public static int	ELEP_ERROR_HW_ERROR						= 0x80010001;
	public static int	ELEP_ERR_INVALID_PASSWORD				= 0x80010002;
	public static int	ELEP_ERR_OPT							= 0x80010003;
	public static int	ELEP_ERR_INVALID_ADDR_OR_SIZE			= 0x80010004;
	public static int	ELEP_ERR_DECREASE						= 0x80010005;
	public static int	ELEP_ERR_NO_PRIVILEGE					= 0x80010006;
	public static int	ELEP_ERR_EXPIRE							= 0x80010007;
	public static int	ELEP_INVALID_UPDATE_PKG					= 0x80010008;
	public static int	ELEP_ERR_INVALID_STATE					= 0x80010009;
	public static int	ELEP_ERR_OPERATE_ERROR					= 0x8001000A;

	public static int	ELEP_ERR_DEVICE_EXPIRED				    = 0x8001000B;
	public static int	ELEP_ERR_INVALID_TIME_VALUE			    = 0x8001000C;
	public static int	ELEP_ERR_PRODUCE_COUDE_ERROR			= 0x8001000D;
	
   
	
	/**
	 * On success the handle is written to phDevice[0]; ReadUK reads ulHandle[0] only after
	 * comparing the result with ELEP_SUCCESS.
	 */
	public native int    ElepOpenFirst( int    dwOpenVendorId,     
                               int	  dwOpenProductId,
                               int    dwDeviceType,
                               int    dwVerHi,
                               int    dwVerLow,
                               int    dwDeveloperNumber,
                               int[]       phDevice);

	/**
	 * Takes the handle of the device found last and writes the next device's handle into
	 * phDevice[0]; ReadUK walks devices by passing each handle back in.
	 */
	public native int    ElepOpenNext( int     hPassInDevice,  
                              int[]        phDevice);
	
	/**
	 * ReadUK calls this in finally blocks, so a handle is released on both the success path and
	 * the failure path.
	 */
	public native int    ElepClose( int hDevice );
	
	/**
	 * Input and output lengths are passed apart from the arrays, so the caller keeps each length
	 * and its array in step.
	 */
	public native int    ElepControl( int         hDevice,   
                             int dwCmd,
                             byte[] caInArgument,
                             int  dwInArgumentLen,
                             byte[] caOutArgument,
                             int  dwOutArgumentLen,
                             int[]  pdwDataLen);


	/**
	 * Offset and length are signed Java shorts, limited to 32767. ReadUK reads 128 bytes at offset
	 * 0x480 into a 128-byte array.
	 */
	public native int    ElepReadMemory( int hDevice,
                                      short sOffset,
                                      byte[] caData,
                                      short sLen);

	public native int    ElepWriteMemory( int	hDevice,  
                                            short sOffset,
                                            byte[]  caData,
                                            short  sLen );

	/**
	 * The four int[] outputs share their names with the four int inputs of ElepExpiredTimeUpdate
	 * below, and each value is read from element 0.
	 */
	public native int    ElepGenExpiredTimeUpdate( int hDevice,
                                 int timeFlag,
			                     int expiredTime,
			                     byte[] caOutData,
                                 int[] dwKey1,
                                 int[] dwKey2,
                                 int[] dwKey3,
                                 int[] dwKey4
                               ); 

	public native int    ElepExpiredTimeUpdate( int hDevice,
                               int timeFlag,
                               int dwKey1,
                               int dwKey2,
                               int dwKey3,
                               int dwKey4);

	/**
	 * Takes only a handle and a module number and returns just a status code.
	 */
	public native int    ElepModuleCheck( int hDevice,
                                      short sModuleNumber ); 

	public native int    ElepModuleDecrease( int hDevice,
                                        short sModuleNumber ); 

    public native int    ElepModuleSet( int hDevice, 
                                    short sModuleNumber,
                                    short sValue,
                                    boolean bAllowEqualOrLess);
    
    public native int   ElepModuleSetRTC( int hDevice, 
                                    short sModuleNumber,
                                    short sValue,
                                    boolean bAllowEqualOrLess,
                                    byte[] caRTCData);

	/**
	 * Writes four seed parts through the int[] arguments; ElepGenModuleUpdate and
	 * ElepGenMemoryUpdate each take two of them, dwSeedKeyHi and dwSeedKeyLow.
	 */
	public native int    ElepSeed( int hDevice,
                              short sModuleNumber,
                              byte[]   caSeed,
                              int     dwSeedLen,
                              int[]    pdwSeedKeyHi,
                              int[]    pdwSeedKeyHiMid,
                              int[]    pdwSeedKeyLowMid,
                              int[]    pdwSeedKeyLow);
     
     /**
      * The outputs come in the order Hi, HiMid, LowMid, Low, but ElepModuleUpdate takes Hi, Low,
      * MidHi, MidLow. Match the values by name, not by position.
      */
     public native int  ElepGenModuleUpdate( int     hDevice,
                                          int    dwSeedKeyHi,
                                          int    dwSeedKeyLow,
                                          short          sModuleNumber,
                                          short           sValue,
                                          boolean         bAllowEqualOrLess, 
                                          int[]     pdwKeyHi,
                                          int[]     pdwKeyHiMid,
                                          int[]     pdwKeyLowMid,
                                          int[]     pdwKeyLow);
     
     /**
      * Like ElepGenModuleUpdate, with an extra caRTCData buffer passed before the four outputs,
      * the same buffer that ElepModuleSetRTC takes.
      */
     public native int   ElepGenModuleUpdateRTC( int     hDevice,
                                          int    dwSeedKeyHi,
                                          int    dwSeedKeyLow,
                                          short          sModuleNumber,
                                          short           sValue,
                                          boolean         bAllowEqualOrLess, 
                                          byte[] caRTCData,
                                          int[]     pdwKeyHi,
                                          int[]     pdwKeyHiMid,
                                          int[]     pdwKeyLowMid,
                                          int[]     pdwKeyLow);
     
     /**
      * Unlike the Ex variant, this takes no dwFlag; the output buffer is named like the
      * caUpdateData input of ElepMemoryUpdate.
      */
     public native int   ElepGenMemoryUpdate(int     hDevice,
                                             int    dwSeedKeyHi,
                                             int    dwSeedKeyLow,
                                             byte[]   caInData,
                                             byte[]   caOutData);

	public native int    ElepGenMemoryUpdateEx( int     hDevice,
											    int    dwSeedKeyHi,
											    int    dwSeedKeyLow,
											    int    dwFlag,
											    byte[]    caInData,
											    byte[]    caOutData);
     
    public native int    ElepModuleUpdate( int     hDevice,
                                              int    dwKeyHi,
                                              int    dwKeyLow,
                                              int    dwKeyMidHi,
                                              int    dwKeyMidLow);

    public native int    ElepMemoryUpdate( int     hDevice,
                                             byte[]   caUpdateData);
    
    /**
     * The length, size and offset are ints here, although ElepReadMemory and ElepWriteMemory use
     * shorts.
     */
    public native int    ElepWritePrj( int     hDevice,  
                                          byte[] caPrj, 
                                          byte[] caPrjKey, 
                                          int          sLen, 
                                          int          sPrjSize, 
                                          int          sOffset, 
                                          int        wReserved);

    /**
     * The project length comes back in pdwPrjLen[0].
     */
    public native int    ElepReadPrj( int    hDevice,
                                           byte[] caPrj,
                                          int[]         pdwPrjLen);

    public native int    ElepReleasePrj( int hDevice);

    public native int  ElepProduceUserDevice( int     hDevice, 
						        int dwUserId);

    public native int    ElepSign( int hDevice, 
                                byte[] caData,
                                int sLen, 
                                byte[] caSignature);

    /**
     * Takes no device handle, only key bytes, so it can run without an open device.
     */
    public native int    ElepVerifySign( byte[] caKey, 
                                        byte[] caData,
                                        int sLen, 
                                        byte[] caSignature);

    /**
     * The key is chosen by a short index, and the output length comes back in pdwOutLength[0];
     * ElepDecrypt below has the same shape.
     */
    public native int    ElepEncrypt( int hDevice,
                                    short sKeyIndex,
                                    byte[] caInBuffer,
                                    int dwInDataLength,
                                    byte[] caOutBuffer,
                                    int[] pdwOutLength);

    public native int    ElepDecrypt( int hDevice,
                                    short sKeyIndex,
                                    byte[] caInBuffer,
                                    int dwInDataLength,
                                    byte[] caOutBuffer,
                                    int[] pdwOutLength);
    
    public native int    ElepChangePin( int hDevice,
                                    int dwPinType,
                                    int dwOldPin,
                                    int dwNewPin, 
                                    int dwFlag);
    
    /**
     * The serial comes back as two ints; ReadUK formats each one as eight hex digits and joins
     * them with a dash.
     */
    public native int    ElepGetDeviceSN( int hDevice, int[] pdwSNHigh, int[]pdwSNLow);

    public native int    ElepGetDeveloperNumber( int hDevice, int[]pdwDeveloperNumberHigh, int[] pdwDeveloperNumberLow);

	public native int 	ElepGetLibVersion();
	
}
