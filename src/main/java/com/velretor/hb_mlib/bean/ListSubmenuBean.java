/*
 * Wrapper for a topic channel's columns, held in data and null until set.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 专题频道的栏目列表.
 */
public class ListSubmenuBean {
	private List<SubMenuBean> data;

	public List<SubMenuBean> getData() {
		return data;
	}

	public void setData(List<SubMenuBean> data) {
		this.data = data;
	}
}
