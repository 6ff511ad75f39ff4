/*
 * Describes one purchasable fee option: price, discount, month count, course and module ids, and
 * audit fields. It also has a client-side isSelect flag. ComboType and ComboTypeUseState default
 * to 0.
 */
package com.king.sysclearning.module.pay.entity;

import java.io.Serializable;

public class PayOptionEntity implements Serializable {
	public double FeePrice;
	public String Time;
	public String CourseID;
	public int Month;
	public String ImageUrl;
	public String ID;
	public int State;
	public double Discount;
	public String ModularID;
	public String FeeName;
	public int PayCount;
	
	/**是否被选中*/
	public boolean isSelect = false;
	public String CreateUser;

	public String ModifyUser;
	
	public String CreateDate;
	
	/** 0表示没券可用 1表示有券可用*/
	public  int ComboTypeUseState=0;

	public String ModifyDate;
	
	/** 0 表示普通产品、4 表示学习券产品、5 表示点读笔产品、6 表示季度券产品 */
	public int ComboType=0;
}
