/*
 * Extends the shared question pager adapter for the three models M28, M30 and M31. When the base
 * class returns no view for a position, those pages are built by _53KeKeLianM28Holder. Any other
 * unhandled model gets an empty View, so the pager never receives null.
 */
package com.king.sysclearning.module.assign53;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zalrino.sunnytask.adapter.QuestionPageAdapter;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.QuestionTypes;
import com.zalrino.sunnytask.utils.VoiceEvaluate;
import com.zalrino.sunnytask.widgets.MyHandler;

import java.util.List;

public class _53TaskPageAdapter extends QuestionPageAdapter {

	public _53TaskPageAdapter(Context context, MyHandler handler, List<Question> pages, int type,
			String url, VoiceEvaluate voiceEvaluate, Activity activity) {
		super(context, handler, pages, type, url, voiceEvaluate, activity);
	}

	@Override
	protected View getPostionView(int position) {
		View view = super.getPostionView(position);
		if (view == null) {
			Question localQuestion = pages.get(position);
			// The model string is trimmed before lookup, so whitespace around it in the data does
			// not change the chosen case.
			QuestionTypes questionTypes = QuestionTypes.getType(localQuestion
					.getQuestionModel().trim());
			switch (questionTypes) {
			case M28:
			case M30:
			case M31:
				_53KeKeLianM28Holder localQuesType28Holder = new _53KeKeLianM28Holder(
						context, type, voiceEvaluate, localQuestion, position,
						getCount(), mActivityRf.get());
				view = localQuesType28Holder.getContainer();
				// The holder is kept as the tag and the position as the id, so both can be
				// recovered from the page view later.
				view.setTag(localQuesType28Holder);
				view.setId(position);
				break;
			default:
				break;
			}
			if(view==null)
				view = new View(context);
		}
		return view;
	}

}
