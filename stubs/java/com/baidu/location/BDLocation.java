/*
 * Stand-in for the Baidu location SDK's BDLocation (a device service, not served by any registry):
 * one result of LocationClient, with the address of the device's location.
 */
package com.baidu.location;

public class BDLocation {
	private final String addrStr;

	BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	/** The address, or null when the location or its address is not known. */
	public String getAddrStr() {
		return addrStr;
	}
}
