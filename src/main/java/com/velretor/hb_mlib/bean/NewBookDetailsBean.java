/*
 * One book in a notice; NewBookDetailsAdapter shows title and author after 书名： and 作者： prefixes.
 */
package com.velretor.hb_mlib.bean;

/**
 * 新书通报中的一本书.
 */
public class NewBookDetailsBean {
	private String title;
	private String author;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
