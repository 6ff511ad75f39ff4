package com.zalrino.sunnytask.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils table of downloaded question audio: kssResID is the local file path, tag 2 means the
 * download finished and 0 that the file has to be fetched again.
 */
@Table(name = "DeloadInfo")
public class DeloadInfo {
	@Column(isId = true, name = "id")
	private int id;
	@Column(name = "kssResID")
	private String kssResID;
	@Column(name = "tag")
	private int tag;

	public DeloadInfo() {
	}

	public DeloadInfo(String kssResID, int tag) {
		this.kssResID = kssResID;
		this.tag = tag;
	}

	public String getKssResID() {
		return kssResID;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
