package com.king.sysclearning.bean;

/**
 * 复读点: one end of the repeat range, a sentence given by its page and its index on that page.
 * Two points are equal when page and index match.
 */
public class FuDuPoint {

	private int page;
	private int index;

	public FuDuPoint(int page, int index) {
		this.page = page;
		this.index = index;
	}

	public int getPage() {
		return page;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FuDuPoint)) {
			return false;
		}
		FuDuPoint point = (FuDuPoint) o;
		return page == point.page && index == point.index;
	}

	@Override
	public int hashCode() {
		return 31 * page + index;
	}
}
