/*
 * A GridView that measures its full content height. onMeasure swaps the height spec for AT_MOST
 * with a very large size, so inside a ScrollView the grid reports all its rows rather than one.
 */
package com.velretor.hb_mlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 量出全部内容高度的GridView（放在ScrollView里时不再只显示一行）.
 */
public class AllGridView extends GridView {

	public AllGridView(Context context) {
		super(context);
	}

	public AllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a MeasureSpec keeps its top two bits for the
		// mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
