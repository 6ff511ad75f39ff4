package com.king.sysclearning.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.king.sysclearning.bean.EvaluateResult;

/**
 * 语音评测: reads the result JSON of the oral evaluation SDK.
 */
public class VoiceEvaluate {

	private Context context;

	public VoiceEvaluate(Context context) {
		this.context = context;
	}

	/**
	 * The lines of a result such as {"lines":[{"score":85,"words":[{"text":"good","score":9},...]}]}.
	 * A result that can't be read gives an EvaluateResult without lines.
	 */
	public static EvaluateResult parseJsonResult(String json) {
		EvaluateResult result = null;
		try {
			result = new Gson().fromJson(json, EvaluateResult.class);
		} catch (Exception e) {
			Log.e("VoiceEvaluate", "can't read " + json, e);
		}
		return result == null ? new EvaluateResult() : result;
	}
}
