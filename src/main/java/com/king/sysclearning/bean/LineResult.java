package com.king.sysclearning.bean;

import java.util.List;

/**
 * 句子评测结果: one evaluated line, its score (0-100) and its words.
 */
public class LineResult {

	private double score;
	private List<WordResult> words;

	public double getScore() {
		return score;
	}

	public List<WordResult> getWords() {
		return words;
	}
}
