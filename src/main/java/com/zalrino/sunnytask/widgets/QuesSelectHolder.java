package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A question answered by picking one option: a choice among the question's SelectList (answer:
 * the option's Sort, right when it is the option with IsAnswer 1), or a judgement (answer "1" for
 * true and "0" for false, right when it equals the first BlankAnswer). A right answer scores 100,
 * a wrong one 0. Options that are image paths show as images.
 */
public class QuesSelectHolder extends QuesBaseHolder {
	static final int COLOR_NORMAL = Color.rgb(238, 238, 238);
	static final int COLOR_SELECTED = Color.rgb(255, 188, 47);
	static final int COLOR_RIGHT = Color.rgb(128, 206, 0);
	static final int COLOR_WRONG = Color.rgb(250, 111, 68);

	private final String type;
	private final boolean judge;
	private final boolean locked;
	private final HomeworkEntity localHomeworkBean;
	private final List<String> values = new ArrayList<String>();
	private final List<View> optionViews = new ArrayList<View>();
	private String rightValue;

	/**
	 * judge: a true/false question; locked: the answer is only shown, as after the work was
	 * submitted.
	 */
	public QuesSelectHolder(Context context, Question question, int position, String type, boolean judge, boolean locked, Activity activity) {
		super(context, question, position, activity);
		this.type = type;
		this.judge = judge;
		this.locked = locked;
		setContainer(inflater.inflate(R.layout.s_holder_select, null, false));
		showQuestion(question);
		localHomeworkBean = getHomeworkEntity(question);
		localHomeworkBeanList.add(localHomeworkBean);
		initOptions();
		question.setFinish(getAnswer() != null);
		showState();
	}

	private void initOptions() {
		ViewGroup optionLayout = (ViewGroup) getContainer().findViewById(R.id.ll_options);
		List<String> labels = new ArrayList<String>();
		List<String> items = new ArrayList<String>();
		if (judge) {
			values.add("1");
			labels.add("√");
			values.add("0");
			labels.add("×");
			items.add("");
			items.add("");
			List<Question.BlankAnswer> blankAnswers = mQuestion.getBlankAnswer();
			rightValue = blankAnswers == null || blankAnswers.isEmpty() ? null : blankAnswers.get(0).getAnswer().trim();
		} else {
			List<Question.SelectList> selectLists = mQuestion.getSelectList() == null ? new ArrayList<Question.SelectList>()
					: new QuestionUtil().sortSelectList(new ArrayList<Question.SelectList>(mQuestion.getSelectList()));
			for (Question.SelectList option : selectLists) {
				values.add(String.valueOf(option.getSort()));
				labels.add(QuestionUtil.getABCDEFG(option.getSort()));
				items.add(option.getSelectItem());
			}
			rightValue = String.valueOf(QuestionUtil.getCorrectSelectSort(selectLists));
		}
		for (int i = 0; i < values.size(); i++) {
			View optionView = inflater.inflate(R.layout.s_item_select, optionLayout, false);
			((TextView) optionView.findViewById(R.id.option_label)).setText(labels.get(i));
			TextView text = (TextView) optionView.findViewById(R.id.option_text);
			SimpleDraweeView image = (SimpleDraweeView) optionView.findViewById(R.id.option_image);
			String item = items.get(i);
			if (isImagePath(item)) {
				text.setVisibility(View.GONE);
				com.zalrino.sunnytask.utils.ImageLoaderUtils.loadImg(image, mQuestion.getUnitID(), item);
			} else {
				image.setVisibility(View.GONE);
				StringUtils.setTextSHPYFace(text, item, mQuestion.getQuestionModel(), context);
			}
			final String value = values.get(i);
			optionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(value);
				}
			});
			optionLayout.addView(optionView);
			optionViews.add(optionView);
		}
	}

	static boolean isImagePath(String item) {
		if (StringUtils.isEmpty(item)) {
			return false;
		}
		String lower = item.trim().toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif");
	}

	/** The student picks the option with this value; only while doing the work. */
	void select(String value) {
		if (!"StuDoWork".equals(type) || locked) {
			return;
		}
		int isRight = value.equals(rightValue) ? 1 : 0;
		saveAnswer(mQuestion, localHomeworkBean, value, isRight, isRight == 1 ? "100" : "0");
		mQuestion.setFinish(true);
		showState();
	}

	private String getAnswer() {
		Question.StuAnswerInfo answer = mQuestion.getStuAnswer();
		return answer == null || StringUtils.isEmpty(answer.getAnswer()) ? null : answer.getAnswer().trim();
	}

	/**
	 * Doing the work, the picked option is marked; showing answers, the right option is green and a
	 * wrong pick red.
	 */
	private void showState() {
		String answer = getAnswer();
		boolean details = "StuDetails".equals(type);
		for (int i = 0; i < optionViews.size(); i++) {
			String value = values.get(i);
			int color = COLOR_NORMAL;
			if (details && value.equals(rightValue)) {
				color = COLOR_RIGHT;
			} else if (value.equals(answer)) {
				color = details ? COLOR_WRONG : COLOR_SELECTED;
			}
			optionViews.get(i).setBackgroundColor(color);
		}
	}

	@Override
	public boolean onResult() {
		return mQuestion.isFinish();
	}
}
