package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;

import com.zalrino.sunnytask.bean.Question;

import java.util.List;

/**
 * Page of a matching question (model 8): each sub-question is linked to one of the options.
 */
public class QuesType8Holder extends QuesSmallListHolder {
	public QuesType8Holder(Context context, Question question, int position, int questionCount, String type, List<Question> myList,
			Activity activity) {
		super(context, question, position, type, myList, false, activity);
	}
}
