/*
 * Shows one recommended resource taken from GlobalConfig: a header with poster, name, group and
 * date, and a swipe-to-refresh list of its serial items fetched as JSON from the resource's show
 * address. onCreate reads the bean, builds the pager (whose adapter constructor creates the
 * listView and swipe fields), fills the header and then starts the request. Tapping a list item
 * parses its url JSON and dispatches on the item's media format, either opening the matching
 * screen or, for format "4", downloading a PDF on a worker thread into a fixed folder on external
 * storage and opening it in MuPDFActivity. The url and name fields carry the tapped item's values
 * from the click handler to that thread.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.velretor.hb_mlib.adapter.MetadataAdapter;
import com.velretor.hb_mlib.adapter.SerialAdapter;
import com.velretor.hb_mlib.bean.ListMetadataBean;
import com.velretor.hb_mlib.bean.RecommendBean;
import com.velretor.hb_mlib.bean.ResourcesShowBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.view.PagerSlidingTabStrip;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源详情
 */
public class ResourceDetailsActivity extends Activity {
    private SwipeRefreshLayout swipe;
    private ListView listView;
    private Context context = this;
    private ProgressDialog progressDialog;//加载对话框
    private SerialAdapter serialAdapter;
    private static DisplayImageOptions options;
    private RecommendBean recommendBean;
    private ImageView img;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private Handler handler;
    private ListView listView2;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private int currentColor = 0xFF12B5B0;
    private MyPagerAdapter adapter;
    private List<ListMetadataBean> lisMetadataBeans;
    private ListMetadataBean listMetadataBean;
    /**
     * Play address and name of the last tapped item, written on the UI thread by the click handler
     * and read by loadDataThreah through showPDF.
     */
    private String url;
    private String name;


    static {
        // Built once when the class loads and shared by every instance: the default poster is
        // shown while loading, for an empty address and on failure, and images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultposter)
                .showImageForEmptyUri(R.drawable.defaultposter)
                .showImageOnFail(R.drawable.defaultposter).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resource_details_ui);
        // Read first because initData and initHttp both use this bean.
        recommendBean = GlobalConfig.getRecommendBean();
        // One dialog serves both the list request and the PDF download, and touching outside
        // cannot dismiss it. The horizontal style and cancelable setting that a download applies
        // stay on it for later requests.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        serialAdapter = new SerialAdapter(context);
        // Order matters: initView creates the pager adapter, which assigns listView and swipe, and
        // then attaches listeners to them. initHttp must come after so that its callbacks find
        // both fields set.
        initView();
        initData();
        initHttp();
    }

    private void initView(){
        tabs = (PagerSlidingTabStrip) findViewById(R.id.mainListUI_pagerSlidingTabStrip);
        viewPager = (ViewPager) findViewById(R.id.mainListUI_viewPager);
        tabs.setIndicatorColor(currentColor);
        // Must come before the listener setup below, which uses the fields this constructor sets.
        adapter = new MyPagerAdapter(this);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        img = (ImageView) findViewById(R.id.Resource_details_img);
        txt1 = (TextView) findViewById(R.id.Resource_details_txt1);
        txt2 = (TextView) findViewById(R.id.Resource_details_txt2);
        txt3 = (TextView) findViewById(R.id.Resource_details_txt3);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.Resource_details_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Each item's url field holds JSON whose "play" key is the media address. On a
                    // parse error the tap does nothing, so no earlier item's url or name is used.
                    JSONObject jsonObject = new JSONObject(serialAdapter.getData().get(i).getUrl());
                    url = jsonObject.getString("play");
                    name = serialAdapter.getData().get(i).getName();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Dispatch by media format code: "0" opens PlayActivity with name and url, "12"
                // hands the url to whatever app views audio, "2" opens ImageActivity, "6" opens
                // CoursewareActivity and "4" downloads a PDF; any other code does nothing.
                if (serialAdapter.getData().get(i).getMediaformat().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("name",serialAdapter.getData().get(i).getName());
                    intent.putExtra("url",url);
                    intent.setClass(context,PlayActivity.class);
                    startActivity(intent);
                } else if(serialAdapter.getData().get(i).getMediaformat().equals("12")){
                    Intent intent = new Intent();
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, "audio/*");
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    startActivity(intent);
                } else if(serialAdapter.getData().get(i).getMediaformat().equals("2")){
                    Intent intent = new Intent();
                    intent.putExtra("url",url);
                    intent.setClass(context,ImageActivity.class);
                    startActivity(intent);
                } else if(serialAdapter.getData().get(i).getMediaformat().equals("6")){
                    Intent intent = new Intent();
                    intent.putExtra("url",url);
                    intent.putExtra("name",serialAdapter.getData().get(i).getName());
                    intent.setClass(context,CoursewareActivity.class);
                    startActivity(intent);
                } else if(serialAdapter.getData().get(i).getMediaformat().equals("4")){
                    System.out.println("url="+url);
                    // Switches the shared dialog to a horizontal 0 to 100 bar that the download
                    // loop advances; the later setTitle and setMessage calls replace these first
                    // two. Because the dialog is cancelable, back closes it while the download
                    // thread keeps running.
                    progressDialog.setTitle("正在联网下载数据...");
                    progressDialog.setMessage("请稍后...");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle("提示");
                    progressDialog.setMessage("正在下载数据，请稍等....");
                    progressDialog.setProgress(0);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    // A Handler created here is bound to the UI thread's looper, so handleMessage
                    // cancels the dialog and resets the bar on that thread.
                    handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            progressDialog.cancel();
                            progressDialog.setProgress(0);
                        }
                    };
                    loadDataThreah ldt = new loadDataThreah();
                    ldt.start();
                }
            }
        });
        swipe.setColorScheme(android.R.color.holo_green_dark,android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (serialAdapter.getData() != null) {
                    serialAdapter.getData().clear();
                    serialAdapter.notifyDataSetChanged();
                }
                initHttp();
            }
        });
    }

    private void initData(){
        ImageLoader.getInstance().displayImage(recommendBean.getPhoto(), img, options);
        txt1.setText(recommendBean.getName());
        txt2.setText("分类："+recommendBean.getGroups());
        txt3.setText("时间："+recommendBean.getDate());
    }

    private void initHttp(){
        RequestParams params = new RequestParams();
        // Posts an empty form to the resource's own show address rather than to the library
        // service.
        HttpHelper.post(context, recommendBean.getShow(), params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog.setMessage("正在加载中……");
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Stops the pull-to-refresh spinner and the dialog before parsing, for both the
                // first load and a refresh.
                swipe.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // fastjson maps the reply onto ResourcesShowBean. Its serial list becomes the
                // adapter's data, and the adapter is attached to the list only when that list is
                // non-null.
                ResourcesShowBean resourcesShowBean = JSON.parseObject(responseString, ResourcesShowBean.class);
                serialAdapter.setData(resourcesShowBean.getSerial());
                if (resourcesShowBean.getSerial() != null) {
                    listView.setAdapter(serialAdapter);
                }
                MetadataAdapter metadataAdapter = new MetadataAdapter(context);
                System.out.println("----------->"+resourcesShowBean.getMetadata());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure only clears the spinner and the dialog; the list keeps whatever it
                // held, which is nothing after a refresh.
                swipe.setRefreshing(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Worker that opens or downloads the PDF for the current url and name, then signals handler
     * whether showPDF returns normally or throws an Exception, so the dialog is closed in both
     * cases.
     */
    class loadDataThreah extends Thread{

        @Override
        public void run() {
            try {
                showPDF(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Opens a cached copy in MyMobileDownlod under the item's name if one exists; otherwise it
     * streams the url into that file, updating the progress bar, and opens the file once it is
     * written. Runs on loadDataThreah and starts MuPDFActivity from that thread.
     */
    public void showPDF(String urlpath) throws Exception {
        URL u = new URL(urlpath);
        File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/MyMobileDownlod");
        // Rejects names that would resolve outside the download folder, for example "../x", whose
        // canonical path leaves MyMobileDownlod; the IOException reaches loadDataThreah, which
        // only prints it.
        if (!isInDirectory(downloadDir, new File(downloadDir, name + ".pdf"))) {
            throw new IOException("Invalid file name: " + name);
        }
        if(fileIsExists(Environment.getExternalStorageDirectory().getPath()+"/MyMobileDownlod/"+name+".pdf")){
            Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/MyMobileDownlod/"+name+".pdf");
            Intent intent = new Intent(context, MuPDFActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        }else {
            String path = createDir(name+".pdf");
            byte[] buffer = new byte[8192];
            int ava=0;
            long start = System.currentTimeMillis();

            try (BufferedInputStream bin = new BufferedInputStream(u.openStream());
                 BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(path))) {
                // The content length comes from a second connection to the same address. It is
                // stored as a double so that the percent below uses floating division.
                double fileLength=((HttpURLConnection) u.openConnection()).getContentLength();
                int count;
                while ((count = bin.read(buffer)) > -1) {
                    bout.write(buffer, 0, count);
                    ava+=count;
                    // Percent of bytes received, rounded down: with 4096 of 16384 bytes read,
                    // 4096/16384*100 = 25.
                    int percent=(int)Math.floor(ava/fileLength*100);
                    progressDialog.setProgress(percent);
                    // Bytes per millisecond, which equals thousands of bytes per second; Math.max
                    // keeps the divisor at least 1, so a read within the first millisecond does
                    // not divide by zero.
                    long speed=(long)ava/Math.max(1, System.currentTimeMillis()-start);
                    System.out.println("Download: " + ava
                            + " byte(s)" + "    avg speed: " + speed
                            + "  (kb/s)");
                }
                bout.flush();
                // Closed before the viewer opens the file; both streams are also closed on error.
                bout.close();
                Uri uri = Uri.parse(path);
                Intent intent = new Intent(context, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            } catch (IOException e) {
                e.printStackTrace();
                // A download broken off midway leaves no partial file to be opened as the cached PDF.
                new File(path).delete();
            }
        }
    }

    /**
     * Creates the download directory if needed and returns the path of the file in it.
     */
    private String createDir(String filename) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String dir_path = sdcardDir.getPath() + "/MyMobileDownlod";
        File path = new File(dir_path);
        if (!path.exists()) {
            path.mkdirs();
        }
        return  dir_path + "/" + filename;
    }

    /**
     * True only when the file's canonical path lies under the directory's; the separator appended
     * to base stops a sibling such as MyMobileDownlodX from matching by prefix. Any IOException
     * while resolving counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**判断文件是否存在
     */
    public boolean fileIsExists(String strFile){
        // Any exception while checking is treated as a missing file, so showPDF downloads afresh.
        try{
            File f=new File(strFile);
            if(!f.exists()){
                return false;
            }
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Single-page adapter whose constructor inflates the list layout once and also assigns the
     * outer listView and swipe fields, so it must be built before those fields are used.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private final String[] TITLES = {"列表"};
        private List<View> views = new ArrayList<View>();
        private LayoutInflater inflater;

        public MyPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            View view02 = inflater.inflate(R.layout.layout_swipe_list_divider, null);
            listView = (ListView) view02.findViewById(R.id.Layout_swipeListViewDivider);
            swipe = (SwipeRefreshLayout) view02.findViewById(R.id.Layout_swipeParentLayoutDivider);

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
            // Each page is keyed by its own view, since instantiateItem returns that view, so an
            // identity comparison matches them.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view without discarding it; instantiateItem adds the same
            // instance back for that position.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
