/*
 * Serializable holder for a user and that user's class list. Both the user and each class are kept
 * as inner classes that carry their own fixed serialVersionUID.
 */
package com.king.sysclearning.dub.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 学生对应班级信息
 */
public class TeacherInfoBean implements Serializable {
	/**
	 * A fixed UID keeps serialized data readable while the class stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private TeacherInfo User;
	private ArrayList<ClassInfo> ClassList;

	public TeacherInfo getUser() {
		return User;
	}

	public void setUser(TeacherInfo user) {
		User = user;
	}

	public ArrayList<ClassInfo> getClassList() {
		return ClassList;
	}

	public void setClassList(ArrayList<ClassInfo> classList) {
		ClassList = classList;
	}

	/**
	 * Non-static inner class: creating one needs a TeacherInfoBean, and serializing one also
	 * writes its enclosing object.
	 */
	public class ClassInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * These fields are public and also have accessors, so both forms reach the same values.
		 * Counts are stored as strings.
		 */
		public String ClassNum;
		public String ClassName;
		public String StudentNum;
		public String ID;
		public String SchoolID;

		public String getClassNum() {
			return ClassNum;
		}

		public void setClassNum(String classNum) {
			ClassNum = classNum;
		}

		public String getClassName() {
			return ClassName;
		}

		public void setClassName(String className) {
			ClassName = className;
		}

		public String getStudentNum() {
			return StudentNum;
		}

		public void setStudentNum(String studentNum) {
			StudentNum = studentNum;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getSchoolID() {
			return SchoolID;
		}

		public void setSchoolID(String schoolID) {
			SchoolID = schoolID;
		}

	}

	/**
	 * Also an inner class bound to an enclosing TeacherInfoBean. Its fields are private and
	 * reached through the accessors below.
	 */
	public class TeacherInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String UserID;
		private String UserName;
		private String NickName;
		private String TrueName;
		private String HeadImage;

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

		public String getNickName() {
			return NickName;
		}

		public void setNickName(String nickName) {
			NickName = nickName;
		}

		public String getTrueName() {
			return TrueName;
		}

		public void setTrueName(String trueName) {
			TrueName = trueName;
		}

		public String getHeadImage() {
			return HeadImage;
		}

		public void setHeadImage(String headImage) {
			HeadImage = headImage;
		}

	}

}
