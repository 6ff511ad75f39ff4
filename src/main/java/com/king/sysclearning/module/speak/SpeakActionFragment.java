/*
 * Runs one speaking-practice screen: a pager of items, a record button, a playback button and
 * left/right page arrows. A record tap plays a tip sound and then starts the record manager with
 * the item's evaluation text and a fresh temp file, while a progress GIF runs for the item's
 * record time. The manager posts the result to the handler with the page position in arg1. The
 * position is checked, the file is uploaded, and the score is shown with an animation before the
 * screen moves on. Volatile flags shared across callbacks gate taps and drop results that arrive
 * during a pause. On the last item the right arrow submits marks, stores the average and opens the
 * report screen.
 */
package com.king.sysclearning.module.speak;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentFrameLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.bean.EvaluateResult;
import com.king.sysclearning.bean.LineResult;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.dub.Bean.ReadBean;
import com.king.sysclearning.dub.utils.CheckPermissionUtils;
import com.king.sysclearning.dub.utils.DubRecordManager;
import com.king.sysclearning.dub.utils.Test;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;
import com.king.sysclearning.module.speak.net.ActionDo;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.utils.VoiceEvaluate;
import com.king.sysclearning.widght.ExtGifDrawable;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.OssResultEntity;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

/**
 * Handles its own arrow, record and playback clicks. The custom pager's swipe callbacks,
 * onScrollSelectUp and onScrollSelectDown, go through the same debounced page paths as the arrow
 * clicks.
 */
public class SpeakActionFragment extends SpeakModuleFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, SpeakActionNoScrollViewPager.OnPageSelectListener {

    @InV(id = R.id.leftPage, on = true)
    PercentFrameLayout leftPage;
    @InV(id = R.id.rightPage, on = true)
    PercentFrameLayout rightPage;
    @InV(id = R.id.rightPageImage)
    ImageView rightPageImage;
    @InV(id = R.id.recordPaly, on = true)
    ImageView recordPaly;
    @InV(id = R.id.viewPager)
    SpeakActionNoScrollViewPager viewPager;
    @InV(id = R.id.recordAudio, on = true)
    ImageView recordAudio;
    @InV(id = R.id.recordAudioMc)
    ImageView recordAudioMc;
    @InV(id = R.id.audio_progress_gif)
    GifImageView audio_progress_gif;
    @InV(id = R.id.audio_progress)
    ImageView audio_progress;
    /**
     * Holds the cleanup task that exeOnProgressGifFinish posts on audio_progress. It is null when
     * no cleanup is pending, and the task sets it back to null when it runs.
     */
    Runnable audio_progressRun;
    SpeakActionViewPageAdapter viewPageAdapter;
    /**
     * isFirst makes the target dialog appear only on the first onResume. While isExistShowTips is
     * true, onClick ignores every tap; only a handler message with what 9083 clears it.
     */
    boolean isFirst = true;
    boolean isExistShowTips = true;
    /**
     * Ensures animation.initStatic runs only on the first window focus gain.
     */
    boolean isInitFirst = true;
    SpeakActionAnimation animation;
    /**
     * The host activity cast to SpeakMainActivity; every entity, sub-module and modular-info
     * lookup in this class goes through it.
     */
    SpeakMainActivity acticity;
    // 防止重复录音标志
    private volatile boolean isForbidRecord;
    /**
     * Created in init with the fragment's handler, so its result messages reach doDefaultAction.
     * Its position and recordPath fields identify the recording currently in progress.
     */
    private DubRecordManager recordManager;
    @InV(id = R.id.viewPager_container)
    PercentRelativeLayout viewPager_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host must be a SpeakMainActivity, or this cast throws ClassCastException.
        acticity = (SpeakMainActivity) getActivity();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_speak_action_fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Built before init because later steps such as onWindowFocusChanged and result handling
        // use it.
        animation = new SpeakActionAnimation(acticity, view);
        init();

    }

    private CheckPermissionUtils permissionUtils;
    /**
     * isAutoLesson is set once in init when the sub-module's SecondModuleID is "1003".
     * isOneAutoLessonFinish becomes true in onFinishLesson and is cleared when the next record tap
     * replays the lesson.
     */
    private volatile boolean isAutoLesson = false;
    private volatile boolean isOneAutoLessonFinish = false;

    /**
     * Configures lesson mode, the record manager and the pager adapter from the host activity's
     * entities; it must run after the views are bound, because it touches viewPager and
     * recordAudio.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {

        if ("1003".equals(acticity.getmGetListenSpeakAchievementEntityDataSubModules().SecondModuleID)) {
            isAutoLesson = true;
            viewPager.setIsLesson();
            // In lesson mode the record button starts with no listener, so playback and recording
            // advance by themselves; onFinishLesson attaches the listener again.
            clearRecordAudioClick();
        }

        recordManager = new DubRecordManager(rootActivity, handler);

        // Keeps up to four pages on each side of the current one alive, so nearby item views stay
        // available to getPostionActionView.
        viewPager.setOffscreenPageLimit(4);
        viewPageAdapter = new SpeakActionViewPageAdapter(activity,
                acticity.getmGetListenSpeakListEntityData(),
                acticity.getmGetListenSpeakAchievementEntityDataSubModules(),
                acticity.getmModularInfor());
        viewPager.setAdapter(viewPageAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnPageSelectListener(this);
        // Reads Test's record state into start and then resets Test.
        start = Test.getRecordState();
        Test.Clear();
    }

    private void clearRecordAudioClick() {
        recordAudio.setOnClickListener(null);
    }

    int start = -1;

    /**
     * Only the first focus gain with hasFocus true calls initStatic; later focus changes do
     * nothing.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isInitFirst) {
            animation.initStatic();

            isInitFirst = false;
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // On the first resume, recording is locked, and 800 ms later the target dialog shows
        // RequiredTimes and the attempt number FinishedTimes + 1; for example, FinishedTimes 2
        // shows attempt 3. The dialog is skipped if the fragment is detached, and any exception is
        // swallowed.
        if (isFirst) {
            // 修改为进来标注为禁止点击状态
            changeForbidTrue();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isDetached()) {
                            GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules = acticity
                                    .getmGetListenSpeakAchievementEntityDataSubModules();
                            DialogUtil.createTargetSpeakDialog(
                                    SpeakActionFragment.this,
                                    handler, subModules.RequiredTimes,
                                    subModules.FinishedTimes + 1);
                        }
                    } catch (Exception e) {
                    }

                }
            }, 800);
            isFirst = false;
        }

    }

    @Override
    public void onDestroy() {
        // Clears the progress task before stopping the shared player, so the GIF is recycled and
        // the recorder stopped while the views still exist.
        clearProgressRun();
        MediaPlayerUtil.stop();
        super.onDestroy();
    }


    /**
     * Runs the pending cleanup at once, which hides the GIF, recycles it and stops the recorder.
     * It then removes the posted copy so the task does not run a second time after the fragment is
     * gone.
     */
    private void clearProgressRun() {
        if (audio_progressRun != null) {
            Runnable progressRun = audio_progressRun;
            progressRun.run();
            audio_progress.removeCallbacks(progressRun);
            audio_progressRun = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Routes handler messages, where arg1 is the page position the recording was made on. For what
     * 2097153, obj is cast to SDKError and the error path runs. For what 2097154, obj is cast to a
     * String and evaluated. While paused, both are dropped and inRecordingResult is cleared, so
     * onResumeProgress treats the recording as over. For 9083, the tap gate opens, the origin
     * audio plays and recording unlocks.
     */
    @Override
    protected void doDefaultAction(Message msg) {
        int postion = msg.arg1;
        if (msg.what == 2097153) {
            if (isInpause) {
                inRecordingResult = false;
            } else {
                SDKError obj = (SDKError) msg.obj;
                audio_progress.setVisibility(View.INVISIBLE);
                doDubRecordError(obj, postion);
            }
        } else if (msg.what == 2097154) {
            if (isInpause) {
                inRecordingResult = false;
            } else {
                String obj = (String) msg.obj;
                audio_progress.setVisibility(View.INVISIBLE);
                doDubRecord(obj, postion);
            }
        } else if (msg.what == 9083) {
            isExistShowTips = false;
            doPalyOriginAudio();
            changeForbidFalse();
        }
    }

    /**
     * Marks the lesson pass as finished and reattaches the record listener; it is cleared first so
     * the listener is not set twice. It then restores the controls, and in lesson mode it plays
     * all user recordings through the recordPaly click path.
     */
    public void onFinishLesson() {
        isOneAutoLessonFinish = true;

        recordAudio.setOnClickListener(null);
        recordAudio.setOnClickListener(this);
        doActionEvaluationResult();
        if (isAutoLesson) {

            onClick(recordPaly);
        }
    }

    /**
     * Asks the item view at this position to play its next audio; lesson mode uses this to advance
     * after each result. If the view is missing or the fragment is detached, it only logs.
     */
    private void doAutoPalyNextOperation(int postion) {
        SpeakActionView currentSpeakActionView = viewPageAdapter.getPostionActionView(postion);
        if (currentSpeakActionView != null && !isDetached()) {
            currentSpeakActionView.palyNextAudioOperation();
        } else {
            Log.e("SpeakActionFragment", "页面文件不存在");
        }

    }

    /**
     * Unlocks recording and simulates a record tap, so recording starts once the media finishes.
     * The simulated tap still passes the tip gate and the permission check in onClick.
     */
    public void onCompletionMediaPlayer(MediaPlayer mp, int currentPalyIndex) {
        changeForbidFalse();
        onClick(recordAudio);
    }

    /**
     * isForbidRecord is read only in doRecordAudioClick. It is set while a tip sound plays, on
     * first resume and on page change, and cleared once playback or result handling ends.
     */
    private void changeForbidFalse() {
        isForbidRecord = false;
    }

    private void changeForbidTrue() {
        isForbidRecord = true;
    }

    /**
     * 处理评测返回的结果
     *
     * @param obj
     */
    private void doDubRecord(final String obj, final int postion) {
        // A result whose position differs from the manager's current position is ignored, so a
        // late result from an earlier page cannot score the current one. A missing record file
        // makes the method return after only a log.
        if (recordManager.position != postion) {
            Log.e("SpeakActionFragment", "位置不匹配");
        } else {
            final File cacheFile = new File(recordManager.recordPath);
            if (!cacheFile.exists() || !cacheFile.isFile()) {
                Log.e("SpeakActionFragment", "录音文件不存在");
                return;
            }
            EvaluateResult evaluateResult = VoiceEvaluate
                    .parseJsonResult(obj);
            // A null or empty lines list goes to the error path, which still stores a null result
            // for the page with score -1.
            if (evaluateResult.getLines() != null) {
                if (evaluateResult.getLines().size() > 0) {
                    // Only the first evaluated line is used for scoring.
                    final LineResult result = evaluateResult.getLines().get(0);
                    final SpeakActionView currentSpeakActionView = viewPageAdapter
                            .getPostionActionView(postion);
                    if (currentSpeakActionView != null) {
                        doActionFileUpload(currentSpeakActionView, result, cacheFile,
                                postion);
                    } else {
                        Log.e("SpeakActionFragment", "页面文件不存在");
                    }
                } else {
                    doDubRecordError(null, postion);
                }
            } else {
                doDubRecordError(null, postion);
            }

        }

    }

    /**
     * Uploads the recorded file. Both the success and failure callbacks go on to
     * doDubRecordSuccess, so the score is shown even if the upload fails. On success the response
     * is parsed with the type taken from the receiver's entity, and the result URL is stored on
     * the view; parse errors are only printed.
     */
    private void doActionFileUpload(final SpeakActionView currentSpeakActionView, final LineResult result,
                                    final File cacheFile, final int postion) {
        new ActionDo(acticity, acticity.getmModularInfor(),
                acticity.getmGetListenSpeakAchievementEntityDataSubModules()).doUploadAudioFile(cacheFile, new NetSuccessFailedListener() {

            @Override
            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                try {
                    OssResultEntity entity = new OssResultEntity();
                    TestNetRecevier temp = (TestNetRecevier) abstractNetRecevier;
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    entity = gson.fromJson(msg, temp.getEntity().type);
                    currentSpeakActionView.setUploadFileID(entity.resultUrl);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                doDubRecordSuccess(currentSpeakActionView, result, cacheFile, postion);
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                doDubRecordSuccess(currentSpeakActionView, result, cacheFile, postion);
            }
        });

    }

    /**
     * Shows an evaluation result, where a null result means the evaluation failed. It disables the
     * record button with the evaluation image, stores the result and file path on the view, and
     * shows the fish score. It then either advances directly, in lesson mode before the last item,
     * or plays the result animation and advances in its onNext callback.
     */
    protected void doDubRecordSuccess(final SpeakActionView currentSpeakActionView, final LineResult result, final File cacheFile,
                                      final int postion) {
        changeReordAudioShow(false, true);
        // -1f stands for no score and is passed on whenever result is null.
        Float resultValue = -1f;
        if (result != null) {
            resultValue = Double.valueOf(result.getScore()).floatValue();
        }
        currentSpeakActionView.setEvaluationResultAndPath(result, cacheFile.getAbsolutePath());
        if (result == null) {
            currentSpeakActionView.doShowFishDrawable(-1f);
        } else {
            currentSpeakActionView.doShowFishDrawable(Double.valueOf(result.getScore()).floatValue());
        }

        // In lesson mode, items before the last skip the animation and chain straight into the
        // next item.
        if (isAutoLesson && !currentSpeakActionView.isEndPosition()) {
            onNextPostion(postion);

        } else {
            if (currentSpeakActionView.isEndPosition()) {
                rightPageImage.setImageResource(R.drawable.fuction_speak_action_down_finish_selector);
            }

            if (isAutoLesson) {
                try {
                    // In lesson mode the show list holds one entry whose List contains the
                    // sentences, so the final score shown is their average rather than the last
                    // item's score; any failure leaves the single score in place.
                    ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> datas = viewPageAdapter.getShowList().get(0).List;
                    Float resultAvg = SpeakMainUtil.getComputionAvgScore(datas);
                    resultValue = resultAvg;
                    currentSpeakActionView.doShowFishDrawable(resultValue);
                } catch (Exception e) {
                }

            }
            animation.exectueDubRecordAnim(resultValue, new SpeakActionAnimation.DubRecordAnimListener() {
                @Override
                public void onNext() {
                    onNextPostion(postion);
                }
            });
        }

    }

    /**
     * If the shared player is still playing, doPalyRecord is deferred until playback completes or
     * errors; otherwise it runs at once. The completion and error listeners this method sets
     * replace any listeners already on the shared player instance.
     */
    public void onNextPostion(final int postion) {
        boolean paly = MediaPlayerUtil.getInstance().isPlaying();
        if (paly) {
            MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    doPalyRecord(postion);

                }
            });
            MediaPlayerUtil.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    doPalyRecord(postion);
                    return false;
                }
            });

        } else {
            doPalyRecord(postion);
        }
    }

    /**
     * Outside lesson mode this first plays back the user's recording through the click path, which
     * stops playback instead if the player is busy. It then marks the result as handled, restores
     * the controls and unlocks recording; in lesson mode it moves on to the next item's audio.
     */
    public void doPalyRecord(final int postion) {
        if (!isAutoLesson) {
            onClick(recordPaly);
        }
        inRecordingResult = false;
        doActionEvaluationResult();
        changeForbidFalse();
        if (isAutoLesson) {
            doAutoPalyNextOperation(postion);
        }
    }

    /**
     * 评测出错
     *
     * @param obj
     */
    private void doDubRecordError(SDKError obj, final int postion) {
        // The toast appears even when the position check below rejects the error. A matching error
        // is handed to doDubRecordSuccess with a null result, so the page gets score -1.
        Toast.makeText(rootActivity, "评测失败！", Toast.LENGTH_SHORT).show();
        if (recordManager.position != postion) {
            Log.e("SpeakActionFragment", "位置不匹配");
        } else {
            File cacheFile = new File(recordManager.recordPath);
            if (!cacheFile.exists() || !cacheFile.isFile()) {
                Log.e("SpeakActionFragment", "录音文件不存在");
                return;
            }
            SpeakActionView currentSpeakActionView = viewPageAdapter
                    .getPostionActionView(postion);
            if (currentSpeakActionView != null) {
                doDubRecordSuccess(currentSpeakActionView, null, cacheFile, postion);
            } else {
                Log.e("SpeakActionFragment", "页面文件不存在");
            }
        }

    }

    /**
     * Nothing responds until isExistShowTips is false. The recordPaly button works as a toggle: it
     * stops playback if the shared player is busy and starts it otherwise.
     */
    @Override
    public void onClick(View v) {
        if (!isExistShowTips) {
            if (v == recordAudio) {
                doRecordAudioClick();
            }
            if (v == leftPage) {
                doLeftPageClick(null);
            }
            if (v == rightPage) {
                doRightPageClick(null);
            }
            if (v == recordPaly) {
                if (MediaPlayerUtil.getInstance().isPlaying()) {

                    stopAudioRelative();

                } else {
                    doRecordPaly();
                }
            }
        }
    }

    /**
     * Without record permission only a toast is shown. Statistics are sent even when recording is
     * locked. If the lesson pass has finished, a tap replays the lesson; otherwise it locks
     * recording and plays the tip sound, whose end starts recording.
     */
    private void doRecordAudioClick() {
        permissionUtils = CheckPermissionUtils.getinstance();
        boolean xp = permissionUtils.isHasAudioRecordingPermission(rootActivity);
        if (!xp) {
            Toast.makeText(rootActivity, "录音权限未开启,请到设置中打开权限", Toast.LENGTH_SHORT).show();
        } else {
            setRecordTypeStatistics();
            if (!isForbidRecord) {

                if (isOneAutoLessonFinish) {
                    doSpeakActionLesson();
                } else {
                    changeForbidTrue();
                    doPlayTipsSounds();
                }

            }
        }
    }

    /**
     * Sends one event for each SecondModuleID from "1001" to "1004"; any other ID sends nothing.
     */
    private void setRecordTypeStatistics() {
        if ("1001".equals(acticity.getmGetListenSpeakAchievementEntityDataSubModules().SecondModuleID)) {
            Statistics.onEvent(acticity, "btn_shuoshuokan_word");
        } else if ("1002".equals(acticity.getmGetListenSpeakAchievementEntityDataSubModules().SecondModuleID)) {
            Statistics.onEvent(acticity, "btn_shuoshuokan_sentence");
        } else if ("1003".equals(acticity.getmGetListenSpeakAchievementEntityDataSubModules().SecondModuleID)) {
            Statistics.onEvent(acticity, "btn_shuoshuokan_lesson");
        } else if ("1004".equals(acticity.getmGetListenSpeakAchievementEntityDataSubModules().SecondModuleID)) {
            Statistics.onEvent(acticity, "btn_shuoshuokan_voice");
        }
    }

    /**
     * Stops the shared player, plays the tip sound, and starts recording when the tip completes.
     * An error also starts recording, and returning false leaves the error unhandled.
     */
    private void doPlayTipsSounds() {
        MediaPlayerUtil.stop();
        MediaPlayerUtil.play(rootActivity,
                "soundEffect/fuction_speak_action_sea_tips.mp3");
        MediaPlayerUtil.getInstance().setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animation.initStatic();
                        doRecordAudio();
                    }
                });
        MediaPlayerUtil.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                doRecordAudio();
                return false;
            }
        });
    }

    /**
     * Detaches the record listener again and clears the finished flag, so the lesson replays
     * hands-free from its origin audio.
     */
    private void doSpeakActionLesson() {
        clearRecordAudioClick();
        isOneAutoLessonFinish = false;

        doPalyOriginAudio();
    }

    /**
     * 发生了对应Activity的onPause事件
     */
    private volatile boolean isInpause = false;

    /**
     * Sets the pause flag so results arriving now are dropped. The recorder is stopped only when
     * the progress GIF shown is an ExtGifDrawable, meaning a recording progress is running; the
     * item view is then paused too.
     */
    public void onPauseProgress() {

        isInpause = true;

        SpeakActionView currentSpeakActionView = viewPageAdapter
                .getPostionActionView(viewPager.getCurrentItem());
        if (currentSpeakActionView != null) {
            Drawable progressDrawabel = audio_progress_gif.getDrawable();
            if (progressDrawabel != null && progressDrawabel instanceof ExtGifDrawable) {
                ((ExtGifDrawable) progressDrawabel).pause();
                if (recordManager != null) {
                    recordManager.stop();
                }
            }
            currentSpeakActionView.onPauseProgress();
        } else {
            Log.e("SpeakActionFragment", "无法获取到播放的View");
        }
    }

    /**
     * Clears the pause flag and restores the controls. Outside lesson mode, recording unlocks only
     * if no result was pending. In lesson mode, when no result is pending, it posts message 9083,
     * which replays the origin audio and unlocks recording.
     */
    public void onResumeProgress() {

        isInpause = false;

        SpeakActionView currentSpeakActionView = viewPageAdapter
                .getPostionActionView(viewPager.getCurrentItem());
        if (currentSpeakActionView != null) {
            currentSpeakActionView.onResumeProgress();

            if (!isAutoLesson) {
                if (inRecordingResult) {
                    changeInitRecordPlayControlState();
                } else {
                    changeInitRecordPlayControlState();
                    changeForbidFalse();
                }
            } else {
                changeInitRecordPlayControlState();
                if (!inRecordingResult) {
                    Message.obtain(handler, 9083).sendToTarget();
                }
            }

        } else {
            Log.e("SpeakActionFragment", "无法获取到播放的View");
        }
    }

    /**
     * Plays the current item's reference audio through its view, then unlocks recording even when
     * the view cannot be found.
     */
    private void doPalyOriginAudio() {
        SpeakActionView currentSpeakActionView = viewPageAdapter
                .getPostionActionView(viewPager.getCurrentItem());
        if (currentSpeakActionView != null) {
            currentSpeakActionView.doPalyOriginAudio();
        } else {
            Log.e("SpeakActionFragment", "无法获取到播放的View");
        }
        changeForbidFalse();
    }


    /**
     * A lesson view plays its list of recordings in turn; other views play the single user
     * recording, and only if the file exists. The play animation loops until playback completes,
     * and setOneShot(true) then lets it stop after its current cycle.
     */
    private void doRecordPaly() {
        SpeakActionView currentSpeakActionView = viewPageAdapter
                .getPostionActionView(viewPager.getCurrentItem());
        if (currentSpeakActionView != null) {
            if (currentSpeakActionView instanceof SpeakActionLessonView) {
                doRecordPalyLesson((SpeakActionLessonView) currentSpeakActionView);
            } else {
                String userAudioAddress = currentSpeakActionView
                        .getUserAudioAddress();
                if (userAudioAddress != null
                        && new File(userAudioAddress).exists()) {
                    recordPaly.setImageDrawable(null);
                    recordPaly.setImageResource(R.drawable.fuction_speak_action_play_list);
                    // This cast needs fuction_speak_action_play_list to be an animation-list
                    // drawable; doRecordPalyLesson checks the type instead.
                    final AnimationDrawable animationDrawable = (AnimationDrawable) recordPaly
                            .getDrawable();
                    animationDrawable.setOneShot(false);
                    animationDrawable.start();
                    MediaPlayerUtil.playFromSdCard(
                            activity,
                            userAudioAddress);
                    MediaPlayerUtil.getInstance().setOnCompletionListener(
                            new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animationDrawable.setOneShot(true);

                                }
                            });
                }
            }
        } else {
            Log.e("SpeakActionFragment", "无法获取到播放的View");
        }

    }

    /**
     * Resets the play icon to the animated list and starts looping it. Playback begins only when
     * the view returns at least one item, starting at index 0.
     */
    private void doRecordPalyLesson(SpeakActionLessonView currentSpeakActionView) {
        recordPaly.setImageDrawable(null);
        recordPaly.setImageResource(
                R.drawable.fuction_speak_action_play_list);
        Drawable drawable = recordPaly.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.setOneShot(false);
            animationDrawable.start();
            ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> lists = currentSpeakActionView.getPlayUserAudioAddressList();
            if (lists != null && lists.size() >= 1) {
                doRecordPalyLessonAddress(currentSpeakActionView, animationDrawable, lists.get(0), lists, 0, lists.size());
            }
        }
    }

    /**
     * Plays item index, and on completion calls itself for index + 1 until index reaches count -
     * 1. For example, with count 3 it plays 0, 1 and 2, then stops the animation and updates the
     * read text for index 2. An item with no recording ends the chain at that point. An error
     * stops and resets the player and returns true, so the completion callback does not continue
     * the chain.
     */
    private void doRecordPalyLessonAddress(
            final SpeakActionLessonView currentSpeakActionView, final AnimationDrawable animationDrawable,
            final GetListenSpeakListEntity.GetListenSpeakListEntityDataList data, final ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> datas, final int index, final int count) {
        if (data != null && data.lastRecordAudioAddress != null) {
            currentSpeakActionView.updatePalyShowState(index);
            MediaPlayerUtil.playFromSdCard(
                    activity,
                    data.lastRecordAudioAddress);
            MediaPlayerUtil.getInstance().setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (index >= count - 1) {
                                animationDrawable.setOneShot(true);
                                currentSpeakActionView.updateReadedText(index);
                            } else {
                                int nexIndex = index + 1;
                                doRecordPalyLessonAddress(currentSpeakActionView, animationDrawable, datas.get(index + 1),
                                        datas, nexIndex, count);
                            }
                        }

                    });
            MediaPlayerUtil.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.stop();
                    mp.reset();
                    animationDrawable.setOneShot(true);
                    return true;
                }
            });

        } else {
            animationDrawable.setOneShot(true);
        }
    }


    /**
     * On the last page with no explicit target, this submits the marks instead of moving: the
     * whole show list, or in lesson mode the nested sentence list. Nothing is sent without a
     * stored UserID. Otherwise it moves to the given position or to the next one and refreshes the
     * controls.
     */
    private void doRightPage(Integer setCurrentItemPosition) {
        int currentItemPosition = viewPager.getCurrentItem();
        ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> lists = viewPageAdapter.getShowList();
        if ((currentItemPosition == lists.size() - 1) && setCurrentItemPosition == null) {
            ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> dataEntity = null;
            if (isAutoLesson) {
                dataEntity = viewPageAdapter.getShowList().get(0).List;
            } else {
                dataEntity = viewPageAdapter.getShowList();
            }
            final String userID = Utils.sharePreGet(rootActivity, "UserID");
            if (userID != null) {

                final ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> dataEntity1 = dataEntity;
                final GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules = acticity
                        .getmGetListenSpeakAchievementEntityDataSubModules();
                final ModularInfor infor = acticity
                        .getmModularInfor();
                new ActionDo(acticity, acticity.getmModularInfor(),
                        acticity.getmGetListenSpeakAchievementEntityDataSubModules()).doNetSummitOralMarks(dataEntity,
                        new NetSuccessFailedListener() {
                            // After a successful submit it stores the average on the sub-module,
                            // posts that object on the default EventBus, and saves "true" under a
                            // key built from the ids. For example, with separator "/", the key is
                            // "u1/b2/m3/f4/s5/1002". After 120 ms it opens the report and finishes
                            // the host activity.
                            @Override
                            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                                computionAvgScore(subModules, dataEntity1);

                                EventBus.getDefault().post(
                                        acticity
                                                .getmGetListenSpeakAchievementEntityDataSubModules());
                                String fileKey = userID + File.separator
                                        + infor.getBookID() + File.separator
                                        + infor.getModuleID() + File.separator
                                        + infor.getFirstTitleID() + File.separator
                                        + infor.getSecondTitleID() + File.separator
                                        + subModules.SecondModuleID;
                                Utils.sharePreSave(activity, fileKey, "true");
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {

                                        gotoReportActivity();
                                        rootActivity.finish();

                                    }
                                }, 120);
                            }

                            @Override
                            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                                Toast.makeText(rootActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        } else {

            // A position from a pager swipe overrides the one-step move.
            if (setCurrentItemPosition != null) {

                viewPager.setCurrentItem(setCurrentItemPosition, true);
            } else {
                viewPager.setCurrentItem(currentItemPosition + 1, true);
            }

            changeInitRecordPlayControlState();
        }
    }

    /**
     * Clears the upload cache, then opens the report with "come" set to 1 in lesson mode and 2
     * otherwise, plus the finish flag, the per-item beans and three entities keyed by their
     * canonical class names.
     */
    protected void gotoReportActivity() {
        ActionDo.clearCache();

        Intent intent = new Intent(rootActivity, SpeakReportActivity.class);
        ArrayList<ReadBean> liBeans = new ArrayList<ReadBean>();

        if (isAutoLesson) {
            intent.putExtra("come", 1);
        } else {
            intent.putExtra("come", 2);
        }
        initLiBean(intent, liBeans);

        intent.putExtra("Bean", liBeans);
        intent.putExtra(
                GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules.class
                        .getCanonicalName(),
                acticity.getmGetListenSpeakAchievementEntityDataSubModules());
        intent.putExtra(
                GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class
                        .getCanonicalName(),
                acticity.getmGetListenSpeakAchievementEntityData());
        intent.putExtra(
                ModularInfor.class
                        .getCanonicalName(),
                acticity.getmModularInfor());

        rootActivity.startActivity(intent);
    }

    private void initLiBean(Intent intent, ArrayList<ReadBean> liBeans) {
        GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules = acticity
                .getmGetListenSpeakAchievementEntityDataSubModules();
        // Counts this attempt: with FinishedTimes 2 and RequiredTimes 3, 2 + 1 >= 3, so finish is
        // true.
        if (subModules.FinishedTimes + 1 >= subModules.RequiredTimes) {
            intent.putExtra("finish", true);
        } else {
            intent.putExtra("finish", false);
        }

        GetListenSpeakListEntity.GetListenSpeakListEntityData listData = acticity
                .getmGetListenSpeakListEntityData();
        ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> list = listData.List;

        if (isAutoLesson) {
            // In lesson mode the items live in the first entry's nested List.
            list = list.get(0).List;
        }
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                GetListenSpeakListEntity.GetListenSpeakListEntityDataList dataEntity = list.get(i);
                ReadBean read = new ReadBean();
                read.playUrl = dataEntity.lastRecordAudioAddress;
                if (dataEntity.lastScore != null) {
                    // A missing lastScore gives type -1; otherwise the score is mapped to a fish
                    // type by SpeakMainUtil.
                    int scoreType = SpeakMainUtil.getScoreFishType(dataEntity.lastScore.floatValue());
                    read.type = scoreType;
                } else {
                    read.type = -1;
                }
                if (isAutoLesson) {
                    // In lesson mode a non-blank AdditionInfo is put before the content; for
                    // example, "A" and "Hi" give "A: Hi". Otherwise the content is used alone.
                    if (dataEntity.AdditionInfo
                            == null
                            || dataEntity.AdditionInfo.trim().equals(
                            "")
                            || "".equals(dataEntity.AdditionInfo)) {
                        read.content = dataEntity.Content;

                    } else {
                        read.content = dataEntity.AdditionInfo + ": "
                                + dataEntity.Content;

                    }
                } else {
                    read.content = dataEntity.Content;
                }
                liBeans.add(read);
            }
        }

    }

    /**
     * Writes the average into the shared sub-module object, which the caller then posts on the
     * EventBus.
     */
    protected void computionAvgScore(
            GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules,
            ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> datas) {
        Float result = SpeakMainUtil.getComputionAvgScore(datas);
        subModules.AverageScore = result;

    }

    /**
     * True from the start of a recording until its result is handled or dropped during a pause;
     * onResumeProgress reads it to decide whether to unlock recording.
     */
    private volatile boolean inRecordingResult = false;

    /**
     * Stops any playback, switches the controls to the recording state, and stops a previous
     * recording. After a 50 ms delay on the pager it starts the new one. If no current view
     * exists, it only unlocks recording.
     */
    private void doRecordAudio() {
        inRecordingResult = true;

        MediaPlayerUtil.stop();
        final SpeakActionView currentSpeakActionView = viewPageAdapter
                .getPostionActionView(viewPager.getCurrentItem());
        if (currentSpeakActionView != null) {
            changeRecordingPlayControlState();
            recordManager.stop();
            viewPager.postDelayed(new Runnable() {
                public void run() {
                    doProgress(currentSpeakActionView);
                }
            }, 50);
        } else {
            changeForbidFalse();
            Log.e("SpeakActionFragment", "无法获取到播放的View");
        }
    }

    /**
     * Without a stored UserID it unlocks recording and returns. Otherwise it records into
     * Configure.folder_Temp + userID/book/module/SecondModuleID/position/ with a file name of
     * "audio" plus the 32 hex digits of a UUID with its hyphens removed, plus ".mp3". The page
     * position is passed to the manager, and result handling later compares it with the message
     * arg1.
     */
    private void doProgress(SpeakActionView currentSpeakActionView) {
        final String userID = Utils.sharePreGet(rootActivity, "UserID");
        if (userID == null) {
            changeForbidFalse();
            return;
        }
        currentSpeakActionView.setNotAllowedPlay();
        long time = getCurrentRecordTime(currentSpeakActionView);
        audio_progress_gif.setImageDrawable(null);
        ModularInfor mModularInfor = acticity.getmModularInfor();
        GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules = acticity
                .getmGetListenSpeakAchievementEntityDataSubModules();
        int position = viewPager.getCurrentItem();
        Utils.createFileDirectory(Configure.folder_Temp);
        String tempAudioPath = userID + File.separator
                + mModularInfor.getBookID() + File.separator
                + mModularInfor.getModuleID() + File.separator
                + subModules.SecondModuleID + File.separator + position
                + File.separator;
        String targetFileDirString = Configure.folder_Temp + tempAudioPath;
        File targetFileDir = new File(targetFileDirString);
        if (!targetFileDir.exists()) {
            targetFileDir.mkdirs();
        }
        File cacheFile = new File(targetFileDir,
                "audio" + UUID.randomUUID().toString().replaceAll("-", "")
                        + ".mp3");
        String txtString = currentSpeakActionView.getEvaluationContent();
        recordManager.recording(txtString, position,
                cacheFile.getAbsolutePath());
        final MultiCallback multiCallback = GifLoader.getInstance(rootActivity).getCallback(
                R.drawable.fuction_speak_action_audio_progress_gif);
        final ExtGifDrawable gifDrawable = GifLoader.getInstance(rootActivity).getGif(rootActivity,
                R.drawable.fuction_speak_action_audio_progress_gif);
        // 让进度动画的时长与当前录音时长一致
        float speed = Integer.valueOf(gifDrawable.getDuration()).floatValue()
                / Long.valueOf(time).floatValue();
        // For example, a 3000 ms GIF with a 6000 ms record time gives speed 0.5, so one loop of
        // the animation lasts the whole 6 s of recording.
        gifDrawable.setSpeed(speed);
        audio_progress_gif.setImageDrawable(gifDrawable);
        gifDrawable.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) {
                exeOnProgressGifFinish(gifDrawable);
            }
        });
        // The shared callback from GifLoader redraws this view when the GIF advances, so the
        // drawable's callback must be set to it after the view is added.
        multiCallback.addView(audio_progress_gif);
        gifDrawable.setCallback(multiCallback);
    }

    /**
     * When the progress GIF completes, it is hidden and the static progress image is shown. A task
     * posted 20 ms later recycles the GIF and stops the recorder, which ends the recording, and
     * clears the field. clearProgressRun can run that task early.
     */
    protected void exeOnProgressGifFinish(final ExtGifDrawable gifDrawable) {
        audio_progressRun = new Runnable() {

            @Override
            public void run() {

                try {
                    audio_progress_gif.setImageDrawable(null);
                    audio_progress.setVisibility(View.VISIBLE);
                    if (gifDrawable != null && !gifDrawable.isRecycled()) {
                        gifDrawable.recycle();

                    }
                    recordManager.stop();
                    audio_progressRun = null;
                } catch (Exception e) {
                }

            }
        };
        audio_progress_gif.setImageDrawable(null);
        audio_progress.setVisibility(View.VISIBLE);
        if (audio_progressRun != null) {
            audio_progress.postDelayed(audio_progressRun, 20);
        }
    }

    /**
     * Restores the controls after a result or after the lesson finishes, and lets the current view
     * play again.
     */
    protected void doActionEvaluationResult() {

        SpeakActionView currentSpeakActionView = viewPageAdapter
                .getPostionActionView(viewPager.getCurrentItem());
        if (currentSpeakActionView != null) {

            doDismissProgress();
            currentSpeakActionView.setAllowedPlay();
            changeRecordedPlayControlState();

        }

    }

    private void controllFishDrawInVisiable() {
        SpeakActionView currentSpeakActionView = viewPageAdapter
                .getPostionActionView(viewPager.getCurrentItem());
        if (currentSpeakActionView != null) {
            currentSpeakActionView.dismissFishScore();
        }
    }

    /**
     * Sets the controls for a freshly shown page. The left arrow and left swipe are off on page 0.
     * The right arrow, right swipe and play button appear only if the current item has a
     * recording. Outside lesson mode it also shows the item's stored score image, or resets it
     * when there is no score.
     */
    public void changeInitRecordPlayControlState() {

        changeReordAudioShow(true);

        int currentItemPosition = viewPager.getCurrentItem();
        if (currentItemPosition == 0) {
            leftPage.setVisibility(View.INVISIBLE);
            viewPager.setLeftScroll(false);
        } else {
            leftPage.setVisibility(View.VISIBLE);
            viewPager.setLeftScroll(true);
        }
        GetListenSpeakListEntity.GetListenSpeakListEntityDataList[] datas = getCurrentEntity();

        GetListenSpeakListEntity.GetListenSpeakListEntityDataList entityData = datas[1];
        rightPage.setVisibility(View.INVISIBLE);
        viewPager.setRightScroll(false);
        recordPaly.setImageDrawable(null);
        recordPaly.setImageResource(R.drawable.fuction_speak_action_play_3);
        recordPaly.setVisibility(View.INVISIBLE);
        if (entityData != null && entityData.lastRecordAudioAddress != null) {
            recordPaly.setVisibility(View.VISIBLE);
            rightPage.setVisibility(View.VISIBLE);
            viewPager.setRightScroll(true);
        }
        if (!isAutoLesson) {
            if (entityData.lastScore == null) {
                animation.resetSelectImage();
            } else {
                Float resultValue = Double.valueOf(entityData.lastScore.doubleValue()).floatValue();
                animation.exectueSelectImage(resultValue);
            }
        }
    }

    /**
     * Returns the previous, current and next items, with null past either end; for example, page 0
     * of 3 gives [null, item0, item1].
     */
    private GetListenSpeakListEntity.GetListenSpeakListEntityDataList[] getCurrentEntity() {

        int currentItemPosition = viewPager.getCurrentItem();
        GetListenSpeakListEntity.GetListenSpeakListEntityDataList[] datas = new GetListenSpeakListEntity.GetListenSpeakListEntityDataList[3];
        ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> lists = viewPageAdapter.getShowList();
        GetListenSpeakListEntity.GetListenSpeakListEntityDataList leftEntityData = null;
        if (currentItemPosition != 0) {
            leftEntityData = lists.get(currentItemPosition - 1);
        }
        GetListenSpeakListEntity.GetListenSpeakListEntityDataList entityData = lists.get(currentItemPosition);

        GetListenSpeakListEntity.GetListenSpeakListEntityDataList rightEntityData = null;
        if (currentItemPosition != lists.size() - 1) {
            rightEntityData = lists.get(currentItemPosition + 1);
        }

        datas[0] = leftEntityData;
        datas[1] = entityData;
        datas[2] = rightEntityData;
        return datas;
    }

    /**
     * During recording, the fish score, play button and both arrows are hidden and swiping is
     * disabled in both directions.
     */
    public void changeRecordingPlayControlState() {

        controllFishDrawInVisiable();

        changeReordAudioShow(false);

        recordPaly.setVisibility(View.INVISIBLE);
        leftPage.setVisibility(View.INVISIBLE);
        viewPager.setLeftScroll(false);
        rightPage.setVisibility(View.INVISIBLE);
        viewPager.setRightScroll(false);
    }

    /**
     * Like the init state, except that once the lesson pass is finished the play button and the
     * right arrow stay visible whether or not the current item has a recording.
     */
    public void changeRecordedPlayControlState() {

        changeReordAudioShow(true);

        int currentItemPosition = viewPager.getCurrentItem();
        if (currentItemPosition == 0) {
            leftPage.setVisibility(View.INVISIBLE);
            viewPager.setLeftScroll(false);
        } else {
            leftPage.setVisibility(View.VISIBLE);
            viewPager.setLeftScroll(true);
        }
        rightPage.setVisibility(View.VISIBLE);
        viewPager.setRightScroll(true);
        recordPaly.setVisibility(View.VISIBLE);

        if (!isOneAutoLessonFinish) {
            GetListenSpeakListEntity.GetListenSpeakListEntityDataList[] datas = getCurrentEntity();

            GetListenSpeakListEntity.GetListenSpeakListEntityDataList entityData = datas[1];
            if (entityData == null || entityData.lastRecordAudioAddress == null) {
                recordPaly.setVisibility(View.INVISIBLE);
                rightPage.setVisibility(View.INVISIBLE);
                viewPager.setRightScroll(false);
            }
        }

    }

    private void doDismissProgress() {
        audio_progress_gif.setVisibility(View.VISIBLE);

    }

    private long getCurrentRecordTime(SpeakActionView currentSpeakActionView) {
        return currentSpeakActionView.getCurrentRecordTime();
    }

    private void changeReordAudioShow(boolean enableDo) {
        changeReordAudioShow(enableDo, null);
    }

    /**
     * With enableDo false, the record button is disabled and its pressed image is shown;
     * isEvaluation true selects the evaluation variant, and null or false selects the plain one.
     * The GIF slot is made visible. With enableDo true, the button and the microphone image come
     * back and the GIF is hidden.
     */
    private void changeReordAudioShow(boolean enableDo, Boolean isEvaluation) {
        if (!enableDo) {
            recordAudio.setEnabled(false);
            if (isEvaluation != null && isEvaluation) {
                recordAudio
                        .setImageDrawable(rootActivity
                                .getResources()
                                .getDrawable(
                                        R.drawable.fuction_speak_action_audio_bg_press_evaluation));
            } else {
                recordAudio
                        .setImageDrawable(rootActivity
                                .getResources()
                                .getDrawable(
                                        R.drawable.fuction_speak_action_audio_bg_press));
            }
            recordAudioMc.setVisibility(View.INVISIBLE);
            audio_progress_gif.setImageDrawable(null);
            audio_progress_gif.setVisibility(View.VISIBLE);
            audio_progress.setVisibility(View.INVISIBLE);
        } else {
            recordAudio.setEnabled(true);
            recordAudio.setImageDrawable(rootActivity.getResources().getDrawable(
                    R.drawable.fuction_speak_action_audio_bg));
            recordAudioMc.setVisibility(View.VISIBLE);
            audio_progress_gif.setImageDrawable(null);
            audio_progress_gif.setVisibility(View.INVISIBLE);
            audio_progress.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * The last page shows the finish icon on the right arrow. Recording is locked and audio
     * stopped on every page change. After 800 ms the new page's origin audio plays and recording
     * unlocks.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == viewPageAdapter.getCount() - 1) {
            rightPageImage.setImageResource(R.drawable.fuction_speak_action_down_finish_selector);
        } else {
            rightPageImage.setImageResource(R.drawable.fuction_speak_action_down_selector);
        }
        changeForbidTrue();
        stopAudioRelative();
        recordAudio.postDelayed(new Runnable() {

            @Override
            public void run() {
                doPalyOriginAudio();
                changeForbidFalse();
            }
        }, 800);

    }

    /**
     * Stops the shared player and lets the play animation end after its current cycle instead of
     * looping.
     */
    public void stopAudioRelative() {
        MediaPlayerUtil.stop();
        Drawable drawable = recordPaly.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).setOneShot(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A swipe up on the pager moves forward, the same way as the right arrow, using the reported
     * position.
     */
    @Override
    public void onScrollSelectUp(int position) {
        doRightPageClick(position);
    }

    @Override
    public void onScrollSelectDown(int position) {
        doLeftPageClick(position);
    }

    /**
     * Disables both arrows and pager swiping for 600 ms around the move, so repeated taps or
     * swipes cannot skip pages or submit twice.
     */
    private void doRightPageClick(Integer setCurrentItemPosition) {
        rightPage.setEnabled(false);
        leftPage.setEnabled(false);
        doRightPage(setCurrentItemPosition);
        viewPager.setNoScroll(true);
        rightPage.postDelayed(new Runnable() {
            public void run() {
                rightPage.setEnabled(true);
                leftPage.setEnabled(true);
                viewPager.setNoScroll(false);
            }
        }, 600);
    }

    private void doLeftPageClick(Integer setCurrentItemPosition) {
        rightPage.setEnabled(false);
        leftPage.setEnabled(false);
        doLeftPage(setCurrentItemPosition);
        viewPager.setNoScroll(true);
        leftPage.postDelayed(new Runnable() {
            public void run() {
                rightPage.setEnabled(true);
                leftPage.setEnabled(true);
                viewPager.setNoScroll(false);
            }
        }, 600);
    }

    /**
     * Does nothing on page 0. Otherwise it moves back one page or to the given position and
     * refreshes the controls.
     */
    private void doLeftPage(Integer setCurrentItemPosition) {
        int currentItemPosition = viewPager.getCurrentItem();
        if (currentItemPosition != 0) {
            if (setCurrentItemPosition != null) {

                viewPager.setCurrentItem(setCurrentItemPosition, true);

            } else {
                viewPager.setCurrentItem(currentItemPosition - 1, true);
            }
            changeInitRecordPlayControlState();
        }
    }

}
