/*
 * Groups the modules found at one textbook catalogue position, keyed by BookID, FirstTitleID and
 * an optional SecondTitleID. setModularInfors merges a fresh list into the held one, so surviving
 * modules keep their object identity. equals matches on two or three IDs, depending on whether
 * both sides carry a second-level ID.
 */
package com.king.sysclearning.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程包下的模块信息<br>
 * 1级目录有模块则二级目录没有<br>
 * 二级目录有则一级目录无模块
 *
 */
public class CourseModulars {

	// 在线数据库中 模块的 唯一id则为三元组<BookID，FirstTitleID，SecondTitleID>
	private String BookID;
	private String FirstTitleID;
	private String SecondTitleID;

	private List<ModularInfor> modularInfors = new ArrayList<ModularInfor>();

	public CourseModulars(String bookID, String firstTitleID) {
		super();
		BookID = bookID;
		FirstTitleID = firstTitleID;
	}

	public CourseModulars(String bookID, String firstTitleID,
			String secondTitleID) {
		super();
		BookID = bookID;
		FirstTitleID = firstTitleID;
		SecondTitleID = secondTitleID;
	}

	public CourseModulars(String bookID, String firstTitleID,
			String secondTitleID, List<ModularInfor> modularInfors) {
		super();
		BookID = bookID;
		FirstTitleID = firstTitleID;
		SecondTitleID = secondTitleID;
		this.modularInfors = modularInfors;
	}

	public String getBookID() {
		return BookID;
	}

	public void setBookID(String bookID) {
		BookID = bookID;
	}

	public String getFirstTitleID() {
		return FirstTitleID;
	}

	public void setFirstTitleID(String firstTitleID) {
		FirstTitleID = firstTitleID;
	}

	public String getSecondTitleID() {
		return SecondTitleID;
	}

	public void setSecondTitleID(String secondTitleID) {
		SecondTitleID = secondTitleID;
	}

	public List<ModularInfor> getModularInfors() {
		return modularInfors;
	}

	public void setModularInfors(List<ModularInfor> newInfors) {
		// With nothing held yet, the new list is copied, so the caller's list and the held list
		// are separate objects.
		if (modularInfors == null || modularInfors.size() == 0) {
			modularInfors = new ArrayList<ModularInfor>(newInfors);
		} else {
			// Each incoming module already held, found through ModularInfor.equals, has its values
			// copied into the held object. That held object then replaces it inside newInfors,
			// changing the caller's list in place. Example: held [A, B] and new [B', C] end as [B,
			// C], with B updated from B'.
			for (ModularInfor newInfor : newInfors) {
				if (modularInfors.contains(newInfor)) {
					modularInfors.get(modularInfors.indexOf(newInfor))
							.copy(newInfor);
					newInfors.set(newInfors.indexOf(newInfor),
							modularInfors.get(modularInfors.indexOf(newInfor)));
				}
			}
			// Clearing before addAll drops held modules that are absent from newInfors, and the
			// final order follows newInfors.
			modularInfors.clear();
			modularInfors.addAll(newInfors);
		}
	}

	@Override
	public boolean equals(Object o) {

		// If o and this one both have a non-empty SecondTitleID, all three IDs must match;
		// otherwise BookID and FirstTitleID alone decide.
		if (((CourseModulars) o).getSecondTitleID() != null
				&& !((CourseModulars) o).getSecondTitleID().equals("")
				&& SecondTitleID != null
				&& !SecondTitleID.equals("")) {
			// Assumes o is a CourseModulars and that BookID and FirstTitleID are non-null here;
			// otherwise the cast or equals call throws.
			if (BookID.equals(((CourseModulars) o).getBookID())
					&& FirstTitleID.equals(((CourseModulars) o)
							.getFirstTitleID())
					&& SecondTitleID.equals(((CourseModulars) o)
							.getSecondTitleID())) {
				return true;
			}
		} else if (BookID.equals(((CourseModulars) o).getBookID())
				&& FirstTitleID.equals(((CourseModulars) o)
						.getFirstTitleID())) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "CourseModulars [BookID=" + BookID + ", FirstTitleID="
				+ FirstTitleID + ", SecondTitleID=" + SecondTitleID
				+ ", modularInfors=" + modularInfors + "]";
	}
}
