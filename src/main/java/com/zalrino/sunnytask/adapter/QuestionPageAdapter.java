/*
 * Turns a list of questions into the pages of a ViewPager, one page per question, each built by a
 * holder class chosen from the question's model string. The constructor builds the view for every
 * position straight away and stores each one in the shared Session, keyed by its position. When
 * the pager asks for a page, instantiateItem takes the stored view if there is one and otherwise
 * builds it. When a page is destroyed, destroyItem puts its view back into the Session so that a
 * later visit shows the same view again. The object the pager tracks for each page is the page
 * View itself.
 */
package com.zalrino.sunnytask.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.QuestionTypes;
import com.zalrino.sunnytask.utils.DateDiff;
import com.zalrino.sunnytask.utils.Session;
import com.zalrino.sunnytask.utils.VoiceEvaluate;
import com.zalrino.sunnytask.widgets.MyHandler;
import com.zalrino.sunnytask.widgets.QuesType10Holder;
import com.zalrino.sunnytask.widgets.QuesType11Holder;
import com.zalrino.sunnytask.widgets.QuesType12Holder;
import com.zalrino.sunnytask.widgets.QuesType13or7Holder;
import com.zalrino.sunnytask.widgets.QuesType14Holder;
import com.zalrino.sunnytask.widgets.QuesType15or4Holder;
import com.zalrino.sunnytask.widgets.QuesType16Holder;
import com.zalrino.sunnytask.widgets.QuesType17Holder;
import com.zalrino.sunnytask.widgets.QuesType18Holder;
import com.zalrino.sunnytask.widgets.QuesType19Holder;
import com.zalrino.sunnytask.widgets.QuesType1Holder;
import com.zalrino.sunnytask.widgets.QuesType26Holder;
import com.zalrino.sunnytask.widgets.QuesType5Holder;
import com.zalrino.sunnytask.widgets.QuesType6Holder;
import com.zalrino.sunnytask.widgets.QuesType8Holder;
import com.zalrino.sunnytask.widgets.QuesType9Holder;
import com.zalrino.sunnytask.widgets.QuesTypeM27Holder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Page views are not recycled by type; each position keeps its own view for as long as the Session
 * holds it.
 */
public class QuestionPageAdapter extends PagerAdapter {
	/**
	 * Held weakly so the adapter does not keep the Activity alive; the holders receive
	 * mActivityRf.get(), which is null once the Activity has been collected.
	 */
	protected WeakReference<Activity> mActivityRf;
	protected String type;
	/**
	 * Shared store of page views keyed by position, filled by initView and destroyItem and read by
	 * instantiateItem.
	 */
	protected Session ss = Session.getSession();
	protected List<Question> pages;
	protected VoiceEvaluate voiceEvaluate;
	protected Context context;
	/**
	 * Never assigned in this class, so it is false unless a subclass sets it; it is read only when
	 * an M12 holder is built.
	 */
	protected boolean isSubmitWork;

	/**
	 * The handler and score parameters are not stored.
	 */
	public QuestionPageAdapter(Context context, MyHandler handler, List<Question> pages, int score, String type, VoiceEvaluate voiceEvaluate, Activity activity) {

		this.context = context;

		this.pages = pages;

		this.voiceEvaluate = voiceEvaluate;

		this.type = type;

		this.mActivityRf = new WeakReference<Activity>(activity);

		// Must stay after the assignments above, because getPostionView reads context, pages,
		// type, voiceEvaluate and mActivityRf.
		initView();
	}

	// Builds the holder matching the question's model and returns its container as the page view
	protected View getPostionView(int position) {
		View view = null;

		Question question = pages.get(position);

		// The model string is trimmed before the lookup, so surrounding whitespace does not change
		// which holder is chosen.
		QuestionTypes types = QuestionTypes.getType(question.getQuestionModel().trim());

		switch (types) {

		// Only the M1 holder receives voiceEvaluate, and unlike the other cases its holder is not
		// stored as the view's tag.
		case M1:
			QuesType1Holder type1 = new QuesType1Holder(context, question, position, getCount(), type, voiceEvaluate, mActivityRf.get());

			view = type1.getContainer();

			view.setId(position);

			break;

		// The 4 models and the 15 models share QuesType15or4Holder, just as the 7 and 13 models
		// share QuesType13or7Holder.
		case S4:
		case Y4:
		case M4:
			QuesType15or4Holder type4 = new QuesType15or4Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type4.getContainer();

			view.setTag(type4);

			view.setId(position);

			break;

		case S5:
		case Y5:
		case M5:
			QuesType5Holder type5 = new QuesType5Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type5.getContainer();

			view.setTag(type5);

			view.setId(position);

			break;

		case Y6:
		case S6:
		case M6:
			// pages.size() is the same value that getCount() returns.
			QuesType6Holder type6 = new QuesType6Holder(context, question, position, pages.size(), type, mActivityRf.get());

			view = type6.getContainer();

			view.setTag(type6);

			view.setId(position);

			break;

		case Y7:
		case S7:
		case M7:
			QuesType13or7Holder type7 = new QuesType13or7Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type7.getContainer();

			view.setTag(type7);

			view.setId(position);

			break;

		case Y8:
		case S8:
		case M8:
		{
			// Models 8, 9, 11, 16, 17 and 26 also pass the question's small-question list to their
			// holder.
			QuesType8Holder type8 = new QuesType8Holder(context, question, position, getCount(), type, question.getSmallQuestions(), mActivityRf.get());

			view = type8.getContainer();

			view.setTag(type8);

			view.setId(position);
		}
			break;
		case S9:
		case Y9:
		case M9:
		{
			QuesType9Holder type9 = new QuesType9Holder(context, question, position, getCount(), type, question.getSmallQuestions(), mActivityRf.get());

			view = type9.getContainer();

			view.setTag(type9);

			view.setId(position);
		}
			break;

		case Y10:
		case S10:
		case M10:
		{
			QuesType10Holder type10 = new QuesType10Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type10.getContainer();

			view.setTag(type10);

			view.setId(position);
		}
			break;

		case Y11:
		case S11:
		case M11:
		{
			QuesType11Holder type11 = new QuesType11Holder(context, question, position, getCount(), type, question.getSmallQuestions(), mActivityRf.get());

			view = type11.getContainer();

			view.setTag(type11);

			view.setId(position);
		}
			break;

		case S12:
		case Y12:
		case M12:
			// Only M12 passes isSubmitWork to its holder.
			QuesType12Holder type12 = new QuesType12Holder(context, question, position, getCount(), type, isSubmitWork, mActivityRf.get());

			view = type12.getContainer();

			view.setTag(type12);

			view.setId(position);

			break;

		case Y13:
		case S13:
		case M13:
		{

			QuesType13or7Holder type13 = new QuesType13or7Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type13.getContainer();

			view.setTag(type13);

			view.setId(position);
		}
			break;

		// Models 14 and 16 through 27 are matched only in their M form, with no S or Y variant.
		case M14:
		{

			QuesType14Holder type14 = new QuesType14Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type14.getContainer();

			view.setTag(type14);

			view.setId(position);
		}
			break;

		case M15:
		case Y15:
		case S15:
			QuesType15or4Holder type15 = new QuesType15or4Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type15.getContainer();

			view.setTag(type15);

			view.setId(position);

			break;
		case M16:
		{
			QuesType16Holder type16 = new QuesType16Holder(context, question, position, getCount(), type, question.getSmallQuestions(), mActivityRf.get());

			view = type16.getContainer();

			view.setTag(type16);

			view.setId(position);
		}
			break;
		case M17:
		{
			QuesType17Holder type17 = new QuesType17Holder(context, question, position, getCount(), type, question.getSmallQuestions(), mActivityRf.get());

			view = type17.getContainer();

			view.setTag(type17);

			view.setId(position);
		}
			break;
		case M18:
		{
			QuesType18Holder type18 = new QuesType18Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type18.getContainer();

			view.setTag(type18);

			view.setId(position);
		}
			break;
		case M19:
		{
			QuesType19Holder type19 = new QuesType19Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = type19.getContainer();

			view.setTag(type19);

			view.setId(position);
		}
			break;
		case M26:
			QuesType26Holder type26 = new QuesType26Holder(context, question, position, getCount(), type, question.getSmallQuestions(), mActivityRf.get());
			view = type26.getContainer();
			view.setTag(type26);
			view.setId(position);
			break;
		case M27:
			QuesTypeM27Holder qType = new QuesTypeM27Holder(context, question, position, getCount(), type, mActivityRf.get());

			view = qType.getContainer();

			view.setTag(qType);

			view.setId(position);
			break;
		// For any type not listed, view stays null. initView then stores null for that position,
		// and instantiateItem skips adding a page.
		default:
			break;
		}
		return view;
	}

	/**
	 * Runs once from the constructor. It builds every page up front, so the cost grows with the
	 * number of questions, and it fills the Session before the pager asks for any page.
	 */
	protected void initView() {
		for (int i = 0; i < pages.size(); i++) {
			View view = getPostionView(i);
			ss.put(i, view);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		ss.put(position, object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (ss.get(position) != null) {

			view = (View) ss.get(position);
			// Android lets a view have only one parent, so addView would throw if the stored view
			// were still attached elsewhere. It is detached first.
			ViewGroup vg = (ViewGroup) view.getParent();

			if (vg != null) {
				vg.removeView(view);
			}
			container.addView(view);
			// The start time is reset only when a stored view is shown, not when a page is newly
			// built below.
			DateDiff.setStartTime();

		} else {
			view = getPostionView(position);
			// A null view from the default case is not added, and null is returned as the page
			// object.
			if (view != null) {
				ViewGroup vg = (ViewGroup) view.getParent();

				if (vg != null) {
					vg.removeView(view);
				}
				container.addView(view);
			}
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check works because instantiateItem returns the View itself as the page key.
		return view == object;
	}
}
