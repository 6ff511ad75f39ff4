/*
 * Backs one question page in a swipeable task. The constructor registers the holder with the
 * hosting activity under its page position and starts the elapsed-time clock. Callers hand in the
 * page's views through the setters, and setPlayVoice and setQuestionImg also make this object
 * their click listener. A voice tap starts a download through MediaPlayerUtil, whose success posts
 * a message through MyHandler back to handleMessage, which then prepares and starts playback. The
 * isStop flag is shared by the click handler, the download callback and the player listeners to
 * track whether audio is running, and onSubmmit gathers this page's upload beans.
 */
package com.king.sysclearning.module.assign53;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.bean.DeloadInfo;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.ReadRecord;
import com.zalrino.sunnytask.bean.UploadHomeworkBean;
import com.zalrino.sunnytask.callback.LoadCallBack;
import com.zalrino.sunnytask.callback.MainActionListioner;
import com.zalrino.sunnytask.callback.MyHandlerCallBack;
import com.zalrino.sunnytask.callback.OnPublicBackResultListioner;
import com.zalrino.sunnytask.callback.OnViewPagerListioner;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.DateDiff;
import com.zalrino.sunnytask.utils.MediaPlayerUtil;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.widgets.FrameView;
import com.zalrino.sunnytask.widgets.MyHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class _53KeKeLianQuesBaseHolder implements View.OnClickListener, OnViewPagerListioner, MyHandlerCallBack, OnPublicBackResultListioner {
	/**
	 * Set through onState; while true, playAudio does nothing when a download finishes.
	 */
	private boolean isStay = false;
	public boolean isStay() {
		return isStay;
	}

	public void setStay(boolean isStay) {
		this.isStay = isStay;
	}

	protected Context context;
	private View container; // 主入口

	private ImageView playVoice;

	// 分数分级显示

	private ImageView evaluate;
	private TextView score;
	private RelativeLayout result;

	private ImageView backImg;// 背景图片

	private ImageView mQuestionImg;// 题目图片
	private String type;
	private ImageView rightJudge; // 是非题对错

	private String mVoiceUrl;
	private String mImgUrl;
	private OnPublicBackResultListioner mOnPublicBackResultListioner;
	// 读后练习数据
	public HomeworkEntity localHomeworkBean;
	public List<HomeworkEntity> localHomeworkBeanList = new ArrayList<HomeworkEntity>();
	public List<ReadRecord> readRecordList = new ArrayList<ReadRecord>();
	/**
	 * onSubmmit rebuilds uploadHomeworkBeans from this bean followed by bigQueuploadHomeworkBeans,
	 * so both must be filled before submitting.
	 */
	public UploadHomeworkBean uploadHomeworkBean;
	public List<UploadHomeworkBean> uploadHomeworkBeans = new ArrayList<UploadHomeworkBean>();
	public List<UploadHomeworkBean> bigQueuploadHomeworkBeans = new ArrayList<UploadHomeworkBean>();

	/**
	 * True while no audio is loading or playing; the voice button toggles on it, playVoice clears
	 * it before the download, and the completion and error listeners set it back.
	 */
	public boolean isStop = true;
	/**
	 * The holder is passed as the callback, so messages sent here come back to handleMessage on
	 * this object.
	 */
	MyHandler myHandler = new MyHandler(this);
	public Question mQuestion;
	public int mPostion;
	Activity mActivity;
	LayoutInflater inflater;

	/**
	 * The activity must implement MainActionListioner or the cast below throws ClassCastException;
	 * the inflater is taken from the activity, not from the context argument.
	 */
	public _53KeKeLianQuesBaseHolder(Context context, Question question, int position, Activity Activity) {
		setContext(context);
		this.mQuestion = question;
		this.mPostion = position;
		this.mActivity = Activity;
		setType(question.getQuestionModel());
		inflater = (LayoutInflater) Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContext(context);
		((MainActionListioner) mActivity).setmViewPagerListioner(this, mPostion);
		// The page timer is restarted again by onPageChange and onState.
		DateDiff.setStartTime();
	}

	public View getContainer() {
		return container;
	}

	public void setContainer(View container) {
		this.container = container;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RelativeLayout getResult() {
		return result;
	}

	public void setResult(RelativeLayout result) {
		this.result = result;
	}

	public TextView getScore() {
		return score;
	}

	public void setScore(TextView score) {
		this.score = score;
	}

	public ImageView getRightJudge() {
		return rightJudge;
	}

	public void setRightJudge(ImageView rightJudge) {
		this.rightJudge = rightJudge;
	}

	public ImageView getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(ImageView evaluate) {
		this.evaluate = evaluate;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ImageView getBackImg() {
		return backImg;
	}

	public void setBackImg(ImageView backImg) {
		this.backImg = backImg;
	}

	/**
	 * Taps on this view reach the imageView_pic branch of onClick only if the view carries that
	 * id.
	 */
	public void setQuestionImg(ImageView questionImg) {
		mQuestionImg = questionImg;
		mQuestionImg.setOnClickListener(this);
	}

	public ImageView setQuestionImg() {
		return mQuestionImg;
	}

	public ImageView getPlayVoice() {
		return playVoice;
	}

	public void setPlayVoice(ImageView playVoice) {
		this.playVoice = playVoice;
		this.playVoice.setOnClickListener(this);
	}

	public void setVoiceUrl(String voiceUrl) {
		mVoiceUrl = voiceUrl;
	}

	public String getVoiceUrl() {
		return mVoiceUrl;
	}

	public void setImgUrl(String imgUrl) {
		mImgUrl = imgUrl;
	}

	public String getImgUrl() {
		return mImgUrl;
	}
	/**
	 * Pairs the answer-correctness flag with the selected answer as ints; as a non-static inner
	 * class it can only be created through a holder instance.
	 */
	public class selectAnswer{
		int isAnswer;//答案正确与否
		int selectAnswer;

		public int getIsAnswer() {
			return isAnswer;
		}

		public void setIsAnswer(int isAnswer) {
			this.isAnswer = isAnswer;
		}

		public int getSelectAnswer() {
			return selectAnswer;
		}

		public void setSelectAnswer(int selectAnswer) {
			this.selectAnswer = selectAnswer;
		}

		@Override
		public String toString() {
			return "selectAnswer [isAnswer=" + isAnswer + ", selectAnswer="
					+ selectAnswer + "]";
		}

		public selectAnswer() {
		}

		public selectAnswer(int isAnswer, int selectAnswer) {
			this.isAnswer = isAnswer;
			this.selectAnswer = selectAnswer;
		}
		
	}
	/**
	 * The result view must have been set through setResult first.
	 */
	public void ResultVisible() {
		result.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the result panel's layout space, unlike GONE.
	 */
	public void ResultGone() {
		result.setVisibility(View.INVISIBLE);
	}

	public OnPublicBackResultListioner getmOnPublicBackResultListioner() {
		return mOnPublicBackResultListioner;
	}

	public void setmOnPublicBackResultListioner(OnPublicBackResultListioner mOnPublicBackResultListioner) {
		this.mOnPublicBackResultListioner = mOnPublicBackResultListioner;
	}

	/**
	 * Picks the smile drawable when isOff is true and the cry drawable otherwise; score and
	 * evaluate must have been set beforehand.
	 */
	public void setScoreTextivewContent(String markContent, boolean isOff) {
		score.setText(markContent);
		if (isOff) {
			evaluate.setBackgroundResource(R.drawable.exercise_result_smile);
		} else {
			evaluate.setBackgroundResource(R.drawable.exercise_result_cry);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 播放音频按钮触发
		case R.id.imageButton_voice:
			// When stopped, a tap starts download and playback; otherwise the same tap stops the
			// player and the frame animation and marks the page stopped.
			if (isStop) {
				playVoice();
			} else {
				if (!isStop) {
					MediaPlayerUtil.stop();
					FrameView.stop();
					isStop = true;
				}
			}
			break;
		case R.id.imageView_pic:
			// Prefers the URL set through setImgUrl and falls back to the question's own image
			// URL; the activity must be a _53TaskDetailActivity for the cast to succeed.
			if (!StringUtils.isEmpty(getImgUrl())&&mActivity!=null) {
				StringUtils.addImageFragment( mQuestion.getUnitID(), getImgUrl(), (_53TaskDetailActivity) mActivity);
				} else {
					if (mActivity != null) {
						StringUtils.addImageFragment( mQuestion.getUnitID(), mQuestion.getImgUrl(), (_53TaskDetailActivity) mActivity);
					}
				}
			break;
		}
	}

	private void playVoice() {
		// Cleared before the download so a second tap while loading takes the stop branch, and so
		// playAudio's check passes once the download completes.
		isStop = false;
		FrameView.getInstance2(getPlayVoice());
		MediaPlayerUtil.doalAudioFormIntenet2(getContext(), mQuestion.getUnitID(), mQuestion.getMp3Url(), new LoadCallBack<Boolean>() {

			@Override
			public void onSuccess(int taskId) {
				// Playback is not started here but through handleMessage; this code must match the
				// case there.
				myHandler.sendEmptyMessage(17895720);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading, int taskId) {
			}

			@Override
			public void onFailure(int taskId) {
				// Nothing plays: back to stopped, so the next tap tries again.
				isStop = true;
			}
		});

	}

	/**
	 * Stops only the frame animation, not the media player.
	 */
	protected void reduction() {
		 
		FrameView.stop(); 
	}

	/** 获取到网页格式 **/
	protected String getHtmlData(String bodyHTML) {
		String text;
		// Wraps the fragment in a full page with word wrapping. With pinyin tags, each <py>
		// becomes a font span using MyFont, loaded from a bundled font asset, and a viewport and
		// image-width rule are added; for example "a<py>b</py>" becomes a body holding "a<font
		// style=...>b</font>". A null argument throws on indexOf.
		if(bodyHTML.indexOf("<py>")!=-1){//有拼音

			bodyHTML=bodyHTML.replaceAll("<py>", "<font style=\"font-family:MyFont\">" );
			bodyHTML=bodyHTML.replaceAll("</py>", "</font>");
			String head = "<head>" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"> "
					+ "<style type=\"text/css\">img{max-width: 100%; width:auto; height:auto;}"
					+ "@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/guojipinying.TTF\")}"
					+ "</style>" + "</head>";
			text = "<html>" + head + "<body style=\"word-wrap:break-word; font-family:Arial\">" + bodyHTML + "</body></html>";
			
		}else{
			text = "<html><body style=\"word-wrap:break-word; font-family:Arial\">" + bodyHTML + "</body></html>";
		}
		return text;
	}

	/**
	 * Restarts the page timer on every page switch.
	 */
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
	public void onState(boolean isStay) {
		// Restarts the timer and records the flag; when the flag is false the shared player is
		// stopped, while isStop and FrameView are not touched here.
		DateDiff.setStartTime();
		this.setStay(isStay);
		if (!isStay) {
			MediaPlayerUtil.stop();
		}
	}

	public int onPosition() {
		return mPostion;
	}

	@Override
	public List<UploadHomeworkBean> onSubmmit() {
		// Cleared first so repeated submits do not duplicate entries; one single bean plus two
		// big-question beans gives a list of three. The same list object is returned on every
		// call, so a later call changes what an earlier caller holds.
		uploadHomeworkBeans.clear();
		if (uploadHomeworkBean != null) {
			uploadHomeworkBeans.add(uploadHomeworkBean);
		}
		if (bigQueuploadHomeworkBeans.size() != 0) {
			uploadHomeworkBeans.addAll(bigQueuploadHomeworkBeans);
		}
		return uploadHomeworkBeans;
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onRecord(ImageView btn_record_m1) {

	}

	@Override
	public void onPlayBack(ImageView btn_play_m1) {

	}

	@Override
	public void onControl(ImageView btn_record_m1, ImageView btn_play_m1, GifImageView m28_progress_record) {

	}

	@Override
	public void handleMessage(Message msg) {
		// Only the code posted by playVoice's download callback is acted on; any other message is
		// ignored.
		switch (msg.what) {
		//语音播放
		case 17895720:
			playAudio();
			break;

		default:
			break;
		}
	}

	private void playAudio() {
		// Plays only if no stop tap came in during the download and the stay flag is false.
		if (!isStop && !isStay()) {
			Log.e("test", "isStop:" + isStop);
			Log.e("test", "isStay:" + isStay());
			QuestionUtil.selectMediaSource(getContext(), mQuestion.getUnitID(), mQuestion.getMp3Url());
			// The prepared listener starts the player and the frame animation only once the source
			// is ready.
			MediaPlayerUtil.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					isStop = false;
					FrameView.start();
					mp.start();
				}
			});
			MediaPlayerUtil.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// If a cached file exists at the path from cutUrlString, it is deleted, its
					// download record's tag reset to 0 and the source selected again. With no
					// file, playback stops, a toast shows, the error listener is removed and the
					// button icon is reset. Returning false makes MediaPlayer also call the
					// completion listener.
					isStop = true;
					String tag = QuestionUtil.cutUrlString(mQuestion.getUnitID(), mQuestion.getMp3Url());
					File file = new File(tag);
					if (file.exists()) {
						file.delete();
						DeloadInfo dLoadInfo = DataBaseUtil.findFiristDeloaInfo(getContext(),tag);
						dLoadInfo.setTag(0);
						DataBaseUtil.updateDeloadInfo(getContext(),dLoadInfo);
						QuestionUtil.selectMediaSource(getContext(), mQuestion.getUnitID(), mQuestion.getMp3Url());
					} else {
						mp.stop();
						FrameView.stop();
						Toast_Util.ToastString(getContext(), "播放音频URL出错");
						MediaPlayerUtil.getInstance().setOnErrorListener(null);
						getPlayVoice().setBackgroundResource(R.drawable.voice_img3);
					}
					return false;
				}
			});
			MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {		
					// Resets the icon and isStop so the next tap plays again.
					FrameView.stop();
					getPlayVoice().setBackgroundResource(R.drawable.voice_img3);
					isStop = true;
				}
			});
		}
	}

	

}
