/*
 * Declares an empty interface with two empty nested implementing classes.
 */
package com.king.sysclearning.module.pay;

public interface PayImageSeter {

	/**
	 * 普通显示组建大图显示机制
	 */
	public static class CommonImageSetter implements PayImageSeter {
	}

	/**
	 * 大背景显示组建大图显示机制
	 */
	public static class BjImageSetter implements PayImageSeter {
	}

}
