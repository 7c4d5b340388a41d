/*
 * Serializable holder for one book's Douban details, so a filled instance can go through Java
 * serialization, for example as an Intent extra or in a Bundle. It has only the default
 * constructor and plain getters and setters with no checks, so every field starts null.
 */
package com.velretor.hb_mlib.bean;

import java.io.Serializable;

/**
 * 豆瓣图书信息.
 */
public class Book implements Serializable {
	private String title;
	private String author;
	private String publisher;
	private String pubdate;
	private String isbn;
	/**
	 * Price and pages stay Strings, keeping the source text as given, so parse them before doing
	 * arithmetic.
	 */
	private String price;
	private String pages;
	private String summary;
	private String image;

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

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
