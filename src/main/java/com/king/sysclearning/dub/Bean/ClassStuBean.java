/*
 * Serializable holder for one class: its name, the teacher's ID, names and head image, and the
 * list of students, each kept as a stuInfoBean.
 */
package com.king.sysclearning.dub.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 学生信息
 */
public class ClassStuBean implements Serializable
{

	private String ClassName;// 班级名称
	private String TeaID;
	private String TeaName;// 老师名
	private String TeaNickName;// 老师名称
	private String TeaTrueName;// 老师名称
	private String TeaHeadImage;// 老师头像
	/**
	 * Null until set; callers must check before iterating.
	 */
	private ArrayList<stuInfoBean> StuList;// 学生列表

	public String getClassName()
	{
		return ClassName;
	}

	public void setClassName(String className)
	{
		ClassName = className;
	}

	public String getTeaID()
	{
		return TeaID;
	}

	public void setTeaID(String teaID)
	{
		TeaID = teaID;
	}

	public String getTeaName()
	{
		return TeaName;
	}

	public void setTeaName(String teaName)
	{
		TeaName = teaName;
	}

	public String getTeaNickName()
	{
		return TeaNickName;
	}

	public void setTeaNickName(String teaNickName)
	{
		TeaNickName = teaNickName;
	}

	public String getTeaTrueName()
	{
		return TeaTrueName;
	}

	public void setTeaTrueName(String teaTrueName)
	{
		TeaTrueName = teaTrueName;
	}

	public String getTeaHeadImage()
	{
		return TeaHeadImage;
	}

	public void setTeaHeadImage(String teaHeadImage)
	{
		TeaHeadImage = teaHeadImage;
	}

	public ArrayList<stuInfoBean> getStuList()
	{
		return StuList;
	}

	public void setStuList(ArrayList<stuInfoBean> stuList)
	{
		StuList = stuList;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to a ClassStuBean and needs one
	 * to be created. Serializing a student also serializes that enclosing object.
	 */
	public class stuInfoBean implements Serializable
	{

		private String UserID;
		private String UserName;
		private String NickName;
		private String TrueName;
		private String HeadImage;

		public String getUserID()
		{
			return UserID;
		}

		public void setUserID(String userID)
		{
			UserID = userID;
		}

		public String getUserName()
		{
			return UserName;
		}

		public void setUserName(String userName)
		{
			UserName = userName;
		}

		public String getNickName()
		{
			return NickName;
		}

		public void setNickName(String nickName)
		{
			NickName = nickName;
		}

		public String getTrueName()
		{
			return TrueName;
		}

		public void setTrueName(String trueName)
		{
			TrueName = trueName;
		}

		public String getHeadImage()
		{
			return HeadImage;
		}

		public void setHeadImage(String headImage)
		{
			HeadImage = headImage;
		}

	}
}
