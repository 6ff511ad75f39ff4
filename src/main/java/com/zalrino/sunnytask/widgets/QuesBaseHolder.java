package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.callback.LoadCallBack;
import com.zalrino.sunnytask.callback.MainActionListioner;
import com.zalrino.sunnytask.callback.OnViewPagerListioner;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.DateDiff;
import com.zalrino.sunnytask.utils.ImageLoaderUtils;
import com.zalrino.sunnytask.utils.MediaPlayerUtil;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * One question page of the pager. It registers itself with the hosting activity (a
 * MainActionListioner) as the listener of its position, plays the question audio from its voice
 * button, opens the question image full screen, and saves answers to the unsent-answers table.
 * The type is "StuDoWork" while the student answers and "StuDetails" when answers are shown.
 */
public class QuesBaseHolder implements View.OnClickListener, OnViewPagerListioner {
	protected Context context;
	private View container;
	private ImageView playVoice;
	private String mVoiceUrl;
	private String mImgUrl;
	private boolean isStop = true;
	private boolean isStay;
	public Question mQuestion;
	public int mPostion;
	protected Activity mActivity;
	protected LayoutInflater inflater;
	public List<HomeworkEntity> localHomeworkBeanList = new ArrayList<HomeworkEntity>();

	public QuesBaseHolder(Context context, Question question, int position, Activity activity) {
		this.context = context;
		this.mQuestion = question;
		this.mPostion = position;
		this.mActivity = activity;
		inflater = LayoutInflater.from(activity);
		((MainActionListioner) activity).setmViewPagerListioner(this, position);
		DateDiff.setStartTime();
	}

	public View getContainer() {
		return container;
	}

	public void setContainer(View container) {
		this.container = container;
	}

	public Context getContext() {
		return context;
	}

	public void setPlayVoice(ImageView playVoice) {
		this.playVoice = playVoice;
		playVoice.setOnClickListener(this);
	}

	public void setVoiceUrl(String voiceUrl) {
		mVoiceUrl = voiceUrl;
	}

	public void setImgUrl(String imgUrl) {
		mImgUrl = imgUrl;
	}

	/**
	 * Fills the parts every page layout shares: title, content, the voice button (shown when the
	 * question has audio) and the question image (shown when it has one).
	 */
	protected void showQuestion(Question question) {
		((TextView) container.findViewById(R.id.description_view)).setText(question.getQuestionTitle());
		StringUtils.setTextSHPYFace((TextView) container.findViewById(R.id.description_content), question.getQuestionContent(),
				question.getQuestionModel(), context);
		ImageView voice = (ImageView) container.findViewById(R.id.imageButton_voice);
		setPlayVoice(voice);
		setVoiceUrl(question.getMp3Url());
		voice.setVisibility(StringUtils.isEmpty(question.getMp3Url()) ? View.GONE : View.VISIBLE);
		SimpleDraweeView picture = (SimpleDraweeView) container.findViewById(R.id.imageView_pic);
		setImgUrl(question.getImgUrl());
		if (StringUtils.isEmpty(question.getImgUrl())) {
			picture.setVisibility(View.GONE);
		} else {
			ImageLoaderUtils.loadImg(picture, question.getUnitID(), question.getImgUrl());
			picture.setOnClickListener(this);
		}
	}

	/** The row of the unsent-answers table for a question: its saved answer, or an empty one. */
	protected HomeworkEntity getHomeworkEntity(Question question) {
		return question.getStuAnswer() == null ? HomeworkEntity.getNullHomeBean(question) : HomeworkEntity.getHomeBean(question);
	}

	/**
	 * Records the student's answer to a question: as an unsent row (IsSave "0") of the
	 * unsent-answers table, with the minutes spent since the page showed or the last answer added
	 * to the row's spend time, and on the question itself.
	 */
	protected void saveAnswer(Question question, HomeworkEntity bean, String answer, int isRight, String score) {
		String spendTime = String.valueOf(Float.parseFloat(bean.getSpendTime()) + DateDiff.getMinutes());
		bean.setHomeworkBean(answer, score, spendTime, isRight, "0");
		bean.setAnswerDate(DateDiff.getCurrentTime());
		bean.setQuestionModel(question.getQuestionModel());
		DataBaseUtil.insertQuestionBean(getContext(), bean);
		question.setStuAnswer(new Question.StuAnswerInfo(bean.getStudentID(), bean.getTaskID(), bean.getParentID(), bean.getQuestionID(), spendTime,
				answer, isRight, score, 5, "0", bean.getAnswerDate(), "android", "0"));
		DateDiff.setStartTime();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_voice:
			// A tap while stopped plays the question audio, a tap while playing stops it.
			if (isStop) {
				playVoice();
			} else {
				stopVoice();
			}
			break;
		case R.id.imageView_pic:
			if (mActivity instanceof FragmentActivity) {
				StringUtils.addImageFragment(mQuestion.getUnitID(), StringUtils.isEmpty(mImgUrl) ? mQuestion.getImgUrl() : mImgUrl,
						(FragmentActivity) mActivity);
			}
			break;
		}
	}

	private void playVoice() {
		isStop = false;
		FrameView.getInstance2(playVoice);
		final String url = StringUtils.isEmpty(mVoiceUrl) ? mQuestion.getMp3Url() : mVoiceUrl;
		MediaPlayerUtil.doalAudioFormIntenet2(getContext(), mQuestion.getUnitID(), url, new LoadCallBack<Boolean>() {
			@Override
			public void onSuccess(int taskId) {
				playAudio(url);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading, int taskId) {
			}

			@Override
			public void onFailure(int taskId) {
				// not saved on the device: it plays from the network
				playAudio(url);
			}
		});
	}

	private void playAudio(String url) {
		if (isStop || isStay) {
			return;
		}
		QuestionUtil.selectMediaSource(getContext(), mQuestion.getUnitID(), url);
		MediaPlayer player = MediaPlayerUtil.getInstance();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (isStop || isStay) {
					return;
				}
				FrameView.start();
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				FrameView.stop();
				isStop = true;
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				FrameView.stop();
				isStop = true;
				Toast_Util.ToastString(getContext(), "播放音频URL出错");
				return true;
			}
		});
	}

	private void stopVoice() {
		MediaPlayerUtil.stop();
		FrameView.stop();
		isStop = true;
	}

	@Override
	public void onState(boolean isStay) {
		this.isStay = isStay;
		DateDiff.setStartTime();
		if (!isStop) {
			stopVoice();
		}
	}

	@Override
	public void onPageChange() {
		DateDiff.setStartTime();
	}

	@Override
	public void onDestrory() {
	}

	@Override
	public boolean onResult() {
		return false;
	}

	@Override
	public int onPosition() {
		return mPostion;
	}

	@Override
	public void onControl(ImageView btn_record_m1, ImageView btn_play_m1, GifImageView m28_progress_record) {
	}

	@Override
	public void onPlayBack(ImageView btn_play_m1) {
	}

	@Override
	public void onRecord(ImageView btn_record_m1) {
	}
}
