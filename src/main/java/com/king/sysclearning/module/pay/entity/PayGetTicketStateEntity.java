/*
 * Holds one integer result code, Type, with the values listed below.
 */
package com.king.sysclearning.module.pay.entity;

public class PayGetTicketStateEntity {
	// 1 成功，-1 未分享，-2用户已领过，-3超过活动时间，-4人数上限
	public int Type;
}
