/*
 * Holds a summary row for one task (title, student name, scores, time spent, finish flag and
 * submit date), with every value kept as a string. Only getSpendTime changes what it returns:
 * empty or missing times are reported as "0".
 */
package com.zalrino.sunnytask.bean;

/**
 * The field names start with capitals in the same style as HomeworkEntity.
 */
public class QuestionInfo {
	private String IsFinish;
	private String QuestionScore;
	private String QuestionTitle;
	private String SpendTime;
	private String StuScore;
	private String StuTaskID;
	private String SubmitDate;
	private String TrueName;

	public String getIsFinish() {
		return IsFinish;
	}

	public String getQuestionScore() {
		return QuestionScore;
	}

	public String getQuestionTitle() {
		return QuestionTitle;
	}

	public String getSpendTime() {
		// null, an empty string and the literal text "null" all come back as "0"; any other text,
		// such as "45", is returned unchanged.
		if (SpendTime == null || "".equals(SpendTime) || "null".equals(SpendTime)) {
			return "0";
		}
		return SpendTime;
	}

	public String getStuScore() {
		return StuScore;
	}

	public String getStuTaskID() {
		return StuTaskID;
	}

	public String getSubmitDate() {
		return SubmitDate;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setIsFinish(String isFinish) {
		IsFinish = isFinish;
	}

	public void setQuestionScore(String questionScore) {
		QuestionScore = questionScore;
	}

	public void setQuestionTitle(String questionTitle) {
		QuestionTitle = questionTitle;
	}

	public void setSpendTime(String spendTime) {
		SpendTime = spendTime;
	}

	public void setStuScore(String stuScore) {
		StuScore = stuScore;
	}

	public void setStuTaskID(String stuTaskID) {
		StuTaskID = stuTaskID;
	}

	public void setSubmitDate(String submitDate) {
		SubmitDate = submitDate;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

}
