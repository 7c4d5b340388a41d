/*
 * Shows a single toggle whose state is stored under key "toggleButtonAction" in the app's private
 * preferences, as the string "true" or "false". The value is written every time the toggle
 * changes.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * 提醒设置：到期提醒开关，存为 "toggleButtonAction"，MainActivity 启动时读取。
 */
public class Txsz extends Activity {
	private Context context = this;
	private ToggleButton toggleButton;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_txsz);
		sharedPreferences = context.getSharedPreferences("com.velretor.hb_mlib", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		toggleButton = (ToggleButton) findViewById(R.id.txsz_toggle);
		// On first run the key is absent and the default "" reads as off. Only the exact string
		// "true" turns the toggle on.
		toggleButton.setChecked("true".equals(sharedPreferences.getString("toggleButtonAction", "")));
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("toggleButtonAction", isChecked ? "true" : "false");
				// commit writes at once, so anything that reads the preference next sees the new
				// value.
				editor.commit();
			}
		});
		findViewById(R.id.txsz_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
