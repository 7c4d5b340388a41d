/*
 * Looks up one item by the barcode given in the "result" extra. It posts a BarcodeSrch request and
 * parses the XML reply into a root element. Each known child element is written into one of seven
 * labelled text views. A reply with no child elements counts as a failed lookup, and the root's
 * FailMessage attribute is shown instead. A progress dialog covers the request, and a transport
 * failure is shown as a toast.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.dom4j.Element;

public class BarCodeActivity extends Activity {
	private TextView txt1;
	private TextView txt2;
	private TextView txt3;
	private TextView txt4;
	private TextView txt5;
	private TextView txt6;
	private TextView txt7;
	private Context context=BarCodeActivity.this;
	private String result;
	private String strUser;
	private String strPassword;
	/**
	 * Holds the root's child elements from the latest reply.
	 */
	private List<Element> List;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bar_code_ui);
		progressDialog = new ProgressDialog(context);
		// A tap outside the dialog will not close it, so it stays up until a callback dismisses
		// it.
		progressDialog.setCanceledOnTouchOutside(false);
		result=getIntent().getStringExtra("result");
		Log.d("cmz", "result条形码是" + result);

		initView();
		initHttp();
	}
	private void initView() {
		txt1 = (TextView) findViewById(R.id.ui_bar_code_txt1);
		txt2 = (TextView) findViewById(R.id.ui_bar_code_txt2);
		txt3 = (TextView) findViewById(R.id.ui_bar_code_txt3);
		txt4 = (TextView) findViewById(R.id.ui_bar_code_txt4);
		txt5 = (TextView) findViewById(R.id.ui_bar_code_txt5);
		txt6 = (TextView) findViewById(R.id.ui_bar_code_txt6);
		txt7 = (TextView) findViewById(R.id.ui_bar_code_txt7);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
	}
	private void initHttp(){
		RequestParams params = new RequestParams();
		params.put("type", "BarcodeSrch");
		params.put("strBarcode", result);
		HttpHelper.post(this, GlobalConfig.lib_service, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {	
						progressDialog.setMessage("正在加载中……");
						progressDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						if(progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
						System.out.println("responseString-------------------->"
								+ responseString);
						Element rootElement = XmlUtils
								.getRootElement(responseString);
						// elements() returns only the direct children of the root, one per field.
						List = rootElement.elements();
						// An empty child list marks a failed lookup. The root's FailMessage
						// attribute goes into the first text view, and the other views keep their
						// layout text.
						if (List.size() == 0) {
							txt1.setText(rootElement.attributeValue("FailMessage"));
						} else {
							// Children are matched by exact element name, so their order does not
							// matter. Unknown names are skipped, and if a name repeats, the later
							// element wins.
							for (int i = 0; i < List.size(); i++) {
								if (List.get(i).getName().equals(
										"Title")) {
									txt1.setText("书名："
											+ List.get(i)
											.getTextTrim());
								} else if (List.get(i).getName()
										.equals("Author")) {
									txt2.setText("作者："
											+ List.get(i)
											.getTextTrim());
								} else if (List.get(i).getName()
										.equals("Barcode")) {
									txt3.setText("条码号："
											+ List.get(i)
											.getTextTrim());
								} else if (List.get(i).getName()
										.equals("Page")) {
									txt4.setText("页数："
											+ List.get(i)
											.getTextTrim());
								} else if (List.get(i).getName()
										.equals("State")) {
									txt5.setText("状态："
											+ List.get(i)
											.getTextTrim());
								} else if (List.get(i).getName()
										.equals("Loandate")) {
									// An empty trimmed Loandate means the item is not on loan, so
									// a fixed "not borrowed" text is shown instead of a blank
									// value.
									if (List.get(i).getTextTrim()
											.equals("")) {
										txt6.setText("借出时间： 暂无借阅");
									} else {
										txt6.setText("借出时间："
												+ List.get(i)
												.getTextTrim());
									}
								} else if (List.get(i).getName()
										.equals("Returndate")) {
									// Returndate is handled the same way as Loandate when its
									// trimmed text is empty.
									if (List.get(i).getTextTrim()
											.equals("")) {
										txt7.setText("应还时间：暂无借阅");
									} else {
										txt7.setText("应还时间："
												+ List.get(i)
												.getTextTrim());
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) { 
						if(progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
						// The toast shows the throwable's toString text.
						UIHelper.ToastError(context, throwable.toString());
					}
				});
	}
}
