/*
 * Server addresses for the final-exam requests. doGetYHMessage joins IpAddress with a path
 * constant, while the other requests use the full URL strings, which are not final and so can be
 * reassigned at runtime.
 */
package com.king.sysclearning.module.assignment.net;

public class EndConstant {

	public static final String IpAddress = "http://api.example";
	public static final String APIUrl2 ="http://api.example/ExamPaperApi/";
	
	/**
	 * Paths begin with a slash, so they join IpAddress without adding one.
	 */
	public static final String doEndAssignmentListEntity = "/ExamPaperApi/Question/GetBookAndCatalogList"; // 试卷学科列表
	public static final String doEndAssignmentReportEntity = "/ExamPaperApi/Question/GetStuCatalog"; //试卷的学习报告
	public static final String doEndAssignmentReportPopUPEntity = "/api/Ticket/IsUserTicketByUserIdAndTotalscore"; // 学习报告页面弹框的优惠券接口
			
	/**
	 * Sent as the Version field of the paper-list request.
	 */
	public static final String PROTOV = "V1";
	
	public static String AndroidUploadAudios = "http://api.example/ExamPaperApi/Question/AndroidUploadAudios";
	public static String GetBookAndCatalogList = "http://api.example/ExamPaperApi/Question/GetBookAndCatalogList";
	public static String GetQuestionList = "http://api.example/ExamPaperApi/Question/GetQuestionList";
	public static String UploadStuAnswerList = "http://api.example/ExamPaperApi/Question/UploadStuAnswerList";
	public static String GetStuCatalog = "http://api.example/ExamPaperApi/Question/GetStuCatalog";
	
}
