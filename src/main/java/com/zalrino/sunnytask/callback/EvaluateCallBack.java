/*
 * Forwards three of the SDK's callback events to a MyCallBack and ignores the rest. Audio chunks
 * are passed straight through on the calling thread. Stop and error are posted to a Handler on the
 * context's main looper, so the receiver may update views in those two calls.
 */
package com.zalrino.sunnytask.callback;

import android.content.Context;
import android.os.Handler;

import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

/**
 * The oral evaluation SDK's callback for one recording. Audio is passed on as it comes, on the
 * SDK's thread; the result and errors are passed on on the main thread.
 */
public class EvaluateCallBack implements IOralEvalSDK.ICallback {
	private final MyCallBack myCallBack;
	private final Handler mainHandler;

	public EvaluateCallBack(Context context, MyCallBack myCallBack) {
		this.myCallBack = myCallBack;
		// The Handler is built once from the context's main looper; the context itself is not
		// kept.
		this.mainHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Start, volume and cancel events are ignored here and never reach MyCallBack.
	 */
	@Override
	public void onStart(IOralEvalSDK sdk, int audioId) {
	}

	@Override
	public void onVolume(IOralEvalSDK sdk, int volume) {
	}

	@Override
	public void onAudioData(IOralEvalSDK sdk, byte[] data, int offset, int len) {
		// This call is not posted, so the receiver runs on the SDK's thread and must not touch
		// views here.
		myCallBack.onAudioData(sdk, data, offset, len);
	}

	@Override
	public void onStop(final IOralEvalSDK sdk, final String json, final boolean offline, final String url, final IOralEvalSDK.EndReason reason) {
		// The parameters are final so that the Runnable can capture them; the receiver runs later,
		// after onStop has already returned.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				myCallBack.onStop(sdk, json, offline, url, reason);
			}
		});
	}

	@Override
	public void onError(final IOralEvalSDK sdk, final SDKError error, final IOralEvalSDK.OfflineSDKError offlineError) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				myCallBack.onError(sdk, error, offlineError);
			}
		});
	}

	@Override
	public void onCancel() {
	}

	public interface MyCallBack {
		void onError(IOralEvalSDK oralEvalSDK, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError);

		void onAudioData(IOralEvalSDK iOralEvalSDK, byte[] bytes, int offset, int len);

		void onStop(IOralEvalSDK iOralEvalSDK, String json, boolean offline, String url, IOralEvalSDK.EndReason stopType);
	}
}
