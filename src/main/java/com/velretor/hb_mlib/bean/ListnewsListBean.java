/*
 * One page of topic articles in data, with totalPage as a String that needs parsing before page
 * arithmetic.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 专题文章列表的一页：data 与总页数.
 */
public class ListnewsListBean {
	private List<newsListBean> data;
	private String totalPage;

	public List<newsListBean> getData() {
		return data;
	}

	public void setData(List<newsListBean> data) {
		this.data = data;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
