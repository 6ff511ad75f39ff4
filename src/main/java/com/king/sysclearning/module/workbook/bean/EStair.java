/*
 * Holds one top-level entry with an ID, a title, its ESecondary children and a public list of
 * EPage objects.
 */
package com.king.sysclearning.module.workbook.bean;

import java.util.ArrayList;
import java.util.List;

public class EStair {
	public String ID;
	private String Title;
	private List<ESecondary> Secondaries = new ArrayList<>();
	public List<EPage> ePages = new ArrayList<>();

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public List<ESecondary> getSecondaries() {
		return Secondaries;
	}

	/**
	 * Stores a copy of the list, while the getter hands out the live list. toString leaves out ID
	 * and ePages.
	 */
	public void setSecondaries(List<ESecondary> secondaries) {
		Secondaries = new ArrayList<ESecondary>(secondaries);
	}

	@Override
	public String toString() {
		return "EStair [Title=" + Title + ", Secondaries=" + Secondaries + "]";
	}

}
