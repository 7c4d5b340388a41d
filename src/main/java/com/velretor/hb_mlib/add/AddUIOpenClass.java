/*
 * Drives a pull-to-refresh list whose rows come from a paged HTTP query of ten items per page.
 * initView wires up the list, a footer row with four panels, the swipe layout and click handling.
 * A pull or onStart resets to offset 0 and calls initData, while a tap on the footer moves offset
 * on by 10 and appends the next page. initData's callbacks parse the JSON array into RecommendBean
 * rows, pick the footer panel through setFooterType, and clear the isRefresh and isLoading flags
 * that gate further requests. initView must run before onStart, because the request callbacks use
 * the swipe layout, footer views and adapter it creates.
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

public class AddUIOpenClass {

    private ListView listView;
    private int i;
    private RecommendBean recommendBean;
    private recommendAdapter recommendAdapter;
    private SwipeRefreshLayout swipe;
    /**
     * Starts true, so pulls and footer taps are ignored until the first response clears it.
     */
    private boolean isRefresh = true;/*正在加载标注*/
    /**
     * Set while a footer-triggered page load is in flight; it blocks a pull and a second footer
     * tap until the response clears it.
     */
    private boolean isLoading = false;/*列表加载标注*/
    /**
     * Set to true only by setFooterType(2), when a page comes back short or as "null"; while it is
     * set, footer taps load nothing.
     */
    private boolean isLast = false;/*最后一条标注*/
    /**
     * Chooses how onSuccess hands rows to the adapter: true appends them to the current data,
     * false replaces the data and sets the adapter again. Footer taps set it; pulls and onStart
     * clear it.
     */
    private boolean isLoad =false;
    /**
     * Row added below the items; with no header view, its ListView position equals the adapter's
     * item count, which is how onItemClick tells it apart from a row.
     */
    private View footerView;
    private View footerViewType01;
    private View footerViewType02;
    private View footerViewType03;
    private View footerViewType04;
    private Context context;
    private BaseActivity baseActivity;
    /**
     * Index of the first item requested; it moves in steps of 10, the page size sent as max, e.g.
     * 0, then 10, then 20 after two footer taps.
     */
    private int offset = 0;
    private String nav;
    private ArrayList<RecommendBean> arrylistRecommendBeans1;
    private ArrayList<RecommendBean> arrylistRecommendBeans2;
    private ArrayList<RecommendBean> arrylistRecommendBeans3;
    private ArrayList<RecommendBean> arrylistRecommendBeans4;
    private ArrayList<RecommendBean> arrylistRecommendBeans5;
    private ArrayList<RecommendBean> arrylistRecommendBeans6;

    public AddUIOpenClass(BaseActivity baseActivity, String nav) {
        this.context = baseActivity;
        this.baseActivity = baseActivity;
        this.nav = nav;
    }

    public void initView(View view) {
        recommendAdapter = new recommendAdapter(context);
        arrylistRecommendBeans1 = new ArrayList<>();
        /*Item底部View*/
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);
        /*Listview控件*/
        listView = (ListView) view.findViewById(R.id.Layout_swipeListViewDivider);
        // The footer's ready, loading, end and error panels, which setFooterType shows for types 0
        // to 3.
        footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
        footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
        footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
        footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
        /*底部注入Listview中*/
        listView.addFooterView(footerView);
        recommendAdapter.notifyDataSetChanged();
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.Layout_swipeParentLayoutDivider);
        //设置进度条的颜色主题，最多能设置四种
        swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh starts only when no request is in flight, neither a refresh nor a footer
                // load. Otherwise the spinner is stopped at once, so it never spins with no request
                // behind it.
                if (!isRefresh && !isLoading) {
                    isRefresh = true;
                    /*下拉刷新加载数据*/
                    isLast = false;
                    isLoad =false;
                    offset = 0;
                    // Both the adapter's data and the parsed list are emptied, so the list shows
                    // no rows until the first page arrives; with isLoad false, onSuccess then
                    // replaces the data instead of appending.
                    recommendAdapter.getData().clear();
                    arrylistRecommendBeans1.clear();
                    recommendAdapter.notifyDataSetChanged();
                    initData();
                } else {
                    swipe.setRefreshing(false);
                }
            }

        });
        /*Item点击事件*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // With 20 rows the footer sits at position 20. A footer tap loads the next page
                // only when no request is in flight and the end has not been reached; otherwise
                // the tap does nothing.
                if (position == recommendAdapter.getData().size() && !isRefresh && !isLoading && !isLast) {
                    /*---------------底部加载-------------*/
                    offset = offset + 10;
                    isLoad = true;
                    isLoading = true;
                    initData();
                } else if (position != recommendAdapter.getData().size()) {
                    /*----------------列表-----------------*/
                    context.startActivity(new Intent(context, ResourceDetailsActivity.class));
                    // Any other position is a list row; the chosen bean is passed to the details
                    // screen through GlobalConfig, not through the Intent.
                    GlobalConfig.setRecommendBean(recommendAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * Blocks pull-to-refresh and footer loading until the response arrives, and starts over from
     * the first page of the given nav.
     */
    public void onStart(String nav) {
        this.nav = nav;
        /*重新加载数据*/
        isRefresh = true;
        isLast = false;
        isLoad = false;
        offset = 0;
        initData();
    }

    /**
     * 获取网络数据
     */
    private void initData() {
        // Each request asks for catid 5, the current nav, and up to 10 items from offset. That 10
        // must match the offset step in the footer tap and the full-page test in onSuccess.
        RequestParams params = new RequestParams();
        params.put("catid", 5);
        params.put("nav", nav);
        params.put("max", "10");
        params.put("offset",offset);
        HttpHelper.get(context, "http://v.media.example/api/mobile/list?", params, new TextHttpResponseHandler() {

            // Runs as the request starts; it shows the loading panel and clears isLast.
            @Override
            public void onStart() {
                /*下载开始*/
                setFooterType(1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                /*数据获取成功*/
                if (responseString.equals("null")) {
                    // A literal "null" body means there are no items; the footer shows the end
                    // state, and refresh and footer loading open again.
                    setFooterType(2);
                    swipe.setRefreshing(false);
                    isRefresh = false;
                    isLoading = false;
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(responseString);
                        // A new list for each response, so an appended page holds only this
                        // response's rows.
                        arrylistRecommendBeans1 = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            recommendBean = new RecommendBean();
                            // Each field is read with getString or getJSONObject, so a missing key
                            // or nested object throws JSONException. The adapter is not touched
                            // before the loop ends, so the whole page is dropped and the error
                            // footer is shown.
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
                        if (isLoad) {
                            recommendAdapter.getData().addAll(arrylistRecommendBeans1);
                            recommendAdapter.notifyDataSetChanged();
                        } else {
                            recommendAdapter.setData(arrylistRecommendBeans1);
                            listView.setAdapter(recommendAdapter);
                        }
                        // A full page of 10 means more may follow, so the ready footer is shown;
                        // fewer, e.g. 7, shows the end footer and sets isLast, which stops footer
                        // taps. When the last page holds exactly 10, the next tap gets the short
                        // or "null" answer.
                        if (jsonArray.length() == 10) {
                            setFooterType(0);
                        } else {
                            setFooterType(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipe.setRefreshing(false);
                        // The retry from the error footer asks for the page that failed again.
                        offset = offset - 10;
                        setFooterType(3);
                    } finally {
                        /*数据全部加载完毕*/
                        swipe.setRefreshing(false);
                        // The finally block also runs after the catch, so the flags are cleared on
                        // a parse error as well as on success.
                        isRefresh = false;
                        isLoading = false;
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                /*数据加载失败*/
                swipe.setRefreshing(false);
                // Cleared here too, so the user can retry by pulling or tapping the footer after
                // an error; that retry asks for the page that failed again.
                isRefresh = false;
                isLoading = false;
                offset = offset - 10;
                setFooterType(3);
                setFooterVisibility();
            }

        });
    }


    /**
     * Shows exactly one of the four footer panels and sets isLast, which is true only for type 2;
     * any other type changes nothing.
     */
    private void setFooterType(int type) {
        switch (type) {
            case 0:
                /*加载就绪*/
                isLast = false;
                footerViewType01.setVisibility(View.VISIBLE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 1:
                /*加载中*/
                isLast = false;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.VISIBLE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 2:
                /*加载完毕*/
                isLast = true;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.VISIBLE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 3:
                /*加载出错*/
                isLast = false;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called from onFailure, so the whole footer row is visible when the error panel is shown.
     */
    private void setFooterVisibility() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

}
