/*
 * One article under a topic column: an int docId, zero until set, with subject and createDate kept
 * as Strings.
 */
package com.velretor.hb_mlib.bean;

/**
 * 专题栏目下的一篇文章.
 */
public class newsListBean {
	private int docId;
	private String subject;
	private String createDate;

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
