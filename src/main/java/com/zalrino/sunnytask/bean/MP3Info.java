package com.zalrino.sunnytask.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils table of the position (ms) where a student left a catalog's audio.
 */
@Table(name = "MP3Info")
public class MP3Info {
	@Column(isId = true, name = "id")
	private int id;
	@Column(name = "studentID")
	private String studentID;
	@Column(name = "taskID")
	private String taskID;
	@Column(name = "lastPostion")
	private int lastPostion;

	public MP3Info() {
	}

	public MP3Info(String studentID, String taskID, int lastPostion) {
		this.studentID = studentID;
		this.taskID = taskID;
		this.lastPostion = lastPostion;
	}

	public int getLastPostion() {
		return lastPostion;
	}
}
