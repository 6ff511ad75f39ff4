package com.king.sysclearning.dub.Bean;

import java.io.Serializable;

/**
 * A row of the activity records (Title, Content, Image, Link; State marks the open one) or of
 * the square (a published dubbing with its user, plays and likes).
 */
public class ActionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Title;
	private String Content;
	private String Image;
	private String Link;
	private boolean State;
	private String VideoID;
	private String VideoTitle;
	private String NickName;
	private String UserImage;
	private String CreateTime;
	private int PlayTimes;
	private String NumberOfOraise;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getImage() {
		return Image;
	}

	public String getLink() {
		return Link;
	}

	public boolean isState() {
		return State;
	}

	public String getVideoID() {
		return VideoID;
	}

	public String getVideoTitle() {
		return VideoTitle;
	}

	public String getNickName() {
		return NickName;
	}

	public String getUserImage() {
		return UserImage;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public int getPlayTimes() {
		return PlayTimes;
	}

	public void setPlayTimes(int playTimes) {
		PlayTimes = playTimes;
	}

	public String getNumberOfOraise() {
		return NumberOfOraise;
	}

	public void setNumberOfOraise(String numberOfOraise) {
		NumberOfOraise = numberOfOraise;
	}
}
