/*
 * Models one first-level textbook catalogue entry, with a page range and a list of second-level
 * entries. Selection flows both ways: setting this entry's selection pushes the same value to
 * every child. Reading it derives the value from the children whenever the list is non-empty.
 * Equality and hashing use only FirstTitileID, so entries with the same ID collapse in sets and
 * maps whatever their titles, pages or children.
 */
package com.king.sysclearning.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录信息
 *
 */
public class CatalogueInfor {
	private String FirstTitileID;// 课本目录第一层id
	private String FirstTitle;// 课本目录第一层
	private String BookID;// 课本ID
	private String TeachingNaterialName;// 课本名称

	private boolean selected = false;// 显示是否选中
	private int StartingPage = 0;
	private int EndingPage = 0;

	/**
	 * Starts empty, not null. setConfiglist replaces it by reference, so later changes to the
	 * caller's list show here.
	 */
	private List<SecondCatalogueInfor> configlist = new ArrayList<SecondCatalogueInfor>();

	public CatalogueInfor() {
	}

	public CatalogueInfor(String FirstTitileID) {
		this.FirstTitileID = FirstTitileID;
	}

	public String getFirstTitileID() {
		return FirstTitileID;
	}

	public void setFirstTitileID(String firstTitileID) {
		FirstTitileID = firstTitileID;
	}

	public String getFirstTitle() {
		return FirstTitle;
	}

	public void setFirstTitle(String firstTitle) {
		FirstTitle = firstTitle;
	}

	public String getBookID() {
		return BookID;
	}

	public void setBookID(String bookID) {
		BookID = bookID;
	}

	public String getTeachingNaterialName() {
		return TeachingNaterialName;
	}

	public void setTeachingNaterialName(String teachingNaterialName) {
		TeachingNaterialName = teachingNaterialName;
	}

	public List<SecondCatalogueInfor> getConfiglist() {
		return configlist;
	}

	public void setConfiglist(List<SecondCatalogueInfor> configlist) {
		this.configlist = configlist;
	}

	public int getStartingPage() {
		return StartingPage;
	}

	public void setStartingPage(int startingPage) {
		StartingPage = startingPage;
	}

	public int getEndingPage() {
		return EndingPage;
	}

	public void setEndingPage(int endingPage) {
		EndingPage = endingPage;
	}

	/**
	 * With a non-empty list, the result is true only when every child is selected: 3 of 3 gives
	 * true, 2 of 3 gives false. The computed value also overwrites the stored flag. With a null or
	 * empty list, the last value passed to setSelected is returned.
	 */
	public boolean isSelected() {
		if (configlist != null && configlist.size() > 0) {
			int selectedNum = 0;
			for (int i = 0; i < configlist.size(); i++) {
				if (configlist.get(i).isSelected()) {
					selectedNum++;
				}
			}
			selected = selectedNum > 0 && selectedNum == configlist.size();
		}
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		// 同步设置二级目录选中状态
		setSecondariesSelected(selected);
	}

	public void setSecondariesSelected(boolean selected) {
		// Needs a non-null list, whereas isSelected checks for null first.
		for (int i = 0; i < configlist.size(); i++) {
			configlist.get(i).setSelected(selected);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CatalogueInfor)) {
			return false;
		}
		String otherID = ((CatalogueInfor) o).getFirstTitileID();
		// Two entries whose IDs are both null count as equal.
		return this.FirstTitileID == null ? otherID == null
				: this.FirstTitileID.equals(otherID);
	}

	@Override
	public int hashCode() {
		// A null ID hashes to 0, matching equals, which treats two null IDs as equal.
		return FirstTitileID == null ? 0 : FirstTitileID.hashCode();
	}

	@Override
	public String toString() {
		return "CatalogueInfor [FirstTitileID=" + FirstTitileID
				+ ", FirstTitle=" + FirstTitle + ", BookID=" + BookID
				+ ", TeachingNaterialName=" + TeachingNaterialName
				+ ", selected=" + selected + ", configlist=" + configlist
				+ "]";
	}

}
