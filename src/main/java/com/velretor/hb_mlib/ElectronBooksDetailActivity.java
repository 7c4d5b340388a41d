/*
 * Loads one article by the "id" extra with a "GetWebInfo" POST to GlobalConfig.SourceShare and
 * shows its title and HTML content. getData runs on create and on each swipe-down. It clears both
 * views first, and the response handler either fills them in or shows a failure toast. The reply
 * is read as a JSON array whose first element holds a "data" object with "title" and "content".
 * The content is rendered through MyImageGetter and MyTagHandler with tappable links.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.MyTagHandler;
import com.velretor.hb_mlib.view.MyImageGetter;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ElectronBooksDetailActivity extends Activity implements
		OnClickListener {
	Context context;
	TextView textView;
	TextView title;
	/**
	 * Read once in initView; every refresh sends the same id.
	 */
	String BookId;
	String DetailTile;
	Intent intent;
	private SwipeRefreshLayout swipe;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electron_books_detail_activity);
		progressDialog = new ProgressDialog(getApplicationContext());
		progressDialog.setCanceledOnTouchOutside(false);
		initView();
		getData();
	}

	public void initView() {
		swipe = (SwipeRefreshLayout) findViewById(R.id.ui_new_content_swipe);
		title = (TextView) findViewById(R.id.ui_elec_content_txt1);
		textView = (TextView) findViewById(R.id.electron_books_detail_text);
		intent = getIntent();
		BookId = intent.getStringExtra("id");
		findViewById(R.id.ui_news_back).setOnClickListener(this);
		swipe.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData();
				// The indicator is cleared at once while the request runs asynchronously; both
				// callbacks clear it again.
				swipe.setRefreshing(false);
			}
		});

		swipe.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

	}

	private void getData() {
		// Clearing before the request means a failed reload leaves the views empty rather than
		// showing the old article.
		title.setText("");
		textView.setText("");
		RequestParams params = new RequestParams();
		params.put("type", "GetWebInfo");
		params.put("id", BookId);
		HttpHelper.post(getApplicationContext(), GlobalConfig.SourceShare, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (progressDialog.isShowing()) {

							progressDialog.dismiss();

						}
						JSONObject jObject;
						JSONObject jObject2;
						try {
							jObject = new JSONObject();
							// Only the first element of a top-level array is used; an object or an
							// empty array throws into the catch below.
							jObject = (JSONObject) new JSONArray(responseString)
									.get(0);
							// "data" is parsed again from its string form, so this works whether
							// it arrives as a nested object or as a JSON text string.
							jObject2 = new JSONObject(jObject.get("data")
									.toString());
							Log.i("lb", jObject2.get("content") + "");
							title.setText(jObject2.get("title").toString());
							// Without LinkMovementMethod, links in the rendered HTML would not
							// respond to taps.
							textView.setMovementMethod(LinkMovementMethod
									.getInstance());
							MyImageGetter ReviewImgGetter = new MyImageGetter(
									ElectronBooksDetailActivity.this, textView);
							MyTagHandler tagHandler = new MyTagHandler(
									ElectronBooksDetailActivity.this);
							// The image getter also receives textView, and the tag handler handles
							// tags that Html.fromHtml does not handle itself.
							textView.setText(Html.fromHtml(
									jObject2.getString("content"),
									ReviewImgGetter, tagHandler));
						
						} catch (Exception e) {
							// Any parse or missing-field error leaves the cleared views empty and is
							// shown as a failure; the finally still stops the spinner.
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "刷新失败！", Toast.LENGTH_SHORT)
									.show();
						} finally {
							swipe.setRefreshing(false);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (progressDialog.isShowing()) {

							progressDialog.dismiss();

						}
						// A network or HTTP failure gets the same toast as a parse failure, and
						// the views stay cleared.
						Toast.makeText(getApplicationContext(), "刷新失败！", Toast.LENGTH_SHORT)
								.show();
						swipe.setRefreshing(false);

					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_news_back:
			finish();
			break;
		}
	}
}
