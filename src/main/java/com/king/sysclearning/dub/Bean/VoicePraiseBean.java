/*
 * Serves both as the body of the publish request and as one row read back from the list replies,
 * so it mixes setter-only outgoing fields with getter-only incoming ones. If Gson writes it, as
 * JSONUtil does, unset String fields are left out, but every int, float and boolean field is
 * written, as 0 or false when never set.
 */
package com.king.sysclearning.dub.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A published (or to be published) dubbing: the body of the insert request and a row of the sent,
 * ranking and detail lists. itemBean, Choose, Visable, Month and Day only serve the voice box.
 */
public class VoicePraiseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String AppID;
	/**
	 * Gson matches keys case by case, so UserID and UserId are two separate fields: a reply that
	 * fills one leaves the other null.
	 */
	private String UserID;// 列表返回的用户
	private String UserId;// 提交时的用户
	private String NickName;
	private String UserImage;
	private String BookID;
	/**
	 * Always sent by Gson, as 0 if setVersionType was never called; the same holds for State,
	 * VideoType and IsEnableOss.
	 */
	private int VersionType;
	private String VideoID;
	private String VideoNumber;
	private String VideoTitle;
	private String VideoFileId;// 配音视频
	private String VideoImageAddress;// 封面
	private String VideoReleaseAddress;
	/**
	 * A float, so Gson writes it with its fraction, e.g. 85.5.
	 */
	private float TotalScore;
	/**
	 * DialogueNumber is an int here while TlackBean keeps it as a String, so filling this list
	 * from a draft's lines needs a conversion.
	 */
	private ArrayList<VoiceaAhievementBean> children;// 每句得分
	private int State;
	private int VideoType;
	private int IsEnableOss;
	/**
	 * Also has a setter, so the shown count can change without a new reply.
	 */
	private int NumberOfOraise;// 点赞数
	private int IsBool;// 当前用户是否已点赞
	private String CreateTime;
	/**
	 * Gson writes it, with all of its own fields, whenever it is set at the time the bean is
	 * turned into JSON.
	 */
	private VoiceItemBean itemBean;
	private boolean Choose;
	private boolean Visable;
	/**
	 * Strings, so Gson leaves them out of the written JSON while they are null.
	 */
	private String Month;
	private String Day;

	public String getID() {
		return ID;
	}

	public void setAppID(String appID) {
		AppID = appID;
	}

	public String getUserID() {
		return UserID;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getNickName() {
		return NickName;
	}

	public String getUserImage() {
		return UserImage;
	}

	public void setBookID(String bookID) {
		BookID = bookID;
	}

	public void setVersionType(int versionType) {
		VersionType = versionType;
	}

	public void setVideoID(String videoID) {
		VideoID = videoID;
	}

	public void setVideoNumber(String videoNumber) {
		VideoNumber = videoNumber;
	}

	public String getVideoTitle() {
		return VideoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		VideoTitle = videoTitle;
	}

	public String getVideoFileId() {
		return VideoFileId;
	}

	public void setVideoFileId(String videoFileId) {
		VideoFileId = videoFileId;
	}

	public String getVideoImageAddress() {
		return VideoImageAddress;
	}

	public void setVideoImageAddress(String videoImageAddress) {
		VideoImageAddress = videoImageAddress;
	}

	public String getVideoReleaseAddress() {
		return VideoReleaseAddress;
	}

	public void setVideoReleaseAddress(String videoReleaseAddress) {
		VideoReleaseAddress = videoReleaseAddress;
	}

	public float getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(float totalScore) {
		TotalScore = totalScore;
	}

	public ArrayList<VoiceaAhievementBean> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<VoiceaAhievementBean> children) {
		this.children = children;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getVideoType() {
		return VideoType;
	}

	public void setVideoType(int videoType) {
		VideoType = videoType;
	}

	public void setIsEnableOss(int isEnableOss) {
		IsEnableOss = isEnableOss;
	}

	public int getNumberOfOraise() {
		return NumberOfOraise;
	}

	public void setNumberOfOraise(int numberOfOraise) {
		NumberOfOraise = numberOfOraise;
	}

	public int getIsBool() {
		return IsBool;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public VoiceItemBean getItemBean() {
		return itemBean;
	}

	public void setItemBean(VoiceItemBean itemBean) {
		this.itemBean = itemBean;
	}

	public boolean isChoose() {
		return Choose;
	}

	public void setChoose(boolean choose) {
		Choose = choose;
	}

	public boolean isVisable() {
		return Visable;
	}

	public void setVisable(boolean visable) {
		Visable = visable;
	}

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getDay() {
		return Day;
	}

	public void setDay(String day) {
		Day = day;
	}

	/**
	 * The score of one line of dialogue.
	 */
	public static class VoiceaAhievementBean implements Serializable {
		/**
		 * Fixed at 1, like the outer bean, since each score is serialized inside children.
		 */
		private static final long serialVersionUID = 1L;
		private int DialogueNumber;
		private float DialogueScore;

		public void setDialogueNumber(int dialogueNumber) {
			DialogueNumber = dialogueNumber;
		}

		public float getDialogueScore() {
			return DialogueScore;
		}

		public void setDialogueScore(float dialogueScore) {
			DialogueScore = dialogueScore;
		}
	}
}
