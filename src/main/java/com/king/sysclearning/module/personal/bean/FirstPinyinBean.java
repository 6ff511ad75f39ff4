/*
 * Plain holder for the text of one letter heading, with a getter and setter.
 */
package com.king.sysclearning.module.personal.bean;

/**
 * @ClassName: FirstPinyinBean
 * @Description: 学校列表中的首字母标题
 */
public class FirstPinyinBean extends PersonalBase {
	private String pinyin;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
