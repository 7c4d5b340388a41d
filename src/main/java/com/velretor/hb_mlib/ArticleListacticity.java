/*
 * Lists the articles of one category, whose id is sent as "leafId", ten per page. Each reply page
 * is appended to the adapter's data. One footer row shows one of four states: more, loading, end,
 * or retry. The flags isRefresh, isLoading and isLast decide whether a pull-to-refresh or a footer
 * tap may start a request, and both response callbacks reset them. Tapping a data row opens
 * ArticleListDetailsActivity with that row's docId.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velretor.hb_mlib.adapter.NewsListAdapter;
import com.velretor.hb_mlib.bean.ListnewsListBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ArticleListacticity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context = ArticleListacticity.this;
    /**
     * This starts true because onCreate issues the first request at once. Pull-to-refresh and
     * footer taps are ignored until that request finishes.
     */
    private boolean isRefresh = true;
    /**
     * True only while a footer-triggered page request is running.
     */
    private boolean isLoading = false;
    /**
     * Set only by footer state 2, which means the last page has been shown.
     */
    private boolean isLast = false;
    /**
     * The page number is 1-based and goes out as "curPage". It is raised before a footer request
     * and lowered again when that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private SwipeRefreshLayout swipe;
    private ListView listView;
    private NewsListAdapter newsListAdapter;
    private View footerView;
    private TextView title;
    private String txt;
    private View footerViewType01;
    private View footerViewType02;
    private View footerViewType03;
    private View footerViewType04;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_article_list);
        newsListAdapter = new NewsListAdapter(context);
        id = getIntent().getExtras().getInt("id");
        txt = getIntent().getStringExtra("title");
        InitView();
        initHttp();
    }

    private void InitView() {
        swipe = (SwipeRefreshLayout) findViewById((R.id.Layout_swipeParentLayoutDivider));
        findViewById(R.id.ui_special_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.ui_Article_list);
        // The footer is inflated with no parent because the ListView adopts it through
        // addFooterView.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);
        footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
        footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
        footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
        footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
        // The footer is added before setAdapter, since older platform versions require that order
        // for footer views.
        listView.addFooterView(footerView);
        title = (TextView) findViewById(R.id.id_title_text);
        title.setText(txt);
        listView.setAdapter(newsListAdapter);
        swipe.setColorScheme(android.R.color.holo_green_dark,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        listView.setOnItemClickListener(this);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A second pull while a load or a footer page is running only stops the spinner,
                // so two requests never append into the same list.
                if (!isRefresh && !isLoading) {
                    // A refresh resets all paging state and empties the list before requesting
                    // page 1 again.
                    isRefresh = true;
                    isLast = false;
                    page = 1;
                    newsListAdapter.getData().clear();
                    newsListAdapter.notifyDataSetChanged();
                    // The footer stays hidden until a response makes it visible again through
                    // setFooterVisibility.
                    footerView.setVisibility(View.GONE);
                    initHttp();
                } else {
                    swipe.setRefreshing(false);
                }

            }
        });
    }

    private void initHttp() {
        RequestParams params = new RequestParams();
        params.put("type", "interface4.ArticleList");
        params.put("leafId", id);
        params.put("curPage", page);
        params.put("pageSize", pageSize);
        HttpHelper.post(context, GlobalConfig.lib_service, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // The footer switches to its loading state as soon as any request starts,
                        // whether it came from a refresh or a footer tap.
                        setFooterType(1);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        // This stops the refresh spinner whichever path started the request.
                        swipe.setRefreshing(false);
                        JSONArray jsonArray = JSON.parseArray(responseString);
                        // Element 0 of the reply array is parsed into the bean, and the bean's
                        // list is added after the rows already held.
                        ListnewsListBean listnewsListBean = JSON.parseObject(
                                jsonArray.getString(0), ListnewsListBean.class);
                        newsListAdapter.getData().addAll(listnewsListBean.getData());
                        newsListAdapter.notifyDataSetChanged();
                        // The total page count arrives as a string. For example, with totalPage
                        // "3", a result at page 3 picks state 2 (no more data), while page 2 picks
                        // state 0 (tap to load more).
                        int totalPage = Integer.parseInt(listnewsListBean
                                .getTotalPage());
                        if (page >= totalPage) {
                            setFooterType(2);
                        } else {
                            setFooterType(0);

                        }
                        // Both flags are cleared only after the rows and footer state are updated,
                        // which re-enables refresh and footer taps.
                        isRefresh = false;
                        isLoading = false;
                        setFooterVisibility();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        swipe.setRefreshing(false);
                        isRefresh = false;
                        isLoading = false;
                        // State 3 also lowers page, so the next footer tap asks for the same page
                        // again. For example, a tap raises page from 2 to 3; if that fails, page
                        // drops back to 2, and the retry tap raises it to 3 again.
                        setFooterType(3);
                        setFooterVisibility();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_special_back:
                finish();
                break;

            default:
                break;
        }

    }

    // 设置图标或文字显示的布局
    private void setFooterType(int type) {
        // Each state shows exactly one of the four footer child layouts and sets isLast. Any type
        // outside 0 to 3 changes nothing.
        switch (type) {
            case 0:
                // 点击加载更多
                isLast = false;
                footerViewType01.setVisibility(View.VISIBLE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 1:
                // 正在加载
                isLast = false;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.VISIBLE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 2:
                // 没有更多数据
                isLast = true;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.VISIBLE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 3:
                // 加载失败,点击重试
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

    /**
     * This only undoes the GONE set by a refresh. The footer's state is chosen by setFooterType.
     */
    private void setFooterVisibility() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position equal to the data size is the footer row; the flags stop paging while a refresh
        // or a page is loading, or after the last page.
        if (position == newsListAdapter.getData().size() && !isRefresh
                && !isLoading && !isLast) {
            // The page is raised before the request is sent. A failed request lowers it again
            // through footer state 3.
            page++;
            isLoading = true;
            newsListAdapter.notifyDataSetChanged();
            initHttp();
        } else if (position < newsListAdapter.getData().size()) {
            Intent intent = new Intent();
            // The row's docId is passed as the "id" extra that ArticleListDetailsActivity sends
            // back to the server as docId.
            intent.putExtra("id", newsListAdapter.getData().get(position)
                    .getDocId());
            intent.setClass(context, ArticleListDetailsActivity.class);
            startActivity(intent);
        }

    }

}
