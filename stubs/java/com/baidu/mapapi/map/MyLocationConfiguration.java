/* Stand-in for Baidu's map SDK class MyLocationConfiguration: how the location layer is shown
 * (mode, direction arrow, icon). Not the real SDK. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/**
	 * The SDK also has FOLLOWING and COMPASS.
	 */
	public enum LocationMode {
		/** 只显示位置，不移动地图 */
		NORMAL
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
