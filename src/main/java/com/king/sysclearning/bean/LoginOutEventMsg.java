/*
 * A marker object with no fields, whose type alone signals that the user logged out.
 */
package com.king.sysclearning.bean;

/**
 * 退出登录
 * 
 * 
 */
public class LoginOutEventMsg {

	public LoginOutEventMsg() {
		super();
	}

}
