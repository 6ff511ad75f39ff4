package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;

import com.zalrino.sunnytask.bean.Question;

/**
 * Page of a reading choice question (model 12; the passage comes with the question's content):
 * one option is picked. Once the work is submitted the pick is only shown.
 */
public class QuesType12Holder extends QuesSelectHolder {
	public QuesType12Holder(Context context, Question question, int position, int questionCount, String type, boolean isSubmitWork, Activity activity) {
		super(context, question, position, type, false, isSubmitWork, activity);
	}
}
