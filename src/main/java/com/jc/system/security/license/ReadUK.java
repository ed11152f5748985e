/*
 * Reads license data from a hardware key and decrypts it into a UKBean. One overload opens the
 * first device through the JNA binding. The other uses the JNI binding and walks the devices one
 * by one until a serial matches. Both read 128 bytes at offset 0x480, decrypt them with the
 * caller's key and close the handle before returning.
 */
package com.jc.system.security.license;

import IxlaRex.IxlaRex_2;

import com.sun.jna.ptr.IntByReference;

import org.apache.log4j.Logger;

public class ReadUK {
	
	private final static Logger logger = Logger.getLogger(ReadUK.class);

	/**
	 * Static synchronized, so calls through either overload take turns on the class and never
	 * touch the device at the same time. Any failure is thrown as an Exception.
	 */
	public static synchronized UKBean getUKInfo(String key) throws Exception {

		IntByReference pHandle = new IntByReference(0);

		Elep dongle = Elep.instance;
		int ret = dongle.ElepOpenFirst(0, 0, 0, 0, 0, 0, pHandle);
		if (ret != Elep.ELEP_SUCCESS) {
			logger.error(String.format("Open failed <%08x>\n", ret));
			System.out.printf("Open failed <%08x>\n", ret);
			dongle.ElepClose(pHandle.getValue());
			throw new Exception("OpenFailed");
		}

		byte[] buff_rdata = new byte[128];
		ret = dongle.ElepReadMemory(pHandle.getValue(), (short) (0x480), buff_rdata, (short) 128);
		if (ret != Elep.ELEP_SUCCESS) {
			logger.error(String.format("ElepReadMemory failed <%08x>\n", ret));
			System.out.printf("ElepReadMemory failed <%08x>\n", ret);
			dongle.ElepClose(pHandle.getValue());
			throw new Exception("ElepReadMemoryFailed");
		} else {
			System.out.println("ElepReadMemory success");
		}
		UKBean bean = new UKBean();
		try {
			Encrypt encrypt = new Encrypt();
			byte[] b = encrypt.decrypt(key, buff_rdata);
			// UKBean.setUKBean parses the decrypted text, so a malformed result also lands in the
			// catch below.
			bean.setUKBean(new String(b));
		} catch (Exception e) {
			logger.error("ElepRead Errors <%08x>\n");
			throw new Exception("ElepReadErrors");
		} finally {
			dongle.ElepClose(pHandle.getValue());
		}

		return bean;
	}

	/**
	 * Returns null instead of throwing, because the outer catch swallows even the ElepReadErrors
	 * thrown inside. When _state is 0 the search starts at the first device; any other value
	 * continues from _handle[0].
	 */
	public static synchronized UKBean getUKInfo(String key, String _sn, int _state, int[] _handle)  throws Exception{

		// *******************************打开设备*************************************//
		int 	ulRet = 0;
		int[] 	ulHandle 	= new int[1];
		int[] 	ulSN1 	= new int[1];
		int[] 	ulSN2 	= new int[1];

		IxlaRex_2 elep = new IxlaRex_2();
		try {
			if (_state == 0) 
			{
				ulRet = elep.ElepOpenFirst(0, 0, 0, 0, 0, 0, ulHandle);
	
				if (IxlaRex_2.ELEP_SUCCESS != ulRet)
					return  null;
	
				ulRet = elep.ElepGetDeviceSN(ulHandle[0], ulSN1, ulSN2);
			}
			else
			{
				ulRet = elep.ElepOpenNext(_handle[0], ulHandle); 
	
				if (IxlaRex_2.ELEP_SUCCESS != ulRet)
					return  null;
	
				ulRet = elep.ElepGetDeviceSN(ulHandle[0], ulSN1, ulSN2);
			} 
			if(IxlaRex_2.ELEP_SUCCESS != ulRet)
				return  null;
	
			// 序列号不匹配时继续查找下一个设备
			if (!transFormerSN(Integer.toHexString(ulSN1[0]), Integer.toHexString(ulSN2[0])).equals(_sn))
	
			{			
				// Each mismatch recurses once with the current handle, so the recursion is as deep
				// as the number of devices passed over. It stops when ElepOpenNext fails and
				// returns null. The inner call uses this handle before the finally below closes
				// it.
				return getUKInfo(key, _sn, 1, ulHandle);
			}
	
			byte[] buff_rdata = new byte[128];
			ulRet = elep.ElepReadMemory(ulHandle[0], (short) (0x480), buff_rdata, (short)(128));
			if (ulRet != Elep.ELEP_SUCCESS) {
				return null;
			}
	
			UKBean bean = new UKBean();
			try {
				Encrypt encrypt = new Encrypt();
				byte[] b = encrypt.decrypt(key, buff_rdata);
				bean.setUKBean(new String(b));
			} catch (Exception e) {
				throw new Exception("ElepReadErrors");
			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Closes only this level's handle; each recursive level closes its own.
			elep.ElepClose(ulHandle[0]);
		}
		return null;
	}

	/**
	 * For example, "1a2b" and "12345678" become "00001A2B-12345678".
	 */
	public static String transFormerSN(String sn1, String sn2) {
		if (sn1 != null && sn2 != null)
			return fillSeats(sn1) + "-" + fillSeats(sn2);
		else
			return null;
	}

	/**
	 * Strings of 8 or more characters come back unchanged, keeping their case. Integer.toHexString
	 * yields lowercase, so "abcdef12" stays lowercase, while shorter strings are padded and
	 * uppercased. A null argument throws NullPointerException.
	 */
	public static String fillSeats(String sn) {

		if (sn.length() < 8) {
			// Prepends one '0' per missing character; for example "1a2b", of length 4, gets four
			// zeros.
			for (int i = sn.length(); i < 8; i++) {
				sn = "0" + sn;
			}

			return sn.toUpperCase();
		}

		return sn;
	}
}
