/*
 * Shows one article. It reads the "id" extra, posts an ArticleInfo request with that value as
 * docId, and fills the title, date and HTML body views from the "data" object of the reply's first
 * element. A progress dialog is shown from onStart until the request succeeds or fails. The back
 * view closes the screen.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.MyTagHandler;
import com.velretor.hb_mlib.view.MyImageGetter;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ArticleListDetailsActivity extends Activity implements View.OnClickListener{
	private Context context = ArticleListDetailsActivity.this;
	private ProgressDialog progressDialog;
	private TextView time;
	private TextView title;
	private TextView content;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_article_details);
		// The launching intent must carry an extras bundle. A missing "id" key reads as 0, which
		// is then sent as docId.
		id = getIntent().getExtras().getInt("id");
		// The dialog must exist before initHttp, because the handler's onStart shows it right
		// away.
		progressDialog = new ProgressDialog(context);
		initView();
		initHttp();
	}
	private void initView()
	{
		findViewById(R.id.ui_special_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.ui_Article_details_txt1);
		time = (TextView) findViewById(R.id.ui_Article_details_txt2);
		content = (TextView) findViewById(R.id.ui_Article_details_txt3);
	}
	private void initHttp()
	{
		final RequestParams params = new RequestParams();
		params.put("type", "interface4.ArticleInfo");
		params.put("docId", id);
		HttpHelper.post(context, GlobalConfig.lib_service,params,new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				progressDialog.setMessage("正在加载……");
				progressDialog.show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				// The reply is a JSON array. Only element 0 is read, and each view takes one
				// string from its "data" object.
				JSONArray jsonArray = JSON.parseArray(responseString);
                title.setText(jsonArray.getJSONObject(0).getJSONObject("data").getString("subject"));
                // String.replace removes every ".0" in the value, not just a trailing
                // fractional-second suffix.
                time.setText(jsonArray.getJSONObject(0).getJSONObject("data").getString("createdate").replace(".0", ""));
                // The link movement method lets links inside the rendered HTML respond to taps.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                MyImageGetter ReviewImgGetter = new MyImageGetter(context,content);
                MyTagHandler tagHandler = new MyTagHandler(context);
                // The HTML is converted with the image getter, which is given the content view to
                // draw into, and the tag handler, which handles tags fromHtml does not know
                // itself.
                content.setText(Html.fromHtml(jsonArray.getJSONObject(0).getJSONObject("data").getString("content"),ReviewImgGetter,tagHandler));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				// On failure only the dialog is closed, so the three views keep their layout text.
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}});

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

}
