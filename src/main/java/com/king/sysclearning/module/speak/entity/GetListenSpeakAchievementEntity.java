/*
 * Holds the parsed achievement response for a listen-and-speak module: one data object with a list
 * of second-level submodules, each with finish counts, an average score and a dated score history.
 * Every nested type is Serializable, so it can be put into an Intent, and both item types are
 * Comparable, so Collections.sort can order their lists.
 */
package com.king.sysclearning.module.speak.entity;

import com.king.sysclearning.module.entity.GetSuccessEntity;

import java.util.ArrayList;

/**
 * - FinishedTimes : 模块已完成遍数
 - RequiredTimes : 模块应完成遍数（某1个二级模块的完成要求不得小于等于该值）
 - AverageScore : 得分
 * 
 */
public class GetListenSpeakAchievementEntity  extends GetSuccessEntity{
	public static class GetListenSpeakAchievementEntityDataSubModulesHistory 
	implements java.io.Serializable,Comparable<GetListenSpeakAchievementEntityDataSubModulesHistory>{
		public String Date;
		public Float AverageScore;
		
		// 按得分从高到低排序
		@Override
		public int compareTo(
				GetListenSpeakAchievementEntityDataSubModulesHistory another) {
			// Compares the float difference, so the higher score sorts first: 90 against 75 gives
			// 15 > 0 and returns -1. A null AverageScore on either side throws
			// NullPointerException on unboxing.
			return (AverageScore.floatValue()-another.AverageScore.floatValue())>0 ?-1:(AverageScore.floatValue()-another.AverageScore.floatValue())==0?0 :1;
		} 
	}
	
	public static class GetListenSpeakAchievementEntityDataSubModules
	implements java.io.Serializable,Comparable<GetListenSpeakAchievementEntityDataSubModules>{
		
		public String SecondModuleID;
		
		public String SecondModuleName; 
		
		public String EnglishName;	
		public int FinishedTimes;
		
		public int RequiredTimes;
		
		public Float AverageScore;
		
		public ArrayList<GetListenSpeakAchievementEntityDataSubModulesHistory> History;
		
		// 按二级模块ID数字升序排序，无法解析时视为相等
		@Override
		public int compareTo(
				GetListenSpeakAchievementEntityDataSubModules another) {
			int ret=0;
			
			try{
				Integer my=Integer.valueOf(SecondModuleID) ;
				Integer your=  Integer.valueOf(another.SecondModuleID) ;
				// Orders by numeric value, so "3" against "12" gives -9 and returns -1, which puts
				// "3" first where string order would not. If either ID is null or not a number,
				// Integer.valueOf throws, the catch leaves ret at 0, and the pair counts as equal.
				ret= (my.intValue()-your.intValue())>0?1:(my.intValue()-your.intValue())==0?0:-1;
			}catch(Exception e){
				
			}
			return ret;
		}
	}
	
	public static class GetListenSpeakAchievementEntityData
	implements java.io.Serializable{

		public ArrayList<GetListenSpeakAchievementEntityDataSubModules> SubModules;
	}
	
	GetListenSpeakAchievementEntityData data;
}
