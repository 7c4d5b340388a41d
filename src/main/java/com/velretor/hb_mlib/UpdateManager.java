/*
 * Checks for a newer app build. checkUpdateInfo posts a GetAppVersion request with the package
 * name and reads the version and url attributes from the XML reply. When that version differs from
 * the one passed in, showNoticeDialog asks whether to download, and confirming opens the url with
 * an ACTION_VIEW intent.
 */
package com.velretor.hb_mlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.velretor.hb_mlib.view.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * 版本更新：向服务器查询最新版本，与当前版本不同时询问是否下载。
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(String packageName, final String versionName) {
		RequestParams params = new RequestParams();
		params.put("type", "GetAppVersion");
		params.put("packageName", packageName);
		HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Element rootElement = XmlUtils.getRootElement(responseString);
				String version = rootElement.attributeValue("version");
				String url = rootElement.attributeValue("url");
				// Any difference counts, not only a higher version. For example, a server
				// reporting "1.0" to an app at "1.1" still prompts. A missing attribute (null)
				// also differs from versionName and prompts.
				if (!versionName.equals(version)) {
					showNoticeDialog(version, url);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 检查更新失败不打扰用户
				Log.e("zp", "checkUpdateInfo " + throwable);
			}
		});
	}

	private void showNoticeDialog(String version, final String url) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, "发现新版本 " + version + "，是否下载？", 1);
		confirmDialog.show();
		// The dialog closes only through its confirm or cancel callback, and each of them
		// dismisses it.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				confirmDialog.dismiss();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

			@Override
			public void doCancel() {
				confirmDialog.dismiss();
			}
		});
	}
}
