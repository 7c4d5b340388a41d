/*
 * Shows a web page inside the activity under a title bar. Subclasses such as PeriodicalActivity
 * replace the title and url fields in their constructor, before onCreate reads them. Both the
 * title-bar back button and the hardware back key first walk the WebView history, and the screen
 * closes only when there is nothing left to go back to.
 */
package com.velretor.hb_mlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velretor.hb_mlib.utils.GlobalConfig;

/**
 * 图书：网页 GlobalConfig.jzfp_url，链接都在本页内打开。
 */
public class BooksActivity extends Activity {
	private WebView webView;
	/** 标题和网址，期刊界面改为自己的 */
	protected String title = "图书";
	/**
	 * onCreate reads these fields, so a subclass must assign them in its constructor, which runs
	 * earlier.
	 */
	protected String url = GlobalConfig.jzfp_url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.periodical_ui);
		((TextView) findViewById(R.id.id_title_text)).setText(title);
		webView = (WebView) findViewById(R.id.periodical_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});
	}

	/** 网页能后退就后退，否则关闭界面 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key sends it through goBack instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
