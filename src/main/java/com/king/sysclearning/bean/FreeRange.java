/*
 * Holds four integers (first unit, second unit, page number and type) that are fixed at
 * construction, because the class offers getters but no setters.
 */
package com.king.sysclearning.bean;

public class FreeRange {

	private int FirstUnit;
	private int SecondUnit;
	private int PageNumber;
	private int Type;

	public FreeRange(int firstUnit, int secondUnit, int pageNumber, int type) {
		super();
		FirstUnit = firstUnit;
		SecondUnit = secondUnit;
		PageNumber = pageNumber;
		Type = type;
	}

	public int getFirstUnit() {
		return FirstUnit;
	}

	public int getSecondUnit() {
		return SecondUnit;
	}

	public int getPageNumber() {
		return PageNumber;
	}

	public int getType() {
		return Type;
	}

}
