/*
 * Supplies drawables for Html images asynchronously. getDrawable returns an empty placeholder at
 * once and starts a Universal Image Loader request. When the bitmap arrives, it is scaled down to
 * the text width if it is wider and placed inside the placeholder with matching bounds. The
 * TextView's text is then set again so the layout uses the new size. A failed load leaves the
 * placeholder at zero size.
 */
package com.velretor.hb_mlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html的图片获取：先返回空的占位图，图片下载完成后放进占位图并重新显示TextView的内容.
 */
public class MyImageGetter implements Html.ImageGetter {
	private Context context;
	private TextView textView;

	public MyImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		// The placeholder is returned before this request completes, so Html lays the image out at
		// zero size at first.
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				int width = loadedImage.getWidth();
				int height = loadedImage.getHeight();
				// 比文字区宽的图片按宽度缩小
				int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
				// Before the TextView is laid out, maxWidth is zero or negative and the image
				// keeps its own size. Example: 1200x800 into a 600-pixel text area becomes
				// 600x400.
				if (maxWidth > 0 && width > maxWidth) {
					// Multiplying before dividing keeps integer precision; 800/1200 alone would
					// truncate to 0.
					height = height * maxWidth / width;
					width = maxWidth;
				}
				urlDrawable.drawable = new BitmapDrawable(context.getResources(), loadedImage);
				urlDrawable.drawable.setBounds(0, 0, width, height);
				// Both objects get the bounds: the inner drawable to paint at that size, the
				// placeholder so the text layout reserves that space.
				urlDrawable.setBounds(0, 0, width, height);
				// Setting the same text again makes the TextView build a new layout that reads the
				// placeholder's new bounds.
				textView.setText(textView.getText());
			}
		});
		return urlDrawable;
	}

	/** 占位图：下载完成前大小为0，什么也不画 */
	private static class URLDrawable extends BitmapDrawable {
		/**
		 * Null until loading completes, so draw paints nothing before that.
		 */
		private Drawable drawable;

		@SuppressWarnings("deprecation")
		URLDrawable() {
			super();
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
