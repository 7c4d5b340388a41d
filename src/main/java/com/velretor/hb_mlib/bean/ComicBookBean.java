/*
 * One comic book record with its bookname, publish, cover, category_id, adapter, drawing and
 * muludir text, plus the int p, all set through plain setters.
 */
package com.velretor.hb_mlib.bean;

/**
 * 连环画的一本书.
 */
public class ComicBookBean {
	private String bookname;
	private String publish;
	private String cover;
	/**
	 * category_id is a String while ComicBook1Bean's id is an int, so matching a book to its
	 * category needs a conversion.
	 */
	private String category_id;
	private String adapter;
	private String drawing;
	private String muludir;
	/**
	 * The only numeric field; it reads 0 until set.
	 */
	private int p;

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getAdapter() {
		return adapter;
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}

	public String getDrawing() {
		return drawing;
	}

	public void setDrawing(String drawing) {
		this.drawing = drawing;
	}

	public String getMuludir() {
		return muludir;
	}

	public void setMuludir(String muludir) {
		this.muludir = muludir;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}
}
