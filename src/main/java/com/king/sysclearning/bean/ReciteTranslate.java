package com.king.sysclearning.bean;

/**
 * 句子翻译: the Chinese text of one sentence of a reading page (reciteTranslate.json).
 */
public class ReciteTranslate {

	private String chineseText;

	public String getChineseText() {
		return chineseText;
	}
}
