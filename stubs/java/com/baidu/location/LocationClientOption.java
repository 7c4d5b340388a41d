/* Stand-in for Baidu's location SDK class LocationClientOption: the client's settings. Only the
 * scan span changes what the stand-in client does. Not the real SDK. */
package com.baidu.location;

public class LocationClientOption {

	/**
	 * The SDK also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		/** 高精度 */
		Hight_Accuracy
	}

	boolean openGps;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType;
	boolean needDeviceDirect;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	/** 定位间隔(ms)，小于 1000 时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
