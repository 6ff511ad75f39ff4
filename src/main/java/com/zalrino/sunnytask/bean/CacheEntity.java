package com.zalrino.sunnytask.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils table of cached server replies: the reply text under its key (task or book id plus the
 * URL), the save time in epoch milliseconds as text, and a flag that makes the entry stale when
 * it is not 0.
 */
@Table(name = "CacheEntity")
public class CacheEntity {
	@Column(isId = true, name = "id")
	private int id;
	@Column(name = "key")
	private String key;
	@Column(name = "jsonString")
	private String jsonString;
	@Column(name = "saveTime")
	private String saveTime;
	@Column(name = "isUpdate")
	private int isUpdate;

	public CacheEntity() {
	}

	public CacheEntity(String key, String jsonString, String saveTime, int isUpdate) {
		this.key = key;
		this.jsonString = jsonString;
		this.saveTime = saveTime;
		this.isUpdate = isUpdate;
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public int isUpdate() {
		return isUpdate;
	}
}
