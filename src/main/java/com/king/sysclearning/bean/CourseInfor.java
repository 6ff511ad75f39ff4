/*
 * Holds one course record as mutable text properties: textbook name, level, stage, category,
 * subject, edition, grade, volume, cover, teacher name and book ID. It also has a boolean state
 * and a creation date kept as a string. Each accessor reads or writes one field with no conversion
 * or validation, so every ID stays a string and any of them may be null. equals and hashCode are
 * not overridden, so two CourseInfor objects match only when they are the same instance.
 */
package com.king.sysclearning.bean;

/**
 * 课程信息
 */
public class CourseInfor {
	/**
	 * Separate from BookID; nothing in this class links the two or uses either one for lookup or
	 * equality.
	 */
	private String ID;
	private String TeachingNaterialName;// 课本名称
	/**
	 * Although noted as an ID, it is free text here, like every other ID field in this class.
	 */
	private String EducationLevel;// 级别ID
	private String StageID;// 学段ID
	private String CourseCategory;// 科别ID
	private String SubjectID;// 学科ID
	private String TextbookVersion;// 课本版本
	private String EditionID;// 课本版本ID
	private String JuniorGrade;// 年级
	private String GradeID;// 年级ID
	private String TeachingBooks;// 课本名字
	private String BreelID;// 册别ID
	private String CourseCover;// 封面
	private String UserName;// 教师名字
	private String BookID;// 课本在在线教材中的ID
	/**
	 * Defaults to false when never set.
	 */
	private boolean State;
	/**
	 * Kept as a string; no date parsing or format checking happens in this class.
	 */
	private String CreateDate;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTeachingNaterialName() {
		return TeachingNaterialName;
	}

	public void setTeachingNaterialName(String teachingNaterialName) {
		TeachingNaterialName = teachingNaterialName;
	}

	public String getEducationLevel() {
		return EducationLevel;
	}

	public void setEducationLevel(String educationLevel) {
		EducationLevel = educationLevel;
	}

	public String getStageID() {
		return StageID;
	}

	public void setStageID(String stageID) {
		StageID = stageID;
	}

	public String getCourseCategory() {
		return CourseCategory;
	}

	public void setCourseCategory(String courseCategory) {
		CourseCategory = courseCategory;
	}

	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}

	public String getTextbookVersion() {
		return TextbookVersion;
	}

	public void setTextbookVersion(String textbookVersion) {
		TextbookVersion = textbookVersion;
	}

	public String getEditionID() {
		return EditionID;
	}

	public void setEditionID(String editionID) {
		EditionID = editionID;
	}

	public String getJuniorGrade() {
		return JuniorGrade;
	}

	public void setJuniorGrade(String juniorGrade) {
		JuniorGrade = juniorGrade;
	}

	public String getGradeID() {
		return GradeID;
	}

	public void setGradeID(String gradeID) {
		GradeID = gradeID;
	}

	public String getTeachingBooks() {
		return TeachingBooks;
	}

	public void setTeachingBooks(String teachingBooks) {
		TeachingBooks = teachingBooks;
	}

	public String getBreelID() {
		return BreelID;
	}

	public void setBreelID(String breelID) {
		BreelID = breelID;
	}

	public String getCourseCover() {
		return CourseCover;
	}

	public void setCourseCover(String courseCover) {
		CourseCover = courseCover;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getBookID() {
		return BookID;
	}

	public void setBookID(String bookID) {
		BookID = bookID;
	}

	public boolean isState() {
		return State;
	}

	public void setState(boolean state) {
		State = state;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	@Override
	public String toString() {
		// Prints all seventeen fields in declaration order, and null values appear as the text
		// null.
		return "CourseInfor [ID=" + ID + ", TeachingNaterialName="
				+ TeachingNaterialName + ", EducationLevel=" + EducationLevel
				+ ", StageID=" + StageID + ", CourseCategory=" + CourseCategory
				+ ", SubjectID=" + SubjectID + ", TextbookVersion="
				+ TextbookVersion + ", EditionID=" + EditionID
				+ ", JuniorGrade=" + JuniorGrade + ", GradeID=" + GradeID
				+ ", TeachingBooks=" + TeachingBooks + ", BreelID=" + BreelID
				+ ", CourseCover=" + CourseCover + ", UserName=" + UserName
				+ ", BookID=" + BookID + ", State=" + State + ", CreateDate="
				+ CreateDate + "]";
	}

}
