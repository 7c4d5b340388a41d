/*
 * One past loan; BorrowHistoryFragment fills it from the trimmed Title, Barcode and Loandate text
 * of each BookInfo element.
 */
package com.velretor.hb_mlib.bean;

/**
 * 借阅历史中的一本书.
 */
public class BorrowingHistoryBean {
	private String title;
	private String barcode;
	private String loandate;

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

	public String getLoandate() {
		return loandate;
	}

	public void setLoandate(String loandate) {
		this.loandate = loandate;
	}
}
