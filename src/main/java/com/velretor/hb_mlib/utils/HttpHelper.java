package com.velretor.hb_mlib.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 全应用共用一个异步HTTP客户端.
 * 设置了JVM代理属性 http.proxyHost/http.proxyPort 时，每次请求都走该代理（每次调用时读取）。
 */
public class HttpHelper {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		applyProxy();
		client.post(context, url, params, handler);
	}

	public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		applyProxy();
		client.get(context, url, params, handler);
	}

	private static void applyProxy() {
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}
}
