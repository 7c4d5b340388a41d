/*
 * Shows a list of notices in a fragment. onCreateView inflates the layout, and initView finds the
 * pull-to-refresh container, the list and the "more" area and builds the adapter. initdata then
 * fills the list with ten generated entries. initView has to run first because initdata uses the
 * adapter and list it assigns.
 */
package com.velretor.hb_mlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.adapter.GNDTAdapter;
import com.velretor.hb_mlib.base.BaseFragment;
import com.velretor.hb_mlib.bean.GNDTBean;
import com.velretor.hb_mlib.view.AllListView;

import java.util.ArrayList;
import java.util.Date;

public class TZGGFragment extends BaseFragment
		implements View.OnClickListener {

	private View mRootView;
	private Context context;

	/** 公告下拉刷新listview */
	private SwipeRefreshLayout lectureSwipe;
	/** 公告的listview */
	private AllListView lectureList;
	/** 公告的adapter */
	private GNDTAdapter adapter;
	/** 公告的数据集合 */
	private ArrayList<GNDTBean> beans;

	/** 仅仅查看更多讲座的显示剩余模块 */
	private TextView lectureTxt;
	/** 查看更多的点击区域 */
	private RelativeLayout lectureLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
// The hosting activity replaces any context given to the constructor, so the adapter built in
// initView always gets the activity.
context = getActivity();

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.frag_tzgg, container, false);

		// Runs before initdata, which would fail with null adapter and list fields otherwise.
		initView();
		/** 初始化数据 */
		initdata();

		return mRootView;
	}

	/** 初始化数据 */
	private void initdata() {
		beans = new ArrayList<GNDTBean>();
		// Makes ten entries. Each title is a fixed prefix followed by the loop index, so the
		// fourth entry ends in 3. Each timestamp is the current Date's toString, so all ten show
		// nearly the same time.
		for (int i = 0; i < 10; i++) {
			GNDTBean bean = new GNDTBean("李四i" + i, new Date().toString());
			beans.add(bean);
		}

		adapter.setData(beans);
		lectureList.setAdapter(adapter);
	}

	/** 初始化控件 */
	private void initView() {
		/** 公告的初始化控件 */
		adapter = new GNDTAdapter(context);

		lectureSwipe = (SwipeRefreshLayout) mRootView.findViewById(R.id.swip);
		lectureList = (AllListView) mRootView.findViewById(R.id.news_list);
		lectureTxt = (TextView) mRootView.findViewById(R.id.more_text);
		lectureLayout = (RelativeLayout) mRootView.findViewById(R.id.more);

		// Takes four color resource IDs, which the refresh spinner cycles through while
		// refreshing.
		lectureSwipe.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		lectureSwipe
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
					}
				});

		lectureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void onClick(View arg0) {

	}

	// 生成一个自己的构造函数
	public TZGGFragment(Context context) {
		// This value lasts only until onCreateView overwrites it with the activity.
		this.context = context;
	}

	/** For the system when it re-creates the fragment; onCreateView takes the activity as context. */
	public TZGGFragment() {
	}

}
