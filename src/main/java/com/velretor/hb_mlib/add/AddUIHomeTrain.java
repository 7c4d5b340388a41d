/*
 * Loads a paged list of items from the library service into a ListView, with pull-to-refresh and a
 * footer row that loads the next page or retries. initView must run first, because it builds the
 * footer, the adapter and the listeners that onStart, initData and setFooterType use. onStart and
 * the pull listener go back to page 1 and clear the rows, and a tap on the footer moves page
 * forward and fetches again. Each response appends rows and picks a footer state. While a request
 * is pending, isRefresh and isLoading make pulls and footer taps do nothing.
 */
package com.velretor.hb_mlib.add;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velretor.hb_mlib.ElectronBooksDetailActivity;
import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.adapter.NewsShowAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.bean.NewsBean;
import com.velretor.hb_mlib.bean.ResultConsel;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class AddUIHomeTrain implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private Context context;
	private BaseActivity baseActivity;
	private View footerViewType01;
	private View footerViewType02;
	private View footerViewType03;
	private View footerViewType04;
	private View footerView;
	/**
	 * Starts true, so a pull or footer tap before the first response does nothing.
	 */
	private boolean isRefresh = true;
	private boolean isLoading = false;
	private boolean isLast = false;
	private NewsBean bean;
	private ArrayList<NewsBean> newsArraylist;
	private NewsShowAdapter adapter;
	private ListView newsList;
	private int showPage = 1;
	private int page = 1;
	private int pageCount;
	private int pageSize = 5;
	private int totalPage;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Sent as masterId with each request; the two-argument constructor replaces it.
	 */
	private String masterId = "275";
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	public AddUIHomeTrain(BaseActivity baseActivity) {
		this.context = baseActivity;
		this.baseActivity = baseActivity;
	}

	public AddUIHomeTrain(BaseActivity baseActivity, String masterId) {
		this(baseActivity);
		this.masterId = masterId;
	}

	/**
	 * v must contain the swipe layout and list with the ids below. The footer sits after the last
	 * data row, so its position equals the row count, and onItemClick relies on that.
	 */
	public void initView(View v) {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_item, null);
		newsList = (ListView) v
				.findViewById(R.id.Layout_swipeListViewDivider);
		swipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.Layout_swipeParentLayoutDivider);
		footerViewType01 = footerView
				.findViewById(R.id.footer_Layout_type01);
		footerViewType02 = footerView
				.findViewById(R.id.footer_Layout_type02);
		footerViewType03 = footerView
				.findViewById(R.id.footer_Layout_type03);
		footerViewType04 = footerView
				.findViewById(R.id.footer_Layout_type04);
		newsList.addFooterView(footerView);
		adapter = new NewsShowAdapter(context);
		newsList.setAdapter(adapter);
		newsList.setOnItemClickListener(this);
		// 添加刷新listener
		swipeRefreshLayout
				.setColorScheme(android.R.color.holo_green_dark,
						android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// 更新数据

				if (!isRefresh && !isLoading) {
					isRefresh = true;
					isLast = false;
					page = 1;
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
					footerView.setVisibility(View.GONE);
					initData();
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer's position equals the row count. For example, with 5 rows loaded on page 1,
		// position 5 is the footer, and a tap on it while idle and not on the last page sets page
		// to 2 and fetches.
		if (position == adapter.getData().size() && (!isRefresh) && (!isLoading)
				&& (!isLast)) {
			isLoading = true;
			page++;
			adapter.notifyDataSetChanged();
			initData();
		} else {
			// the footer row has no item behind it
			if (position < adapter.getData().size()) {
				Intent intent = new Intent();
				intent.putExtra("id", adapter.getData().get(position).getId());
				intent.setClass(context, ElectronBooksDetailActivity.class);
				context.startActivity(intent);
			}

		}

	}

	/**
	 * Runs whatever the flags are, unlike the pull handler, and shows the footer's loading child
	 * at once.
	 */
	public void onStart() {
		isRefresh = true;
		isLast = false;
		page = 1;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		setFooterType(1);
		initData();
	}

	/**
	 * Posts type, masterId, curPage and pageSize; callers set page to the page wanted before
	 * calling.
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.put("type", "Announcements");
		params.put("masterId", masterId);
		params.put("curPage", page);
		params.put("pageSize", pageSize);
		HttpHelper.post(context, GlobalConfig.lib_service, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						setFooterType(1);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The response must be a JSON array whose first element holds the
						// ResultConsel object; any other body lands in the catch block.
						try {
							JSONArray resultArray = com.alibaba.fastjson.JSONArray
									.parseArray(responseString);
							JSONObject jsonObject1 = (JSONObject) resultArray
									.get(0);
							String resultArrayString = jsonObject1.toString();
							ResultConsel resultConsel = new ResultConsel();
							resultConsel = JSON.parseObject(resultArrayString,
									ResultConsel.class);
							// totalPage arrives as a string. A non-numeric value lands in the
							// catch block and shows the error footer, before any row is added.
							totalPage = Integer.parseInt(resultConsel
									.getTotalPage());
							adapter.getData().addAll(resultConsel.getData());
							adapter.notifyDataSetChanged();
							// For example, with totalPage 3 and page 3, the end footer is shown
							// and isLast is set, so footer taps do nothing; with page 2, the
							// load-more footer stays.
							if (page >= totalPage) {
								setFooterType(2);
							} else {
								setFooterType(0);
							}
						} catch (Exception e) {
							Log.e("cmz", "error:" + e.toString());
							setFooterType(3);
						} finally {
							swipeRefreshLayout.setRefreshing(false);
							// Clearing isRefresh and isLoading here re-enables pulls and footer
							// taps whether parsing worked or not.
							isRefresh = false;
							isLoading = false;
							// Brings the footer back after a pull hid it.
							setFooterVisibility();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The error footer also steps page back by one, so after a failed page 2
						// the next footer tap asks for page 2 again.
						swipeRefreshLayout.setRefreshing(false);
						isRefresh = false;
						isLoading = false;
						setFooterType(3);
						setFooterVisibility();
					}

				});

	}
	/**
	 * Shows exactly one of the four footer children and sets isLast. Only type 2 marks the last
	 * page, and type 3 also decrements page; other values change nothing.
	 */
	private void setFooterType(int type) {
		switch (type) {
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
			page--;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.VISIBLE);

			break;

		default:

			break;
		}
	}

	private void setFooterVisibility() {
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}
}
