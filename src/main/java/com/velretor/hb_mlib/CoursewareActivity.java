/*
 * Opens the page given in extra "url" in a WebView with JavaScript on, titled by extra "name". The
 * back button only closes the screen.
 */
package com.velretor.hb_mlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 课件：网页打开 extra "url"，标题为 "name"。
 */
public class CoursewareActivity extends Activity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_courseware);
		((TextView) findViewById(R.id.courseware_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.courseware_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.courseware_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes clicked links load inside this WebView instead of being
		// handed to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
