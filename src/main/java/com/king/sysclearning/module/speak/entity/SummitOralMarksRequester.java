/*
 * Request body for submitting oral-reading marks: user, book and title IDs plus one achievement
 * per item. The constructor creates the empty Achievement list so callers can add to it straight
 * away.
 */
package com.king.sysclearning.module.speak.entity;

import java.util.ArrayList;

public class SummitOralMarksRequester implements java.io.Serializable {

	public String UserID;
	public String BookID;
	public String FirstTitleID;
	public String SecondTitleID;
	public int IsEnableOss=1;
	
	public ArrayList<SummitOralMarksRequesterAchievement> Achievement;
	
	public SummitOralMarksRequester(){
		Achievement=new ArrayList<SummitOralMarksRequester.SummitOralMarksRequesterAchievement>();
	}
	
	public static class SummitOralMarksRequesterAchievement implements java.io.Serializable{
		
		public Integer SerialNumber;
		
		public Integer TextSerialNumber;
		
		/**
		 * Stays null when the item's lastScore is missing or negative.
		 */
		public Float Score;
		public String AudioFileID;

		 

	}
}
