/* Stand-in for Baidu's map SDK class BaiduMap: holds the map state (centre, zoom, markers, my
 * location) and has its MapView show it as text after every change. No drawing, no network.
 * Not the real SDK. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();

	LatLng center;
	float zoom;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	boolean myLocationEnabled;
	MyLocationConfiguration myLocationConfiguration;
	MyLocationData myLocationData;

	BaiduMap(MapView mapView, float zoom) {
		this.mapView = mapView;
		this.zoom = zoom;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		mapView.refresh();
	}

	/** 文字地图没有动画，直接到位 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/**
	 * Returns nothing and keeps only markers; the SDK's addOverlay returns the added Overlay.
	 */
	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions) {
			markers.add((MarkerOptions) options);
		}
		mapView.refresh();
	}

	/** 清除地图上所有覆盖物 */
	public void clear() {
		markers.clear();
		mapView.refresh();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.refresh();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		mapView.refresh();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.refresh();
	}
}
