package com.zalrino.sunnytask.bean;

/**
 * One answer as it is uploaded: a sub-question's answer, or the summary bean that the upload
 * builds for its big question. IsDone "0" marks an answer still to be sent.
 */
public class UploadHomeworkBean {
	private String QuestionID;
	private String ParentID;
	private String StuAnswer;
	private String StuScore;
	private String SpendTime;
	private int IsRight;
	private String AnswerDate;
	private String IsDone;
	private String QuestionModel;

	public UploadHomeworkBean(String questionID, String parentID, String stuAnswer, String stuScore, String spendTime, int isRight, String answerDate) {
		QuestionID = questionID;
		ParentID = parentID;
		StuAnswer = stuAnswer;
		StuScore = stuScore;
		SpendTime = spendTime;
		IsRight = isRight;
		AnswerDate = answerDate;
	}

	public UploadHomeworkBean(String questionID, String parentID, String stuAnswer, String stuScore, String spendTime, int isRight, String answerDate,
			String isDone) {
		this(questionID, parentID, stuAnswer, stuScore, spendTime, isRight, answerDate);
		IsDone = isDone;
	}

	/**
	 * The bean for an answered question that is not in the table any more: its answer from the
	 * question, with a missing score or spend time sent as "0" and a missing answer as "".
	 */
	public static UploadHomeworkBean getNoNullUploadHomeworkBean(Question question) {
		Question.StuAnswerInfo answer = question.getStuAnswer();
		UploadHomeworkBean bean = new UploadHomeworkBean(question.getQuestionID(), question.getParentID(), noNull(answer.getAnswer(), ""),
				noNull(answer.getStuScore(), "0"), noNull(answer.getSpendTime(), "0"), answer.getIsRight(), answer.getAnswerDate(), answer.getIsDone());
		bean.setQuestionModel(question.getQuestionModel());
		return bean;
	}

	private static String noNull(String value, String empty) {
		return value == null || "".equals(value) || "null".equals(value) ? empty : value;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public String getParentID() {
		return ParentID;
	}

	public String getStuAnswer() {
		return StuAnswer;
	}

	public String getStuScore() {
		return StuScore;
	}

	public void setStuScore(String stuScore) {
		StuScore = stuScore;
	}

	public String getSpendTime() {
		return SpendTime;
	}

	public void setSpendTime(String spendTime) {
		SpendTime = spendTime;
	}

	public int getIsRight() {
		return IsRight;
	}

	public void setIsRight(int isRight) {
		IsRight = isRight;
	}

	public String getIsDone() {
		return IsDone;
	}

	public void setIsDone(String isDone) {
		IsDone = isDone;
	}

	public String getQuestionModel() {
		return QuestionModel;
	}

	public void setQuestionModel(String questionModel) {
		QuestionModel = questionModel;
	}
}
