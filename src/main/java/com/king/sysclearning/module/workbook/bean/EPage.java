/*
 * Holds one page entry: a page range string, a public title and the list of ETertiary items under
 * it. toString leaves out Title.
 */
package com.king.sysclearning.module.workbook.bean;

import java.util.ArrayList;
import java.util.List;

public class EPage {

	private List<ETertiary> Tertiaries = new ArrayList<>();

	private String PageRange;
	public String Title;

	public String getPageRange() {
		return PageRange;
	}

	public void setPageRange(String PageRange) {
		this.PageRange = PageRange;
	}

	public List<ETertiary> getTertiaries() {
		return Tertiaries;
	}

	/**
	 * Copies the list, so later edits to the caller's list don't reach this page. A null argument
	 * throws, as the ArrayList copy constructor does.
	 */
	public void setTertiaries(List<ETertiary> tertiaries) {
		Tertiaries = new ArrayList<ETertiary>(tertiaries);
	}

	@Override
	public String toString() {
		return "EPage [PageRange=" + PageRange + ", Tertiaries=" + Tertiaries + "]";
	}
	
}
