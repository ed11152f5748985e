package com.jc.system.security.license;

import java.util.Properties;

import com.sun.jna.Native;

public class ElepLoadLibray {
	
	//获取当前JVM的位数(32/64)
	public static String getJDKVersion(){
		Properties prop=System.getProperties();
		return prop.getProperty("sun.arch.data.model");
	}
	
	//加载动态dll
	public static Elep loadElepLibray(){
		// The JNA library names (elep64, elep) differ from the JNI ones loaded by IxlaRex_2.
		if(getJDKVersion().equals("64")){
			return (Elep) Native.loadLibrary("elep64", Elep.class);
		}else if(getJDKVersion().equals("32")){
			return (Elep) Native.loadLibrary("elep", Elep.class);
		}
		return null;
	}
}
