/*
 * Records one dialogue line while an evaluator scores the speech, then composes the dubbed video
 * from all recorded lines. startRecord stores the record path on the line and starts the
 * evaluator. It also starts two timers sized to the line's length: one stops the evaluator when
 * time is up, and the other updates the view's progress every 10 ms. The evaluator's result
 * callback writes the averaged score and the word results back into the same DubDialogBean.
 * startCompose averages the line scores into the video's score and gives each recording with its
 * start time to ComposeAudios.
 */
package com.king.sysclearning.dubmatch.presenter.impl;

import android.content.Context;

import com.king.sysclearning.bean.EvaluateResult;
import com.king.sysclearning.bean.LineResult;
import com.king.sysclearning.bean.WordResult;
import com.king.sysclearning.dubmatch.model.Constant;
import com.king.sysclearning.dubmatch.model.bean.DubDialogBean;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.presenter.DubbingPresenter;
import com.king.sysclearning.dubmatch.view.DubbingView;
import com.king.sysclearning.dubmatch.view.impl.DubbingFragment;
import com.king.sysclearning.utils.EvaluateManager;
import com.king.sysclearning.utils.VoiceEvaluate;
import com.kings.libffmpeg.callback.ComposeCallback;
import com.kings.libffmpeg.entity.ComposeAudioInfo;
import com.kings.libffmpeg.function.ComposeAudios;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DubbingPresenterImpl implements DubbingPresenter {

    private Context context;
    private DubbingView dubbingView;

    /**
     * Created on the first recording and reused afterwards. Each startRecord replaces its
     * callback.
     */
    private EvaluateManager evaluateManager;
    private Timer recordTimer;
    private TimerTask recordTimerTask;
    private Timer progressTimer;
    private TimerTask progressTimerTask;
    /**
     * Milliseconds elapsed in the current recording. It is reset by createProgressTask and
     * advanced on the progress timer's thread.
     */
    private int progressTime = 0;

    public DubbingPresenterImpl(DubbingView dubbingView) {
        this.dubbingView = dubbingView;
        // The view must be a DubbingFragment. Its activity is the context for the evaluator and
        // the composer.
        this.context = ((DubbingFragment)dubbingView).getActivity();
    }

    /**
     * 开始录音
     * @param data
     */
    @Override
    public void startRecord(final DubDialogBean data, final String recordPath) {
        data.setLocalRecordPath(recordPath);

        if (evaluateManager==null) {
            evaluateManager = new EvaluateManager(context);
        }
        // The line times are multiplied by 1000 to give period in milliseconds, truncated to int.
        // A line from 1.0 to 3.5 gives 2500.
        final int period = (int) ((data.getEndTime()-data.getStartTime())*1000);
        // 录音并进行评估
        evaluateManager.setEvaluateCallBack(new EvaluateManager.EvaluateCallBack() {
            @Override
            public void onError(SDKError err) {
                dubbingView.recordError();
            }

            @Override
            public void onRsult(String evaResult) {
                EvaluateResult evaluateResult = VoiceEvaluate.parseJsonResult(evaResult);

                double score = 0;
                List<WordResult> words = new ArrayList<>();

                // The score is the mean of the line scores, and the words of all lines are merged
                // in order. Line scores 80 and 90 give 85.
                if (evaluateResult.getLines()!=null && !evaluateResult.getLines().isEmpty()) {
                    for (int i=0; i<evaluateResult.getLines().size(); i++) {
                        score += ((LineResult) evaluateResult.getLines().get(i)).getScore();
                        words.addAll(((LineResult) evaluateResult.getLines().get(i)).getWords());
                    }
                    score = score/evaluateResult.getLines().size();
                }

                // The score is floored at 0.1, including when no lines came back and the sum
                // stayed 0.
                if (score<0.1) score = 0.1;

                data.setScore(score);
                data.setWords(words);

                dubbingView.stopRecord();
            }
        }).recording(data.getDialogueText(), recordPath);

        // 开启录音时长控制器
        createRecordTask(period);
        // 开启进度条
        createProgressTask(period);
    }

    /**
     * 创建录音结束任务
     * @param period
     */
    private void createRecordTask(int period) {
        // Cancelling the previous timer and task first means a new recording never leaves an
        // earlier stop pending.
        if (recordTimer!=null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask!=null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs once on the Timer's own thread after period ms, then cancels that Timer so
                // its thread ends.
                evaluateManager.stop();
                recordTimer.cancel();
            }
        };
        recordTimer = new Timer();
        recordTimer.schedule(recordTimerTask, period);
    }

    /**
     * 创建录音进度条任务
     * @param period
     */
    private void createProgressTask(final int period) {
        if (progressTimer!=null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTimerTask!=null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
        progressTime = 0;
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                progressTime += 10;
                // Ticks every 10 ms from zero delay. The view sees 10, 20 and so on up to the last
                // value below period (2490 for a 2500 ms line), and then the timer and task cancel
                // themselves.
                if (progressTime<period) {
                    dubbingView.recording(progressTime);
                } else {
                    progressTimer.cancel();
                    progressTimerTask.cancel();
                }
            }
        };
        progressTimer = new Timer();
        progressTimer.schedule(progressTimerTask, 0, 10);
    }

    /**
     * 合成视频
     * @param data
     */
    @Override
    public void startCompose(final DubVedioBean data) {
        ((DubbingFragment)dubbingView).showLoading("正在合成，请稍候");

        // 补充路径信息
        String[] strs1 = data.getCompleteVideo().split("/");
        String[] strs2 = data.getBackgroundAudio().split("/");
        // Only the last path segment of each stored name is kept and placed under
        // Constant.folder_Root plus the video's ID. ID 5 and videos/a/clip.mp4 give folder_Root,
        // then 5, a separator and clip.mp4.
        final String completeVideo = Constant.folder_Root + data.getID()+ File.separator + strs1[strs1.length-1];
        final String backgroundAudio = Constant.folder_Root + data.getID()+ File.separator + strs2[strs2.length-1];

        List<ComposeAudioInfo> composeAudioInfos = new ArrayList<>();
        double totalScore = 0;
        // The video's score is the plain average of its line scores, so 60, 80 and 100 give 80.
        // Each line's recording path and start time go to the composer.
        for (DubDialogBean dubDialogBean : data.getChildren()) {
            totalScore += dubDialogBean.getScore();
            composeAudioInfos.add(new ComposeAudioInfo(dubDialogBean.getLocalRecordPath(), dubDialogBean.getStartTime()));
        }
        totalScore = totalScore/data.getChildren().size();
        data.setScore(totalScore);

        // 加载ffmpeg库合成音视频
        ComposeAudios composeAudios = new ComposeAudios(context, backgroundAudio, completeVideo, composeAudioInfos, false);
        composeAudios.setCallback(new ComposeCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String resultPath) {
                // The result path and a yyyy-MM-dd HH:mm timestamp in the device's default time
                // zone are stored on the video before the view switches to the result page.
                data.setComposeVideo(resultPath);

                // 获取系统时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String systemDate = sdf.format(new Date());
                data.setComposeTime(systemDate);

                // 转到合成结果页面
                dubbingView.switchToDubResult(resultPath);
            }

            @Override
            public void onFailed() {
                ((DubbingFragment)dubbingView).hideLoading();
                ((DubbingFragment)dubbingView).showMsg("合成失败，请重试");
            }
        }).start();
    }
}
