package com.zalrino.sunnytask.bean;

import java.util.Arrays;
import java.util.List;

/**
 * The question models the server names in QuestionModel. The S, Y and M forms of one number are
 * the same kind of question and share a page holder.
 */
public enum QuestionTypes {
	M1, M2, M3, S4, Y4, M4, S5, Y5, M5, S6, Y6, M6, S7, Y7, M7, S8, Y8, M8, S9, Y9, M9, S10, Y10, M10, S11, Y11, M11,
	S12, Y12, M12, S13, Y13, M13, M14, S15, Y15, M15, M16, M17, M18, M19, S23, M26, M27, M28, M30, M31;

	/**
	 * Big questions whose answer is saved on the big question itself rather than per
	 * sub-question (the whole-text read-along).
	 */
	public static final List<String> SaveBigQueList = Arrays.asList("M2");

	/**
	 * Models whose sub-questions stay under the big question on one page.
	 */
	private static final String[] BIG_QUESTION = { "M2", "S8", "Y8", "M8", "S9", "Y9", "M9", "S11", "Y11", "M11", "M16", "M17", "M26" };

	public static String[] getBigQuestion() {
		return BIG_QUESTION.clone();
	}

	/**
	 * The type named exactly by model, or null for a model this app does not know.
	 */
	public static QuestionTypes getType(String model) {
		for (QuestionTypes type : values()) {
			if (type.name().equals(model)) {
				return type;
			}
		}
		return null;
	}
}
