/*
 * One column under a topic channel: an int leafId, zero until set, and leafName.
 */
package com.velretor.hb_mlib.bean;

/**
 * 专题频道下的一个栏目.
 */
public class SubMenuBean {
	private int leafId;
	private String leafName;

	public int getLeafId() {
		return leafId;
	}

	public void setLeafId(int leafId) {
		this.leafId = leafId;
	}

	public String getLeafName() {
		return leafName;
	}

	public void setLeafName(String leafName) {
		this.leafName = leafName;
	}
}
