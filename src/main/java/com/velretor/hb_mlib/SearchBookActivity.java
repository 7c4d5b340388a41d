/*
 * Shows a two-tab book screen and forwards keyword searches to the book query screen. The first
 * tab lists new books loaded from the library service, and the second tab's loader is empty. The
 * pager adapter inflates both tab pages and assigns the list and refresh fields, so initview must
 * build it before wiring the list click, and initNewBook can run only after that. initNewBook
 * posts a request, turns the flat XML reply into title and date beans and installs a fresh
 * adapter; the refresh gesture on the first tab calls it again. The search button sends the typed
 * text along with a mode taken from the spinner.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.velretor.hb_mlib.adapter.NewBookAdapter;
import com.velretor.hb_mlib.bean.NewBookBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.velretor.hb_mlib.view.AllListView;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.dom4j.Document;
import org.dom4j.Element;

public class SearchBookActivity extends Activity implements OnClickListener {
	private Context context = this;
	private String con;
	private EditText content;
	private AllListView bookListView1, bookListView2;
	private String strUser, strPassword;
	int nRetNums = 10;
	/**
	 * Search mode sent with the query. It stays 0 until the spinner reports a selection, then
	 * becomes the position plus 2.
	 */
	int nSrchWay = 0;
	private Spinner sp;

	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	private int currentColor = 0xFF12B5B0;
	private NewBookAdapter newBookAdapter;
	/**
	 * swipe is assigned by MyPagerAdapter for the first tab, and initNewBook's callbacks stop its
	 * spinner, so it must exist before a response arrives.
	 */
	private SwipeRefreshLayout swipe,swipe1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_search_book);
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		// Order matters: initview creates the pager adapter that assigns bookListView1 and swipe,
		// which initNewBook's callbacks use.
		initview();
		initNewBook();
		initHotBook();
	}

	private void initview() {
		content = (EditText) findViewById(R.id.content);

		sp = (Spinner) findViewById(R.id.spinner_item);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// The constructor also assigns bookListView1, bookListView2 and swipe, so it must run
		// before the list listener below is set.
		adapter = new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);

		findViewById(R.id.id_title_qr).setOnClickListener(
				new View.OnClickListener() { // 打开二维码的监听事件
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, CaptureActivity.class);
						startActivity(intent);
					}
				});

		bookListView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked row's title is the only thing passed on, as the TitleName extra.
				Intent intent = new Intent();
				intent.putExtra("TitleName", newBookAdapter.getData()
						.get(arg2).getTitleName());
				Log.d("dbg","-=-=-=-=-=-=-=-="+newBookAdapter.getData()
						.get(arg2).getTitleName());
				intent.setClass(context, NewBookDetailsActivity.class);
				startActivity(intent);
			}
		});

		sp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps spinner position to the mode code: position 0 sends 2 and position 1 sends
				// 3.
				nSrchWay = position + 2;
				Log.d("dbg", position + "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.searchBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.searchBtn:
			con = content.getText().toString();
			// Empty input only shows a message; otherwise the keyword and mode go to
			// BookQueryActivty as the con and nSrchWay extras.
			if (con == null || TextUtils.isEmpty(con)) {
				Toast.makeText(context, "必须输入查找关键词。。。", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("con", con);
				intent.putExtra("nSrchWay", nSrchWay);
				intent.setClass(context, BookQueryActivty.class);
				startActivity(intent);
				Log.d("dbg", "nSrchWay" + nSrchWay);
			}

		default:
			break;
		}
	}

	private void initHotBook() {

	}

	private List<Element> List;
	private ArrayList<NewBookBean> arrayList;
	ProgressDialog progressDialog;
	private NewBookBean newBookBean;
	Document doc = null;

	private void initNewBook() {
		RequestParams params = new RequestParams();
		// Asks the service for new book titles, with nDate fixed at 1.
		params.put("type", "GetNewBookTitle");
		params.put("nDate", "1");
		HttpHelper.post(this, GlobalConfig.lib_service, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Stops the refresh spinner first, for both the initial load and a
						// pull-to-refresh.
						swipe.setRefreshing(false);
						Element e = XmlUtils.getRootElement(responseString);
						System.out.println(e.getName());
						List = e.elements();
						arrayList = new ArrayList<NewBookBean>();
						newBookAdapter = new NewBookAdapter(context);
						// The reply is read as a flat list of child elements. A TitleName element
						// starts a bean, and the following Date element completes it and adds it.
						// So TitleName A, Date d1, TitleName B, Date d2 yields two beans, and
						// elements with other names are skipped.
						for (int i = 0; i < List.size(); i++) {
							Log.d("dbg", List.get(i).getTextTrim());
							if (List.get(i).getName().equals("TitleName")) {
								newBookBean = new NewBookBean();
								newBookBean.setTitleName(List.get(i)
										.getTextTrim());
							} else if (List.get(i).getName().equals("Date")) {
								newBookBean.setDate(List.get(i).getTextTrim());
								arrayList.add(newBookBean);
							}
						}
						// A new adapter is built on every load, so a refresh replaces the list
						// contents rather than appending to them.
						newBookAdapter.setData(arrayList);
						bookListView1.setAdapter(newBookAdapter);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Shows the error text and ends the refresh so the gesture can be tried
						// again.
						UIHelper.ToastError(context, throwable.toString());
						swipe.setRefreshing(false);
					}
				});

	}

	public class MyPagerAdapter extends PagerAdapter {
		private final String[] TITLES = { "新书通报", "热门图书" };
		private List<View> views = new ArrayList<View>();
		private LayoutInflater inflater;

		public MyPagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			// Both pages use the same layout, but only the first gets the refresh control and
			// listener; the second page's list gets no data here.
			View view01 = inflater.inflate(R.layout.layout_swipe_list_book,
					null);
			View view02 = inflater.inflate(R.layout.layout_swipe_list_book,
					null);

			bookListView1 = (AllListView) view01
					.findViewById(R.id.ui_book_list);

			bookListView2 = (AllListView) view02
					.findViewById(R.id.ui_book_list);

			swipe = (SwipeRefreshLayout) view01
					.findViewById(R.id.ui_book_swipe);

			swipe.setColorScheme(android.R.color.holo_green_dark,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);

			// Pull-to-refresh on the first tab repeats the new-book request.
			swipe.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					initNewBook();
				}
			});
			// The list order matches TITLES, so position 0 is the new-books page.
			views.add(view01);
			views.add(view02);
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
			// The identity check works because instantiateItem returns the page view itself as the
			// key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pager gets the same two view instances whenever it re-creates a page, so their
			// lists keep their adapters.
			container.addView(views.get(position));
			return views.get(position);
		}
	}
}
