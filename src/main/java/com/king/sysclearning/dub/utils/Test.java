package com.king.sysclearning.dub.utils;

/**
 * The state of the last recording of DubRecordManager: -1 none since the last Clear, 1 recording,
 * 0 stopped.
 */
public class Test {
	static int recordState = -1;

	public static int getRecordState() {
		return recordState;
	}

	public static void Clear() {
		recordState = -1;
	}
}
