/*
 * Drives one oral-practice question page: it shows the prompt for the M28, M30 or M31 layout,
 * plays the model audio or the learner's own recording, and records the learner for the
 * voice-evaluation engine. All clicks go through setState, which uses the state held in CURRENTAG
 * to decide whether to play, record, stop or reset. The record button, playback button and
 * recording GIF are passed in through onControl and must be set before any state change touches
 * them. During a recording, audio is written to a cache file named after the question ID and the
 * engine returns a score. The file is then uploaded, and a new best score is saved to the local
 * database.
 */
package com.king.sysclearning.module.assign53;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.bean.EvaluateResult;
import com.king.sysclearning.bean.LineResult;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.QuestionTypes;
import com.zalrino.sunnytask.callback.EvaluateCallBack;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.myview.MyProgressDialog;
import com.zalrino.sunnytask.utils.DateDiff;
import com.zalrino.sunnytask.utils.ImageLoaderUtils;
import com.zalrino.sunnytask.utils.MediaPlayerUtil;
import com.zalrino.sunnytask.utils.NetWorkHelper;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.utils.VoiceEvaluate;
import com.zalrino.sunnytask.widgets.FrameView;
import com.zalrino.sunnytask.widgets.MyHandler;
import com.sunshine.paypkg.HelperUtil;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifImageView;

public class _53KeKeLianM28Holder extends _53KeKeLianQuesBaseHolder
{
	/**
	 * The five values of CURRENTAG; setState chooses how to handle a click by which of these is
	 * current.
	 */
	final int LISTEN = 0x01;
	final int TASKSTOP = 0x02;
	final int RECOEDING = 0x03;
	final int PLAYMYVOICE = 0x04;
	final int EVATATE = 0x05;// 正在评测..
	/**
	 * Changed only by playMyVoice, playContentVioce, startEvaluate, uploadAnswer and setInitState;
	 * setInitState always brings it back to TASKSTOP.
	 */
	int CURRENTAG = TASKSTOP;// 初始状态为停止
	ImageView iv_listen, btn_play_m1, btn_record_m1;
	private VoiceEvaluate voiceEvaluate;
	/**
	 * Starts false and is set false only when a recording starts. Any stop, replay or destroy sets
	 * it true, so late engine callbacks are ignored and neither the file nor the engine is closed
	 * twice.
	 */
	private boolean evaluateCancel;
	int mCurrentSorce = 0;
	TextView tv_postion, tv_content, title_28;
	SimpleDraweeView action_defaultpic;

	PercentFrameLayout action_defaultpicLayout;
	ImageView iv_sorce;
	/**
	 * The recorded audio is written here; it stays null between recordings, so each new take opens
	 * a new stream and overwrites the question's cache file.
	 */
	FileOutputStream audioFileOut;
	GifImageView m28_progress_record;
	/**
	 * Upload results are posted to this handler, which is built on this holder, instead of going
	 * through the inherited myHandler.
	 */
	MyHandler myHandler2 = new MyHandler(this);
	String type;
	String AudioRootPath = Configure.folder_cache;
	_53TaskCommonActivity _53TaskCommonActivity;
	int mCount;
	QuestionTypes questionTypes;
	private EvaluateResult parseJsonResult;
	private MyProgressDialog dialog;

	/**
	 * The Activity must be a _53TaskCommonActivity, or the cast throws. The question model string
	 * is trimmed before the type lookup, and views are built before data is bound because initData
	 * writes into them.
	 */
	public _53KeKeLianM28Holder(Context context, String mType, VoiceEvaluate sVoiceEvaluate, Question question, int position, int count, Activity mActivity)
	{
		super(context, question, position, mActivity);
		_53TaskCommonActivity = (_53TaskCommonActivity) mActivity;
		mCount = count;
		this.voiceEvaluate = sVoiceEvaluate;
		this.type = mType;
		questionTypes = QuestionTypes.getType(question.getQuestionModel().trim());
		initView();
		initData();
	}

	private void initView()
	{
		// The layout is inflated with no parent. Only the views this holder owns are looked up;
		// the record and play buttons come later through onControl.
		setContainer(inflater.inflate(R.layout.item_homework_typem28, null, false));

		tv_postion = (TextView) getContainer().findViewById(R.id.postion);
		tv_content = (TextView) getContainer().findViewById(R.id.content);
		title_28 = (TextView) getContainer().findViewById(R.id.title_28);

		iv_sorce = (ImageView) getContainer().findViewById(R.id.iv_sorce);
		iv_listen = (ImageView) getContainer().findViewById(R.id.listen);
		action_defaultpicLayout = (PercentFrameLayout) getContainer().findViewById(R.id.action_defaultpicLayout);
		action_defaultpic = (SimpleDraweeView) getContainer().findViewById(R.id.action_defaultpic);

		initQuestionTypeView();
	}

	private void initData()
	{
		// Shows a one-based counter, for example position 0 of 5 becomes "1/5".
		tv_postion.setText((mPostion + 1) + "/" + mCount);
		initQuestionTypeData();

		iv_listen.setOnClickListener(this);

		// A saved student answer marks the question done and uses its URL and score as the current
		// and best values. A score string that is not a whole number, such as "85.5", makes
		// Integer.parseInt throw even though Float.parseFloat would accept it.
		if (mQuestion.getStuAnswer() != null)
		{
			mQuestion.setDone(true);
			mQuestion.setCurrScoreUrl(mQuestion.getStuAnswer().getAnswer());
			mQuestion.setOnceTimeScore(Integer.parseInt(mQuestion.getStuAnswer().getStuScore()));
			mQuestion.setHighScore(Float.parseFloat(mQuestion.getStuAnswer().getStuScore()));

			localHomeworkBean = HomeworkEntity.getHomeBean(mQuestion);
			localHomeworkBean.setQuestionModel(mQuestion.getQuestionModel());
		}
		else
		{
			// With no saved answer, an empty homework bean is built so that a first upload still
			// has a record to fill in and save.
			localHomeworkBean = HomeworkEntity.getNullHomeBean(mQuestion);
			localHomeworkBean.setQuestionModel(mQuestion.getQuestionModel());
		}
	}

	private void initQuestionTypeData()
	{
		// Only M28 shows a stored score and reads the audio duration; M30 and M31 set a recording
		// length and a title, and M30 also loads a picture, where any loading error is only
		// printed.
		switch (questionTypes) {
			case M28:
				if (mQuestion.getStuAnswer() != null)
					QuestionUtil.setResult(iv_sorce, mQuestion.getStuAnswer().getStuScore());
				QuestionUtil.getMP3Duration(getContext(), mQuestion);
				QuestionUtil.setContentText(tv_content, mQuestion.getQuestionContent2());
				break;
			case M30:
				// startEvaluate parses this string with Integer.parseInt and passes it to
				// setM28RecordGif as the recording length.
				mQuestion.setM2Time("60000");
				QuestionUtil.setContentText(tv_content, mQuestion.getQuestionContent2());
				HelperUtil.initSetText(title_28, mQuestion.getQuestionTitle());
				try
				{
					ImageLoaderUtils.loadImg(action_defaultpic, mQuestion.getQuestionID(), mQuestion.getImgUrl());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;
			case M31:
				mQuestion.setM2Time("60000");
				QuestionUtil.setContentText(tv_content, mQuestion.getQuestionContent2());
				HelperUtil.initSetText(title_28, mQuestion.getQuestionTitle());
				break;
			default:
				break;
		}
	}

	/**
	 * Chooses which widgets each type shows: M28 has the listen icon and no title, M30 adds the
	 * picture, and M31 shows neither the picture nor the listen icon.
	 */
	private void initQuestionTypeView()
	{
		switch (questionTypes) {
			case M28:
				title_28.setVisibility(View.INVISIBLE);
				iv_listen.setVisibility(View.VISIBLE);
				action_defaultpicLayout.setVisibility(View.GONE);
				break;

			case M30:
				title_28.setVisibility(View.VISIBLE);
				iv_listen.setVisibility(View.INVISIBLE);
				action_defaultpicLayout.setVisibility(View.VISIBLE);
				break;
			case M31:
				title_28.setVisibility(View.VISIBLE);
				iv_listen.setVisibility(View.INVISIBLE);
				action_defaultpicLayout.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPageChange()
	{
		setState(null);
	}

	@Override
	public void onPlayBack(ImageView btn_play_m1)
	{
		setState(btn_play_m1);
	}

	@Override
	public void onRecord(ImageView btn_record_m1)
	{
		setState(btn_record_m1);
	}

	/**
	 * A null view means "reset", which comes from page changes, playback end or error, and engine
	 * results. A click that a state does not list, such as record or play during EVATATE, is
	 * ignored.
	 */
	private void setState(ImageView clickView)
	{
		if (clickView == null)
			setInitState();
		else
			switch (CURRENTAG)
			{
				case LISTEN:
					if (clickView == iv_listen)
						playContentVioce();
					else if (clickView == btn_record_m1)
						startEvaluate();
					else if (clickView == btn_play_m1)
						playMyVoice();
					break;
				case TASKSTOP:
					if (clickView == btn_record_m1)
						startEvaluate();
					else if (clickView == btn_play_m1)
						playMyVoice();
					else if (clickView == iv_listen)
						playContentVioce();
					break;
				// While recording, any click other than listen runs the GIF's completion listener
				// by hand, which stops the engine the same way a full-length recording would.
				case RECOEDING:
					if (clickView == iv_listen)
						playContentVioce();
					else
						animationListener.onAnimationCompleted(1);
					break;
				case PLAYMYVOICE:
					if (clickView == btn_play_m1)
						setInitState();
					else if (clickView == iv_listen)
						playContentVioce();
					else if (clickView == btn_record_m1)
						startEvaluate();
					break;
				case EVATATE:
					if (clickView == iv_listen)
						playContentVioce();
					break;

			}
	}

	/**
	 * Nothing happens offline apart from a toast. The shared player is stopped before the
	 * recording at getCurrScoreUrl is loaded, so only one sound plays at a time.
	 */
	private void playMyVoice()
	{
		if (!NetWorkHelper.IsHaveInternet(getContext()))
		{
			Toast_Util.ToastString(getContext(), getContext().getResources().getString(R.string.network_error));
		}
		else
		{
			CURRENTAG = PLAYMYVOICE;
			if (type.equals("StuDoWork"))
			{
				btn_record_m1.setImageResource(R.drawable.tt_fuction_speak_action_audio_bg);
			}
			else if (type.equals("StuDetails"))
			{
				btn_record_m1.setImageResource(R.drawable.m28_record_unable);
			}
			FrameView.stop2();
			MediaPlayerUtil.stop();
			btn_play_m1.setImageResource(R.drawable.record_pause);
			QuestionUtil.selectMediaSource(getContext(), mQuestion.getUnitID(), mQuestion.getCurrScoreUrl());
			MediaPlayerUtil.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{

				@Override
				public void onPrepared(MediaPlayer mp)
				{
					// If the page is no longer in view when preparation ends, the player is
					// stopped instead of started.
					if (!isStay())
					{
						mp.start();
					}
					else
						mp.stop();
				}
			});
			MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{

				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// Each listener removes itself before resetting, so one playback resets the
					// page only once.
					MediaPlayerUtil.getInstance().setOnCompletionListener(null);
					setState(null);
				}
			});
			MediaPlayerUtil.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener()
			{

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					Toast_Util.ToastString(getContext(), "播放错误");
					MediaPlayerUtil.getInstance().setOnErrorListener(null);
					setState(null);
					return false;
				}
			});
		}
	}

	/**
	 * Resets the page to TASKSTOP: it closes any open evaluation file, stops the engine if a
	 * recording is running, restores the buttons, stops all audio and animation, and lets the
	 * ViewPager swipe again.
	 */
	private void setInitState()
	{
		if (!evaluateCancel)
			voiceEvaluate.closeFileOut();
		evaluateCancel = true;
		if (CURRENTAG == RECOEDING)
			voiceEvaluate.stopIOralEvalSDK();
		if (type.equals("StuDoWork"))
		{
			btn_record_m1.setImageResource(R.drawable.tt_fuction_speak_action_audio_bg);
		}
		else if (type.equals("StuDetails"))
		{
			btn_record_m1.setImageResource(R.drawable.m28_record_unable);
		}
		// The playback button appears only once a recording URL exists. For M28 the last score,
		// rounded, is shown again.
		if (!StringUtils.isEmpty(mQuestion.getCurrScoreUrl()))
		{
			btn_play_m1.setVisibility(View.VISIBLE);
			btn_play_m1.setImageResource(R.drawable.record_play);
			switch (questionTypes) {
				case M28:
					QuestionUtil.setResult(iv_sorce, String.valueOf(Math.round(mQuestion.getOnceTimeScore())));
					break;

				default:
					break;
			}
		}
		else
		{
			btn_play_m1.setVisibility(View.INVISIBLE);
		}
		MediaPlayerUtil.stop();
		FrameView.stop2();
		m28_progress_record.setVisibility(View.INVISIBLE);
		if (_53TaskCommonActivity.getViewPager() != null)
			_53TaskCommonActivity.getViewPager().setEnabled(true);
		CURRENTAG = TASKSTOP;
	}

	/**
	 * A second click while in LISTEN pauses or resumes the model audio. From any other state it
	 * loads the model MP3 and starts over, ending any recording first.
	 */
	private void playContentVioce()
	{
		if (type.equals("StuDoWork"))
		{
			btn_record_m1.setImageResource(R.drawable.tt_fuction_speak_action_audio_bg);
		}
		else if (type.equals("StuDetails"))
		{
			btn_record_m1.setImageResource(R.drawable.m28_record_unable);
		}
		btn_play_m1.setImageResource(R.drawable.record_play);
		m28_progress_record.setVisibility(View.INVISIBLE);
		// Same cleanup order as setInitState: the file stream is closed before the engine is
		// stopped, and evaluateCancel keeps the stop callback from posting a result.
		if (!evaluateCancel)
			voiceEvaluate.closeFileOut();
		evaluateCancel = true;
		if (CURRENTAG == RECOEDING)
			voiceEvaluate.stopIOralEvalSDK();
		if (CURRENTAG == LISTEN)
		{
			if (MediaPlayerUtil.getInstance().isPlaying())
			{
				MediaPlayerUtil.getInstance().pause();
				FrameView.stop2();
			}
			else
			{
				FrameView.getInstance2(iv_listen);
				FrameView.start();
				MediaPlayerUtil.getInstance().start();
			}
		}
		else
		{
			// The animation is bound here, but it starts only in the prepared callback below.
			CURRENTAG = LISTEN;
			QuestionUtil.selectMediaSource(getContext(), mQuestion.getUnitID(), mQuestion.getMp3Url());
			FrameView.getInstance2(iv_listen);
		}
		MediaPlayerUtil.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{

			@Override
			public void onPrepared(MediaPlayer mp)
			{
				FrameView.start();
				if (!isStay())
				{
					Log.e("QuesType1Holder", "M1加载音频 888888");
					mp.start();
				}
				else
					mp.stop();
			}
		});
		MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				MediaPlayerUtil.getInstance().setOnCompletionListener(null);
				setState(null);
			}
		});
		MediaPlayerUtil.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				Toast_Util.ToastString(getContext(), "播放错误");
				MediaPlayerUtil.getInstance().setOnErrorListener(null);
				setState(null);
				return false;
			}
		});
	}

	/**
	 * When the page leaves view, everything is reset so its audio and recording do not continue in
	 * the background.
	 */
	@Override
	public void onState(boolean isStay)
	{
		if (!isStay)
		{
			setState(null);
		}
	}

	@Override
	public void onDestrory()
	{
		// The engine is stopped only if a recording is live, and its callback is cleared so it
		// stops calling into this destroyed page.
		if (voiceEvaluate != null)
		{
			if (!evaluateCancel)
				voiceEvaluate.stopIOralEvalSDK();
			evaluateCancel = true;
			voiceEvaluate.setCallback(null);
		}
	}

	/**
	 * Must run before any click or reset, because setState and its helpers use these three views
	 * directly.
	 */
	@Override
	public void onControl(ImageView btn_record_m1, ImageView btn_play_m1, GifImageView m28_progress_record)
	{
		this.btn_record_m1 = btn_record_m1;
		this.btn_play_m1 = btn_play_m1;
		this.m28_progress_record = m28_progress_record;

	}

	/**
	 * Starts a recording: it locks the ViewPager, hides the score and playback button, stops other
	 * audio, and starts the timed GIF. The GIF's completion listener stops the engine when time
	 * runs out.
	 */
	private void startEvaluate()
	{

		if (!NetWorkHelper.IsHaveInternet(getContext()))
		{
			Toast_Util.ToastString(getContext(), getContext().getResources().getString(R.string.network_error));
		}
		else
		{
			CURRENTAG = RECOEDING;
			if (_53TaskCommonActivity.getViewPager() != null)
				_53TaskCommonActivity.getViewPager().setEnabled(false);
			evaluateCancel = false;
			m28_progress_record.setVisibility(View.VISIBLE);
			iv_sorce.setVisibility(View.INVISIBLE);
			btn_record_m1.setImageResource(R.drawable.fuction_speak_action_audio_bg_press);
			btn_play_m1.setVisibility(View.INVISIBLE);
			MediaPlayerUtil.stop();
			FrameView.stop2();
			QuestionUtil.setM28RecordGif(m28_progress_record, getContext(), Integer.parseInt(mQuestion.getM2Time()), animationListener);
			voiceEvaluate.setCallback(new EvaluateCallBack(getContext(), new EvaluateCallBack.MyCallBack()
			{

				@Override
				public void onError(IOralEvalSDK oralEvalSDK, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError)
				{
					// Engine errors are passed to the handler, whose matching case resets the
					// page, closes the file and reports the error.
					Message msg = Message.obtain();
					msg.obj = sdkError;
					msg.what = 17895750;
					myHandler.sendMessage(msg);
				}

				@Override
				public void onAudioData(IOralEvalSDK iOralEvalSDK, byte[] bytes, int offset, int len)
				{
					// Each audio chunk is added to the cache file for this question; a write
					// failure is only printed and the chunk is lost.
					File sound = null;
					try
					{
						sound = new File(AudioRootPath + mQuestion.getQuestionID() + ".mp3");
						if (audioFileOut == null)
						{
							audioFileOut = new FileOutputStream(sound);
						}
						audioFileOut.write(bytes, offset, len);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onStop(IOralEvalSDK iOralEvalSDK, String json, boolean offline, String url, IOralEvalSDK.EndReason stopType)
				{

					// Both streams are closed before the result is read, so the file is complete
					// before anything tries to upload it.
					voiceEvaluate.closeFileOut();
					closeAudioFileOut();// 关闭音频文件流
					// A missing result or a cancelled recording sends the plain reset message
					// instead of a score.
					if (json != null && !evaluateCancel)
					{
						parseJsonResult = voiceEvaluate.parseJsonResult(json);
						// Uses the first line's score and truncates it, so 87.9 becomes 87. An
						// empty line list would throw here.
						int score = (int) ((LineResult) parseJsonResult.getLines().get(0)).getScore();
						Message msg = new Message();
						msg.arg1 = score;
						msg.obj = AudioRootPath + mQuestion.getQuestionID() + ".mp3";
						mQuestion.setOnceTimeScore(score);
						if (type.equals("StuDoWork"))
						{
							// Only the StuDoWork type tags the message for upload. Otherwise the
							// message keeps what 0, which handleMessage has no case for, so the
							// score is stored on the question but nothing is uploaded.
							Log.e("test", "评测停止");
							// recording is ready to be uploaded
							msg.what = 17895749;
						}
						myHandler.sendMessage(msg);
					}
					else
					{
						myHandler.sendEmptyMessage(17895751);
					}
				}
			}));
			// A blank question text is replaced by a fixed placeholder before being sent to the
			// engine.
			if (mQuestion.getQuestionContent() != null && !"".equals(mQuestion.getQuestionContent().trim()))
				voiceEvaluate.evaluate(mQuestion.getQuestionContent(), mQuestion.getMp3Url());
			else
				voiceEvaluate.evaluate("none string to evaluate", mQuestion.getMp3Url());

		}
	}

	/**
	 * The field is set back to null after closing so that the next recording opens a new stream.
	 */
	private void closeAudioFileOut()
	{

		if (audioFileOut != null)
		{
			try
			{
				audioFileOut.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			audioFileOut = null;
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// The upload starts only if the recording was not cancelled between the engine stop
			// and this message.
			case 17895749:
				if (!evaluateCancel)
					uploadAnswer(msg.obj.toString(), msg.arg1);
				break;
			case 17895750:
				setInitState();
				closeAudioFileOut();
				VoiceEvaluate.onlineSDKError(getContext(), (SDKError) msg.obj);
				break;
			// Upload succeeded: the remote URL becomes the current answer. Only a score at least
			// equal to the best, ties included, updates the best and saves the bean with the added
			// time.
			case 1048577:
				mQuestion.setCurrScoreUrl(msg.obj.toString());
				if (mQuestion.getOnceTimeScore() >= mQuestion.getHighScore())
				{
					mQuestion.setHighScore(mQuestion.getOnceTimeScore());
					int isRight = 0;
					// The score is rounded before the pass check, so 59.5 counts as right and 59.4
					// does not.
					if (Math.round(mQuestion.getOnceTimeScore()) >= 60)
						isRight = 1;
					localHomeworkBean.setHomeworkBean(mQuestion.getCurrScoreUrl(), Math.round(mQuestion.getOnceTimeScore()),
							localHomeworkBean.getSpendTime() + DateDiff.getMinutes(), isRight, "0");

					DataBaseUtil.insertQuestionBean(getContext(), localHomeworkBean);
				}
				// Restarts the timer after saving, so the next save adds only the time spent since
				// this one.
				DateDiff.setStartTime();
				setState(null);
				mQuestion.setDone(true);
				break;
			// Upload failed: the current URL is cleared, so the reset hides the playback button,
			// and the error text is shown.
			case 1048579:
				mQuestion.setCurrScoreUrl("");
				setState(null);
				Toast_Util.ToastString(getContext(), msg.obj.toString());
				break;
			// Sent when a recording ends with no result or was cancelled. The reset is skipped
			// when cancelled, because whatever cancelled it has already reset the page.
			case 17895751:
				if (!evaluateCancel)
					setState(null);
				break;

		}
	}

	AnimationListener animationListener = new AnimationListener()
	{

		public void onAnimationCompleted(int loopNumber)
		{
			// Runs when the GIF ends or when setState calls it for a click during recording. It
			// stops the engine only while recording, and the engine's stop callback then does the
			// rest.
			if (voiceEvaluate != null && CURRENTAG == RECOEDING)
				voiceEvaluate.stopIOralEvalSDK();
			if (m28_progress_record != null)
				m28_progress_record.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Tells the host whether this question counts as answered, either from a saved answer or from
	 * a successful upload.
	 */
	@Override
	public boolean onResult()
	{
		return mQuestion.isDone();
	}

	/**
	 * EVATATE blocks record and play clicks until the upload posts its success or failure to
	 * myHandler2, and both results end by resetting the page.
	 */
	private void uploadAnswer(String url, final int sorce)
	{
		CURRENTAG = EVATATE;
		btn_record_m1.setImageResource(R.drawable.fuction_speak_action_audio_bg_press_evaluation);
		PutObject putObject = new PutObject(mActivity, url, new PutObjectCallback()
		{
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result, String backUrl)
			{
				Log.i("=============", "头像文件上传至OSS服务器成功");
				// The returned object key is joined onto a fixed upload base path to build the
				// stored answer URL.
				String backUrl2 = "http://files.example" + File.separator + "SynchronousStudy/UpLoadFile" + File.separator + backUrl;
				Message message = new Message();
				message.what = 1048577;
				message.obj = backUrl2;
				myHandler2.sendMessage(message);
			}

			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize)
			{
			}

			@Override
			public void onFailure(ClientException clientExcepion, ServiceException serviceException, IOException ioException)
			{
				Message message = new Message();
				message.what = 1048579;
				message.obj = getContext().getResources().getString(R.string.network_error);
				myHandler2.sendMessage(message);
			}

		});
		// The file at the given local path is uploaded asynchronously; the result arrives only
		// through the callback above.
		putObject.assyncLocalFile();
	}

	/**
	 * The listen icon is the only view this holder registers; the record and play buttons reach
	 * setState through onRecord and onPlayBack.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.listen:
				setState(iv_listen);
				break;

			default:
				break;
		}
	}

}
