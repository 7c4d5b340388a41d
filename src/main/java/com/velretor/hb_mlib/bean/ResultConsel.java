/*
 * One page of notices: the items in data, and totalPage as a String that must be parsed for page
 * arithmetic.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 公告列表的一页：data 与总页数.
 */
public class ResultConsel {
	private List<ResultContentBean> data;
	private String totalPage;

	public List<ResultContentBean> getData() {
		return data;
	}

	public void setData(List<ResultContentBean> data) {
		this.data = data;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
