/*
 * One page of library news: its items in data, and totalPage kept as a String that must be parsed
 * before comparing with a page number.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 冀图动态列表的一页：data 与总页数.
 */
public class ListNewsInformationBean {
	private List<NewsInformationBean> data;
	private String totalPage;

	public List<NewsInformationBean> getData() {
		return data;
	}

	public void setData(List<NewsInformationBean> data) {
		this.data = data;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
