/*
 * Records one purchased course package for a user as a row of the PurchaseInfo table through
 * xUtils annotations, with its end date and validity in months; equality is by CourseID only.
 */
package com.king.sysclearning.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 购买信息套餐
 *
 */
@Table(name="PurchaseInfo")
public class PurchaseInfo {
	
	/**
	 * Primary key of the row; equals and toString ignore it.
	 */
	@Column(name = "id", isId = true)
	private int id;
	
	@Column(name="UserID")
	private String UserID;
	
	@Column(name="CourseID")
	private String CourseID;
	
	/**
	 * 过期时间
	 */
	@Column(name="EndDate")
	private long EndDate;
	
	//有效期时间
	@Column(name="Months")
	private int Months;
	
	public PurchaseInfo() {
		super();
	}
	
	/**
	 * Sets only CourseID, which is the only field equals compares.
	 */
	public PurchaseInfo(String courseID) {
		super();
		CourseID = courseID;
	}

	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getCourseID() {
		return CourseID;
	}
	public void setCourseID(String courseID) {
		CourseID = courseID;
	}
	public long getEndDate() {
		return EndDate;
	}
	public void setEndDate(long endDate) {
		EndDate = endDate;
	}
	public int getMonths() {
		return Months;
	}
	public void setMonths(int months) {
		Months = months;
	}

	/**
	 * True for the same reference, or when a non-null CourseID equals o's; o must be a non-null
	 * PurchaseInfo, because it is cast without a check.
	 */
	@Override
	public boolean equals(Object o) {
		if(this==o){
			return true;
		}
		if(CourseID!=null&&CourseID.equals(((PurchaseInfo)o).getCourseID())){
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "PurchaseInfo [UserID=" + UserID + ", CourseID=" + CourseID
				+ ", EndDate=" + EndDate + ", Months=" + Months + "]";
	}
	
	

}
