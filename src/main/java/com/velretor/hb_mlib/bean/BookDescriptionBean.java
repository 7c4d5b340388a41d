/*
 * One holding copy of a catalogue record: its barcode, status, loan and return dates, location and
 * circulation type. All six fields are plain Strings with getters and setters and no checks, so
 * any date left unset reads as null.
 */
package com.velretor.hb_mlib.bean;

/**
 * 一条书目的一个馆藏副本.
 */
public class BookDescriptionBean {
	private String barcode;
	private String status;
	private String loanDate;
	private String returnDate;
	private String local;
	private String cirType;

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLoanDate() {
		return loanDate;
	}

	public void setLoanDate(String loanDate) {
		this.loanDate = loanDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getCirType() {
		return cirType;
	}

	public void setCirType(String cirType) {
		this.cirType = cirType;
	}
}
