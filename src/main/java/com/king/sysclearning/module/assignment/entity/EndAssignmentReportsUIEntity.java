/*
 * Display model for a report screen: the paper's date and scores, then one entry per question
 * holding its title, score, type and a list of items, each with a right-or-wrong flag.
 */
package com.king.sysclearning.module.assignment.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EndAssignmentReportsUIEntity implements Serializable {

	/**
	 * Both lists start empty, so a new instance can be filled with add() without a null check.
	 */
	public  ArrayList<EndAssignmentSubReportUIEntity> reportList  = new ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubReportUIEntity>();
	public  String date;                // 评测完成的日期
	public  String totalScore;          // 当前做卷子的分数
	public  String bestScore;            // 该卷子最高的历史分数
	
	public static class EndAssignmentSubReportUIEntity implements Serializable
	{
		public  String title;                       // 该题的名称
		public  String score;                       // 该题的得分
		public  String questionType;                // 该题的类型
		public ArrayList<EndAssignmentSubSelectUIEntity> reportList = new ArrayList<EndAssignmentReportsUIEntity.EndAssignmentSubSelectUIEntity>(); // 各小题的对错
	}
	
	public static class EndAssignmentSubSelectUIEntity implements Serializable
	{
		public String itemName;
		public String itemDesc;
		public int BestIsRight;
	}
}
