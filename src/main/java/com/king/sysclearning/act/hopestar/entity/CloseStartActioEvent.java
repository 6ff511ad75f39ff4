package com.king.sysclearning.act.hopestar.entity;

/**
 * 结束startAction
 */

public class CloseStartActioEvent {
}
