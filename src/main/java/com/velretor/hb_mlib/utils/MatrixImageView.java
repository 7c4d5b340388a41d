/*
 * An ImageView that drives its own transform matrix. fitCenter resets the matrix to show the whole
 * drawable centred whenever the image or the view size changes. onTouchEvent edits it for
 * one-finger panning and two-finger pinch zoom. Each gesture snapshots the matrix into
 * savedMatrix, and every move rebuilds from that snapshot, so motion is measured from the
 * gesture's start rather than accumulated per event.
 */
package com.velretor.hb_mlib.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可单指拖动、双指缩放的图片控件；图片设置后先居中完整显示.
 */
public class MatrixImageView extends ImageView {
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the second finger landed; a zoom move divides the current spacing by it.
	 */
	private float startDistance;
	private int mode = NONE;

	public MatrixImageView(Context context) {
		this(context, null);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image discards any pan or zoom and is fitted again.
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/** 按控件大小居中完整显示图片 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// 父类构造时字段还没初始化，也还没有尺寸
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// CENTER keeps the aspect ratio: a 200x100 image in a 400x400 view is scaled by 2 to
		// 400x200 and shifted down by 100.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// A second finger landing within 10 pixels of the first is ignored. This also keeps
			// the later division by startDistance away from zero.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
				// 缩放时不让外层（如ViewPager）拦截
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				// The factor compares the current spacing with the start spacing, so fingers 150
				// pixels apart after starting 100 apart zoom by 1.5 around their first midpoint.
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting any finger ends the gesture, and a remaining finger does not pan again until
			// the next ACTION_DOWN.
			mode = NONE;
			break;
		}
		// Returning true keeps this view receiving the rest of each gesture's events.
		return true;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
