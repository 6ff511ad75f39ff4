/*
 * Stores one student's answer to one question as a row in the HomeworkEntity table, mapped through
 * xUtils column annotations. Each argument constructor fills StudentID and TaskID from
 * SharedPreferencesUtil at the moment the object is built, then copies in the answer fields.
 * Numeric scores and times are turned into strings. getHomeBean copies a question's recorded
 * answer, and getNullHomeBean makes an unanswered placeholder stamped with the current time.
 * getUploadHomeworkBean then copies a row into an UploadHomeworkBean, with the time spent
 * normalised.
 */
package com.zalrino.sunnytask.bean;

import com.zalrino.sunnytask.utils.DateDiff;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HomeworkEntity")
public class HomeworkEntity {
	/**
	 * The id column is the table key. The argument constructors never set it.
	 */
	@Column(isId = true, name = "id")
	private int id;
	@Column(name = "QuestionID")
	private String QuestionID;
	@Column(name = "StudentID")
	private String StudentID;
	@Column(name = "TaskID")
	private String TaskID;
	@Column(name = "ParentID")
	private String ParentID;
	@Column(name = "StuAnswer")
	private String StuAnswer;
	/**
	 * The only answer field stored as an int; score and time spent are kept as strings.
	 */
	@Column(name = "IsRight")
	private int IsRight;
	@Column(name = "AnswerDate")
	private String AnswerDate;
	@Column(name = "IsSave")
	private String IsSave;
	@Column(name = "SpendTime")
	private String SpendTime;
	@Column(name = "StuScore")
	private String StuScore;
	/**
	 * No constructor sets this; it is set only through setQuestionModel.
	 */
	@Column(name = "QuestionModel")
	private String QuestionModel;
	/**
	 * Set only by the nine-argument constructor or setRound.
	 */
	@Column(name = "Round")
	private String Round;

	/**
	 * Lets the ORM create instances when rows are read back.
	 */
	public HomeworkEntity() {
	}

	/**
	 * With an int time, String.valueOf gives plain digits, for example 35 becomes "35".
	 */
	public HomeworkEntity(String questionID, String parentID, String studentAnswer, int score, int spendTime, int isRight, String answerdate, String isSave) {
		super();

		StudentID = SharedPreferencesUtil.getUserID();

		TaskID = SharedPreferencesUtil.getStuTaskID();

		QuestionID = questionID;

		ParentID = parentID;

		StuAnswer = studentAnswer;

		StuScore = String.valueOf(score);

		SpendTime = String.valueOf(spendTime);

		IsRight = isRight;

		AnswerDate = answerdate;

		IsSave = isSave;
	}

	public HomeworkEntity(String questionID, String parentID, String studentAnswer, int score, String spendTime, int isRight, String answerdate, String isSave) {
		super();

		StudentID = SharedPreferencesUtil.getUserID();

		TaskID = SharedPreferencesUtil.getStuTaskID();

		QuestionID = questionID;

		ParentID = parentID;

		StuAnswer = studentAnswer;

		StuScore = String.valueOf(score);

		SpendTime = spendTime;

		IsRight = isRight;

		AnswerDate = answerdate;

		IsSave = isSave;
	}

	/**
	 * Takes score and time as strings and stores them unchanged, so a null passed in is stored as
	 * null.
	 */
	public HomeworkEntity(String questionID, String parentID, String studentAnswer, String score, String spendTime, int isRight, String answerdate, String isSave) {
		super();

		StudentID = SharedPreferencesUtil.getUserID();

		TaskID = SharedPreferencesUtil.getStuTaskID();

		QuestionID = questionID;

		ParentID = parentID;

		StuAnswer = studentAnswer;

		StuScore = score;

		SpendTime = spendTime;

		IsRight = isRight;

		AnswerDate = answerdate;

		IsSave = isSave;
	}

	public HomeworkEntity(String questionID, String parentID, String studentAnswer, String score, String spendTime, int isRight, String answerdate, String isSave,
			String Round) {
		super();

		StudentID = SharedPreferencesUtil.getUserID();

		TaskID = SharedPreferencesUtil.getStuTaskID();

		QuestionID = questionID;

		ParentID = parentID;

		StuAnswer = studentAnswer;

		StuScore = score;

		SpendTime = spendTime;

		IsRight = isRight;

		AnswerDate = answerdate;

		IsSave = isSave;

		this.Round = Round;
	}

	/**
	 * 获取Homework
	 * 
	 * @param question
	 *            题目
	 * @return HomeworkEntity
	 */
	public static HomeworkEntity getHomeBean(Question question) {
		// Requires question.getStuAnswer() to be non-null, because it is read five times. Its done
		// flag becomes IsSave.
		return new HomeworkEntity(question.getQuestionID(), question.getParentID(), question.getStuAnswer().getAnswer(), question.getStuAnswer().getStuScore(), question
				.getStuAnswer().getSpendTime(), question.getStuAnswer().getIsRight(), question.getStuAnswer().getAnswerDate(), question.getStuAnswer().getIsDone());
	}

	/**
	 * 获取Homework(未答题)
	 * 
	 * @param question
	 *            题目
	 * @return HomeworkEntity
	 */
	public static HomeworkEntity getNullHomeBean(Question question) {
		// Calls the all-int constructor, so StuScore and SpendTime become "0", IsRight is 0,
		// StuAnswer is null and IsSave is "1".
		return new HomeworkEntity(question.getQuestionID(), question.getParentID(), null, 0, 0, 0, DateDiff.getCurrentTime(), "1");
	}

	public String getAnswerDate() {
		return AnswerDate;
	}

	public int getId() {
		return id;
	}

	public int getIsRight() {
		return IsRight;
	}

	public String getIsSave() {
		return IsSave;
	}

	public String getParentID() {
		return ParentID;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public String getQuestionModel() {
		return QuestionModel;
	}

	public String getRound() {
		return Round;
	}

	public String getSpendTime() {
		// Maps null, an empty string and the literal text "null" to "0", so callers always get a
		// value to show or parse.
		if (SpendTime == null || "".equals(SpendTime) || "null".equals(SpendTime)) {
			return "0";
		}
		return SpendTime;
	}

	public String getStuAnswer() {
		return StuAnswer;
	}

	public String getStuScore() {
		return StuScore;
	}

	public String getStudentID() {
		return StudentID;
	}

	public String getTaskID() {
		return TaskID;
	}

	/**
	 * 获取上传的作业(单个)
	 * 
	 * @param un
	 *            本地题目
	 * @return UploadHomeworkBean, or null if un is null
	 */
	public UploadHomeworkBean getUploadHomeworkBean(HomeworkEntity un) {
		// Reads from the argument, not from this object, and returns null when it is null. Time
		// spent goes through getSpendTime, so an empty value is sent as "0". QuestionModel is
		// copied separately because the UploadHomeworkBean constructor has no parameter for it.
		UploadHomeworkBean uhb = null;
		if (un != null) {
			uhb = new UploadHomeworkBean(un.getQuestionID(), un.getParentID(), un.getStuAnswer(), un.getStuScore(), un.getSpendTime(), un.getIsRight(), un.getAnswerDate(),
					un.getIsSave());
			uhb.setQuestionModel(un.getQuestionModel());
		}
		return uhb;
	}

	public void setAnswerDate(String answerDate) {
		AnswerDate = answerDate;
	}

	/**
	 * A float goes through String.valueOf and keeps its decimal part, for example 12f is stored as
	 * "12.0", unlike the int constructor.
	 */
	public void setHomeworkBean(String answer, int score, float spendTime, int isRight, String isSave) {

		StuAnswer = answer;

		StuScore = String.valueOf(score);

		SpendTime = String.valueOf(spendTime);

		IsRight = isRight;

		IsSave = isSave;
	}

	public void setHomeworkBean(String answer, int score, String spendTime, int isRight, String isSave) {

		StuAnswer = answer;

		StuScore = String.valueOf(score);

		SpendTime = spendTime;

		IsRight = isRight;

		IsSave = isSave;
	}

	public void setHomeworkBean(String answer, String score, String spendTime, int isRight, String isSave) {

		StuAnswer = answer;

		StuScore = score;

		SpendTime = spendTime;

		IsRight = isRight;

		IsSave = isSave;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsRight(int isRight) {
		IsRight = isRight;
	}

	public void setIsSave(String isSave) {
		IsSave = isSave;
	}

	/**
	 * Unlike setHomeworkBean, this also replaces QuestionID, ParentID and AnswerDate. StudentID
	 * and TaskID are left as they were.
	 */
	public void setOtherHomeworkBean(String answerID, String parentID, String answer, int score, float spendTime, int isRight, String answerdate, String isSave) {

		QuestionID = answerID;

		ParentID = parentID;

		StuAnswer = answer;

		StuScore = String.valueOf(score);

		SpendTime = String.valueOf(spendTime);

		IsRight = isRight;

		AnswerDate = answerdate;

		IsSave = isSave;
	}

	public void setOtherHomeworkBean(String answerID, String parentID, String answer, String score, String spendTime, int isRight, String answerdate, String isSave) {

		QuestionID = answerID;

		ParentID = parentID;

		StuAnswer = answer;

		StuScore = score;

		SpendTime = spendTime;

		IsRight = isRight;

		AnswerDate = answerdate;

		IsSave = isSave;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}

	public void setQuestionModel(String questionModel) {
		QuestionModel = questionModel;
	}

	public void setRound(String round) {
		Round = round;
	}

	public void setSpendTime(String spendTime) {
		SpendTime = spendTime;
	}

	public void setStuAnswer(String stuAnswer) {
		StuAnswer = stuAnswer;
	}

	public void setStuScore(String stuScore) {
		StuScore = stuScore;
	}

	public void setStudentID(String studentID) {
		StudentID = studentID;
	}

	public void setTaskID(String taskID) {
		TaskID = taskID;
	}

}
