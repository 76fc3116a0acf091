package com.ixsavo.phone;

/**
 * 扫描到的一个电视盒子：名称和IP。
 */
public class Info {
	/**
	 * Starts as "" rather than null; SaveIP.initName treats an empty name as one still to be
	 * filled from the host name.
	 */
	String name = "";
	String listIP;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getListIP() {
		return listIP;
	}

	public void setListIP(String listIP) {
		this.listIP = listIP;
	}
}
