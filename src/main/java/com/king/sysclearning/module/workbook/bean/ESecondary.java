/*
 * Titled group of workbook pages; the title has no setter, and the page list starts empty and
 * can't become null, since setPages(null) throws.
 */
package com.king.sysclearning.module.workbook.bean;

import java.util.ArrayList;
import java.util.List;

public class ESecondary {
	public String ID;
	private String Title;
	private List<EPage> Pages = new ArrayList<>();

	public String getTitle() {
		return Title;
	}

	public List<EPage> getPages() {
		return Pages;
	}

	public void setPages(List<EPage> pages) {
		// Stores a copy, so later changes to the caller's list don't reach this object, while
		// getPages still returns the live internal list.
		Pages = new ArrayList<EPage>(pages);
	}

	@Override
	public String toString() {
		return "ESecondary [Title=" + Title + ", Pages=" + Pages + "]";
	}
}
