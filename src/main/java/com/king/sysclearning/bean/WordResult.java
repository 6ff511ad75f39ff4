package com.king.sysclearning.bean;

/**
 * 单词评测结果: one word of an evaluated line and its score (0-10). Silence is reported as the
 * word "sil".
 */
public class WordResult {

	private String text;
	private double score;

	public String getText() {
		return text;
	}

	public double getScore() {
		return score;
	}
}
