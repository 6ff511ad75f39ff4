/*
 * Mutable record of one order: its id, amount paid, creation time, course id, number of months,
 * material name, source type and start and end dates. Each value is reached only through its own
 * getter and setter pair.
 */
package com.king.sysclearning.module.personal.bean;

/**
 * @ClassName: OrderBean
 * @Description: 个人中心数据
 */
public class OrderBean {
	private String OrderID;// 订单ID（订单编号）
	private double TotalMoney;// 支付金额
	private String CreateDate;// 创建时间
	private int CourseID;// 课程ID
	/**
	 * Count of months paid for, stored exactly as set; no range is enforced.
	 */
	private int Month;// 支付月份数
	private String TeachingNaterialName;// 教材名称
	private String SourceType;// 订单来源类型
	/**
	 * Start and end dates are kept as raw strings; no format is parsed or checked here.
	 */
	private String StartDate;
	private String EndDate;
	
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public double getTotalMoney() {
		return TotalMoney;
	}
	public void setTotalMoney(double totalMoney) {
		TotalMoney = totalMoney;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public int getCourseID() {
		return CourseID;
	}
	public void setCourseID(int courseID) {
		CourseID = courseID;
	}
	public int getMonth() {
		return Month;
	}
	public void setMonth(int month) {
		Month = month;
	}
	public String getTeachingNaterialName() {
		return TeachingNaterialName;
	}
	public void setTeachingNaterialName(String teachingNaterialName) {
		TeachingNaterialName = teachingNaterialName;
	}
	public String getSourceType() {
		return SourceType;
	}
	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}
}
