/*
 * Carries one notification message as plain fields with getters and setters, with no validation or
 * logic of its own. Its times and dates are held as strings and never parsed here; only UseTime
 * and Number are numeric.
 */
package com.king.sysclearning.bean;

public class NotificationMessage {	
	
	/**
	 * Field names keep their leading capitals, and each getter and setter maps to exactly one
	 * field with no conversion.
	 */
	private String ID;
	private String MessageTitle;
	private String TitleState;		
	private String TestDsc;
	/**
	 * StartTime, EndTime and CreateDate are stored as given, so any comparison or formatting of
	 * them has to happen wherever they are read.
	 */
	private String StartTime;
	private String EndTime;
	private String Image;
	private String ButtonImage;
	private String JumpLink;	
	/**
	 * UseTime and Number are primitive ints, so a message whose values were never set reports 0
	 * rather than null.
	 */
	private int UseTime;
	private int Number;
	private String ClassID;
	private String PushEdition;
	private String CreateDate;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getMessageTitle() {
		return MessageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		MessageTitle = messageTitle;
	}
	public String getTitleState() {
		return TitleState;
	}
	public void setTitleState(String titleState) {
		TitleState = titleState;
	}
	public String getTestDsc() {
		return TestDsc;
	}
	public void setTestDsc(String testDsc) {
		TestDsc = testDsc;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getButtonImage() {
		return ButtonImage;
	}
	public void setButtonImage(String buttonImage) {
		ButtonImage = buttonImage;
	}
	
	public String getJumpLink() {
		return JumpLink;
	}
	public void setJumpLink(String jumpLink) {
		JumpLink = jumpLink;
	}	
	public int getUseTime() {
		return UseTime;
	}
	public void setUseTime(int useTime) {
		UseTime = useTime;
	}
	public int getNumber() {
		return Number;
	}
	public void setNumber(int number) {
		Number = number;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}	
	public String getPushEdition() {
		return PushEdition;
	}
	public void setPushEdition(String pushEdition) {
		PushEdition = pushEdition;
	}	
	public String getCreateDate() {
		return CreateDate;
	}	
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	@Override
	public String toString() {
		// Lists all fourteen fields in declaration order; a new field appears here only if it is
		// added to this string.
		return "NotificationMessage [ID=" + ID + ", MessageTitle="
				+ MessageTitle + ", TitleState=" + TitleState + ", TestDsc="
				+ TestDsc + ", StartTime=" + StartTime + ", EndTime="
				+ EndTime + ", Image=" + Image + ", ButtonImage=" + ButtonImage
				+ ", JumpLink=" + JumpLink + ", UseTime=" + UseTime
				+ ", Number=" + Number + ", ClassID=" + ClassID + ", PushEdition=" + PushEdition 
				+ ", " + "CreateDate=" + CreateDate + "]";
	}
	

}
