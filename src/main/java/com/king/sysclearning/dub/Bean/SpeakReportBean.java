/*
 * Serializable holder with public fields for a speaking report. It holds an average score, user
 * and module names and titles, and a list of ReadBean entries.
 */
package com.king.sysclearning.dub.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpeakReportBean implements Serializable {

	public String AverageScore;
	public String UserName;
	public String SecondModuleName;
	public String SecondModuleID;
	public String SecondTitle;
	public String FirstTitle;
	public String EnglishName;

	public ArrayList<ReadBean> dataEntity;

	/**
	 * Static nested, so entries can be created and serialized without a report instance. Each
	 * entry holds a play URL, a string score and its content.
	 */
	public static class ReadBean implements Serializable {
		public String playUrl;
		public String score;
		public String content;

	}
}
