/*
 * Draws a map-pin bitmap of 30 by 40 dp at runtime. It paints a red triangle ending in a tip at
 * the bottom edge, a red circle filling the top, and a white dot at the circle's centre.
 */
package com.velretor.hb_mlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 地图标记图标.
 */
public class MarkerUtils {

	/** 画一个红色的定位针：圆头、尖脚、中间白点 */
	public static Bitmap addMarker(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int w = (int) (30 * density);
		int h = (int) (40 * density);
		// r is the head radius, half the width, so the circle spans the full width; at density 2
		// the bitmap is 60x80 and r is 30.
		float r = w / 2f;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
		Path pin = new Path();
		// The triangle's top corners at y = 1.5r lie inside the circle, about 0.86r from its
		// centre, so triangle and circle join without a gap.
		pin.moveTo(r * 0.3f, r * 1.5f);
		pin.lineTo(r, h);
		pin.lineTo(r * 1.7f, r * 1.5f);
		pin.close();
		canvas.drawPath(pin, paint);
		canvas.drawCircle(r, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(r, r, r * 0.4f, paint);
		return bitmap;
	}
}
