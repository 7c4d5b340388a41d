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

/**
 * Drives one paged list of RecommendBean items: pull-to-refresh reloads from offset 0, and tapping
 * the footer row loads the next page of 10. Call initView before onStart, because initData touches
 * the footer views, the list and the swipe layout.
 */
public class AddUIWhole {
    private BaseActivity baseActivity;

    private ArrayList<RecommendBean> arrylistRecommendBeans1; // 总
    private ArrayList<RecommendBean> arrylistRecommendBeans2;
    private ArrayList<RecommendBean> arrylistRecommendBeans3;
    private ArrayList<RecommendBean> arrylistRecommendBeans4;
    private ArrayList<RecommendBean> arrylistRecommendBeans5;
    private ArrayList<RecommendBean> arrylistRecommendBeans6;

    /**
     * Starts true so a pull gesture made before the first response is ignored. It is cleared only
     * after a response is handled or a request fails.
     */
    private boolean isRefresh = true;
    private boolean isLoading = false;
    private boolean isLast = false;
    /**
     * True means the next successful response is appended to the adapter's data. False means it
     * replaces that data and the adapter is set on the list again.
     */
    private boolean isLoad = false; // 加载判断

    private SwipeRefreshLayout swipe;
    private ListView listView;
    private View footerView, footerViewType01, footerViewType02, footerViewType03, footerViewType04;
    private recommendAdapter recommendAdapter;
    private RecommendBean recommendBean;
    private Context context;

    /**
     * The row offset sent to the server. It grows by 10 per footer tap, goes back by 10 when a load
     * fails, and is reset to 0 on refresh and in onStart, e.g. the third page is requested with
     * offset 20.
     */
    private int offset = 0;
    private String nav;

    public AddUIWhole(BaseActivity baseActivity, String nav) {
        this.context = baseActivity;
        this.baseActivity = baseActivity;
        this.nav = nav;
    }

    public void initView(View view) {
        recommendAdapter = new recommendAdapter(context);
        arrylistRecommendBeans1 = new ArrayList<RecommendBean>();
        // Inflated with a null parent, so the footer has no layout params until the ListView adds
        // it. One footer holds four state layouts, and setFooterType shows exactly one of them.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);
        listView = (ListView) view.findViewById(R.id.Layout_swipeListViewDivider);
        footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
        footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
        footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
        footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
        listView.addFooterView(footerView);
        recommendAdapter.notifyDataSetChanged();

        swipe = (SwipeRefreshLayout) view.findViewById(R.id.Layout_swipeParentLayoutDivider);
        swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is accepted only when no refresh or footer load is in flight. Otherwise
                // the spinner is stopped at once so it does not spin with no request behind it.
                if (!isRefresh && !isLoading) {
                    isRefresh = true;
                    isLast = false;
                    isLoad = false;
                    offset = 0;
                    // The adapter data and the page list are cleared before the request, so the
                    // refreshed first page is not appended after the old rows.
                    recommendAdapter.getData().clear(); // 清除之前的list 重新加载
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The footer row's position equals the data size, because the footer comes right
                // after the last data row. The page guards keep a tap from firing a second request
                // during a refresh, during loading, or after the last page. isLoading is set here
                // and cleared when the response or the failure arrives.
                if ((position == recommendAdapter.getData().size()) && !isRefresh && !isLoading && !isLast) {
                    offset += 10;
                    isLoad = true;
                    isLoading = true;
                    initData();
                } else if ((position == recommendAdapter.getData().size()) && isLast) {
                    // footer tapped on the last page: nothing more to load
                } else if (position < recommendAdapter.getData().size()) {
                    // 组装bean 发给资源详情界面
                    // 启动资源详情界面
                    context.startActivity(new Intent(context, ResourceDetailsActivity.class));
                    // The bean is stored after startActivity is called. This still works only if
                    // the detail screen reads GlobalConfig later, once the current click handler
                    // has returned.
                    GlobalConfig.setRecommendBean(recommendAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * Stores nav, which initData sends, and starts over from the first page.
     */
    public void onStart(String nav) {
        this.nav = nav;
        isRefresh = true;
        isLast = false;
        isLoad = false;
        offset = 0;
        initData();
    }


    private void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("catid", 5);
        requestParams.put("nav", nav);
        requestParams.put("max", "10");
        requestParams.put("offset", offset);
        // The handler runs its callbacks on the UI thread, so the views are updated directly.
        // onStart shows the loading footer before the response arrives.
        HttpHelper.get(context, "http://v.video-portal.example/api/mobile/list?", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                setFooterType(1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A body of the literal text "null" is read as no more data. It marks the last
                // page and, like the other endings, stops the spinner and clears the flags.
                if (!responseString.equals("null")) {
                    try {
                        JSONArray jsonArray = new JSONArray(responseString);
                        // A fresh list is made for each response, so the list handed to the
                        // adapter by setData is not the one cleared on the next refresh.
                        arrylistRecommendBeans1 = new ArrayList<RecommendBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            recommendBean = new RecommendBean();
                            recommendBean.setId(jsonArray.getJSONObject(i).getString("id"));
                            recommendBean.setCatid(jsonArray.getJSONObject(i).getString("catid"));
                            recommendBean.setName(jsonArray.getJSONObject(i).getString("name"));
                            recommendBean.setDate(jsonArray.getJSONObject(i).getString("date"));
                            recommendBean.setGroups(jsonArray.getJSONObject(i).getString("groups"));
                            // Any missing key, including the nested "url" or "hot" objects, throws
                            // JSONException. That drops the whole page, not only the bad item.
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

                        // A full page of 10 means more pages may follow. Any shorter page,
                        // including an empty one, is treated as the end of the list.
                        if (jsonArray.length() == 10) {
                            setFooterType(0);
                        } else {
                            setFooterType(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipe.setRefreshing(false);
                        // the footer's retry asks for the page that failed again
                        offset -= 10;
                        setFooterType(3);
                    } finally {
                        swipe.setRefreshing(false);
                        isRefresh = false;
                        isLoading = false;
                    }
                } else {
                    setFooterType(2);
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
                // the footer's retry asks for the page that failed again
                offset -= 10;
                setFooterType(3);
                // The footer is made visible again only if it was hidden. This class never hides
                // it, so the call has an effect only if other code does.
                setFooterVisibility();
            }
        });
    }

    /**
     * type 0 正常
     * type 1 加载
     * type 2 最后
     * type 3 服务器问题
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
