package com.king.sysclearning.act.hopestar.entity;

/**
 * 注册成功Event
 */

public class RegeditSuccessEvent {
}
