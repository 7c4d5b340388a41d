/*
 * Shows five resource lists under a sliding tab strip, one for each title in
 * MyPagerAdapter.TITLES. The adapter's constructor inflates five list layouts, creates one AddUI
 * helper for each, binds each helper to its view and stores it in the activity's fields. onCreate
 * then calls onStart on every helper with the same code it was built with. The back button closes
 * the screen, and the classify button opens VideoClassifyActivity through gotoAct.
 */
package com.velretor.hb_mlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velretor.hb_mlib.add.AddUIEducation;
import com.velretor.hb_mlib.add.AddUIJuvenile;
import com.velretor.hb_mlib.add.AddUIOpenClass;
import com.velretor.hb_mlib.add.AddUIPeruse;
import com.velretor.hb_mlib.add.AddUIWhole;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语世界：五个资源列表，标题栏“分类”进入课程分类。
 */
public class LearningCenterActivity extends BaseActivity implements View.OnClickListener {
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * This is kept so the inner adapter can pass the activity itself to the helpers it builds.
	 */
	private LearningCenterActivity baseActivity = this;
	//素材模块引入
	private AddUIWhole viewUtilsU1;
	private AddUIPeruse viewUtilsU2;
	private AddUIEducation viewUtilsU3;
	private AddUIOpenClass viewUtilsU4;
	private AddUIJuvenile viewUtilsU5;
	private int currentColor = 0xFF12B5B0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_learning_center);
		initView();
		// 调用素材模块接口
		viewUtilsU1.onStart("331");
		viewUtilsU2.onStart("330");
		viewUtilsU3.onStart("329");
		viewUtilsU4.onStart("332");
		viewUtilsU5.onStart("333");
	}

	private void initView() {
		findViewById(R.id.learning_back).setOnClickListener(this);
		findViewById(R.id.learning_classify).setOnClickListener(this);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Creating the adapter fills viewUtilsU1 to viewUtilsU5 as a side effect, and onCreate
		// relies on that next.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		// The tab strip takes its page count and titles from the pager's adapter, so the adapter
		// is set on the pager first.
		tabs.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.learning_back:
			finish();
			break;
		case R.id.learning_classify:
			gotoAct(VideoClassifyActivity.class);
			break;
		default:
			break;
		}
	}

	public class MyPagerAdapter extends PagerAdapter {
		private final String[] TITLES = { "全部", "阅读", "教育", "公开课", "少儿" };
		/**
		 * Each view is created once and reused. instantiateItem adds the same view back each time,
		 * and destroyItem only detaches it, so each list keeps its state across tab switches.
		 */
		private List<View> views = new ArrayList<>();
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			View view01 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view02 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view03 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view04 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view05 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
			viewUtilsU1 = new AddUIWhole(baseActivity, "331");
			viewUtilsU2 = new AddUIPeruse(baseActivity, "330");
			viewUtilsU3 = new AddUIEducation(baseActivity, "329");
			viewUtilsU4 = new AddUIOpenClass(baseActivity, "332");
			viewUtilsU5 = new AddUIJuvenile(baseActivity, "333");
			viewUtilsU1.initView(view01);
			viewUtilsU2.initView(view02);
			viewUtilsU3.initView(view03);
			viewUtilsU4.initView(view04);
			viewUtilsU5.initView(view05);
			views.add(view01);
			views.add(view02);
			views.add(view03);
			views.add(view04);
			views.add(view05);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title order must match the order of views, so position 1 is the "阅读" list bound
			// to AddUIPeruse.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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
}
