/*
 * Logs a reader in with a card number and password. onClick checks that both fields are non-empty,
 * then initData posts an RdrLogin request to the library service, and the XML reply's
 * ilasIIIReturn attribute decides the outcome. On "1", the credentials and the login flag go into
 * GlobalConfig and shared preferences, and the next screen, chosen by extra "id", opens before
 * this one finishes. On "0", the server's FailMessage is shown.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * 读者登录。extra "id" 说明登录后去哪里："1" 我的图书馆，"7" 读者二维码。
 */
public class Login extends Activity implements View.OnClickListener {
	private Context context = this;
	private EditText edit_cardno;
	private EditText edit_password;
	private Button login_btn;
	private String cardno;
	private String password;
	/**
	 * This is read once in onCreate. Any value other than "1" or "7", including null, simply
	 * closes the screen after a successful login.
	 */
	private String id;
	private SharedPreferences sharedPreferences;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_login);
		sharedPreferences = context.getSharedPreferences("com.velretor.hb_mlib", Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(context);
		// A touch outside must not close the dialog while the request runs; only the response
		// handlers dismiss it.
		progressDialog.setCanceledOnTouchOutside(false);
		id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		edit_cardno = (EditText) findViewById(R.id.login_cardno);
		edit_password = (EditText) findViewById(R.id.login_password);
		login_btn = (Button) findViewById(R.id.login_submit);
		// 退出登录时保留了卡号和密码（MainActivity 启动时读入），这里带出来
		edit_cardno.setText(GlobalConfig.VALUE_LOGINUSER);
		edit_password.setText(GlobalConfig.VALUE_LOGINPASS);
		login_btn.setOnClickListener(this);
		findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			// The card number is trimmed but the password is kept exactly as typed, so spaces in a
			// password count.
			cardno = edit_cardno.getText().toString().trim();
			password = edit_password.getText().toString();
			if (cardno.equals("")) {
				UIHelper.ToastMessage(context, "卡号不能为空");
			} else if (password.equals("")) {
				UIHelper.ToastMessage(context, "密码不能为空");
			} else {
				initData();
			}
			break;
		default:
			break;
		}
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("type", "RdrLogin");
		params.put("strCardno", cardno);
		params.put("strPassword", password);
		HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				progressDialog.setMessage("正在登录……");
				progressDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Both success and failure dismiss the dialog first, so it does not outlive the
				// request.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Element rootElement = XmlUtils.getRootElement(responseString);
				String login = rootElement.attributeValue("ilasIIIReturn");
				// Comparing from the literal side means a missing attribute (null) matches neither
				// branch, and nothing is shown.
				if ("1".equals(login)) {
					GlobalConfig.VALUE_ISLOGIN = true;
					GlobalConfig.VALUE_LOGINUSER = cardno;
					GlobalConfig.VALUE_LOGINPASS = password;
					// MainActivity 下次启动时读这些值恢复登录状态
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(GlobalConfig.PREFS_LOGINUSER, cardno);
					editor.putString(GlobalConfig.PREFS_LOGINPASS, password);
					editor.putString(GlobalConfig.PREFS_ISLOGIN, "true");
					// commit writes synchronously, so the values are stored before the next
					// activity starts.
					editor.commit();
					if ("1".equals(id)) {
						startActivity(new Intent(context, MyLibActivity.class));
					} else if ("7".equals(id)) {
						startActivity(new Intent(context, QrCodeActivity.class));
					}
					finish();
				} else if ("0".equals(login)) {
					UIHelper.ToastMessage(context, rootElement.attributeValue("FailMessage"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A network error shows the throwable's text and leaves the screen open, so the
				// user can try again.
				UIHelper.ToastError(context, throwable.toString());
			}
		});
	}
}
