/*
 * Plain holder for one ranking entry: the video and user IDs, the user's name and image, the total
 * score, the NumberOfOraise count, the creation time and a Sort position. Unlike the other beans
 * here, it is not Serializable.
 */
package com.king.sysclearning.dub.Bean;

public class DubRankBean {
	private String VideoId;
	private String UserId;
	private String TrueName;
	/**
	 * Held as a string, so comparing or adding scores needs parsing first.
	 */
	private String TotalScore;
	private int NumberOfOraise;
	private String UserImage;
	private String CreateTime;
	/**
	 * An int, unlike the string-typed score and time.
	 */
	private int Sort;

	public String getVideoId() {
		return VideoId;
	}

	public void setVideoId(String videoId) {
		VideoId = videoId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(String totalScore) {
		TotalScore = totalScore;
	}

	public int getNumberOfOraise() {
		return NumberOfOraise;
	}

	public void setNumberOfOraise(int numberOfOraise) {
		NumberOfOraise = numberOfOraise;
	}

	public String getUserImage() {
		return UserImage;
	}

	public void setUserImage(String userImage) {
		UserImage = userImage;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

}
