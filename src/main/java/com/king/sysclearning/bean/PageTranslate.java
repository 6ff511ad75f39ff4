/*
 * Groups the recite translations that belong to one page number.
 */
package com.king.sysclearning.bean;

import java.util.ArrayList;
import java.util.List;

public class PageTranslate {
	
	private int page;
	
	private List<ReciteTranslate> reciteTranslates= new ArrayList<ReciteTranslate>();	
	
	public PageTranslate() {
		super();
	}
	
	public PageTranslate(int page) {
		super();
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<ReciteTranslate> getReciteTranslates() {
		return reciteTranslates;
	}

	public void setReciteTranslates(List<ReciteTranslate> reciteTranslates) {
		// Stores the given list itself, without the copy that PageConfig makes.
		this.reciteTranslates = reciteTranslates;
	}		
	@Override
	public boolean equals(Object o) {		
		// Two instances are equal when their page numbers match, whatever their translations; o
		// must be a non-null PageTranslate, because it is cast without a check.
		return page==((PageTranslate)o).getPage();
	}

	@Override
	public String toString() {
		return "PageTranslate [page=" + page + ", reciteTranslates="
				+ reciteTranslates + "]";
	}	
	
	

}
