/*
 * Shows the exhibition web page inside the periodical_ui layout's WebView. initView hides that
 * layout's own title bar, enables JavaScript and keeps link clicks in the same WebView; onStart
 * then loads GlobalConfig.jzfp_url.
 */
package com.velretor.hb_mlib.add;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.utils.GlobalConfig;

/**
 * 专题里的冀图展览页：periodical_ui里的WebView。先initView，再onStart加载页面。
 */
public class AddUIExhibition {
	private BaseActivity baseActivity;
	private Context context;
	/** SpecialActivity的返回键用它在页面里后退 */
	public WebView webView;

	public AddUIExhibition(BaseActivity baseActivity) {
		this.context = baseActivity;
		this.baseActivity = baseActivity;
	}

	public void initView(View view) {
		// SpecialActivity的标题栏和返回键已经在页面里后退，这里隐藏periodical_ui自己的标题栏
		view.findViewById(R.id.periodical_title_bar).setVisibility(View.GONE);
		webView = (WebView) view.findViewById(R.id.periodical_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接在本WebView中打开，不跳到浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading tells the WebView the click is handled here.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * initView must run first, because before it webView is null.
	 */
	public void onStart() {
		webView.loadUrl(GlobalConfig.jzfp_url);
	}
}
