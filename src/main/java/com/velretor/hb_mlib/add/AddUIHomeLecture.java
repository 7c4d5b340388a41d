/*
 * Lecture notice list on the home screen: AddUIHomeTrain unchanged, given column id 291.
 */
package com.velretor.hb_mlib.add;

import com.velretor.hb_mlib.base.BaseActivity;

/**
 * 首页"讲座公告"列表: 与AddUIHomeTrain相同, 取291栏目的公告.
 */
public class AddUIHomeLecture extends AddUIHomeTrain {

	public AddUIHomeLecture(BaseActivity baseActivity) {
		super(baseActivity, "291");
	}
}
