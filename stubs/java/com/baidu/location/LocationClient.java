/* Stand-in for Baidu's location SDK class LocationClient: reports the device's last known
 * location from Android's LocationManager (GPS, then network) to its listeners, on the main
 * thread, when started and then every scan span (>= 1000 ms) until stopped. No location: no
 * report, and getLastKnownLocation() returns null. No network. Not the real SDK. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			// With no fix, no listener is called. The Baidu SDK instead delivers a location whose
			// type code marks the failure.
			BDLocation location = getLastKnownLocation();
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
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
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** 设备最后已知的位置：先 GPS 后网络；没有则返回 null */
	public BDLocation getLastKnownLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (l == null) {
			l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (l == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.setLatitude(l.getLatitude());
		location.setLongitude(l.getLongitude());
		location.setDirection(l.getBearing());
		return location;
	}
}
