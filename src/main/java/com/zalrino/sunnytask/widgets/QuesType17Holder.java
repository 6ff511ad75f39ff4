package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;

import com.zalrino.sunnytask.bean.Question;

import java.util.List;

/**
 * Page of a fill-in question (model 17): the student types the answer of each sub-question.
 */
public class QuesType17Holder extends QuesSmallListHolder {
	public QuesType17Holder(Context context, Question question, int position, int questionCount, String type, List<Question> myList,
			Activity activity) {
		super(context, question, position, type, myList, true, activity);
	}
}
