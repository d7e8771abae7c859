/*
 * Holds one OpenPWD string with plain accessors; the class isn't Serializable.
 */
package com.bm.zhdy.entity;

public class Guard {
	private String OpenPWD;

	public String getOpenPWD() {
		return OpenPWD;
	}

	public void setOpenPWD(String openPWD) {
		OpenPWD = openPWD;
	}
}
