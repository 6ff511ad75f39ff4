/*
 * Plain holder of catalog lists: three list fields with nested record types for grades, volumes
 * and editions, plus UnitInfo and QuestionInfo records that no field of this class holds. Nothing
 * in this class assigns its fields, so each getter returns null until they are filled from
 * outside.
 */
package com.zalrino.sunnytask.bean;

import java.util.ArrayList;

/**
 * A book's grades, volumes, editions, units and questions, as QuestionUtil reads them.
 */
public class AllUnitInfo {
	private ArrayList<GradeInfo> GradeList;
	private ArrayList<BookReelInfo> BookReelList;
	private ArrayList<EditionInfo> EditionList;

	public ArrayList<GradeInfo> getGradeList() {
		return GradeList;
	}

	public ArrayList<BookReelInfo> getBookReelList() {
		return BookReelList;
	}

	public ArrayList<EditionInfo> getEditionList() {
		return EditionList;
	}

	public static class GradeInfo {
		private String GradeID;
		private String GradeName;

		public String getGradeID() {
			return GradeID;
		}

		public String getGradeName() {
			return GradeName;
		}
	}

	public static class BookReelInfo {
		private int BookReelID;
		private String BookReelName;

		public int getBookReelID() {
			return BookReelID;
		}

		public String getBookReelName() {
			return BookReelName;
		}
	}

	public static class EditionInfo {
		private int EditionID;
		private String EditionName;

		public int getEditionID() {
			return EditionID;
		}

		public String getEditionName() {
			return EditionName;
		}
	}

	public static class UnitInfo {
		private int UnitID;
		private String KeyWord;

		public int getUnitID() {
			return UnitID;
		}

		public String getKeyWord() {
			return KeyWord;
		}
	}

	public static class QuestionInfo {
		private String QuestionID;
		/**
		 * This ID is a String, while UnitInfo.getUnitID returns an int, so matching a question to
		 * its unit needs a conversion on one side.
		 */
		private String UnitID;
		private String Section;
		/**
		 * Sort and QuesTimes read 0 when they were never set.
		 */
		private int Sort;
		private int QuesTimes;

		public String getQuestionID() {
			return QuestionID;
		}

		public String getUnitID() {
			return UnitID;
		}

		public String getSection() {
			return Section;
		}

		public int getSort() {
			return Sort;
		}

		public int getQuesTimes() {
			return QuesTimes;
		}
	}
}
