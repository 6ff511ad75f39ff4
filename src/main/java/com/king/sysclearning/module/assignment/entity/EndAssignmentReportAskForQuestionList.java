/*
 * Report request; doEndAssignmentReportAction sends both fields, skipping a null UserID.
 */
package com.king.sysclearning.module.assignment.entity;

import java.io.Serializable;

public class EndAssignmentReportAskForQuestionList implements Serializable {
	// 期末报告
	public String UserID;
	public String CatalogID;
}
