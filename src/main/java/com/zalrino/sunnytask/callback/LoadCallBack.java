package com.zalrino.sunnytask.callback;

/**
 * Progress of a file download; taskId tells the downloads of one caller apart.
 */
public interface LoadCallBack<T> {
	void onSuccess(int taskId);

	void onLoading(long total, long current, boolean isUploading, int taskId);

	void onFailure(int taskId);
}
