/*
 * Fetches a category list from a video endpoint ten rows at a time, by offset, and shows it in a
 * ListView with pull-to-refresh and a footer row for loading more or retrying. initView has to run
 * before onStart, because it creates the adapter, the footer views and the swipe layout that the
 * request callbacks touch. onStart and a pull reset offset to 0, and the first batch replaces the
 * adapter data; a footer tap adds 10 to offset and sets isLoad, so its batch is appended.
 * isRefresh and isLoading block pulls and footer taps while a request is pending, and isLast
 * blocks footer taps after a short batch.
 */
package com.velretor.hb_mlib.add;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.ResourceDetailsActivity;
import com.velretor.hb_mlib.adapter.recommendAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.bean.RecommendBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class AddUIJuvenile{
	
	private ListView listView;
	private ArrayList<RecommendBean> arrylistRecommendBeans1;
	private ArrayList<RecommendBean> arrylistRecommendBeans2;
	private ArrayList<RecommendBean> arrylistRecommendBeans3;
	private ArrayList<RecommendBean> arrylistRecommendBeans4;
	private ArrayList<RecommendBean> arrylistRecommendBeans5;
	private ArrayList<RecommendBean> arrylistRecommendBeans6;
	private recommendAdapter recommendAdapter;
	private RecommendBean recommendBean;
	private SwipeRefreshLayout swipe;
	private int i;
	private Context context;
    private View footerViewType01;
    private View footerViewType02;
    private View footerViewType03;
    private View footerViewType04;
    private View footerView;
	/**
	 * Starts true, so pulls and footer taps are ignored until the first response arrives.
	 */
	private boolean isRefresh = true;
	private boolean isLoading = false;
	private boolean isLast = false;
	/**
	 * Chooses how a successful batch is applied: true appends it to the adapter data, false
	 * replaces the data and sets the adapter on the list.
	 */
	private boolean isLoad = false;
	/**
	 * Index of the first row to request; it moves in steps of 10, matching the max sent with each
	 * request.
	 */
	private int offset = 0;
	private String nav;
	private BaseActivity baseActivity;
	/**
	 * nav is stored, and the request sends it as nav.
	 */
	public AddUIJuvenile(BaseActivity baseActivity,String nav){
		this.context = baseActivity;
		this.baseActivity =baseActivity;
		this.nav = nav;
	}
	/**
	 * The footer is added here, but the adapter is only set on the list when a batch arrives in
	 * replace mode. From then on, the footer's position is just past the last row.
	 */
	public void initView(View view){
		recommendAdapter = new recommendAdapter(context);
    	arrylistRecommendBeans1 = new ArrayList<RecommendBean>();
    	footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);
    	listView = (ListView)view. findViewById(R.id.Layout_swipeListViewDivider);
        footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
        footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
        footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
        footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
        listView.addFooterView(footerView);
        recommendAdapter.notifyDataSetChanged();
     // 给swiperefreshlayout添加刷新事件
	    swipe = (SwipeRefreshLayout)view. findViewById(R.id.Layout_swipeParentLayoutDivider);  
	    swipe.setColorScheme(android.R.color.holo_green_dark,  
	    		android.R.color.holo_green_light,   
	    		android.R.color.holo_orange_light,   
	    		android.R.color.holo_red_light);  
	    swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	    	@Override  
	        public void onRefresh() {  
	            // 更新数据  
	        	if (!isRefresh && !isLoading) {
					isRefresh = true;
					isLast = false;
					isLoad = false;
					// 更新数据
					offset = 0;	
					recommendAdapter.getData().clear();
					arrylistRecommendBeans1.clear();
					recommendAdapter.notifyDataSetChanged();
					 initData();
				} else {
					swipe.setRefreshing(false);
				}
	        }
	    });
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View itemView,
	    			int position, long id) {
	    		  // For example, after a first batch of 10 rows the footer is position 10; tapping
	    		  // it while idle sends offset 10 and appends the result.
	    		  if (position == recommendAdapter.getData().size() && (!isRefresh) && (!isLoading)&& (!isLast)) {
					offset+=10;
					isLoad = true;
					isLoading = true;
					initData();
				} else if(position < recommendAdapter.getData().size()){
					// the footer row has no item behind it
					context.startActivity(new Intent(context, ResourceDetailsActivity.class));
					GlobalConfig.setRecommendBean(recommendAdapter.getData().get(position));
				}
	    	}
		});
	}
	
	
	/**
	 * offset and isLoad are reset here, so a restart after paging starts over from the first page.
	 */
	public void onStart(String nav){
		// A new nav lets the same instance switch lists; the first-batch response then replaces
		// the rows.
		this.nav = nav;
		isRefresh = true;
		isLast = false;
		isLoad = false;
		offset = 0;
		 initData();
	}
	
	 /**
	  * Sends catid, nav, max and offset as query parameters; the caller sets offset and isLoad
	  * before this runs.
	  */
	 private void initData(){
	    	
    	//创建对象   
    	
    	RequestParams params = new RequestParams();
		params.put("catid", 5);
		params.put("nav", nav);
		params.put("max", "10");
		params.put("offset", offset);
		HttpHelper.get(context,"http://video.example/api/mobile/list?",params,new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				setFooterType(1);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
		    	try {  
		    		//把json格式数据放到jsonarray对象里面
		    		JSONArray jsonArray = new JSONArray(responseString);  
		    		arrylistRecommendBeans1 = new ArrayList<RecommendBean>();
		    		
		    		for (int i = 0; i < jsonArray.length(); i++) {
		    			recommendBean = new RecommendBean();
		    			recommendBean.setId(jsonArray.getJSONObject(i).getString("id"));
		    			recommendBean.setCatid(jsonArray.getJSONObject(i).getString("catid"));
		    			recommendBean.setName(jsonArray.getJSONObject(i).getString("name"));
		    			recommendBean.setDate(jsonArray.getJSONObject(i).getString("date"));
		    			recommendBean.setGroups(jsonArray.getJSONObject(i).getString("groups"));
		    			recommendBean.setPhoto(jsonArray.getJSONObject(i).getJSONObject("url").getString("photo"));
		    			recommendBean.setShow(jsonArray.getJSONObject(i).getJSONObject("url").getString("show"));
		    			recommendBean.setCollect(jsonArray.getJSONObject(i).getJSONObject("hot").getString("collect"));
		    			recommendBean.setPlay(jsonArray.getJSONObject(i).getJSONObject("hot").getString("play"));
		    			recommendBean.setDown(jsonArray.getJSONObject(i).getJSONObject("hot").getString("down"));
		    			recommendBean.setRecommend(jsonArray.getJSONObject(i).getJSONObject("hot").getString("recommend"));
		    			arrylistRecommendBeans1.add(recommendBean);
					}
		    		if(isLoad){
						recommendAdapter.getData().addAll(arrylistRecommendBeans1);
						recommendAdapter.notifyDataSetChanged();
					}else{
						// Replace mode hands the new list to the adapter and sets the adapter on
						// the list again, which is how the first batch becomes visible.
						recommendAdapter.setData(arrylistRecommendBeans1);
						listView.setAdapter(recommendAdapter);
					}
		    		//如果数据长度为10 表示可以加载，如果为最后一页则数据长度会小于10
		    		if (jsonArray.length() == 10) {
		    			setFooterType(0);
		    		} else {
		    			setFooterType(2);
		    		}
					
				} catch (JSONException e) {  
					e.printStackTrace(); 
					swipe.setRefreshing(false);
					// the retry from the error footer asks for the failed page again
					offset-=10;
		    		setFooterType(3);
				} finally{
					// Also runs after the catch, so the flags are cleared on parse errors too and
					// pulls and taps work again.
					swipe.setRefreshing(false);
					isRefresh = false;
					isLoading = false;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				swipe.setRefreshing(false);
				isRefresh = false;
				isLoading = false;
				// the retry from the error footer asks for the failed page again
				offset-=10;
        		setFooterType(3);
    			// Makes the footer visible if it is hidden, so the error row can be seen and
    			// tapped.
    			setFooterVisibility();
			}
			});
	        	    	
        
    	
 }
	 
	 /**
	  * Footer types: 0 means more can be loaded, 1 means loading, 2 means last page, 3 means
	  * error. Only one child is visible at a time. Type 3 leaves offset as it is; the failure
	  * paths roll it back before they show it.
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
		            footerViewType01.setVisibility(View.GONE);
		            footerViewType02.setVisibility(View.GONE);
		            footerViewType03.setVisibility(View.GONE);
		            footerViewType04.setVisibility(View.VISIBLE);
		            break;
		    }
		}
	 
	    private void setFooterVisibility() {
    	   if (footerView.getVisibility() == View.GONE) {
    		  footerView.setVisibility(View.VISIBLE);
    	   }
       }
}
