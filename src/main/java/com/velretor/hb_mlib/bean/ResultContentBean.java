/*
 * One notice from the notice list with id, title, wordCount, pubTime and piclinks. Every field,
 * wordCount included, is a String, so counts and times keep the source text and need parsing
 * before any numeric comparison.
 */
package com.velretor.hb_mlib.bean;

/**
 * 公告列表中的一条（Announcements 的 data 项）.
 */
public class ResultContentBean {
	private String id;
	private String title;
	private String wordCount;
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

	public String getWordCount() {
		return wordCount;
	}

	public void setWordCount(String wordCount) {
		this.wordCount = wordCount;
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
