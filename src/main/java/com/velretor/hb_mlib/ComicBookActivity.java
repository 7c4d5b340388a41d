/*
 * Shows the books of one comic category in a grid, fifteen per page, loaded page by page from a
 * fixed servlet. onCreate reads the category id and title from the intent, builds the grid and
 * requests page 1. Each successful reply either replaces the adapter's list (page 1) or appends to
 * it, and moves page forward while more pages remain. A footer click requests the next page. A
 * grid tap passes the chosen bean to ComicBookDetailActivity through GlobalConfig.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velretor.hb_mlib.adapter.ComicBookGridviewAdapter;
import com.velretor.hb_mlib.bean.ComicBookBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动漫图书界面
 */

public class ComicBookActivity extends Activity implements View.OnClickListener {
    private GridView gridView;
    private LinearLayout linearLayout;
    private TextView titleText;
    private TextView loadTextView;
    private ProgressDialog progressDialog;
    private Context context;
    private ComicBookGridviewAdapter comicBookGridviewAdapter;
    /**
     * page is the next page to request and starts at 1. allpage is 0 until the first reply sets
     * it.
     */
    private int page = 1, pageSize = 15, allpage = 0;
    private List<ComicBookBean> comicBookBeans;
    private String url = "http://203.0.113.10:8378/WebLib/servlet/ServletDemo?";
    private String id, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_comic_book_activity);
        context = this;
        initView();
        initData();
    }


    void initView() {
        // id is sent as categoryid; if the extra is missing, it and title are null.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        titleText = (TextView) findViewById(R.id.id_title_text);
        titleText.setText(title);
        linearLayout = (LinearLayout) findViewById(R.id.footer_Layout_layout);
        loadTextView = (TextView) findViewById(R.id.footer_Layout_text);
        comicBookGridviewAdapter = new ComicBookGridviewAdapter(context);
        progressDialog = new ProgressDialog(context);
        gridView = (GridView) findViewById(R.id.ui_dong_man_gridview);
        linearLayout.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        gridView.setAdapter(comicBookGridviewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the adapter's own list, which holds the pages in the order
                // they were appended.
                GlobalConfig.setComicBookBean(comicBookGridviewAdapter.getComicBookBeanList().get(i));
                startActivity(new Intent(context, ComicBookDetailActivity.class));
            }
        });
    }

    /**
     * Requests the page number held in page. page only moves forward after a successful reply, so
     * a failed load leaves it unchanged.
     */
    void initData() {
        RequestParams params = new RequestParams();
        params.put("type", "GetBookByCategoryAndLibName");
        params.put("libname", "hblib");
        params.put("categoryid", id);
        params.put("pageindex", page);
        params.put("pagesize", pageSize);
        HttpHelper.post(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog.setMessage("正在加载中……");
                progressDialog.show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A top-level AllCount of 0 or less leaves the grid and the footer as they
                    // were.
                    if (jsonObject.getInt("AllCount") > 0) {
                        comicBookBeans = new ArrayList<ComicBookBean>();
                        // result holds this page's JSON array of books, parsed with fastjson.
                        // pageInfor holds the total that the page count is built from.
                        comicBookBeans = JSON.parseArray(new JSONObject(s).getString("result"), ComicBookBean.class);
                        JSONObject object = new JSONObject(new JSONObject(s).getString("pageInfor"));
                        // Rounded up: 30 items with pageSize 15 give 2 pages, 31 items give 3.
                        allpage = (object.getInt("AllCount") + pageSize - 1) / pageSize;
                        // Page 1 replaces the list; every later page is appended to it.
                        if (page == 1) {
                            comicBookGridviewAdapter.setComicBookBeanList(comicBookBeans);
                            comicBookGridviewAdapter.notifyDataSetChanged();
                        } else {
                            comicBookGridviewAdapter.addComicBookBeanList(comicBookBeans);
                            comicBookGridviewAdapter.notifyDataSetChanged();
                        }
                        // Trace with 31 items: after page 1 loads, page becomes 2, and after page
                        // 2 it becomes 3. After page 3 loads, 3 < 3 fails, so the footer shows the
                        // end text and stops taking clicks.
                        if (page < allpage) {
                            page = page + 1;
                            loadTextView.setText("点击加载更多 >>");
                            linearLayout.setClickable(true);

                        } else {
                            loadTextView.setText("已无更多");
                            linearLayout.setClickable(false);
                        }

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed. The dialog is already closed above, so the
                    // grid keeps the items it had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("lb", "onFailure------" + s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UIHelper.ToastError(context, throwable.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves both the back button and the load-more footer.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.footer_Layout_layout:
                initData();
                break;
        }
    }
}
