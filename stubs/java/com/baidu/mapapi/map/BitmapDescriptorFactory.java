/* Stand-in for Baidu's map SDK class BitmapDescriptorFactory: wraps a bitmap as a BitmapDescriptor.
 * Not the real SDK. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
