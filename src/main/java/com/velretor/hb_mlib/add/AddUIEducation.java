/*
 * Fetches a paged list over HTTP, 10 items per request, into a pull-to-refresh ListView whose
 * footer shows an idle, loading, last-page or error state. initView sets up the views and
 * listeners and must run before onStart, which stores nav and requests the first page. A pull
 * refresh restarts at offset 0 and a footer tap asks for the next offset. Both call initData,
 * whose response handler replaces the rows for a first page or appends them for a next page. Flags
 * and the offset are shared by the listeners and the handler, and they keep refresh and footer
 * taps from starting a request while one is running.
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

public class AddUIEducation {

    /**
     * The activity passed to the constructor. It is used to build the adapter, inflate the footer,
     * start the details screen and issue the HTTP request.
     */
    private Context context;
    private recommendAdapter recommendAdapter;
    /**
     * Scratch holder reused by the parsing loop; each JSON item gets its own new instance before
     * it joins the page list.
     */
    private RecommendBean recommendBean;
    private ListView listView;
    private SwipeRefreshLayout swipe;
    /**
     * Holds only the latest parsed page. Each successful response assigns a new list, so after a
     * footer load the complete rows are in the adapter, not here.
     */
    private ArrayList<RecommendBean> arrylistRecommendBeans1;
    private ArrayList<RecommendBean> arrylistRecommendBeans2;
    private ArrayList<RecommendBean> arrylistRecommendBeans3;
    private ArrayList<RecommendBean> arrylistRecommendBeans4;
    private ArrayList<RecommendBean> arrylistRecommendBeans5;
    private ArrayList<RecommendBean> arrylistRecommendBeans6;
    private BaseActivity baseActivity;
    private int i;
    private View footerView;
    private View footerViewType01;
    private View footerViewType02;
    private View footerViewType03;
    private View footerViewType04;
    /**
     * True while a first-page request from onStart or a pull refresh is outstanding. Starting true
     * means refresh and footer taps do nothing until the first answer clears it.
     */
    private boolean isRefresh = true;
    /**
     * True while a next-page request started by a footer tap is outstanding; success, parse
     * failure and network failure all clear it.
     */
    private boolean isLoading = false;
    /**
     * Only the last-page footer state sets this to true. While it holds, footer taps are ignored
     * until onStart or a refresh resets it.
     */
    private boolean isLast = false;
    /**
     * Tells onSuccess whether to append the page (true, set by a footer tap) or replace the rows
     * (false, set by onStart and refresh).
     */
    private boolean isLoad = false;
    /**
     * Row index of the requested page, moved in steps of 10 to match the max parameter; the second
     * page uses 10 and the third uses 20.
     */
    private int offset = 0;
    /**
     * Sent as the nav parameter with every request; onStart replaces it before loading.
     */
    private String nav;

    public AddUIEducation(BaseActivity baseActivity, String nav) {
        context = baseActivity;
        this.baseActivity = baseActivity;
        this.nav = nav;
    }

    /**
     * Must run before onStart, since the response handler uses the swipe layout and footer
     * children found here.
     */
    public void initView(View view) {
        recommendAdapter = new recommendAdapter(context);
        arrylistRecommendBeans1 = new ArrayList<RecommendBean>();
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_item, null);

        listView = (ListView) view.findViewById(R.id.Layout_swipeListViewDivider);

        // The footer's four children are the idle, loading, last-page and error views;
        // setFooterType shows exactly one of them at a time.
        footerViewType01 = footerView.findViewById(R.id.footer_Layout_type01);
        footerViewType02 = footerView.findViewById(R.id.footer_Layout_type02);
        footerViewType03 = footerView.findViewById(R.id.footer_Layout_type03);
        footerViewType04 = footerView.findViewById(R.id.footer_Layout_type04);
        // The footer is added before the list has an adapter, which is only set by the first
        // replacing response. Older Android releases require footer views to be added before an
        // adapter is set.
        listView.addFooterView(footerView);
        recommendAdapter.notifyDataSetChanged();


        swipe = (SwipeRefreshLayout) view.findViewById(R.id.Layout_swipeParentLayoutDivider);
        swipe.setColorScheme(android.R.color.holo_green_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh is ignored while a request (a refresh or a footer load) is still marked
                // as running; the spinner is just hidden again.
                if (!isRefresh && !isLoading) {
                    // Reset as in onStart, then the rows are emptied and the adapter notified
                    // before the first page is fetched again with isLoad false, so the answer
                    // replaces rather than appends.
                    isRefresh = true;
                    isLast = false;
                    isLoad = false;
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits directly after the data rows, so its position equals the row
                // count. With 10 rows, the rows are 0 to 9 and the footer is 10.
                if (position == recommendAdapter.getData().size()) {
                    // footer clicked: load the next page
                    if (!isRefresh && !isLoading && !isLast) {
                        // The offset advances before the request, so after the first page it goes
                        // from 0 to 10; the failure paths step it back.
                        offset = offset + 10;
                        isLoad = true;
                        isLoading = true;
                        initData();
                    }
                } else {
                    // No extras are put on the Intent; the tapped bean reaches the details screen
                    // through GlobalConfig.
                    context.startActivity(new Intent(context, ResourceDetailsActivity.class));
                    GlobalConfig.setRecommendBean(recommendAdapter.getData().get(position));

                }


            }
        });
    }

    /**
     * Marks a request as running so refresh and footer taps are blocked until it answers, and
     * starts over from the first page.
     */
    public void onStart(String nav) {
        this.nav = nav;
        isRefresh = true;
        isLast = false;
        isLoad = false;
        offset = 0;
        initData();


    }

    /**
     * Requests one page of up to 10 items at the current offset for the nav value, and shows the
     * loading footer while it is pending.
     */
    private void initData() {

        RequestParams params = new RequestParams();
        // The page size of 10 must stay in step with the offset step of 10 and with the full-page
        // check in onSuccess; changing one alone breaks paging.
        params.put("catid", 5);
        params.put("nav", nav);
        params.put("max", "10");
        params.put("offset", offset);
        System.out.println("329--->" + params);
        HttpHelper.get(context, "http://v.library.example/api/mobile/list?",
                params, new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // Called as the request starts, so the footer shows its loading state
                        // while the request is pending.
                        setFooterType(1);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        // A literal "null" body is treated as no more data, so the footer switches
                        // to the last-page state and the running flags are cleared.
                        if (responseString.equals("null")) {
                            setFooterType(2);
                            swipe.setRefreshing(false);
                            isRefresh = false;
                            isLoading = false;

                        } else {
                            System.out.println("329--->" + responseString);
                            try {
                                JSONArray jsonArray = new JSONArray(responseString);
                                // A new list per response means a parse that fails partway applies
                                // none of the page. A missing id, catid, name, date or groups
                                // field, or a missing url or hot object or one of their keys,
                                // throws before the rows reach the adapter.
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
                                // A next-page load appends to the adapter's current rows and
                                // notifies it. A first page replaces the data and sets the adapter
                                // on the list again.
                                if (isLoad) {
                                    recommendAdapter.getData().addAll(arrylistRecommendBeans1);
                                    recommendAdapter.notifyDataSetChanged();
                                } else {
                                    recommendAdapter.setData(arrylistRecommendBeans1);
                                    listView.setAdapter(recommendAdapter);

                                }
                                // Exactly 10 items means another page may exist, so the idle
                                // footer stays tappable. Fewer, such as 4 or an empty array, mark
                                // the last page and set isLast.
                                if (jsonArray.length() == 10) {
                                    setFooterType(0);
                                } else {
                                    setFooterType(2);
                                }

                            } catch (JSONException e) {
                                // The error footer keeps isLast false, so a tap on it can start
                                // the retry.
                                e.printStackTrace();
                                swipe.setRefreshing(false);
                                // The retry from the error footer asks for the failed page again.
                                offset = offset - 10;
                                setFooterType(3);
                            } finally {
                                // Runs after both the parsed path and the failed-parse path, so
                                // the spinner stops and both running flags are cleared in either
                                // case.
                                swipe.setRefreshing(false);
                                isRefresh = false;
                                isLoading = false;
                            }
                        }
                    }

                    // Clears the running flags so the user can retry through refresh, or through the
                    // footer, which asks for the failed page again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        swipe.setRefreshing(false);
                        isRefresh = false;
                        isLoading = false;
                        offset = offset - 10;
                        setFooterType(3);
                        // Makes the whole footer visible again if it had been hidden, so the error
                        // state shows.
                        setFooterVisibility();
                    }
                });
    }

    /**
     * Shows one footer child and sets isLast: 0 is idle, 1 loading, 2 last page and 3 error. Only
     * 2 sets isLast to true, and any other value leaves everything unchanged.
     */
    private void setFooterType(int type) {
        switch (type) {

            case 0:// idle
                isLast = false;
                footerViewType01.setVisibility(View.VISIBLE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 1:// loading
                isLast = false;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.VISIBLE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 2:// last
                isLast = true;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.VISIBLE);
                footerViewType04.setVisibility(View.GONE);
                break;
            case 3:// error
                isLast = false;
                footerViewType01.setVisibility(View.GONE);
                footerViewType02.setVisibility(View.GONE);
                footerViewType03.setVisibility(View.GONE);
                footerViewType04.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Changes only the footer container's own visibility; which child is shown stays as
     * setFooterType left it.
     */
    private void setFooterVisibility() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        }

    }


}
