/*
 * Shows three tabbed pages, each filled by its own helper object that receives this activity and
 * the page's inflated view. The pager adapter constructor creates the helpers and calls initView
 * on each, and onCreate calls their onStart only after that, so the helpers exist before use. Both
 * the on-screen back button and the hardware back key first step back in the exhibition helper's
 * web view, and close the screen only when it has no history.
 */
package com.velretor.hb_mlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.velretor.hb_mlib.add.AddComicBook;
import com.velretor.hb_mlib.add.AddUIExhibition;
import com.velretor.hb_mlib.add.AddUImenu;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题墙界面
 */
public class SpecialActivity extends BaseActivity {

	private AddUIExhibition viewUtilsU3;
	private AddUImenu addUILayout;
	private AddComicBook addComicBook;

	private Context context = this;
	private SpecialActivity baseActivity = this;
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	private int currentColor = 0xFF12B5B0;
	private WebView web1, web2, web3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_web_ui);
		// initView builds the pager adapter, which creates the three helpers; calling onStart
		// before it would reach null fields.
		initView();
		addUILayout.onStart();
		viewUtilsU3.onStart();
		addComicBook.onStart();
	}

	private void initView() {
		tabs = (PagerSlidingTabStrip) findViewById(R.id.special_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.special_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Constructing the adapter creates and lays out all three helpers, not only the visible
		// page.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		findViewById(R.id.ui_special_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Same rule as onKeyDown: go back in the exhibition page's web view while
						// it has history, otherwise leave the screen.
						if (viewUtilsU3.webView.canGoBack()) {
							viewUtilsU3.webView.goBack();
						} else {
							finish();
						}
					}
				});
	}

	public class MyPagerAdapter extends PagerAdapter {
		private final String[] TITLES = { "京津冀协同发展馆", "燕赵红色记忆馆",
				"冀图展览" };
		private List<View> views = new ArrayList<View>();
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			View view01 = inflater.inflate(R.layout.layout_listview, null);
			View view02 = inflater.inflate(
					R.layout.ui_layout_expandablelistview, null);

			View view03 = inflater.inflate(R.layout.periodical_ui, null);

			// Each helper gets the activity itself and is bound to one page. The menu helper gets
			// the first list layout, the comic book helper the expandable list, and the exhibition
			// helper the third layout.
			addUILayout = new AddUImenu(baseActivity);
			viewUtilsU3 = new AddUIExhibition(baseActivity);
			addComicBook = new AddComicBook(baseActivity);

			addUILayout.initView(view01);
			addComicBook.initView(view02);
			viewUtilsU3.initView(view03);

			// The order must follow TITLES, since getPageTitle and instantiateItem both index by
			// position.
			views.add(view01);
			views.add(view02);
			views.add(view03);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

	}

	/**
	 * 监听back键，WebView回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the web view can go back; otherwise default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& viewUtilsU3.webView.canGoBack()) {
			viewUtilsU3.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
