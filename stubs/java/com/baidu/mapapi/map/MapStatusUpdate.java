/* Stand-in for Baidu's map SDK class MapStatusUpdate: a change of the map's centre and/or zoom.
 * Not the real SDK. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	/** 新的中心点，null 表示不变 */
	final LatLng target;
	/** 新的缩放级别，null 表示不变 */
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
