/* Stand-in for Baidu's map SDK class MapView: a TextView that shows, as plain text, the state its
 * BaiduMap holds (centre, zoom, markers, my location). No tiles, no drawing, no network.
 * Not the real SDK. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends TextView {

	/** 新地图的缩放级别 */
	private static final float DEFAULT_ZOOM = 12.0f;

	private final BaiduMap map;

	public MapView(Context context) {
		super(context);
		map = new BaiduMap(this, DEFAULT_ZOOM);
		refresh();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this, DEFAULT_ZOOM);
		refresh();
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 文字地图没有比例尺 */
	public void showScaleControl(boolean show) {
	}

	/** 文字地图没有缩放按钮 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * These lifecycle calls do nothing here; the SDK's MapView resumes, pauses and releases the
	 * map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** 把地图状态写成文字 */
	void refresh() {
		StringBuilder sb = new StringBuilder();
		sb.append("地图中心: ").append(map.center == null ? "未设置" : map.center.toString()).append('\n');
		sb.append("缩放级别: ").append(map.zoom).append('\n');
		sb.append("标记: ").append(map.markers.size());
		for (MarkerOptions marker : map.markers) {
			LatLng p = marker.position;
			sb.append('\n').append("  ").append(p == null ? "无位置" : p.toString());
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			MyLocationData d = map.myLocationData;
			sb.append('\n').append("我的位置: ").append(d.latitude).append(", ").append(d.longitude);
			if (map.myLocationConfiguration != null && map.myLocationConfiguration.enableDirection) {
				sb.append(" 方向 ").append(d.direction).append('°');
			}
		}
		setText(sb.toString());
	}
}
