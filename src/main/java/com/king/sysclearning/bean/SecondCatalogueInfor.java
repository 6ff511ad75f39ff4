/*
 * Describes one second-level catalogue entry with its title, page span and a selected flag;
 * equality is by SecondTitleID.
 */
package com.king.sysclearning.bean;

public class SecondCatalogueInfor {
	
	private String SecondTitleID;
	
	private String SecondTitle;
	private int StartingPage=0;
	private int EndingPage=0;
	
	/**
	 * Starts false; equals ignores it, so toggling selection does not change which entry matches.
	 */
	private boolean selected=false;
	
	public SecondCatalogueInfor() {
		super();
	}
	public SecondCatalogueInfor(String secondTitleID) {
		super();
		SecondTitleID = secondTitleID;
	}
	public String getSecondTitleID() {
		return SecondTitleID;
	}
	public void setSecondTitleID(String secondTitleID) {
		SecondTitleID = secondTitleID;
	}
	public String getSecondTitle() {
		return SecondTitle;
	}
	public void setSecondTitle(String secondTitle) {
		SecondTitle = secondTitle;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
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
	@Override
	public boolean equals(Object o) {
		// Compares o's SecondTitleID with this one's; when o's ID is null the result is false,
		// even if this ID is also null. o must be a non-null SecondCatalogueInfor, because it is
		// cast without a check.
		if(((SecondCatalogueInfor)o).getSecondTitleID()!=null&&((SecondCatalogueInfor)o).getSecondTitleID().equals(SecondTitleID)){
			return true;
		}
		return false;
	}
	@Override
	public String toString() {
		// Leaves out StartingPage and EndingPage.
		return "SecondCatalogueInfor [SecondTitleID=" + SecondTitleID
				+ ", SecondTitle=" + SecondTitle + ", selected=" + selected
				+ "]";
	}
	
}
