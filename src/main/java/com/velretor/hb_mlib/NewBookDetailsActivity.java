/*
 * Loads the new-book entries for the title passed in the TitleName extra and lists them. onCreate
 * reads the extra, binds the list and the back button, then posts a GetNewBookData request with
 * that title. The XML reply is walked child by child: each NewBookData element becomes a
 * NewBookDetailsBean filled from its Title and Author children, and the collected list is handed
 * to the adapter. A progress dialog covers the request from its start until success or failure.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.velretor.hb_mlib.adapter.NewBookDetailsAdapter;
import com.velretor.hb_mlib.bean.NewBookDetailsBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * 新书介绍详情
 */
public class NewBookDetailsActivity extends Activity {

	private Context context = NewBookDetailsActivity.this;

	private ListView listView;
	private String TitleName;
	private List<Element> List;
	private NewBookDetailsAdapter newBookDetailsAdapter;
	private NewBookDetailsBean newBookDetailsBean;
	private ArrayList<NewBookDetailsBean> arrayList;
	private ProgressDialog progressDialog;

	private String strUser;
	private String strPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_book_details_ui);

		progressDialog = new ProgressDialog(context);
		// Taps outside the dialog do not close it, so the loading message stays until the response
		// handler dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);

		// Null when the extra is absent. The value is sent as strTitle as it stands.
		TitleName = getIntent().getStringExtra("TitleName");
		initView();
		initHttp();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.ui_book_details_list);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NewBookDetailsActivity.this.finish();
			}

		});

	}

	private void initHttp() {

		RequestParams params = new RequestParams();
		params.put("type", "GetNewBookData");
		params.put("strTitle", TitleName);

		HttpHelper.post(this, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog.setMessage("正在加载中……");
				progressDialog.show();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				// The dialog is closed before parsing, so an exception while parsing does not
				// leave it on screen.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				Element rootElement = XmlUtils.getRootElement(result);
				System.out.println(rootElement.getName());
				// These are the root's direct children. Only those named NewBookData produce a
				// row, and the rest are skipped.
				List = rootElement.elements();

				arrayList = new ArrayList<NewBookDetailsBean>();
				newBookDetailsAdapter = new NewBookDetailsAdapter(context);

				for (int i = 0; i < List.size(); i++) {

					if (List.get(i).getName().equals("NewBookData")) {
						List<Element> List1 = List.get(i).elements();
						Log.d("cmz", "76654321" + List1.get(1).getTextTrim());

						// A new bean is made for each NewBookData element. Children named other
						// than Title or Author are ignored, and if one of the two is absent its
						// setter is never called.
						newBookDetailsBean = new NewBookDetailsBean();

						for (int j = 0; j < List1.size(); j++) {
							// BookName书名
							if (List1.get(j).getName().equals("Title")) {
								newBookDetailsBean.setTitle(List1.get(j).getTextTrim());
							} else
						// writer作者
						if (List1.get(j).getName().equals("Author")) {
							newBookDetailsBean.setAuthor(List1.get(j).getTextTrim());
						}

						}

						arrayList.add(newBookDetailsBean);
					}

					newBookDetailsAdapter.setData(arrayList);
					listView.setAdapter(newBookDetailsAdapter);

				}
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers,
					String result, final Throwable error) {

				// Shows the exception text as an error toast and leaves the list as it was.
				UIHelper.ToastError(context, error.toString());
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});

	}

}
