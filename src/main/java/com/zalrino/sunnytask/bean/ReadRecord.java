package com.zalrino.sunnytask.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * xUtils table of read-along recordings, one row per recording of a question; IsSave 0 marks one
 * still to be uploaded. The server sends the same fields in a question's ReadRecordList.
 */
@Table(name = "ReadRecord")
public class ReadRecord implements Serializable {
	@Column(isId = true, name = "id")
	private int id;
	@Column(name = "ReadRecordID")
	private String ReadRecordID;
	@Column(name = "QuestionID")
	private String QuestionID;
	@Column(name = "StuTaskID")
	private String StuTaskID;
	@Column(name = "StuID")
	private String StuID;
	@Column(name = "IsSave")
	private int IsSave;

	public ReadRecord() {
	}

	public String getReadRecordID() {
		return ReadRecordID;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public int getIsSave() {
		return IsSave;
	}

	public void setIsSave(int isSave) {
		IsSave = isSave;
	}
}
