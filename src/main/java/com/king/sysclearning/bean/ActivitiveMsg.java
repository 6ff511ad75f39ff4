/*
 * Holds a public, mutable message code and message string, both set by the constructor.
 */
package com.king.sysclearning.bean;

public class ActivitiveMsg {
	public static final String SSK = "SSK";
	/**
	 * 消息码
	 */
	public int msgCode;

	/**
	 * 消息体
	 */
	public String msg;

	public ActivitiveMsg(int msgCode, String msg) {
		super();
		this.msgCode = msgCode;
		this.msg = msg;
	}

}
