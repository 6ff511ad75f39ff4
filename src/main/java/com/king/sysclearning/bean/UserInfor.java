/*
 * Holds a user's profile, class, school and book details, purchased packages, book history and
 * token as plain fields with getters and setters, with no logic of its own.
 */
package com.king.sysclearning.bean;

import java.util.Arrays;
import java.util.List;

public class UserInfor {
	private String UserID;
	private String UserNum;
	private String NickName;
	private String UserImage; //头像
	private String UserRoles;
	private String TrueName;
	/**
	 * Each PurchaseInfo compares equal by CourseID only, so contains or indexOf on this list finds
	 * an entry by course, regardless of its user or end date.
	 */
	private List<PurchaseInfo> ComboInfo;
	private String TelePhone;
	private String  ClassNum;
	private String BookID;
	private String  SchoolID;
	/**
	 * The array is stored and returned as given, without a copy, so edits through the getter
	 * change this object.
	 */
	private String[] BookHistoryList;
	private String Token;
	private String UserType;
	private String needImproveSource;
	
	public String getClassNum() {
		return ClassNum;
	}
	public void setClassNum(String classNum) {
		ClassNum = classNum;
	}
	public String getSchoolID() {
		return SchoolID;
	}
	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserNum() {
		return UserNum;
	}
	public void setUserNum(String userNum) {
		UserNum = userNum;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getUserImage() {
		return UserImage;
	}
	public void setUserImage(String userImage) {
		UserImage = userImage;
	}
	public String getUserRoles() {
		return UserRoles;
	}
	public void setUserRoles(String userRoles) {
		UserRoles = userRoles;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getTelePhone() {
		return TelePhone;
	}
	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}
	public String getBookID() {
		return BookID;
	}
	public void setBookID(String bookID) {
		BookID = bookID;
	}
	public String[] getBookHistoryList() {
		return BookHistoryList;
	}
	public void setBookHistoryList(String[] bookHistoryList) {
		BookHistoryList = bookHistoryList;
	}
	public List<PurchaseInfo> getComboInfo() {
		return ComboInfo;
	}
	/**
	 * Stores the list itself, and the field has no default, so getComboInfo returns null until
	 * this is called.
	 */
	public void setComboInfo(List<PurchaseInfo> comboInfo) {
		ComboInfo = comboInfo;
	}

	public String getUserType() {
		return UserType;
	}

	public String getToken() {
		return Token;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getNeedImproveSource() {
		return needImproveSource;
	}

	public void setNeedImproveSource(String needImproveSource) {
		this.needImproveSource = needImproveSource;
	}

	@Override
	public String toString() {
		// Uses Arrays.toString so the history prints its contents rather than an array reference;
		// SchoolID, Token, UserType and needImproveSource are not printed.
		return "UserInfor [UserID=" + UserID + ", UserNum=" + UserNum
				+ ", NickName=" + NickName + ", UserImage=" + UserImage
				+ ", UserRoles=" + UserRoles + ", TrueName=" + TrueName
				+ ", TelePhone=" + TelePhone + ", BookID=" + BookID
				+ ", ClassNum=" + ClassNum 
				+ ", BookHistoryList=" + Arrays.toString(BookHistoryList)
				+ ", ComboInfo=" + ComboInfo + "]";
	}
	

}
