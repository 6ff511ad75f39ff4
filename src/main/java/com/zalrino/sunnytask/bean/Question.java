package com.zalrino.sunnytask.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One question as the server sends it in GetQuestionList (Gson reads the fields by name), plus the
 * state the question pages keep while the student works. A big question carries its sub-questions
 * in SmallQuestions; the others come flat, with ParentID naming their group.
 */
public class Question implements Serializable {
	private String QuestionID;
	private String ParentID;
	private String QuestionTitle;
	private String QuestionContent;
	private String QuestionContent2;
	private String QuestionModel;
	private String QuestionNo;
	private String SecondContent;
	private String Mp3Url;
	private String ImgUrl;
	private String UnitID;
	private int Sort;
	private int TaskQueSort;
	private int MinQueCount;
	private List<BlankAnswer> BlankAnswer;
	private List<SelectList> SelectList;
	private StuAnswerInfo StuAnswer;
	private List<Question> SmallQuestions;
	private List<ReadRecord> ReadRecordList;
	private String M2Time;
	private String ParentName;
	private float SmallScore;
	// kept on the page only
	private transient boolean isFinish;
	private transient boolean isDone;
	private transient String currScoreUrl;
	private transient float onceTimeScore;
	private transient float highScore;

	public String getQuestionID() {
		return QuestionID;
	}

	public String getParentID() {
		return ParentID;
	}

	public String getQuestionTitle() {
		return QuestionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		QuestionTitle = questionTitle;
	}

	public String getQuestionContent() {
		return QuestionContent;
	}

	public void setQuestionContent(String questionContent) {
		QuestionContent = questionContent;
	}

	/**
	 * The text shown for the speaking models; falls back to QuestionContent when the server sends
	 * none.
	 */
	public String getQuestionContent2() {
		return QuestionContent2 == null ? QuestionContent : QuestionContent2;
	}

	public String getQuestionModel() {
		return QuestionModel;
	}

	public String getQuestionNo() {
		return QuestionNo;
	}

	public String getSecondContent() {
		return SecondContent;
	}

	public String getMp3Url() {
		return Mp3Url;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getUnitID() {
		return UnitID;
	}

	public int getSort() {
		return Sort;
	}

	public int getTaskQueSort() {
		return TaskQueSort;
	}

	public void setTaskQueSort(int taskQueSort) {
		TaskQueSort = taskQueSort;
	}

	public int getMinQueCount() {
		return MinQueCount;
	}

	public List<BlankAnswer> getBlankAnswer() {
		return BlankAnswer;
	}

	public List<SelectList> getSelectList() {
		return SelectList;
	}

	public StuAnswerInfo getStuAnswer() {
		return StuAnswer;
	}

	public void setStuAnswer(StuAnswerInfo stuAnswer) {
		StuAnswer = stuAnswer;
	}

	public List<Question> getSmallQuestions() {
		return SmallQuestions;
	}

	public void setSmallQuestions(List<Question> smallQuestions) {
		SmallQuestions = smallQuestions;
	}

	public List<ReadRecord> getReadRecordList() {
		return ReadRecordList;
	}

	public void setReadRecordList(List<ReadRecord> readRecordList) {
		ReadRecordList = readRecordList;
	}

	public String getM2Time() {
		return M2Time;
	}

	public void setM2Time(String m2Time) {
		M2Time = m2Time;
	}

	public void setParentName(String parentName) {
		ParentName = parentName;
	}

	public float getSmallScore() {
		return SmallScore;
	}

	public void setSmallScore(float smallScore) {
		SmallScore = smallScore;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public boolean isDone() {
		return isDone;
	}

	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}

	public String getCurrScoreUrl() {
		return currScoreUrl;
	}

	public void setCurrScoreUrl(String currScoreUrl) {
		this.currScoreUrl = currScoreUrl;
	}

	public float getOnceTimeScore() {
		return onceTimeScore;
	}

	public void setOnceTimeScore(float onceTimeScore) {
		this.onceTimeScore = onceTimeScore;
	}

	public float getHighScore() {
		return highScore;
	}

	public void setHighScore(float highScore) {
		this.highScore = highScore;
	}

	/**
	 * One accepted answer of a fill-in, judge or matching question.
	 */
	public static class BlankAnswer implements Serializable {
		private String Answer;

		public String getAnswer() {
			return Answer;
		}
	}

	/**
	 * One option of a choice question: Sort is its number (1 shows as A), IsAnswer is 1 on the
	 * right option, SelectItem is its text or image path.
	 */
	public static class SelectList implements Serializable {
		private int Sort;
		private int IsAnswer;
		private String SelectItem;

		public int getSort() {
			return Sort;
		}

		public int getIsAnswer() {
			return IsAnswer;
		}

		public String getSelectItem() {
			return SelectItem;
		}
	}

	/**
	 * The student's answer to one question, as the server returns it and as the pages restore it
	 * from the unsent-answers table.
	 */
	public static class StuAnswerInfo implements Serializable {
		private String StudentID;
		private String StuTaskID;
		private String ParentID;
		private String QuestionID;
		private String SpendTime;
		private String Answer;
		private int IsRight;
		private String StuScore;
		private int AnswerType;
		private String Round;
		private String AnswerDate;
		private String DeviceType;
		private String IsDone;

		public StuAnswerInfo(String studentID, String stuTaskID, String parentID, String questionID, String spendTime, String answer, int isRight,
				String stuScore, int answerType, String round, String answerDate, String deviceType, String isDone) {
			StudentID = studentID;
			StuTaskID = stuTaskID;
			ParentID = parentID;
			QuestionID = questionID;
			SpendTime = spendTime;
			Answer = answer;
			IsRight = isRight;
			StuScore = stuScore;
			AnswerType = answerType;
			Round = round;
			AnswerDate = answerDate;
			DeviceType = deviceType;
			IsDone = isDone;
		}

		public String getSpendTime() {
			return SpendTime;
		}

		public String getAnswer() {
			return Answer;
		}

		public int getIsRight() {
			return IsRight;
		}

		public String getStuScore() {
			return StuScore;
		}

		public String getAnswerDate() {
			return AnswerDate;
		}

		public String getIsDone() {
			return IsDone;
		}
	}
}
