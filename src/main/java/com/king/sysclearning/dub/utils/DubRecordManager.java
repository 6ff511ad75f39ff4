package com.king.sysclearning.dub.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.king.sysclearning.utils.EvaluateManager;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

/**
 * Records one take of the user's voice into a file while the oral evaluation scores it against
 * the given text. The outcome goes to the handler: 2097154 with the result JSON, or 2097153 with
 * the SDKError, each with the caller's position in arg1. position and recordPath name the take
 * under way, so that a late outcome of an earlier take can be told apart.
 */
public class DubRecordManager {
	private static final int DUB_RECORD_ERROR = 2097153;
	private static final int DUB_RECORD_RESULT = 2097154;
	private final EvaluateManager evaluateManager;
	private Handler handler;
	public int position = -1;
	public String recordPath;

	public DubRecordManager(Context context, Handler handler) {
		this.handler = handler;
		evaluateManager = new EvaluateManager(context);
	}

	public void recording(String text, final int position, String recordPath) {
		this.position = position;
		this.recordPath = recordPath;
		Test.recordState = 1;
		evaluateManager.setEvaluateCallBack(new EvaluateManager.EvaluateCallBack() {
			@Override
			public void onError(SDKError err) {
				send(DUB_RECORD_ERROR, position, err);
			}

			@Override
			public void onRsult(String evaResult) {
				send(DUB_RECORD_RESULT, position, evaResult);
			}
		}).recording(text, recordPath);
	}

	/**
	 * Ends the take; its outcome still arrives once the evaluation is done.
	 */
	public void stop() {
		if (Test.recordState == 1) {
			Test.recordState = 0;
		}
		evaluateManager.stop();
	}

	/**
	 * No outcome is posted from now on.
	 */
	public void resetHandler() {
		handler = null;
	}

	private void send(int what, int position, Object obj) {
		Handler target = handler;
		if (target != null) {
			Message msg = target.obtainMessage(what);
			msg.arg1 = position;
			msg.obj = obj;
			target.sendMessage(msg);
		}
	}
}
