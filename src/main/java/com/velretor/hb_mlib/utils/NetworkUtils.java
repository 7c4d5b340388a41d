/*
 * Reports whether the device has an active network that is connected; when there is no active
 * network at all, the result is false.
 */
package com.velretor.hb_mlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具.
 */
public class NetworkUtils {

	/** 当前有已连接的网络时返回true */
	public static boolean isNetWorkAvalible(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
