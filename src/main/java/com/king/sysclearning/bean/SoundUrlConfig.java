/*
 * Maps a first- and second-level chapter index of a reading to the local audio file for that
 * chapter.
 */
package com.king.sysclearning.bean;

public class SoundUrlConfig {
	/**
	 * 读物内页一级章节编号
	 */
	private int stairIndex;
	/**
	 * 读物内页二级章节编号
	 */
	private int secondaryIndex;
	//本地音频所在地址
	private String soundUrl;
	
	/**
	 * Leaves both indices at 0 and soundUrl null until they are set.
	 */
	public SoundUrlConfig() {
		super();
	}

	/**
	 * Stores the three values as given, with no check on the indices or the path.
	 */
	public SoundUrlConfig(int stairIndex, int secondaryIndex, String soundUrl) {
		super();
		this.stairIndex = stairIndex;
		this.secondaryIndex = secondaryIndex;
		this.soundUrl = soundUrl;
	}

	public int getStairIndex() {
		return stairIndex;
	}

	public void setStairIndex(int stairIndex) {
		this.stairIndex = stairIndex;
	}

	public int getSecondaryIndex() {
		return secondaryIndex;
	}

	public void setSecondaryIndex(int secondaryIndex) {
		this.secondaryIndex = secondaryIndex;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	@Override
	public String toString() {
		return "SoundUrlConfig [stairIndex=" + stairIndex + ", secondaryIndex="
				+ secondaryIndex + ", soundUrl=" + soundUrl + "]";
	}
	
	

}
