/*
 * Holds the license fields decoded from the hardware key and records whether the machine's MAC
 * address matches the one stored in the key. setUKBean fills the fields from one comma-separated
 * string and sets the binding flag; the other methods are plain accessors.
 */
package com.jc.system.security.license;

import org.apache.log4j.Logger;

public class UKBean {

	private final static Logger logger = Logger.getLogger(UKBean.class);

	private String macName;
	private String cpuSerial;
	private String softwareName;
	private String version;
	private String concurrent;
	private String expTime;
	/**
	 * Stays true until setUKBean runs the MAC comparison.
	 */
	private boolean isBindingServer = true;

	/**
	 * Expects at least five comma-separated fields in the order mac, software name, version,
	 * concurrent, expiry; cpuSerial is not set here. Extra fields are ignored.
	 */
	public void setUKBean(String s) {
		// split drops trailing empty strings, so "a,b,c,d," yields only four elements and info[4]
		// throws ArrayIndexOutOfBoundsException.
		String[] info = s.split(",");
		this.macName = info[0];
		this.softwareName = info[1];
		this.version = info[2];
		this.concurrent = info[3];
		this.expTime = info[4];

		try {
			// Both sides are trimmed before comparing. Any exception, including a null from
			// getMACAddress(), sets the flag to false.
			if (macName.trim().equals(MacAddress.getMACAddress().trim())) {
				isBindingServer = true;
			} else {
				isBindingServer = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isBindingServer = false;
		}
	}

	public String getCpuSerial() {
		return cpuSerial;
	}

	public void setCpuSerial(String cpuSerial) {
		this.cpuSerial = cpuSerial;
	}

	public String getMacName() {
		return macName;
	}

	public void setMacName(String macName) {
		this.macName = macName;
	}

	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getConcurrent() {
		return concurrent;
	}

	public void setConcurrent(String concurrent) {
		this.concurrent = concurrent;
	}

	public String getExpTime() {
		return expTime;
	}

	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}

	public boolean isBindingServer() {
		return isBindingServer;
	}

	public void setBindingServer(boolean isBindingServer) {
		this.isBindingServer = isBindingServer;
	}
}
