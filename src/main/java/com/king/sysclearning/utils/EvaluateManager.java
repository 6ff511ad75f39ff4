package com.king.sysclearning.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.OralEvalSDKFactory;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音评测: records from the microphone through the oral evaluation SDK, scoring against a text,
 * until stop(). The recording is saved as a WAV file (16 kHz mono) at the path given; the
 * callback gets the result JSON, or the error, on the main thread once the file is complete.
 */
public class EvaluateManager {

	private static final String TAG = "EvaluateManager";
	private static final int SAMPLE_RATE = 16000;

	public interface EvaluateCallBack {
		void onError(SDKError err);

		void onRsult(String result);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private EvaluateCallBack evaluateCallBack;
	private IOralEvalSDK oralEvalSDK;

	public EvaluateManager(Context context) {
		this.context = context;
	}

	public EvaluateManager setEvaluateCallBack(EvaluateCallBack evaluateCallBack) {
		this.evaluateCallBack = evaluateCallBack;
		return this;
	}

	/** Starts recording text to recordPath; a recording still running is cancelled first. */
	public void recording(String text, String recordPath) {
		if (oralEvalSDK != null) {
			oralEvalSDK.cancel();
		}
		final EvaluateCallBack callBack = evaluateCallBack;
		final WavWriter wav = new WavWriter(recordPath);
		oralEvalSDK = OralEvalSDKFactory.start(context, new OralEvalSDKFactory.StartConfig(text),
				new IOralEvalSDK.ICallback() {
					@Override
					public void onStart(IOralEvalSDK sdk, int audioId) {
					}

					@Override
					public void onVolume(IOralEvalSDK sdk, int volume) {
					}

					@Override
					public void onAudioData(IOralEvalSDK sdk, byte[] data, int offset, int len) {
						wav.write(data, offset, len);
					}

					@Override
					public void onStop(IOralEvalSDK sdk, final String json, boolean offline, String url,
							IOralEvalSDK.EndReason reason) {
						wav.close();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (callBack != null) {
									callBack.onRsult(json);
								}
							}
						});
					}

					@Override
					public void onError(IOralEvalSDK sdk, final SDKError error,
							IOralEvalSDK.OfflineSDKError offlineError) {
						wav.close();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (callBack != null) {
									callBack.onError(error);
								}
							}
						});
					}

					@Override
					public void onCancel() {
						wav.close();
					}
				});
	}

	/** Ends the recording; the result follows through the callback. */
	public void stop() {
		if (oralEvalSDK != null) {
			oralEvalSDK.stop();
		}
	}

	/** 16-bit mono PCM into a WAV file; the header's sizes are written on close. */
	private static class WavWriter {
		private RandomAccessFile file;
		private int dataSize;

		WavWriter(String path) {
			try {
				File f = new File(path);
				f.getParentFile().mkdirs();
				file = new RandomAccessFile(f, "rw");
				file.setLength(0);
				file.write(new byte[44]);
			} catch (IOException e) {
				Log.e(TAG, "can't write " + path, e);
			}
		}

		void write(byte[] data, int offset, int len) {
			try {
				if (file != null) {
					file.write(data, offset, len);
					dataSize += len;
				}
			} catch (IOException e) {
				Log.e(TAG, "write", e);
			}
		}

		void close() {
			if (file == null) {
				return;
			}
			try {
				file.seek(0);
				file.writeBytes("RIFF");
				file.writeInt(Integer.reverseBytes(36 + dataSize));
				file.writeBytes("WAVEfmt ");
				file.writeInt(Integer.reverseBytes(16));
				file.writeShort(Short.reverseBytes((short) 1));
				file.writeShort(Short.reverseBytes((short) 1));
				file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
				file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
				file.writeShort(Short.reverseBytes((short) 2));
				file.writeShort(Short.reverseBytes((short) 16));
				file.writeBytes("data");
				file.writeInt(Integer.reverseBytes(dataSize));
				file.close();
			} catch (IOException e) {
				Log.e(TAG, "close", e);
			}
			file = null;
		}
	}
}
