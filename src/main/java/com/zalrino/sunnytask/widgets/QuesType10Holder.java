package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;

import com.zalrino.sunnytask.bean.Question;

/**
 * Page of a choice question (model 10): one option of the question's SelectList is picked.
 */
public class QuesType10Holder extends QuesSelectHolder {
	public QuesType10Holder(Context context, Question question, int position, int questionCount, String type, Activity activity) {
		super(context, question, position, type, false, false, activity);
	}
}
