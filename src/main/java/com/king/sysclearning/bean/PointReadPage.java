/*
 * Links a point-read page number to a path and to the first- and second-level chapter indices of
 * the reading that the page belongs to.
 */
package com.king.sysclearning.bean;

/**
 * 点读页
 *
 */
public class PointReadPage {

	private int page;
	
	private String path;
	
	//读物内页一级章节编号
	private int stairIndex=0;
	//读物内页二级章节编号
	private int secondaryIndex=0;
	
	/**
	 * Leaves both chapter indices at 0.
	 */
	public PointReadPage(int page, String path) {
		super();
		this.page = page;
		this.path = path;
	}
	
	/**
	 * Sets all four fields at once; page and path are stored as given, with no range check on the
	 * indices.
	 */
	public PointReadPage(int page, String path, int stairIndex,
			int secondaryIndex) {
		super();
		this.page = page;
		this.path = path;
		this.stairIndex = stairIndex;
		this.secondaryIndex = secondaryIndex;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	@Override
	public String toString() {
		return "PointReadPage [page=" + page + ", path=" + path
				+ ", stairIndex=" + stairIndex + ", secondaryIndex="
				+ secondaryIndex + "]";
	}
	
	
}
