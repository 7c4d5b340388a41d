/*
 * Shows a paged list of announcements from the library service, requested with masterId 290 and
 * ten items per page. It offers pull-to-refresh and a footer that loads the next page when tapped.
 * initData posts the current page and appends the reply to the adapter's data. setFooterType
 * switches the footer among four states (more, loading, last page, network error) and keeps isLast
 * in step. isRefresh and isLoading stop requests from overlapping: refresh and footer taps set one
 * of them before calling initData, and every response path clears both. Tapping a list row opens
 * ElectronBooksDetailActivity with that row's id.
 */
package com.velretor.hb_mlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velretor.hb_mlib.adapter.JournalismAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.bean.ListNewsInformationBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 信息新闻
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context = this;
	private View footerView;// 列表脚丫
	private View footerViewType01;// 类型1加载更多
	private View footerViewType02;// 类型2正在加载
	private View footerViewType03;// 类型3最后一页
	private View footerViewType04;// 类型4网络中断
	private ListView newsList;
	private SwipeRefreshLayout swipe;
	private JournalismAdapter adapter;
	/**
	 * Page number sent as curPage, starting at 1. A footer tap increments it, refresh resets it to
	 * 1, and the error footer steps it back by one.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Set only by the last-page footer state. While it is true, footer taps do not request more.
	 */
	private boolean isLast = false;
	/**
	 * True while the first load or a refresh is running, so pull-to-refresh and "load more" are
	 * ignored until its response arrives.
	 */
	private boolean isRefresh = true;
	/**
	 * True while a footer page is loading, so further footer taps and pulls wait for its response.
	 */
	private boolean isLoading = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_news);
		adapter = new JournalismAdapter(context);
		initView();
		initData();
	}

	private void initView() {
		newsList = (ListView) findViewById(R.id.ui_new_information_list);
		swipe = (SwipeRefreshLayout) findViewById(R.id.ui_new_information_swipe);
		swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// Refresh clears the list and restarts at page 1; the spinner is stopped right
				// away instead of waiting for the response. A pull while a page loads is ignored.
				if (!isRefresh && !isLoading) {
					isRefresh = true;
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
					page = 1;
					initData();
					swipe.setRefreshing(false);
				} else {
					swipe.setRefreshing(false);
				}
			}
		});

		findViewById(R.id.ui_news_back).setOnClickListener(this);

		// The footer is inflated once and added before setAdapter, so it sits after the last data
		// row, at position getData().size().
		footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);
		footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
		footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
		footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
		footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
		newsList.addFooterView(footerView);

		adapter.notifyDataSetChanged();
		newsList.setAdapter(adapter);
		newsList.setOnItemClickListener(this);

	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("type", "Announcements");
		params.put("masterId", "290");
		// page is read when the request is built, so callers must update it before calling
		// initData.
		params.put("curPage", page);
		params.put("pageSize", pageSize);

		HttpHelper.post(context, GlobalConfig.lib_service, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						// Shows the loading footer, which also clears isLast.
						setFooterType(1);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String result) {
						ListNewsInformationBean bean = new ListNewsInformationBean();
						String json = null;
						try {
							// The reply is a JSON array whose first element is the page object as
							// text. If this step throws, json stays null.
							json = new JSONArray(result).getString(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							bean = JSON.parseObject(json, ListNewsInformationBean.class);
							System.out.println("------->" + bean.getData());
							adapter.getData().addAll(bean.getData());
							adapter.notifyDataSetChanged();

							// totalPage arrives as a string. Example: with totalPage "3", page 3
							// gets the last-page footer and page 2 gets the load-more footer.
							int totalPage = Integer.parseInt(bean.getTotalPage());
							if (page >= totalPage) {
								setFooterType(2);
							} else {
								setFooterType(0);
							}

						} catch (Exception e) {
							// Any error while parsing or reading the fields shows the
							// network-error footer, which also steps page back by one.
							Log.e("cmz", "error:" + e.toString());
							setFooterType(3);
						} finally {
							// Both flags are cleared on every success path, including a parse
							// error, so refresh and load-more work again afterwards.
							isRefresh = false;
							isLoading = false;
							setFooterVisibility();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String result,
							Throwable error) {
						swipe.setRefreshing(false);
						isRefresh = false;
						isLoading = false;
						// A transport failure gets the same error footer as a parse failure, so
						// the page counter is rolled back here too.
						setFooterType(3);
						setFooterVisibility();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_news_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置脚丫状态
	 * 
	 * @param type
	 */
	private void setFooterType(int type) {
		switch (type) {
		case 0:// 加载更多
			isLast = false;
			footerViewType01.setVisibility(View.VISIBLE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 1:// 正在加载
			isLast = false;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.VISIBLE);
			footerViewType03.setVisibility(View.GONE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 2:// 最后一页
			isLast = true;
			footerViewType01.setVisibility(View.GONE);
			footerViewType02.setVisibility(View.GONE);
			footerViewType03.setVisibility(View.VISIBLE);
			footerViewType04.setVisibility(View.GONE);
			break;
		case 3:// 网络中断
			isLast = false;
			// Rolling back lets the next footer tap, which increments page, request the failed
			// page again. A failure on page 3 leaves page at 2, and the next tap asks for 3 again.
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

	/**
	 * 显示列表脚丫
	 */
	private void setFooterVisibility() {
		// Only turns the footer container on. Which inner view shows is decided by setFooterType.
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击加载下一页
		if (position == adapter.getData().size() && !isRefresh && !isLoading && !isLast) {
			// Reached when the footer row is tapped with no request in flight and more pages left.
			// isLoading is set before the request, so a second tap is ignored until the response
			// arrives.
			page++;
			isLoading = true;
			adapter.notifyDataSetChanged();
			initData();
		} else if (position == adapter.getData().size()) {

		} else {
			// Any other position is a data row, and that row's id is passed as the id extra.
			Intent intent = new Intent();
			intent.putExtra("id", adapter.getData().get(position).getId());
			intent.setClass(context, ElectronBooksDetailActivity.class);
			startActivity(intent);
		}
	}
}
