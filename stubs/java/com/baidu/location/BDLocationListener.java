/*
 * Stand-in for the Baidu location SDK's BDLocationListener (a device service, not served by any
 * registry): receives what LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
