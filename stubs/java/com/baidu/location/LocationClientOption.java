/*
 * Stand-in for the Baidu location SDK's LocationClientOption (a device service, not served by any
 * registry). Only the settings the app makes.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		/** Any of the device's providers (GPS, network). */
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	/** The coordinate system; the stand-in reports an address only, so it does not matter. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between reports; below 1000 there is a single report per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** Whether reports carry the address (getAddrStr). */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
