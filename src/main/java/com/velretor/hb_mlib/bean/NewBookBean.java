/*
 * One new-book notice; NewBookAdapter shows titleName as is and date after a 日期： prefix.
 */
package com.velretor.hb_mlib.bean;

/**
 * 新书通报的一期：标题与日期.
 */
public class NewBookBean {
	private String titleName;
	private String date;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
