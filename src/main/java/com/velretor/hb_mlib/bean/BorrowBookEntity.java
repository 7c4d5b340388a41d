/*
 * One currently borrowed book; BorrowFragment fills it from the trimmed Title, Barcode and
 * Returndate text of each BookInfo element.
 */
package com.velretor.hb_mlib.bean;

/**
 * 当前借阅的一本书.
 */
public class BorrowBookEntity {
	private String title;
	private String barcode;
	private String returnDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}
}
