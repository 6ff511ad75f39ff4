/*
 * Holds a book and its catalog tree, read from the paper-list reply; each catalog may hold child
 * catalogs of the same type in SecondCatalogList, and both lists start empty rather than null.
 */
package com.king.sysclearning.module.assignment.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EndAssignmentListEntity implements Serializable{

	public String BookID;
	public String BookName;
	public ArrayList<EndAssignmentListCatalog> CatalogList = new ArrayList<EndAssignmentListCatalog>();

	public static class EndAssignmentListCatalog implements Serializable
	{
		public String CatalogID;
		public String CatalogName;
		public String PageNo;
		public String IsSubmit;
		public String Sort;   // 排序
		public String AnswerNum;
		public String Mp3Url;  // 文件路径
		public ArrayList<EndAssignmentListCatalog> SecondCatalogList = new ArrayList<EndAssignmentListCatalog>();
	}
}
