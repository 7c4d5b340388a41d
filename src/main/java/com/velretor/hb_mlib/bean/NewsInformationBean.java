/*
 * One library news notice with id, title, pubTime and piclinks, all Strings with getters and
 * setters. Its id is a String, whereas newsListBean uses an int docId.
 */
package com.velretor.hb_mlib.bean;

/**
 * 冀图动态列表中的一条公告.
 */
public class NewsInformationBean {
	private String id;
	private String title;
	private String pubTime;
	private String piclinks;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getPiclinks() {
		return piclinks;
	}

	public void setPiclinks(String piclinks) {
		this.piclinks = piclinks;
	}
}
