/*
 * Serves as the app's home screen. On creation it copies the saved login state from shared
 * preferences into the static GlobalConfig fields, and for a logged-in user with the reminder
 * toggle on it requests the loan list to raise due-date notifications. It then builds a ten-tile
 * navigation grid and a three-page tabbed pager, and starts a version update check. The pager
 * adapter's constructor creates the three module helpers in viewUtilsU1..3, and onResume restarts
 * those helpers each time the screen returns. A double back press exits the process.
 */
package com.velretor.hb_mlib;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.velretor.hb_mlib.adapter.HomeAdapter;
import com.velretor.hb_mlib.add.AddNewBookRecommend;
import com.velretor.hb_mlib.add.AddUIHomeLecture;
import com.velretor.hb_mlib.add.AddUIHomeTrain;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.bean.HomeBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * Serves as the grid's item listener and as the click listener for the two title-bar views
 * registered in initView.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context = this;
	private SharedPreferences sharedPreferences;
	private GridView homeGrid;
	private HomeBean homeBean;
	private ArrayList<HomeBean> homeList;
	private HomeAdapter homeAdapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * Lets the inner MyPagerAdapter pass the activity to the helpers, since inside the inner class
	 * a bare this is the adapter.
	 */
	private MainActivity baseActivity=this;
	//素材模块引入
	private  AddNewBookRecommend viewUtilsU1;
	/**
	 * These two helpers and viewUtilsU1 are assigned only in the MyPagerAdapter constructor, and
	 * onResume dereferences all three, so the adapter must be built in onCreate before the first
	 * onResume.
	 */
	private  AddUIHomeLecture viewUtilsU2;
	private  AddUIHomeTrain viewUtilsU3;
	/**
	 * title and imgRes are parallel arrays: index i pairs a tile label with its icon, and the grid
	 * position equals that index. The switch in onItemClick depends on this order, so reordering
	 * one array means reordering the other and the switch cases.
	 */
	private String[] title = { "我的图书馆", "书目查询", "冀图动态", "入馆指南", "微视频", "读者二维码", "英语世界", "图书", "期刊", "专题" };
	private int[] imgRes = { R.drawable.a02, R.drawable.a01, R.drawable.a03, R.drawable.a04, R.drawable.a06, R.drawable.a08, R.drawable.nav_09, R.drawable.nav_10, R.drawable.nav_11, R.drawable.nav_12};
	/**
	 * Opaque ARGB colour used for the tab indicator.
	 */
	private int currentColor = 0xFF12B5B0;
	/**
	 * Time of the last unconsumed back press. Its start value of 0 makes the first press always
	 * fall in the more-than-2000-ms branch.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_main);
		sharedPreferences = context.getSharedPreferences("com.velretor.hb_mlib", Context.MODE_PRIVATE);
		// Login is stored as the string "true" rather than as a boolean. The username and password
		// are copied in both branches, so GlobalConfig keeps the last credentials even while
		// logged out.
		if (sharedPreferences.getString("Login", "false").equals("true")) {
			GlobalConfig.VALUE_ISLOGIN = true;
			GlobalConfig.VALUE_LOGINUSER = sharedPreferences.getString("username", "");
			GlobalConfig.VALUE_LOGINPASS = sharedPreferences.getString("password", "");
			// Only runs when both flags are the string "true"; a missing key reads as "" and skips
			// the request.
			if ("true".equals(sharedPreferences.getString("toggleButtonAction", ""))) {
				initDataValue();
			}
		} else {
			GlobalConfig.VALUE_ISLOGIN = false;
			GlobalConfig.VALUE_LOGINUSER = sharedPreferences.getString("username", "");
			GlobalConfig.VALUE_LOGINPASS = sharedPreferences.getString("password", "");
		}
		// initView must come first because initData uses homeAdapter and homeList, which it
		// creates.
		initView();
		initData();
		isUpdate();
	}

	private void initView() {
		homeGrid = (GridView) findViewById(R.id.ui_main_gridview);
		findViewById(R.id.id_title_icon).setOnClickListener(this);
		findViewById(R.id.id_title_qr).setOnClickListener(this);
		homeAdapter = new HomeAdapter(context);
		homeList = new ArrayList<HomeBean>();
		// The loop bound is fixed at 10, so both arrays need at least ten entries.
		for (int i = 0; i < 10; i++) {
			homeBean = new HomeBean();
			homeBean.setId(imgRes[i]);
			homeBean.setName(title[i]);
			homeList.add(homeBean);
		}
		tabs=(PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
		viewPager=(ViewPager) findViewById(R.id.mainListUI_viewPager);
		tabs.setIndicatorColor(currentColor);
		// Building this adapter also creates and initialises the three module helpers.
		adapter=new MyPagerAdapter(this);
		viewPager.setAdapter(adapter);
		tabs.setViewPager(viewPager);
	}

	private void initData() {
		homeAdapter.setData(homeList);
		homeGrid.setAdapter(homeAdapter);
		homeGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent intent1 = new Intent();
			if (!GlobalConfig.VALUE_ISLOGIN) {
				intent1.putExtra("id", "1");
				intent1.setClass(context, Login.class);
				startActivity(intent1);
			} else {
				intent1.setClass(context, MyLibActivity.class);
				startActivity(intent1);
			}
			break;
		case 1: {
			gotoAct(SearchBookActivity.class);
		}
			break;
		case 2: {
			gotoAct(NewsActivity.class);
		}
			break;
		case 3: {
			gotoAct(GuideActivity.class);
		}
			break;
		case 4: {
			gotoAct(MicroVideoListActivity.class);
		}
			break;
		case 5: {
			if (!GlobalConfig.VALUE_ISLOGIN) {
				Intent intent = new Intent();
				intent.putExtra("id", "7");
				intent.setClass(context, Login.class);
				startActivity(intent);
			} else {
				gotoAct(QrCodeActivity.class);
			}
		}
			break;
		case 6: {
			gotoAct(LearningCenterActivity.class);
		}
			break;
		case 7: {
			gotoAct(BooksActivity.class);
		}
			break;
		case 8: {
			gotoAct(PeriodicalActivity.class);
		}
			break;
		case 9: {
			gotoAct(SpecialActivity.class);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void gotoAct(Class<?> clazz) {
		super.gotoAct(clazz);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 调用素材模块接口
		viewUtilsU1.onStart("");
		viewUtilsU2.onStart();
		viewUtilsU3.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 版本更新检查
	private void isUpdate() {
		// Reads this package's versionName and hands it with the package name to UpdateManager.
		// Any exception, including a missing package, is logged and swallowed so startup
		// continues.
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		Log.e("zp", "进了");
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			String application_name = info.versionName;
			UpdateManager updateManager = new UpdateManager(context);
			updateManager.checkUpdateInfo(context.getPackageName(), application_name);
		} catch (Exception e1) {
			Log.e("zp", "error1" + e1.toString());
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出程序
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initDataValue() {
		// Posts GetRdrLoanList with the card number to lib_service. The handler expects an XML
		// root whose BookInfo children each carry a Returndate in yyyyMMdd form.
		RequestParams params = new RequestParams();
		params.put("type", "GetRdrLoanList");
		params.put("strCardno", GlobalConfig.VALUE_LOGINUSER);
		HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				List<Element> infoList = XmlUtils.getRootElement(responseString).elements("BookInfo");
				if (infoList != null && infoList.size() > 0) {
					for (Element bookInfo : infoList) {
						String date1 = bookInfo.element("Returndate").getTextTrim();
						// Today is formatted and re-parsed through the same yyyyMMdd pattern so
						// its time of day is dropped and both dates sit at midnight.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						String date2 = sdf.format(new Long(new Date().getTime()));
						try {
							Date d1 = sdf.parse(date2);
							Date d2 = sdf.parse(date1);
							// days is today minus the return date. A return date two days away
							// gives -2, which is above -3, so it notifies; three days away gives
							// -3 and does not. Any overdue book gives a positive value and also
							// notifies.
							long diff = d1.getTime() - d2.getTime();
							long days = diff / (1000 * 60 * 60 * 24);
							if (days > -3) {
								showNotification(R.drawable.a01, "到期提醒！", "到期提醒！", "您有一本书需要及时归还");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On network or HTTP failure only a toast with the throwable's text is shown, and
				// no reminder is raised.
				UIHelper.ToastError(context, throwable.toString());
			}
		});
	}

	/**
	 * Builds a notification with the legacy constructor and setLatestEventInfo, then posts it
	 * under the fixed id 0. A later call therefore replaces the earlier one, so several due books
	 * leave a single notification. Tapping it opens MyLibActivity through contentItent.
	 */
	private void showNotification(int img, String tickertext, String contentTitle, String contentText) {
		// 拿到相对应的通知管理器
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 初始化一个通知
		Notification n = new Notification(img, tickertext, System.currentTimeMillis());
		// 把这个通知设置为自动取消类型
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// 不可清除、显示指示灯、持续显示
		n.flags |= Notification.FLAG_NO_CLEAR;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		// 指示灯
		n.defaults = Notification.DEFAULT_LIGHTS;
		// 设置闪光颜色
		n.ledARGB = Color.BLUE;
		// 初始化闪光速度
		n.ledOnMS = 5000;
		// 通知标题
		CharSequence contentTitle_notify = contentTitle;
		// 通知内容
		CharSequence contentText_notify = contentText;
		// 设置跳转toA
		Intent toA = new Intent();
		toA.setClass(context, MyLibActivity.class);
		// The same Intent is also wrapped as a broadcast PendingIntent and attached as the delete
		// intent.
		PendingIntent contentIntent_notification = PendingIntent.getBroadcast(context, 0, toA, 0);
		// 指定pendingIntent
		n.deleteIntent = contentIntent_notification;
		PendingIntent contentItent = PendingIntent.getActivity(this, 0, toA, 0);
		// 把事件信息设置到通知中
		n.setLatestEventInfo(this, contentTitle_notify, contentText_notify, contentItent);
		// 发送通知
		nm.notify(0, n);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_title_qr:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * Holds three pages built up front in the constructor. Each page inflates the same layout and
	 * is filled by its own helper. TITLES drives getCount, so it must stay the same length as
	 * views.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private final String[] TITLES={"新书推荐","讲座公告","讲座视频"};
		private List<View> views=new ArrayList<>();
		private LayoutInflater inflater;
		public MyPagerAdapter(Context context) {
			inflater=LayoutInflater.from(context);
			View view01=inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view02=inflater.inflate(R.layout.layout_swipe_list_divider, null);
			View view03=inflater.inflate(R.layout.layout_swipe_list_divider, null);
			viewUtilsU1=new AddNewBookRecommend(baseActivity, "");
			viewUtilsU2=new AddUIHomeLecture(baseActivity);
			viewUtilsU3=new AddUIHomeTrain(baseActivity);
			viewUtilsU1.initView(view01);
			viewUtilsU2.initView(view02);
			viewUtilsU3.initView(view03);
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
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison is enough to
			// match them.
			return view==object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container and stays in the list, so
			// instantiateItem can re-add the same instance without inflating it again.
			container.removeView(views.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}
}
