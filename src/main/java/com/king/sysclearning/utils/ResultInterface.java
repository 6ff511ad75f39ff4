/*
 * Single-method callback that delivers a result message as a String.
 */
package com.king.sysclearning.utils;

public interface ResultInterface {
	void onResult(String message);
}
