/*
 * Makes the images in Html-rendered text clickable. On each closing tag that Html passes here,
 * every ImageSpan with no ClickableSpan over its range gets one. A click opens ImageActivity with
 * the image source as the url extra.
 */
package com.velretor.hb_mlib.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.velretor.hb_mlib.ImageActivity;

import org.xml.sax.XMLReader;

/**
 * Html的标签处理：正文里的图片点击后全屏查看（ImageActivity）.
 * Html自己处理<img>，只把它不认识的标签（包括解析器补上的body、html）交给这里，
 * 所以在这些标签结束时，给还不能点击的图片加上点击事件。
 */
public class MyTagHandler implements Html.TagHandler {
	private Context context;

	public MyTagHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Opening tags are skipped; the work happens at closing tags, when the images parsed
		// before them are already in the output.
		if (opening) {
			return;
		}
		for (ImageSpan image : output.getSpans(0, output.length(), ImageSpan.class)) {
			int start = output.getSpanStart(image);
			int end = output.getSpanEnd(image);
			// The check keeps repeated closing tags from stacking several click handlers on one
			// image.
			if (output.getSpans(start, end, ClickableSpan.class).length == 0) {
				output.setSpan(new ImageClick(image.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private class ImageClick extends ClickableSpan {
		private String url;

		ImageClick(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, ImageActivity.class);
			// The extra carries the src attribute exactly as written in the HTML.
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}
}
