/*
 * Runs a library catalogue search and lists the matches, one row per record. The search request
 * sends the key, the search way and the result count nRetNums. Each BibRecno element in the reply
 * starts a second GetBookInfo request. That reply is parsed into a BookQueryBean for the row and a
 * list of BookDescriptionBean copies, stored in map under the row's index. Rows and map are filled
 * only by these detail replies, so the footer and pull-to-refresh empty both before searching
 * again. Tapping a row hands its bean and copy list to BookDetailsActivity through GlobalConfig.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretor.hb_mlib.adapter.BookQueryAdapter;
import com.velretor.hb_mlib.bean.BookDescriptionBean;
import com.velretor.hb_mlib.bean.BookQueryBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.velretor.hb_mlib.view.AllListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * 图书检索
 */
public class BookQueryActivty extends Activity {
    private RelativeLayout layout;
    private RelativeLayout layoutTxt;
    private Context context = this;
    private AllListView listView;
    private TextView txt;
    private TextView LayoutTxt;
    private List<Element> list, list1, list3;
    private BookQueryAdapter bookQueryAdapter;
    private ProgressDialog progressDialog;
    private String strUser;
    private String strPassword;
    private ArrayList<BookQueryBean> arrayList;
    private BookQueryBean bookQueryBean;
    private BookDescriptionBean bookDescriptionBean;
    private ArrayList<BookDescriptionBean> bookarrArrayList;
    private int nSrchWay;
    private String con;
    int q = 1;
    /**
     * Number of results asked for: it starts at 5, grows by 5 on each footer tap and goes back to
     * 5 on pull-to-refresh.
     */
    int nRetNums = 5;

    private SwipeRefreshLayout swipe;
    /**
     * Cleared when a search reports no match, and the shown code never sets it back. After that,
     * pull-to-refresh only hides its spinner for the rest of this activity.
     */
    private boolean isSwipe = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.book_query_ui);
        // The launching intent must carry the nSrchWay and con extras. With no extras at all,
        // getExtras() returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();//获取数据
        nSrchWay = bundle.getInt("nSrchWay");//检索方式
        con = bundle.getString("con");//检索内容
        arrayList = new ArrayList<BookQueryBean>();
        // map must exist before initHTTP runs, because the detail replies write into it.
        map = new HashMap<String, ArrayList<BookDescriptionBean>>();
        bookQueryAdapter = new BookQueryAdapter(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);//屏幕外加载不关闭
        Log.d("cmz", "nSrchWay:" + nSrchWay);

        initView();
        initHTTP();
    }

    //数据绑定
    private void initData() {
        // Runs after every detail reply, so the list re-binds as each record arrives instead of
        // once at the end.
        bookQueryAdapter.setData(arrayList);
        bookQueryAdapter.notifyDataSetInvalidated();//刷新数据
        listView.setAdapter(bookQueryAdapter);
    }

    private void initView() {
        txt = (TextView) findViewById(R.id.ui_book_query_txt);
        listView = (AllListView) findViewById(R.id.ui_book_query_list);
        layoutTxt = (RelativeLayout) findViewById(R.id.ui_book_query_rela);
        swipe = (SwipeRefreshLayout) findViewById(R.id.ui_book_query_swipe);

        layoutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Re-runs the whole search with a larger count rather than fetching the next
                // slice. For example, 5 becomes 10 and every row is rebuilt from the new reply.
                nRetNums = nRetNums +5;
                // Rows and copy lists are emptied before the new search fills them again.
                bookQueryAdapter.getData().clear();
                map.clear();
                initHTTP();
            }
        });

        findViewById(R.id.ui_book_query_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        //下拉刷新
        swipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isSwipe) {
                    bookQueryAdapter.getData().clear();
                    map.clear();
                    nRetNums = 5;
                    initHTTP();
                    // The spinner is hidden at once; the progress dialog opened by initHTTP shows
                    // the load instead.
                    swipe.setRefreshing(false);
                } else {
                    swipe.setRefreshing(false);
                }
            }
        });
        //详情：GlobalConfig传值界面跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Looks up the copies by the clicked position turned into a string, matching the
                // keys written after each detail reply.
                ArrayList<BookDescriptionBean> l = map.get("" + arg2);
                GlobalConfig.setbookQueryBean(arrayList.get(arg2));
                GlobalConfig.setBookDescriptionBeanList(l);

                startActivity(new Intent(context, BookDetailsActivity.class));
            }
        });
    }

    /*
     * 获取返回的值
     */
    Map<String, ArrayList<BookDescriptionBean>> map;

    /**
     * Posts the search itself, whose reply holds only record numbers. The progress dialog opened
     * in onStart is closed by the first detail reply to arrive or by a failure.
     */
    private void initHTTP() {
        RequestParams params = new RequestParams();
        params.put("type", "BookSrch");
        params.put("strKey", con);
        params.put("nSrchWay", nSrchWay);
        params.put("nRetNums", nRetNums);
        Log.d("cmz", "" + params);
        HttpHelper.post(this, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog.setMessage("正在加载中……");
                progressDialog.show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // A reply containing ilasIIIReturn is taken as no match. The message is shown, and
                // both the footer and pull-to-refresh stop working.
                if (s.contains("ilasIIIReturn")) {
                    txt.setText("没有找到你要的数据！");
                    layoutTxt.setClickable(false);
                    isSwipe = false;
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {


                    Log.d("cmz", "responseString:    " + s);
                    Element root;
                    root = XmlUtils.getRootElement(s);
                    System.out.println(root.getName());
                    list3 = root.elements();
                    // Keeps only the BibRecno children, replacing the full child list from the
                    // line above. One detail request is posted per record number without waiting
                    // for the previous one, together with its loop index.
                    list3 = root.elements("BibRecno");
                    for (int i2 = 0; i2 < list3.size(); i2++) {
                        Log.d("cmz", list3.get(i2).getTextTrim());

                        initHttp(list3.get(i2).getTextTrim(), i2);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UIHelper.ToastError(context, throwable.toString());
            }
        });
    }

    /*
     * 根据nRecno获取详情
     */

    private void initHttp(String str, final int i) {
        // Fetches one record by its number and turns the reply into one list row plus that row's
        // copies.
        RequestParams params = new RequestParams();
        params.put("type", "GetBookInfo");
        params.put("nRecno", str);
        HttpHelper.post(this, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i2, Header[] headers, String s) {
                // Whichever detail reply arrives first closes the dialog opened by the search.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Element root;
                root = XmlUtils.getRootElement(s);
                System.out.println(root.getName());
                list1 = root.elements();
                // These fields are reassigned by every detail reply, so each reply fills and
                // stores its own bean and copy list within this callback.
                bookQueryBean = new BookQueryBean();
                bookarrArrayList = new ArrayList<BookDescriptionBean>();
                // Expects the root to have at least two children; with fewer, get(1) throws
                // IndexOutOfBoundsException.
                Log.d("cmz", "--------------->" + list1.get(1).getTextTrim());

                // Children are matched by exact, case-sensitive name. Unknown names are skipped,
                // and a repeated name overwrites the earlier value.
                for (int j = 0; j < list1.size(); j++) {
                    if (list1.get(j).getName().equals("Title")) {

                        bookQueryBean.setTitle(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("Author")) {
                        bookQueryBean.setAuthor(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("ISBN")) {
                        bookQueryBean.setISBN(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("public")) {
                        bookQueryBean.setPublic1(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("address")) {
                        bookQueryBean.setAddress(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("PublicYear")) {
                        bookQueryBean.setPublicYear(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("CallNo")) {
                        bookQueryBean.setCallNo(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("Price")) {
                        bookQueryBean.setPrice(list1.get(j).getTextTrim());
                    } else if (list1.get(j).getName().equals("BarInfo")) {
                        // Each BarInfo element is one copy whose children fill a new
                        // BookDescriptionBean. For example, three BarInfo elements give three
                        // entries in bookarrArrayList.
                        bookDescriptionBean = new BookDescriptionBean();
                        List<Element> list = list1.get(j).elements();
                        for (int k = 0; k < list.size(); k++) {
                            if (list.get(k).getName().equals("Barcode")) {
                                bookDescriptionBean.setBarcode(list.get(k).getTextTrim());
                            } else if (list.get(k).getName().equals("Status")) {
                                bookDescriptionBean.setStatus(list.get(k).getTextTrim());
                            } else if (list.get(k).getName().equals("LoanDate")) {
                                bookDescriptionBean.setLoanDate(list.get(k).getTextTrim());
                            } else if (list.get(k).getName().equals("ReturnDate")) {
                                bookDescriptionBean.setReturnDate(list.get(k).getTextTrim());
                            } else if (list.get(k).getName().equals("Local")) {
                                bookDescriptionBean.setLocal(list.get(k).getTextTrim());
                            } else if (list.get(k).getName().equals("CirType")) {
                                bookDescriptionBean.setCirType(list.get(k).getTextTrim());
                            }
                        }
                        bookarrArrayList.add(bookDescriptionBean);
                    }
                }
                // A record with no BarInfo element (no copies yet) is listed with an empty copy list.
                System.out.println("bookarrArrayList=" + bookarrArrayList.size());
                arrayList.add(bookQueryBean);

                initData();
                // Copies are keyed by the row's position in arrayList, which follows response order.
                map.put("" + (arrayList.size() - 1), bookarrArrayList);
            }

            @Override
            public void onFailure(int i1, Header[] headers, String s, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UIHelper.ToastError(context, throwable.toString());
            }
        });
    }

}
