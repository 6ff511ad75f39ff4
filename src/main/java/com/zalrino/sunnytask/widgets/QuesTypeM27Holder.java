/*
 * Builds the writing page, restores the stored text and lets it be edited only in "StuDoWork"
 * mode. Each edit passes the trimmed text to write, which saves it or withdraws the answer.
 */
package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.StringUtils;

/**
 * Page of a writing question (model M27): the student writes a free answer, which is not marked
 * here; it is saved with the score -1, which the upload reads as "to be marked".
 */
public class QuesTypeM27Holder extends QuesBaseHolder {
	private final String type;
	private final HomeworkEntity localHomeworkBean;

	public QuesTypeM27Holder(Context context, Question question, int position, int questionCount, String type, Activity activity) {
		super(context, question, position, activity);
		this.type = type;
		setContainer(inflater.inflate(R.layout.s_holder_m27, null, false));
		showQuestion(question);
		localHomeworkBean = getHomeworkEntity(question);
		localHomeworkBeanList.add(localHomeworkBean);
		EditText answerText = (EditText) getContainer().findViewById(R.id.et_answer);
		// The text is restored before the listener is added, so restoring it does not call write
		// and save again.
		if (question.getStuAnswer() != null && question.getStuAnswer().getAnswer() != null) {
			answerText.setText(question.getStuAnswer().getAnswer());
		}
		question.setFinish(question.getStuAnswer() != null && !StringUtils.isEmpty(question.getStuAnswer().getAnswer()));
		// write also checks the type, so outside "StuDoWork" a text change saves nothing.
		answerText.setEnabled("StuDoWork".equals(type));
		answerText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Because the text is trimmed, a whitespace-only answer counts as empty and
				// withdraws the answer.
				write(s.toString().trim());
			}
		});
	}

	/** The student's text as it stands; an emptied text is taken back. */
	void write(String text) {
		if (!"StuDoWork".equals(type)) {
			return;
		}
		if (StringUtils.isEmpty(text)) {
			mQuestion.setStuAnswer(null);
			// The stored row is removed using the task ID held in shared preferences and the
			// question ID.
			DataBaseUtil.deleteQue(getContext(), Utils.sharePreGet(getContext(), "taskID"), mQuestion.getQuestionID());
			mQuestion.setFinish(false);
		} else {
			// Every edit saves the whole current text again.
			saveAnswer(mQuestion, localHomeworkBean, text, 0, "-1");
			mQuestion.setFinish(true);
		}
	}

	@Override
	public boolean onResult() {
		return mQuestion.isFinish();
	}
}
