/*
 * Shows four category tabs for videos; tapping a tab opens a full-screen drop-down list of that
 * tab's categories, and picking an entry writes its name into the tab label. onCreate binds the
 * views and then calls initData, which posts once to the server and parses the JSON reply into
 * listclassify. Each later popup reads its categories from listclassify by index. onClick and
 * initmPopupWindowView share popupwindow and flag: flag records which tab's list is open, and each
 * tab tap either switches lists, closes its own list or opens a new one. Textcolor keeps the open
 * tab's label blue and the other labels black.
 */
package com.velretor.hb_mlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velretor.hb_mlib.adapter.MyVideoClassifyAdapter;
import com.velretor.hb_mlib.bean.VideoClassifyBean;
import com.velretor.hb_mlib.bean.VideoClassifyBean.Category;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoClassifyActivity extends Activity implements OnClickListener{
	RelativeLayout relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4;
	TextView textView1, textView2, textView3, textView4;
	ImageView backImageView;
	private SwipeRefreshLayout SwipeRefresh;
	Context context = VideoClassifyActivity.this;
	/**
	 * initData posts here, and onSuccess expects a JSON array of groups, each with id, name and a
	 * category array.
	 */
	String url = "http://172.16.91.6/api/pc/group";
	PopupWindow popupwindow;
	/**
	 * 404 means no tab's list is open; 2 to 5 is the popup id of the open tab, one more than the
	 * tab number.
	 */
	int flag = 404; 
	/**
	 * Holds the labels in tab order, so popup id n reads its label at index n - 2.
	 */
	List<TextView> textViews;
	ListView listView;
	/**
	 * Stays null until the first successful response; it is then replaced by a new list of parsed
	 * groups.
	 */
	List<VideoClassifyBean>  listclassify;
	List<Category>  categories;
	MyVideoClassifyAdapter myVideoClassifyAdapter;
	ImageView listViewImageView;
	TextView listViewTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_video_classify);
		initView();
		initData();
		// 下拉刷新的监听器
		SwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Ends the spinner at once; a pull does not reload any data.
				SwipeRefresh.setRefreshing(false);
			}
		});
	}
	// 初始化
	public void initView() {
		relativeLayout1 = (RelativeLayout) findViewById(R.id.category_relative_01);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.category_relative_02);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.category_relative_03);
		relativeLayout4 = (RelativeLayout) findViewById(R.id.category_relative_04);
		textView1 = (TextView) findViewById(R.id.course_title_textbtn1);
		textView2 = (TextView) findViewById(R.id.course_title_textbtn2);
		textView3 = (TextView) findViewById(R.id.course_title_textbtn3);
		textView4 = (TextView) findViewById(R.id.course_title_textbtn4);
		backImageView = (ImageView) findViewById(R.id.course_title_back);
		SwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.video_swipe_ListView);
	   //添加监听器
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		// Order must match the tabs, because initmPopupWindowView and its item listener find the
		// label with id - 2.
		textViews = new ArrayList<TextView>();
		textViews.add(textView1);
		textViews.add(textView2);
		textViews.add(textView3);
		textViews.add(textView4);
	}
	// 实现监听器
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_title_back:
			finish();
			break;
		// Example: with nothing open, flag is 404, so the else branch sets flag 2, builds popup 2
		// and highlights label 1; a second tap finds flag 2 and closes it.
		case R.id.category_relative_01:
			// Another tab's list is showing, so it is closed and this tab's list is built and
			// shown in its place.
			if(popupwindow != null && popupwindow.isShowing()&&flag != 2){  
				popupwindow.dismiss();  
				flag = 2;
				Textcolor(1);
				initmPopupWindowView(2); 
				// Anchors the popup under the tapped tab, 5 pixels lower.
				popupwindow.showAsDropDown(v, 0, 5);
			}else{  
				// Tapping the tab whose list is open closes it and clears all highlights.
				if(flag == 2){
					popupwindow.dismiss();  
					Textcolor(5);
					flag = 404;
				}else{
					flag = 2;
					// The popup must be built before showAsDropDown, since initmPopupWindowView
					// creates a new PopupWindow each time.
					initmPopupWindowView(2);  
					Textcolor(1);
					popupwindow.showAsDropDown(v, 0, 5); 
				}
				 
			}
			break;
		// The other three tabs repeat the same three cases, with popup ids 3 to 5 and highlight
		// indexes 2 to 4.
		case R.id.category_relative_02:
			if(popupwindow != null && popupwindow.isShowing()&& flag!= 3){  
				popupwindow.dismiss(); 
				flag= 3;
				Textcolor(2);
				initmPopupWindowView(3); 
				popupwindow.showAsDropDown(v, 0, 5);
			}else{  
				if(flag == 3){
					popupwindow.dismiss(); 
					Textcolor(5);
					flag = 404;
				}else{
					flag= 3;
					initmPopupWindowView(3);  
					Textcolor(2);
					popupwindow.showAsDropDown(v, 0, 5); 
					
				}
				
			}
			break;
		case R.id.category_relative_03:
			if(popupwindow != null && popupwindow.isShowing()&&flag != 4){  
				popupwindow.dismiss();
				flag = 4;
				Textcolor(3);
				initmPopupWindowView(4); 
				popupwindow.showAsDropDown(v, 0, 5);
			}else{ 
				
				if(flag == 4){
					popupwindow.dismiss();
					flag = 404;
					Textcolor(5);
				}else{
					flag = 4;
					Textcolor(3);
					initmPopupWindowView(4); 
					popupwindow.showAsDropDown(v, 0, 5);
				}
				
			}
			break;
		case R.id.category_relative_04:
			if(popupwindow != null && popupwindow.isShowing()&&flag !=5){  
				popupwindow.dismiss();
				flag = 5;
				Textcolor(4);
				initmPopupWindowView(5);  
				popupwindow.showAsDropDown(v, 0, 5);
			}else{
				if(flag == 5){
					popupwindow.dismiss();
					flag = 404;
					Textcolor(5);
				}else{
					flag = 5;
					Textcolor(4);
					initmPopupWindowView(5);  
					popupwindow.showAsDropDown(v, 0, 5);
				}
				
			}
			break;
		}
	}
	// 初始化PopupWindow
	public void initmPopupWindowView(final int id) {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.ui_video_classify_list_adapter, null, false);
		// 创建PopupWindow实例,宽度和高度均为LayoutParams.MATCH_PARENT
		popupwindow = new PopupWindow(customView,  LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the popup content closes the list, nulls popupwindow and clears flag, so the
		// next tap on the same tab opens its list again.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					Toast.makeText(getApplicationContext(), "list", Toast.LENGTH_SHORT).show();
					popupwindow.dismiss();
					popupwindow = null;
					flag = 404;
				}
				return false;
			}
		});
		listView = (ListView) customView.findViewById(R.id.ui_video_classify_listadapter_listview);
		categories = new ArrayList<Category>();
		// The popup id is also the index into listclassify, so tabs 1 to 4 read groups 2 to 5; the
		// response must hold at least six groups. A tap before initData's response has arrived
		// finds listclassify still null and shows an empty list.
		if (listclassify != null) {
			categories = listclassify.get(id).getCategory();
		}
		// The tab's current label goes to the adapter, which receives it together with the list of
		// categories.
		String name = textViews.get(id - 2).getText().toString();
		myVideoClassifyAdapter = new MyVideoClassifyAdapter(categories, context, name);
		listView.setAdapter(myVideoClassifyAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The position indexes the adapter's own list, and the chosen name replaces the
				// tab label; flag resets so the next tap on the tab opens it again.
				textViews.get(id - 2).setText(myVideoClassifyAdapter.getClassifyBeans().get(position).getName());
				popupwindow.dismiss();
				flag = 404;
			}
		});
		
	}
	// 请求网络数据
	private void initData() {
		// No parameters are sent; the post is made with an empty body.
		RequestParams params = new RequestParams();
		HttpHelper.post(context, url, params, new TextHttpResponseHandler() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The list is replaced before parsing starts, so after a parse error it holds only
				// the groups parsed before the error.
				listclassify = new ArrayList<VideoClassifyBean>();
				int i, j;
				int length = responseString.length();
				try {
					if (length != 0 && responseString != null) {
						JSONArray json = new JSONArray(responseString);
						JSONObject jsonObject = new JSONObject();
						for (i = 0; i < json.length(); i++) {
							jsonObject = (JSONObject) json.get(i);
							VideoClassifyBean classify = new VideoClassifyBean();
							classify.setId(jsonObject.get("id").toString());
							classify.setName(jsonObject.get("name").toString());
							List<Category> categorys = new ArrayList<Category>();
							// Each group's category value is turned back into a string and parsed
							// again as its own JSON array.
							JSONArray jsonArray2 = new JSONArray(jsonObject.get("category").toString());
							for (j = 0; j < jsonArray2.length(); j++) {
								Category category = new Category();
								jsonObject = new JSONObject();
								jsonObject = (JSONObject) jsonArray2.get(j);
								category.setId(jsonObject.get("id").toString());
								category.setName(jsonObject.get("name").toString());
								// Groups at index 2 and 4 get each entry inserted at the front,
								// which reverses the server's order; for example, a, b, c becomes
								// c, b, a. Other groups keep the server's order.
								if(i==2 || i==4){
									categorys.add(0,category);
								}else{
									categorys.add(category);
								}
							}
							// Every group ends with an extra entry named 全部 with id "0", added
							// after the server's entries.
							Category category = new Category();
							category.setId("0");
							category.setName("全部");
							categorys.add(category);
							classify.setCategory(categorys);
							listclassify.add(classify);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Network or HTTP failures are reported in a toast that shows the throwable's
				// text.
				UIHelper.ToastError(context, throwable.toString());
			}

		});

	}

	public void SearchVideoToshow(String type,String level, String subject,String year) {
		
	}
	//修改textView颜色
	public void Textcolor(int which){
		// Values 1 to 4 color that label blue and the rest black; 5 blacks out all four; any other
		// value changes nothing.
		switch (which) {
		case 1:
			textView1.setTextColor(getResources().getColor(R.color.blue));
			textView2.setTextColor(getResources().getColor(R.color.txt_black));
			textView3.setTextColor(getResources().getColor(R.color.txt_black));
			textView4.setTextColor(getResources().getColor(R.color.txt_black));
			break;
		case 2:
			textView1.setTextColor(getResources().getColor(R.color.txt_black));
			textView2.setTextColor(getResources().getColor(R.color.blue));
			textView3.setTextColor(getResources().getColor(R.color.txt_black));
			textView4.setTextColor(getResources().getColor(R.color.txt_black));
			break;
		case 3:
			textView1.setTextColor(getResources().getColor(R.color.txt_black));
			textView2.setTextColor(getResources().getColor(R.color.txt_black));
			textView3.setTextColor(getResources().getColor(R.color.blue));
			textView4.setTextColor(getResources().getColor(R.color.txt_black));
			break;
		case 4:
			textView1.setTextColor(getResources().getColor(R.color.txt_black));
			textView2.setTextColor(getResources().getColor(R.color.txt_black));
			textView3.setTextColor(getResources().getColor(R.color.txt_black));
			textView4.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 5:
			textView1.setTextColor(getResources().getColor(R.color.txt_black));
			textView2.setTextColor(getResources().getColor(R.color.txt_black));
			textView3.setTextColor(getResources().getColor(R.color.txt_black));
			textView4.setTextColor(getResources().getColor(R.color.txt_black));
			break;
		}
	}

}
