package com.zalrino.sunnytask.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.king.sysclearning.bean.EvaluateResult;
import com.king.sysclearning.widght.Toast_Util;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;
import com.zalrino.sunnytask.callback.EvaluateCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Spoken-answer evaluation for the question pages, one recording at a time. evaluate starts the
 * oral evaluation SDK on the text; the audio heard is also kept in the activity's cache folder
 * (evaluate.pcm) until closeFileOut; the callback set last gets the audio and the result.
 */
public class VoiceEvaluate {
	private static final String TAG = "VoiceEvaluate";

	private final Activity activity;
	private EvaluateCallBack callback;
	private IOralEvalSDK oralEvalSDK;
	private FileOutputStream fileOut;

	public VoiceEvaluate(Activity activity) {
		this.activity = activity;
	}

	public void setCallback(EvaluateCallBack callback) {
		this.callback = callback;
	}

	/** Starts recording and evaluating the student reading text; mp3Url is the model reading. */
	public void evaluate(String text, String mp3Url) {
		closeFileOut();
		try {
			fileOut = new FileOutputStream(new File(activity.getCacheDir(), "evaluate.pcm"));
		} catch (IOException e) {
			Log.e(TAG, "cannot keep the recording", e);
		}
		final EvaluateCallBack target = callback;
		oralEvalSDK = OralEvalSDKFactory.start(activity, new OralEvalSDKFactory.StartConfig(text), new IOralEvalSDK.ICallback() {
			@Override
			public void onStart(IOralEvalSDK sdk, int audioId) {
				if (target != null) {
					target.onStart(sdk, audioId);
				}
			}

			@Override
			public void onVolume(IOralEvalSDK sdk, int volume) {
				if (target != null) {
					target.onVolume(sdk, volume);
				}
			}

			@Override
			public void onAudioData(IOralEvalSDK sdk, byte[] data, int offset, int len) {
				writeFileOut(data, offset, len);
				if (target != null) {
					target.onAudioData(sdk, data, offset, len);
				}
			}

			@Override
			public void onStop(IOralEvalSDK sdk, String json, boolean offline, String url, IOralEvalSDK.EndReason reason) {
				if (target != null) {
					target.onStop(sdk, json, offline, url, reason);
				}
			}

			@Override
			public void onError(IOralEvalSDK sdk, SDKError error, IOralEvalSDK.OfflineSDKError offlineError) {
				if (target != null) {
					target.onError(sdk, error, offlineError);
				}
			}

			@Override
			public void onCancel() {
				if (target != null) {
					target.onCancel();
				}
			}
		});
	}

	private synchronized void writeFileOut(byte[] data, int offset, int len) {
		if (fileOut != null) {
			try {
				fileOut.write(data, offset, len);
			} catch (IOException e) {
				Log.e(TAG, "cannot keep the recording", e);
			}
		}
	}

	/** Ends the recording; the result follows in the callback's onStop. */
	public void stopIOralEvalSDK() {
		if (oralEvalSDK != null) {
			oralEvalSDK.stop();
		}
	}

	public synchronized void closeFileOut() {
		if (fileOut != null) {
			try {
				fileOut.close();
			} catch (IOException e) {
				Log.e(TAG, "cannot close the recording", e);
			}
			fileOut = null;
		}
	}

	/** The SDK's result JSON: one line per sentence with its score. */
	public EvaluateResult parseJsonResult(String json) {
		return new Gson().fromJson(json, EvaluateResult.class);
	}

	public static void onlineSDKError(Context context, SDKError sdkError) {
		Log.e(TAG, "evaluation failed: " + sdkError);
		String text;
		if (sdkError != null && sdkError.category == SDKError.Category.Network) {
			text = "网络异常，评测失败";
		} else if (sdkError != null && sdkError.category == SDKError.Category.Device) {
			text = "无法录音，请检查麦克风权限";
		} else {
			text = "评测失败，请重试";
		}
		Toast_Util.ToastString(context, text);
	}
}
