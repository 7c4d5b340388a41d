/*
 * One record from a catalogue search, with title, author, ISBN, public1, address, publicYear, call
 * number and price, all kept as Strings.
 */
package com.velretor.hb_mlib.bean;

/**
 * 书目检索结果中的一条书目记录.
 */
public class BookQueryBean {
	private String title;
	private String author;
	private String ISBN;
	private String public1;
	private String address;
	private String publicYear;
	private String callNo;
	private String price;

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

	public String getISBN() {
		return ISBN;
	}

	public void setISBN(String ISBN) {
		this.ISBN = ISBN;
	}

	public String getPublic1() {
		return public1;
	}

	public void setPublic1(String public1) {
		this.public1 = public1;
	}

	/**
	 * address and publicYear have setters but no getters, so other classes can store them but not
	 * read them back.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setPublicYear(String publicYear) {
		this.publicYear = publicYear;
	}

	public String getCallNo() {
		return callNo;
	}

	public void setCallNo(String callNo) {
		this.callNo = callNo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
