/*
 * Holds one paper's report as returned by the report request: total score, best score and date
 * strings, plus per-question results that sort by Sort.
 */
package com.king.sysclearning.module.assignment.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EndAssignmentReportsEntity implements Serializable {

	public String BestTotalScore;
	public String DoDate;
	public String TotalScore;
	public ArrayList<EndAssignmentReportQuestionList> QuestionList=new ArrayList<>();
	
	public static class EndAssignmentReportQuestionList implements Serializable,Comparable<EndAssignmentReportQuestionList> {
		public String BestAnswer;
		public int BestIsRight;
		public String BestScore;
		public String ParentID;
		public String QuestionID;
		public String QuestionModel;
		public String QuestionScore;
		public String QuestionTitle;
		public int Sort;
		
		@Override
        public int compareTo(EndAssignmentReportQuestionList another) {
            // Sorts ascending by Sort: Sort 3 against Sort 5 gives -2, so 3 comes first.
            return this.Sort-another.Sort;
        }
		
	}
	
}
