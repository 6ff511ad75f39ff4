/*
 * Parameters handed between screens as one Serializable extra; EndAssignmentAction treats IsSubmit
 * "0" as not yet submitted and any other value as submitted.
 */
package com.king.sysclearning.module.assignment.entity;

import java.io.Serializable;

/**
 *<PRE>
 * 进入期末界面需要传递的参数.
 *  学习中心
 *   期末界面 
 *  学习报告界面
 *</PRE>
 */
public class SchoolParamEntity implements Serializable {

	public String UserId;
	public String BookID;
	public String CatalogID;
	public String CatalogName;
	public String ModuleID;
	public String ModuleName;
	public String IsSubmit;  
	public String resourDir;
}
