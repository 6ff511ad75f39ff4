package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;

import com.zalrino.sunnytask.bean.Question;

/**
 * Page of a true/false question (model 19): the student answers √ ("1") or × ("0").
 */
public class QuesType19Holder extends QuesSelectHolder {
	public QuesType19Holder(Context context, Question question, int position, int questionCount, String type, Activity activity) {
		super(context, question, position, type, true, false, activity);
	}
}
