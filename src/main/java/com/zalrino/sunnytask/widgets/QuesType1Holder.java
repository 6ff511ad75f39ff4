/*
 * Builds the read-aloud page and, in "StuDoWork" mode, turns the record button into a start/stop
 * toggle. startRecord sets a fresh callback on voiceEvaluate and passes it the question's text
 * with HTML removed, plus its mp3 URL. Audio chunks stream into a .pcm file named after the
 * question ID. onStop or onError runs endRecord to reset the toggle and close the file, and a
 * result in onStop is scored and saved. The recording flag links the button, onState and
 * onDestrory: each of them only asks the SDK to stop, and the callback does the cleanup.
 */
package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.EvaluateResult;
import com.king.sysclearning.bean.LineResult;
import com.unisound.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.callback.EvaluateCallBack;
import com.zalrino.sunnytask.utils.FileUtils;
import com.zalrino.sunnytask.utils.MediaPlayerUtil;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.utils.VoiceEvaluate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Page of a read-aloud question (model M1): the student listens to the text, records reading it,
 * and the oral evaluation scores the reading. The score is the mean of the sentences' scores; 60
 * or more counts as right. The answer saved is the recording's file.
 */
public class QuesType1Holder extends QuesBaseHolder {
	private final String type;
	private final VoiceEvaluate voiceEvaluate;
	private final HomeworkEntity localHomeworkBean;
	private final Button recordButton;
	private final TextView scoreText;
	/**
	 * Set in startRecord and cleared only by endRecord, which runs from the callback's onStop or
	 * onError.
	 */
	private boolean recording;
	/**
	 * Opened lazily on the first audio chunk, then closed and set to null in endRecord, so the
	 * next recording opens the file again.
	 */
	private FileOutputStream audioFileOut;

	public QuesType1Holder(Context context, Question question, int position, int questionCount, String type, VoiceEvaluate voiceEvaluate,
			Activity activity) {
		super(context, question, position, activity);
		this.type = type;
		this.voiceEvaluate = voiceEvaluate;
		setContainer(inflater.inflate(R.layout.s_holder_m1, null, false));
		showQuestion(question);
		recordButton = (Button) getContainer().findViewById(R.id.btn_record);
		scoreText = (TextView) getContainer().findViewById(R.id.tv_score);
		localHomeworkBean = getHomeworkEntity(question);
		localHomeworkBeanList.add(localHomeworkBean);
		// Only a stored, non-empty score counts as finished; a stored answer with no score leaves
		// the question unfinished.
		question.setFinish(question.getStuAnswer() != null && !StringUtils.isEmpty(question.getStuAnswer().getStuScore()));
		if (question.isFinish()) {
			showScore(question.getStuAnswer().getStuScore());
		}
		if ("StuDoWork".equals(type)) {
			recordButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second tap only requests the stop; recording stays true until the
					// callback's onStop or onError calls endRecord.
					if (recording) {
						voiceEvaluate.stopIOralEvalSDK();
					} else {
						startRecord();
					}
				}
			});
		} else {
			// With the button hidden, startRecord can never run and the page only shows a stored
			// score.
			recordButton.setVisibility(View.GONE);
		}
	}

	private String audioPath() {
		// The path depends only on the question ID, so each new recording replaces the last one
		// for this question.
		return FileUtils.getAudioDir() + File.separator + mQuestion.getQuestionID() + ".pcm";
	}

	private void startRecord() {
		MediaPlayerUtil.stop();
		recording = true;
		recordButton.setText("停止");
		voiceEvaluate.setCallback(new EvaluateCallBack(getContext(), new EvaluateCallBack.MyCallBack() {
			@Override
			public void onAudioData(IOralEvalSDK sdk, byte[] bytes, int offset, int len) {
				try {
					// Opening a FileOutputStream truncates an existing file, so the old recording
					// is overwritten when the first chunk arrives.
					if (audioFileOut == null) {
						File file = new File(audioPath());
						// The result of mkdirs is not checked; if it fails, the IOException from
						// the stream is printed and that chunk is lost.
						file.getParentFile().mkdirs();
						audioFileOut = new FileOutputStream(file);
					}
					audioFileOut.write(bytes, offset, len);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStop(IOralEvalSDK sdk, String json, boolean offline, String url, IOralEvalSDK.EndReason stopType) {
				endRecord();
				// A null json still ends the recording but saves nothing and leaves the finished
				// state as it was.
				if (json != null) {
					int score = score(voiceEvaluate.parseJsonResult(json));
					saveAnswer(mQuestion, localHomeworkBean, audioPath(), score >= 60 ? 1 : 0, String.valueOf(score));
					mQuestion.setFinish(true);
					showScore(String.valueOf(score));
				}
			}

			@Override
			public void onError(IOralEvalSDK sdk, SDKError sdkError, IOralEvalSDK.OfflineSDKError offlineSDKError) {
				endRecord();
				VoiceEvaluate.onlineSDKError(getContext(), sdkError);
			}
		}));
		// A null question content is evaluated as an empty string.
		String text = mQuestion.getQuestionContent() == null ? "" : Html.fromHtml(mQuestion.getQuestionContent()).toString();
		voiceEvaluate.evaluate(text, mQuestion.getMp3Url());
	}

	/** The mean of the sentence scores, rounded; 0 when nothing was scored. */
	static int score(EvaluateResult result) {
		if (result == null || result.getLines() == null || result.getLines().isEmpty()) {
			return 0;
		}
		float sum = 0;
		for (Object line : result.getLines()) {
			sum += ((LineResult) line).getScore();
		}
		// Example: sentence scores 70, 85 and 90 give 245 / 3 = 81.67, which rounds to 82.
		return Math.round(sum / result.getLines().size());
	}

	private void endRecord() {
		recording = false;
		recordButton.setText("录音");
		voiceEvaluate.closeFileOut();
		if (audioFileOut != null) {
			try {
				audioFileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			audioFileOut = null;
		}
	}

	private void showScore(String score) {
		scoreText.setText("得分：" + score);
	}

	@Override
	public void onState(boolean isStay) {
		super.onState(isStay);
		// A running recording is stopped whatever isStay is, and its result still arrives through
		// onStop.
		if (recording) {
			voiceEvaluate.stopIOralEvalSDK();
		}
	}

	@Override
	public void onDestrory() {
		if (recording) {
			voiceEvaluate.stopIOralEvalSDK();
			// With the callback removed, onStop no longer runs endRecord or saves a score for this
			// page.
			voiceEvaluate.setCallback(null);
		}
	}

	@Override
	public boolean onResult() {
		return mQuestion.isFinish();
	}
}
