/*
 * An empty marker object with no fields; its type alone signals a completed login.
 */
package com.king.sysclearning.bean;

/**
 * 登录成功事件
 *
 */
public class LoginInEventMsg {

    public LoginInEventMsg() {
    	super();
    }
}
