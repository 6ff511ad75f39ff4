/*
 * An immutable record of one drawn line. The static factory is the only code that sets the fields,
 * and the getters read them back.
 */
package com.zalrino.sunnytask.bean;

/**
 * One line drawn between two cells of a matching question; type picks its colour in MyDrawView.
 */
public class LineInfo {
	private int type;
	private float startXPostion;
	private float startYPostion;
	private float endXPostion;
	private float endYPostion;

	/**
	 * Takes the start point and then the end point, in the same order as the getters: for example,
	 * getLineInfo(1, 0, 0, 10, 20) gives a line from (0,0) to (10,20).
	 */
	public static LineInfo getLineInfo(int type, float startXPostion, float startYPostion, float endXPostion, float endYPostion) {
		LineInfo lineInfo = new LineInfo();
		lineInfo.type = type;
		lineInfo.startXPostion = startXPostion;
		lineInfo.startYPostion = startYPostion;
		lineInfo.endXPostion = endXPostion;
		lineInfo.endYPostion = endYPostion;
		return lineInfo;
	}

	public int getType() {
		return type;
	}

	public float getStartXPostion() {
		return startXPostion;
	}

	public float getStartYPostion() {
		return startYPostion;
	}

	public float getEndXPostion() {
		return endXPostion;
	}

	public float getEndYPostion() {
		return endYPostion;
	}
}
