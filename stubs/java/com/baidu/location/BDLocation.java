/* Stand-in for Baidu's location SDK class BDLocation: one location fix (latitude, longitude,
 * direction). Not the real SDK. */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private float direction;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** 方向，单位度 */
	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}
}
