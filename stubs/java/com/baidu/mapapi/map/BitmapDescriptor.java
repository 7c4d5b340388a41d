/* Stand-in for Baidu's map SDK class BitmapDescriptor: holds a marker's bitmap. Not the real SDK. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
