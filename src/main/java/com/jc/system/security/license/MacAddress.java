package com.jc.system.security.license;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * This machine's MAC address, as UKBean compares it with the licence's.
 */
public class MacAddress {

	/**
	 * The hardware address of the first interface that is up, is not loopback and has one, as six
	 * upper-case hex pairs joined by '-'. Throws when there is none.
	 */
	public static String getMACAddress() throws Exception {
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces != null && interfaces.hasMoreElements()) {
			NetworkInterface ni = interfaces.nextElement();
			byte[] mac = ni.getHardwareAddress();
			if (!ni.isUp() || ni.isLoopback() || mac == null) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mac.length; i++) {
				sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
			}
			return sb.toString();
		}
		throw new Exception("No MAC address found");
	}
}
