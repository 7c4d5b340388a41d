/*
 * A horizontally scrolling tab row bound to a ViewPager. setViewPager builds one equal-weight
 * TextView per adapter page and installs a page listener. The listener's callbacks store the
 * current page and its fractional offset, scroll the strip to keep that tab in view, and redraw.
 * onDraw then paints the indicator under that tab, shifted toward the next tab. The pager must
 * already have its adapter, and calling setViewPager again rebuilds the tabs.
 */
package com.velretor.hb_mlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页标题一个标签，点击标签翻到该页，标签下的指示线跟随翻页移动.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint paint = new Paint();
	private int indicatorColor = 0xFF666666;
	private int indicatorHeight;
	private int tabPadding;
	/**
	 * Page index and offset in [0, 1) last reported by the pager; onDraw reads them to place the
	 * indicator.
	 */
	private int currentPosition;
	private float currentPositionOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 标签少时平分宽度，多时可横向滚动
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		float density = getResources().getDisplayMetrics().density;
		// A 3 dp line height and 16 dp side padding, converted to pixels.
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (16 * density);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The container fills the viewport, so with fillViewport set, weighted tabs stretch across
		// the strip when they fit.
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// setOnPageChangeListener replaces any listener already on the pager instead of adding to
		// it.
		pager.setOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The loop index is copied into a final local so that each click listener keeps its
			// own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setTextColor(0xFF333333);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 shares the width equally among all tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// The indicator starts under the pager's current page, with no offset.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		// 翻页途中，指示线从当前标签向下一个标签按偏移量移动
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Between tab 1 at 100..200 and tab 2 at 200..300 with offset 0.25, the line spans
		// 125..225.
		if (next != null && currentPositionOffset > 0f) {
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		paint.setColor(indicatorColor);
		// The indicator is drawn along the bottom edge, indicatorHeight pixels tall.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// During a swipe the pager reports the page at the left edge, so moving back from page
			// 2 reports page 1 with an offset falling toward 0.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			// The strip scrolls so that the tab's moving left edge sits one third into it. A tab
			// at left 300 and width 100, at offset 0.5 in a 600-wide strip, scrolls to 350 - 200 =
			// 150. HorizontalScrollView clamps out-of-range values.
			if (tab != null) {
				// 让当前标签保持在可见处
				scrollTo((int) (tab.getLeft() + positionOffset * tab.getWidth()) - getWidth() / 3, 0);
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			// Clearing the offset puts the indicator wholly under the selected tab until the next
			// scroll callback moves it.
			currentPosition = position;
			currentPositionOffset = 0f;
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
