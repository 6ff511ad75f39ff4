/*
 * Holds one M26 item: its content, sort, correct answer and student answer, a type, and the point
 * where a connecting line is drawn. setXY works out that point from the GridView cells, in which
 * each item has a left cell and a right cell.
 */
package com.zalrino.sunnytask.bean;

import android.view.View;
import android.widget.GridView;

public class M26QueBean {
	private String content;
	private String realAnswer;
	private String sort;
	/**
	 * 题目id
	 */
	private String questionId;
	/**
	 * 学生答案
	 */
	private String stuAnswer;
	private int type;
	
	/**
	 * Set by setXY from the cell's position in the grid. They stay 0 until setXY runs.
	 */
	private float lineXPostion;
	private float lineyPostion;
	
	public String getContent() {
		return content;
	}
	public float getLineXPostion() {
		return lineXPostion;
	}
	public float getLineYPostion() {
		return lineyPostion;
	}
	public String getQuestionId() {
		return questionId;
	}
	public String getRealAnswer() {
		return realAnswer;
	}
	public String getSort() {
		return sort;
	}
	public String getStuAnswer() {
		return stuAnswer;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLineXPostion(float lineXPostion) {
		this.lineXPostion = lineXPostion;
	}
	public void setLineYPostion(float lineyPostion) {
		this.lineyPostion = lineyPostion;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public void setRealAnswer(String realAnswer) {
		this.realAnswer = realAnswer;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setStuAnswer(String stuAnswer) {
		this.stuAnswer = stuAnswer;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	// Type 5 anchors the line near the right edge of the left cell, other types near the left edge of the right cell
	public static void setXY(M26QueBean item,int type,GridView gridView,int index,int windowWidth){
		// Inset of 8 percent of the window width plus 10 pixels, using integer division; a
		// 1080-pixel window gives 86 + 10 = 96.
		int addwidth = windowWidth*8/100+10;
		if (5==type) {
			// Item index i uses child 2i as its left cell and 2i+1 as its right cell, so index 3
			// reads children 6 or 7. getChildAt counts only attached children and returns null
			// past them, so the grid must already be laid out.
			View view = gridView.getChildAt(index*2);
			item.setLineXPostion(view.getX()+view.getWidth()-addwidth);
			// The line's y is the vertical middle of the cell.
			item.setLineYPostion(view.getY()+view.getHeight()/2);
		}else {
			View view = gridView.getChildAt(index*2+1);
			item.setLineXPostion(view.getX()+addwidth);
			item.setLineYPostion(view.getY()+view.getHeight()/2);
		}
	}
	
	
}
