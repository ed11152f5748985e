package com.jc.system.security.license;

import com.sun.jna.Native;

public class ElepLoadLibray {
	
	//获取当前JVM的位数(32/64)
	public static String getJDKVersion(){
		return System.getProperty("sun.arch.data.model");
	}
	
	//加载动态dll
	public static Elep loadElepLibray(){
		// The JNA library names (elep64, elep) differ from the JNI ones loaded by IxlaRex_2.
		if(getJDKVersion().equals("64")){
			return Native.loadLibrary("elep64", Elep.class);
		}else if(getJDKVersion().equals("32")){
			return Native.loadLibrary("elep", Elep.class);
		}
		return null;
	}
}
