package com.zalrino.sunnytask.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrino.sunnytask.callback.MyHandlerCallBack;

/**
 * A main-thread Handler that hands every message to its callback, so network and SDK threads can
 * reach pages and activities.
 */
public class MyHandler extends Handler {
	private final MyHandlerCallBack callBack;

	public MyHandler(MyHandlerCallBack callBack) {
		super(Looper.getMainLooper());
		this.callBack = callBack;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callBack != null) {
			callBack.handleMessage(msg);
		}
	}
}
