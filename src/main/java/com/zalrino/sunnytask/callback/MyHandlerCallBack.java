package com.zalrino.sunnytask.callback;

import android.os.Message;

/**
 * Receives the messages of a MyHandler built on it.
 */
public interface MyHandlerCallBack {
	void handleMessage(Message msg);
}
