/*
 * Runs a paged keyword search against a remote list service and shows the results in a list whose
 * footer row also works as the load-more control. The search button sends the typed text from
 * offset 0 and replaces the list. A tap on the footer asks for the next 10 items and appends them,
 * and any other row opens the detail screen. Requests go through initHttp, whose callbacks parse
 * the JSON array, switch the footer state with setFooterType, and reset the isRefresh and
 * isLoading flags that onItemClick checks before it asks for another page.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 搜索结果界面
 */
public class ScreenSearchActivity extends Activity implements
		OnClickListener, OnItemClickListener {

	private LinearLayout layout;
	private EditText SearchTxt;
	private Context context = this;
	private TextView SearchBtn;
	/**
	 * Keyword captured when the search button is pressed; later pages reuse it, so editing the
	 * text field after a search does not change the next-page requests.
	 */
	private String SearchString;
	/**
	 * Index of the first item to request. Each page is 10 items, so the second page uses 10 and
	 * the third uses 20, and a new search resets it to 0.
	 */
	private int offset = 0;
	private ProgressDialog progressDialog;
	private recommendAdapter recommendAdapter;
	private ArrayList<RecommendBean> listRecommendBeans;
	private ListView listView;
	private RecommendBean recommendBean;
	/**
	 * True while the field holds text, which makes the button start a search; false turns the
	 * button into a cancel that closes the screen.
	 */
	private Boolean isBtn = false;
	/**
	 * Chooses how the next successful response is applied: true replaces the adapter's data, false
	 * appends to it.
	 */
	private Boolean isload = false;
	private View footerView, footerViewType01, footerViewType02,
			footerViewType03, footerViewType04;
	/**
	 * Stays true until the first response has been parsed or has failed, so footer taps before
	 * then start no request.
	 */
	private boolean isRefresh = true;
	/**
	 * Set while a next-page request is outstanding, so repeated footer taps do not send the same
	 * page twice.
	 */
	private boolean isLoading = false;
	/**
	 * True only when the footer shows the all-loaded state, which stops further page requests.
	 */
	private boolean isLast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_search_res);
		recommendAdapter = new recommendAdapter(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		SearchTxt = (EditText) findViewById(R.id.ui_search_res_edit);
		SearchBtn = (TextView) findViewById(R.id.ui_search_res_search);
		listView = (ListView) findViewById(R.id.ui_search_res_listview);
		layout = (LinearLayout) findViewById(R.id.ui_search_res_layout);
		footerView = LayoutInflater.from(context).inflate(R.layout.footer_item,
				null);
		footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
		footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
		footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
		footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
		// The footer sits after the data rows, so in onItemClick its position equals the item
		// count.
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(this);

		SearchTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The label and isBtn follow the field on every edit, so clearing the text turns
				// the button back into cancel.
				if (SearchTxt.getText().length() > 0) {
					SearchBtn.setText("搜索");
					isBtn = true;
				} else {
					SearchBtn.setText("取消");
					isBtn = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		SearchBtn.setOnClickListener(this);

	}

	private void initHttp() {
		RequestParams params = new RequestParams();
		// Asks for 10 items per page, newest id first; this 10 must match the step used for offset
		// and the end-of-data check below.
		params.put("max", "10");
		params.put("offset", offset);
		params.put("sort", "id");
		params.put("order", "desc");
		params.put("search", SearchString);

		System.out.println(params);
		HttpHelper.get(context, "http://media.example/api/mobile/list?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						setFooterType(1);
						progressDialog.setMessage("正在加载……");
						progressDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Dismissed first so the dialog closes whichever branch follows.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						isLoading = false;
						System.out.println("" + responseString);
						// A reply of the literal text null means no matches: it shows a message
						// and the finished footer without touching the list.
						if (responseString.equals("null")) {
							Toast.makeText(context, "对不起，没有搜索到你想要的",
									Toast.LENGTH_SHORT).show();
							setFooterType(2);
						} else {
							try {
								JSONArray jsonArray = new JSONArray(
										responseString);
								listRecommendBeans = new ArrayList<RecommendBean>();
								// Every element must carry id, catid, name, date and groups, plus
								// url and hot objects. getString throws on any missing key, and
								// that drops the whole page, because beans reach the adapter only
								// after the loop.
								for (int i = 0; i < jsonArray.length(); i++) {
									recommendBean = new RecommendBean();
									recommendBean.setId(jsonArray
											.getJSONObject(i).getString("id"));
									recommendBean.setCatid(jsonArray
											.getJSONObject(i).getString("catid"));
									recommendBean.setName(jsonArray
											.getJSONObject(i).getString("name"));
									recommendBean.setDate(jsonArray
											.getJSONObject(i).getString("date"));
									recommendBean.setGroups(jsonArray
											.getJSONObject(i).getString(
													"groups"));
									recommendBean.setPhoto(jsonArray
											.getJSONObject(i)
											.getJSONObject("url")
											.getString("photo"));
									recommendBean.setShow(jsonArray
											.getJSONObject(i)
											.getJSONObject("url")
											.getString("show"));
									recommendBean.setCollect(jsonArray
											.getJSONObject(i)
											.getJSONObject("hot")
											.getString("collect"));
									recommendBean.setPlay(jsonArray
											.getJSONObject(i)
											.getJSONObject("hot")
											.getString("play"));
									recommendBean.setDown(jsonArray
											.getJSONObject(i)
											.getJSONObject("hot")
											.getString("down"));
									recommendBean.setRecommend(jsonArray
											.getJSONObject(i)
											.getJSONObject("hot")
											.getString("recommend"));
									listRecommendBeans.add(recommendBean);
								}
								// A new search replaces the data and reattaches the adapter; a
								// footer tap appends to the existing data and only notifies the
								// list.
								if (isload) {
									recommendAdapter
											.setData(listRecommendBeans);
									listView.setAdapter(recommendAdapter);
								} else {
									recommendAdapter.getData().addAll(
											listRecommendBeans);
									recommendAdapter.notifyDataSetChanged();
								}

								// 当前请求的的条数小于默认条数的时候，不显示加载更多
								if (10 > jsonArray.length()) {
									// For example, a reply of 7 items ends the list with footer
									// type 2, while exactly 10 items keeps load-more even if no
									// further items exist.
									setFooterType(2);
								} else {
									setFooterType(0);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								setFooterType(3);
							} finally {
								// Runs after both parsed and unparseable pages, so in either case
								// footer taps are enabled and the footer is shown.
								isRefresh = false;
								setFooterVisibility();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						isRefresh = false;
						isLoading = false;
						// a tap on the error footer adds 10 again and asks for the page that failed
						offset = offset - 10;
						setFooterType(3);
						setFooterVisibility();

						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_search_res_search:
			// Pressed with text, the button starts a new search; pressed with an empty field, it
			// closes the screen.
			if (isBtn) {
				if (recommendAdapter.getData() != null) {
					recommendAdapter.getData().clear();
					recommendAdapter.notifyDataSetChanged();
					listRecommendBeans.clear();
				}
				SearchString = SearchTxt.getText().toString();
				offset = 0;
				initHttp();
				// This is set after the request is issued, but the response handler reads it only
				// when the reply arrives, so the first page replaces the list.
				isload = true;
				setFooterType(1);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置底部加载数据显示类型 0 加载更多 1正在加载…… 2已经全部加载结束 3网络连接异常点击刷新
	 * 
	 * @param type
	 */
	private void setFooterType(int type) {
		// Shows exactly one of the four footer panels. Only type 2 sets isLast, so the error
		// footer stays tappable for a retry.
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
	 * 底部显示设置为可见
	 */
	private void setFooterVisibility() {
		// Only ever turns the footer on; nothing here hides it.
		if (footerView.getVisibility() == View.GONE) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The footer row is the position equal to the item count. With 20 items loaded and no
		// request running, a footer tap moves offset from 10 to 20 and appends the next page.
		if (position == recommendAdapter.getData().size() && !isRefresh
				&& !isLoading && !isLast) {
			offset = offset + 10;
			isload = false;
			isLoading = true;
			initHttp();
		} else if (position != recommendAdapter.getData().size()) {
			startActivity(new Intent(context, ResourceDetailsActivity.class));
			GlobalConfig.setRecommendBean(recommendAdapter.getData().get(
					position));
		}
	}

}
