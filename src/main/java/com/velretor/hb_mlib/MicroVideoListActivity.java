/*
 * Shows a paged list of micro videos. Each request posts a fixed category with max 10 and the
 * current offset, and parses the JSON array reply into RecommendBean items. The first page
 * replaces the adapter data, while later pages are appended. A footer row with four views reflects
 * the load state, and tapping it requests the next page. A pull to refresh clears everything and
 * starts again from offset 0. The flags isRefresh, isLoading and isLast block overlapping or
 * needless requests. Tapping an item stores its bean in GlobalConfig and opens the details screen.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velretor.hb_mlib.adapter.recommendAdapter;
import com.velretor.hb_mlib.bean.RecommendBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class MicroVideoListActivity extends Activity implements
		View.OnClickListener {

	private Context context = this;
	private ListView listView;
	private SwipeRefreshLayout swipe;
	private RecommendBean recommendBean;
	private ArrayList<RecommendBean> listRecommendBeans;
	private recommendAdapter recommendAdapter;
	private View footerView, footerViewType01, footerViewType02,
			footerViewType03, footerViewType04;
	/**
	 * Index of the first item requested. It moves in steps of 10 to match the max parameter.
	 */
	private int offset = 0;
	/**
	 * isRefresh starts true, so a pull during the initial load is ignored. isLoading blocks a
	 * second page request while one is in flight. isLast is set only by footer type 2. isLoad
	 * makes the reply append to the list instead of replacing it.
	 */
	private boolean isRefresh = true, isLoading = false, isLast = false,
			isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.micro_video_ui);
		// The adapter and list are created before initView because the listeners it installs read
		// them.
		recommendAdapter = new recommendAdapter(context);
		listRecommendBeans = new ArrayList<RecommendBean>();
		initView();
		initHttp();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.ui_micro_video_list);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_item, null);
		footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
		footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
		footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
		footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
		// The footer is added before any adapter is set, and it sits at the position equal to the
		// item count.
		listView.addFooterView(footerView);
		
		swipe = (SwipeRefreshLayout) findViewById(R.id.ui_micro_video_swipe);
		swipe.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull while a load is running only stops the spinner. Otherwise every flag and
				// the offset are reset and the list is emptied before the first page is requested
				// again.
				if (!isRefresh) {
					isRefresh = true;
					isLast = false;
					isLoad = false;
					offset = 0;
					// getData can be null before the first successful response, so clearing is
					// skipped in that case.
					if (recommendAdapter.getData() != null) {
						recommendAdapter.getData().clear();
						listRecommendBeans.clear();
						recommendAdapter.notifyDataSetChanged();
					}
					initHttp();
				} else {
					swipe.setRefreshing(false);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击底部栏时加载下一页
				if (position == recommendAdapter.getData().size()) {
					// With 10 items loaded, rows 0-9 are data and row 10 is the footer. A tap
					// there moves offset to 10, and the next reply is appended, giving rows 0-19.
					if (!isRefresh && !isLoading && !isLast) {
						offset += 10;
						isLoad = true;
						isLoading = true;
						initHttp();
					}
				} else {
					startActivity(new Intent(context, ResourceDetailsActivity.class));
					GlobalConfig.setRecommendBean(recommendAdapter.getData()
							.get(position));
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ui_title_image).setOnClickListener(this);
	}

	/**
	 * onStart shows the second footer view while the request runs.
	 */
	private void initHttp() {
		RequestParams params = new RequestParams();
		params.put("catid", "5");
		params.put("nav", "");
		params.put("max", "10");
		params.put("offset", offset);
		HttpHelper.post(context, "http://video.example/api/mobile/list?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						setFooterType(1);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						System.out.println("------->" + responseString);
						try {
							// Each object must have id, catid, name, date, groups, a url object
							// with photo and show, and a hot object with collect, play, down and
							// recommend. A single missing key throws JSONException and drops the
							// whole page.
							JSONArray jsonArray = new JSONArray(responseString);
							listRecommendBeans = new ArrayList<RecommendBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								recommendBean = new RecommendBean();
								recommendBean.setId(jsonArray.getJSONObject(i)
										.getString("id"));
								recommendBean
										.setCatid(jsonArray.getJSONObject(i)
												.getString("catid"));
								recommendBean.setName(jsonArray.getJSONObject(i)
										.getString("name"));
								recommendBean.setDate(jsonArray.getJSONObject(i)
										.getString("date"));
								recommendBean
										.setGroups(jsonArray.getJSONObject(i)
												.getString("groups"));
								recommendBean
										.setPhoto(jsonArray.getJSONObject(i)
												.getJSONObject("url")
												.getString("photo"));
								recommendBean.setShow(jsonArray.getJSONObject(i)
										.getJSONObject("url").getString("show"));
								recommendBean
										.setCollect(jsonArray.getJSONObject(i)
												.getJSONObject("hot")
												.getString("collect"));
								recommendBean.setPlay(jsonArray
										.getJSONObject(i).getJSONObject("hot")
										.getString("play"));
								recommendBean.setDown(jsonArray.getJSONObject(i)
										.getJSONObject("hot").getString("down"));
								recommendBean
										.setRecommend(jsonArray
												.getJSONObject(i)
												.getJSONObject("hot")
												.getString("recommend"));
								listRecommendBeans.add(recommendBean);
							}
							// Appending keeps the existing rows for paging. The replace path also
							// calls setAdapter, because the adapter is first attached here.
							if (isLoad) {
								recommendAdapter.getData().addAll(
										listRecommendBeans);
								recommendAdapter.notifyDataSetChanged();
							} else {
								recommendAdapter.setData(listRecommendBeans);
								listView.setAdapter(recommendAdapter);
							}
							// A short page marks the end. For example, 23 items come back as 10,
							// 10 and 3, and the 3 selects footer type 2, which sets isLast and
							// stops further taps from loading.
							if (jsonArray.length() < 10) {
								setFooterType(2);
							} else {
								setFooterType(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							swipe.setRefreshing(false);
							// the body null means nothing is left
							setFooterType("null".equals(responseString) ? 2 : 3);
						} finally {
							// Runs after success and after a parse error, so the spinner stops and
							// both flags are released either way.
							swipe.setRefreshing(false);
							isRefresh = false;
							isLoading = false;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						System.out.println("------->" + responseString);
						swipe.setRefreshing(false);
						isRefresh = false;
						isLoading = false;
						// a tap on the error footer adds 10 again and asks for the page that failed
						offset -= 10;
						setFooterType(3);
						setFooterVisibility();
						
					}
				});
	}

	/**
	 * Shows exactly one of the four footer views: type i shows footerViewType0(i+1). Only type 2
	 * sets isLast to true. A value outside 0-3 changes nothing.
	 */
	private void setFooterType(int i) {
		switch (i) {
		case 0:
			isLast = false;
			footerViewType01.setVisibility(View.VISIBLE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 1:
			isLast = false;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.VISIBLE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 2:
			isLast = true;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.VISIBLE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 3:
			isLast = false;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setFooterVisibility() {
		// Only makes the footer visible when it is GONE; other states are left alone.
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ui_title_image:
			startActivity(new Intent(context, ScreenSearchActivity.class));
			break;
		}

	}
}
