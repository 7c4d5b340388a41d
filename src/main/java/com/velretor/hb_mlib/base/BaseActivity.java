/*
 * Base for plain screens; gotoAct opens the given Activity class with an explicit Intent from this
 * one.
 */
package com.velretor.hb_mlib.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 所有普通界面的基类.
 */
public class BaseActivity extends Activity {

	/** 打开指定的界面 */
	public void gotoAct(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}
}
