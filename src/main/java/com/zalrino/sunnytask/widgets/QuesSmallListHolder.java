/*
 * Builds one row per sub-question under the shared question header, wiring each row either as a
 * typed input or as option buttons. Every change goes through answer, which saves or removes the
 * answer, repaints that row with showState and recomputes the page's finish flag, which onResult
 * reports. Views in rows line up index by index with myList, and showState depends on that.
 */
package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A big question shown with its sub-questions on one page, each answered and marked on its own
 * and saved as its own row. Matching: each sub-question is linked to one of the sub-questions'
 * second contents (A, B, ...), the answer is that option's one-based number and it is right when
 * it equals the sub-question's first BlankAnswer, as in QuesType26Holder. Fill-in: the typed text
 * is right when it equals one of the sub-question's BlankAnswers, ignoring case and extra spaces.
 * A right sub-question scores its SmallScore (100 shared among the sub-questions). The page is
 * finished when every sub-question has an answer.
 */
public class QuesSmallListHolder extends QuesBaseHolder {
	private final String type;
	private final boolean fillIn;
	private final List<Question> myList;
	private final List<View> rows = new ArrayList<View>();

	public QuesSmallListHolder(Context context, Question question, int position, String type, List<Question> myList, boolean fillIn,
			Activity activity) {
		super(context, question, position, activity);
		this.type = type;
		this.fillIn = fillIn;
		// A null list becomes empty, so the page shows only its header, and updateFinish, finding
		// nothing unanswered, marks it finished.
		this.myList = myList == null ? new ArrayList<Question>() : myList;
		setContainer(inflater.inflate(R.layout.s_holder_small, null, false));
		showQuestion(question);
		ViewGroup smallLayout = (ViewGroup) getContainer().findViewById(R.id.ll_small);
		for (int i = 0; i < this.myList.size(); i++) {
			Question small = this.myList.get(i);
			HomeworkEntity bean = getHomeworkEntity(small);
			// One entity per sub-question is added to the inherited list; the big question itself
			// gets none here.
			localHomeworkBeanList.add(bean);
			View row = inflater.inflate(R.layout.s_item_small, smallLayout, false);
			StringUtils.setTextSHPYFace((TextView) row.findViewById(R.id.small_content), (i + 1) + ". " + small.getQuestionContent(),
					small.getQuestionModel(), context);
			if (fillIn) {
				initInput(row, small, bean);
			} else {
				initOptions(row, small, bean);
			}
			smallLayout.addView(row);
			rows.add(row);
		}
		// Rows are painted only after all are built, because showState reads them from rows by
		// index.
		for (int i = 0; i < rows.size(); i++) {
			showState(i);
		}
		updateFinish();
	}

	private void initOptions(View row, final Question small, final HomeworkEntity bean) {
		row.findViewById(R.id.small_input).setVisibility(View.GONE);
		ViewGroup options = (ViewGroup) row.findViewById(R.id.small_options);
		// Every row gets one option per sub-question, in list order. For example, three
		// sub-questions give each row the same options 1, 2 and 3, labelled from the
		// sub-questions' second contents.
		for (int k = 0; k < myList.size(); k++) {
			TextView option = (TextView) inflater.inflate(R.layout.s_item_small_option, options, false);
			option.setText(QuestionUtil.getABCDEFG(k + 1) + ". " + (myList.get(k).getSecondContent() == null ? "" : myList.get(k).getSecondContent()));
			// The one-based value doubles as the view tag that showState compares with the stored
			// answer.
			final String value = String.valueOf(k + 1);
			option.setTag(value);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("StuDoWork".equals(type)) {
						answer(small, bean, value);
					}
				}
			});
			options.addView(option);
		}
	}

	private void initInput(View row, final Question small, final HomeworkEntity bean) {
		row.findViewById(R.id.small_options).setVisibility(View.GONE);
		EditText input = (EditText) row.findViewById(R.id.small_input);
		// The saved text is restored before the watcher is added, so restoring it does not count
		// as a new answer.
		if (small.getStuAnswer() != null && small.getStuAnswer().getAnswer() != null) {
			input.setText(small.getStuAnswer().getAnswer());
		}
		input.setEnabled("StuDoWork".equals(type));
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("StuDoWork".equals(type)) {
					// Each edit saves again, so every keystroke inserts the row and restarts the
					// timer. Text that is only spaces trims to empty and takes the answer back.
					answer(small, bean, s.toString().trim());
				}
			}
		});
	}

	/** The student answers one sub-question; an emptied answer is taken back. */
	void answer(Question small, HomeworkEntity bean, String value) {
		if (StringUtils.isEmpty(value)) {
			small.setStuAnswer(null);
			// The row is deleted by the task ID kept in shared preferences and the sub-question's
			// ID.
			DataBaseUtil.deleteQue(getContext(), Utils.sharePreGet(getContext(), "taskID"), small.getQuestionID());
		} else {
			int isRight = isRight(small, value) ? 1 : 0;
			// The score is the rounded SmallScore, so 33.3 becomes "33".
			saveAnswer(small, bean, value, isRight, isRight == 1 ? String.valueOf(Math.round(small.getSmallScore())) : "0");
		}
		showState(myList.indexOf(small));
		updateFinish();
	}

	private boolean isRight(Question small, String value) {
		List<Question.BlankAnswer> blankAnswers = small.getBlankAnswer();
		if (blankAnswers == null) {
			return false;
		}
		for (Question.BlankAnswer blankAnswer : blankAnswers) {
			String right = blankAnswer.getAnswer();
			// Fill-in accepts any BlankAnswer: "New  York" and "new york" both normalize to
			// one-space text and match ignoring case. Matching compares only the first answer,
			// trimmed, for example " 2 " against "2".
			if (right != null && (fillIn ? normalize(right).equalsIgnoreCase(normalize(value)) : right.trim().equals(value))) {
				return true;
			}
			if (!fillIn) {
				break;
			}
		}
		return false;
	}

	private static String normalize(String text) {
		return text.trim().replaceAll("\\s+", " ");
	}

	private void showState(int index) {
		Question small = myList.get(index);
		View row = rows.get(index);
		String answer = small.getStuAnswer() == null ? null : small.getStuAnswer().getAnswer();
		boolean details = "StuDetails".equals(type);
		TextView result = (TextView) row.findViewById(R.id.small_result);
		if (details) {
			List<Question.BlankAnswer> blankAnswers = small.getBlankAnswer();
			// Only the first BlankAnswer is shown, even when fill-in accepts several.
			String right = blankAnswers == null || blankAnswers.isEmpty() ? "" : blankAnswers.get(0).getAnswer();
			// A numeric matching answer is shown with the same getABCDEFG label as its option, so
			// "2" shows the label of the second option.
			if (!fillIn && !StringUtils.isEmpty(right) && right.trim().matches("\\d+")) {
				right = QuestionUtil.getABCDEFG(Integer.parseInt(right.trim()));
			}
			result.setText("正确答案：" + right);
			result.setTextColor(answer != null && isRight(small, answer.trim()) ? QuesSelectHolder.COLOR_RIGHT : QuesSelectHolder.COLOR_WRONG);
		} else {
			result.setVisibility(View.GONE);
		}
		ViewGroup options = (ViewGroup) row.findViewById(R.id.small_options);
		for (int k = 0; k < options.getChildCount(); k++) {
			View option = options.getChildAt(k);
			int color = QuesSelectHolder.COLOR_NORMAL;
			if (option.getTag().equals(answer)) {
				// Only the picked option is coloured, green or red, when answers are shown; an
				// unpicked right option stays plain.
				color = !details ? QuesSelectHolder.COLOR_SELECTED : isRight(small, answer) ? QuesSelectHolder.COLOR_RIGHT : QuesSelectHolder.COLOR_WRONG;
			}
			option.setBackgroundColor(color);
		}
	}

	private void updateFinish() {
		boolean finish = true;
		for (Question small : myList) {
			// Any unanswered sub-question clears the flag; the loop does not stop early.
			if (small.getStuAnswer() == null || StringUtils.isEmpty(small.getStuAnswer().getAnswer())) {
				finish = false;
			}
		}
		mQuestion.setFinish(finish);
	}

	@Override
	public boolean onResult() {
		return mQuestion.isFinish();
	}
}
