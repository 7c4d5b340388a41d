package com.velretor.hb_mlib.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 全应用共用一个异步HTTP客户端.
 * 设置了JVM代理属性 http.proxyHost/http.proxyPort 时，每次请求都走该代理（每次调用时读取）。
 */
public class HttpHelper {

	/**
	 * One client for the whole process; the override below keeps its concurrent requests apart.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request gets its own context over the client's shared one: HttpClient 4.5 keeps the
		 * request's connection in the context, and concurrent requests on one context read each
		 * other's (already released) connection ("Connection has been shut down").
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext shared,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			// Reads on the per-request context still fall back to attributes of the shared one.
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(shared), request, contentType, handler,
					context);
		}
	};

	public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		// Applied before every request, so a proxy property set after startup still takes effect.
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
			// Port 80 is used when only the host is set; a non-numeric port throws
			// NumberFormatException here.
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}
}
