/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service, not served by any
 * registry). It reports the location that Android's LocationManager knows (the newest last-known
 * fix of its providers), with the address Android's Geocoder gives for it, to the registered
 * listeners on the main thread: once per start, or every scan span while started.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** Counts starts, so that a report of an earlier start is dropped. */
	private int session;

	private final Runnable request = new Runnable() {
		public void run() {
			final int current = session;
			final Location location = lastKnownLocation();
			final boolean needAddress = option.isNeedAddress;
			new Thread("LocationClient") {
				@Override
				public void run() {
					final String address = needAddress ? address(location) : null;
					handler.post(new Runnable() {
						public void run() {
							deliver(current, new BDLocation(address));
						}
					});
				}
			}.start();
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			session++;
			handler.post(request);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(request);
	}

	private void deliver(int current, BDLocation location) {
		if (!started || current != session) {
			return;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
		if (option.scanSpan >= 1000) {
			handler.postDelayed(request, option.scanSpan);
		} else {
			started = false;
		}
	}

	/** The newest last-known location of the device's providers, or null. */
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : manager.getProviders(false)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// no permission for this provider
			}
		}
		return best;
	}

	/** The Geocoder's address lines for location, joined, or null. */
	private String address(Location location) {
		if (location == null) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return null;
			}
			Address a = addresses.get(0);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				if (text.length() > 0) {
					text.append(", ");
				}
				text.append(a.getAddressLine(i));
			}
			return text.length() > 0 ? text.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
