package com.king.sysclearning.bean;

/**
 * 切换班级事件
 */
public class ChangeClassEventMsg {
}
