/*
 * Runs one read-aloud attempt for a passage held by the ChoiceToReadActivity: it shows the text,
 * records the learner against the cleaned EvaluationContent, scores the result and plays the
 * recording back. A tap on recordAudio plays a tip sound first. Recording then starts under a
 * random position key, and a GIF timed to maxTime ends the take unless the learner taps again or
 * the app stays in the background for 15 s. Evaluation results come back as handler messages
 * carrying that position, are checked against the recorder, uploaded, and stored in shared
 * preferences as numbered slots plus a best-score entry. The flags isForbidAction, isInProcess,
 * progressIsFinish and isBackInrun gate taps, timers and late callbacks across these asynchronous
 * steps.
 */
package com.king.sysclearning.act.hopestar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.act.hopestar.entity.ChoiceToReadFinishEvent;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.act.hopestar.entity.TaskIdEntity;
import com.king.sysclearning.act.hopestar.net.HopeStarActionDo;
import com.king.sysclearning.bean.EvaluateResult;
import com.king.sysclearning.bean.LineResult;
import com.king.sysclearning.dub.utils.CheckPermissionUtils;
import com.king.sysclearning.dub.utils.DubRecordManager;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.speak.SpeakActionAnimation;
import com.king.sysclearning.module.speak.SpeakMainUtil;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.utils.VoiceEvaluate;
import com.king.sysclearning.widght.ExtGifDrawable;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.OssResultEntity;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.unisound.edu.oraleval.sdk.sep15.SDKError;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

public class HopeStartActionFragment extends SpeakModuleFragment implements View.OnClickListener {



    /**
     * The four views marked on = true (back, recordAudio, recordPaly, rightPage) are the ones
     * onClick dispatches on.
     */
    @InV(id = R.id.ib_account_manager_back, on = true)
    private ImageButton back;

    @InV(id = R.id.hopetitle)
    TextView hopetitle;
    @InV(id = R.id.hopetext)
    TextView hopetext;

    @InV(id = R.id.hopescore)
    TextView hopescore;

    @InV(id = R.id.finishCommitText)
    TextView finishCommitText;


    @InV(id = R.id.homestartTips)
    TextView homestartTips;

    @InV(id = R.id.recordAudio, on = true)
    ImageView recordAudio;

    @InV(id = R.id.recordAudioMc)
    ImageView recordAudioMc;


    @InV(id = R.id.recordPaly, on = true)
    ImageView recordPaly;

    @InV(id = R.id.remianTime)
    TextView remianTime;


    @InV(id = R.id.audio_progress)
    ImageView audio_progress;

    @InV(id = R.id.audio_progress_gif)
    GifImageView audio_progress_gif;


    /**
     * Drives the static, recording and score animations; created in initView once the root view
     * exists.
     */
    SpeakActionAnimation animation;

    @InV(id = R.id.hopescoreLayout)
    FrameLayout hopescoreLayout;


    @InV(id = R.id.rightPage, on = true)
    PercentFrameLayout rightPage;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration here is paired with unregister in onDetach, so ChoiceToReadFinishEvent can
        // close this screen while it is attached.
        EventBus.getDefault().register(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_fragment_hopestar_action_speak;
    }

    /**
     * Makes onWindowFocusChanged reset the animation only on the first time focus is gained.
     */
    boolean isInitFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before delegating to the superclass because initView and initUIData read the
        // essay and build the animation from this activity.
        acticity = (ChoiceToReadActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    DefaultDialogLoading defaultDialog;
    ChoiceToReadActivity acticity;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        defaultDialog = new DefaultDialogLoading();
        animation = new SpeakActionAnimation(acticity, view);
        // The recorder reports evaluation results through handler, which arrive in
        // doDefaultAction.
        recordManager = new DubRecordManager(rootActivity, handler);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        initUIData();
        initUI();
    }


    EssayBean essayDetailEntity = new EssayBean();
    File cacheFile;


    private void initUIData() {
        // The essay comes from the host activity; without it there is nothing to read, so the
        // screen closes.
        essayDetailEntity = acticity.getEssayDetailEntity();
        if (essayDetailEntity == null) {
            rootActivity.finish();
            return;
        }
        String userID = Utils.sharePreGet(rootActivity, "UserID");
        if (userID == null) {
            rootActivity.finish();
        }
        // Removes line breaks from the text handed to the recorder, so the evaluator sees one
        // continuous passage while the displayed OriginalText keeps its layout.
        essayDetailEntity.EvaluationContent = essayDetailEntity.EvaluationContent.replaceAll("\\n", "");
        HelperUtil.initSetText(hopetext, essayDetailEntity.OriginalText);
        HelperUtil.initSetText(hopetitle, essayDetailEntity.Title);

        // On first setup there is no recording yet, so playback and the time label stay hidden
        // until refreshFinishControlUI finds a saved file.
        if (cacheFile == null) {
            recordPaly.setImageDrawable(null);
            recordPaly.setImageResource(R.drawable.fuction_speak_action_play_3);
            recordPaly.setVisibility(View.INVISIBLE);
            remianTime.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Lowest score ever shown or stored; failures and near-zero scores are raised to it so the
     * score view always has a value.
     */
    public static double minValue = 0.1;


    /**
     * SpeakMainUtil maps the score to a type from 1 to 4 that picks the background; any other type
     * leaves the previous background in place.
     */
    private void setHopeScore(Double value) {
        int val = SpeakMainUtil.getScoreStartType(value.floatValue());
        if (val == 1) {
            hopescoreLayout.setBackgroundResource(R.drawable.act_dubaudio_score_1);
        } else if (val == 2) {
            hopescoreLayout.setBackgroundResource(R.drawable.act_dubaudio_score_2);
        } else if (val == 3) {
            hopescoreLayout.setBackgroundResource(R.drawable.act_dubaudio_score_3);
        } else if (val == 4) {
            hopescoreLayout.setBackgroundResource(R.drawable.act_dubaudio_score_4);
        }
        // Shows the score rounded to one decimal, e.g. 87.25 is displayed as 87.3.
        String valueString = initOnePoint(value) + "";
        hopescore.setText(valueString);
        hopescore.setVisibility(View.VISIBLE);
        hopescoreLayout.setVisibility(View.VISIBLE);
        animation.scaleShowScore(hopescoreLayout);
    }


    private void initUI() {
        refreshInitControlUI();
        hopescore.setVisibility(View.INVISIBLE);
    }

    private DubRecordManager recordManager;


    private void changeForbidFalse() {
        isForbidAction = false;
    }

    private void changeForbidTrue() {
        isForbidAction = true;
    }

    private void changeInProcessFalse() {
        isInProcess = false;
    }

    private void changeInProcessTrue() {
        isInProcess = true;
    }


    /**
     * True from the moment recording starts until the score animation finishes; while set, taps
     * other than back are ignored except the stop tap.
     */
    private volatile boolean isForbidAction = false;
    //    判断在评分状态,如录音阶段切换中
    private volatile boolean isInProcess = false;


    /**
     * Fetched in doRecordAudio before each recording attempt.
     */
    private CheckPermissionUtils permissionUtils;

    @Override
    public void onClick(View v) {
        if (v == back) {
            acticity.finish();
        } else if (isForbidAction) {
            if (v == recordAudio && isInProcess) {
                doStopRecordAudio();
            }
        } else {
            int id = v.getId();
            // Taps on the dialog buttons and the help view are deliberately consumed with no
            // action here.
            if (id == R.id.btn_dialog_confirm || id == R.id.btn_dialog_cancel || id == R.id.act_hopestar_help) {
            } else if (id == R.id.recordAudio) {
                Statistics.onEvent(rootActivity, "btn_peiyin_match_gushiyanyi_start_dub");
                doPlayTipsSounds();
            } else if (id == R.id.rightPage) {
                doCommitRightPage();
            } else if (v == recordPaly) {
                // The play button toggles: a tap during playback stops it, otherwise the last
                // recording starts.
                if (MediaPlayerUtil.getInstance().isPlaying()) {
                    stopAudioRelative();
                } else {
                    doRecordPaly();
                }
            }
        }
    }


    private void doPlayTipsSounds() {
        // Recording starts only after the tip sound ends; the error listener also starts it so a
        // missing or broken sound file does not block recording.
        MediaPlayerUtil.stop();
        MediaPlayerUtil.play(rootActivity, "soundEffect/fuction_speak_action_sea_tips.mp3");
        MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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

    private void doRecordPaly() {

        // Plays only a file that still exists; the animation loops until the completion listener
        // sets it one-shot, which stops it at the end of the current cycle.
        if (cacheFile != null && cacheFile.exists()) {
            recordPaly.setImageDrawable(null);
            recordPaly.setImageResource(R.drawable.fuction_speak_action_play_list);
            final AnimationDrawable animationDrawable = (AnimationDrawable) recordPaly.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
            MediaPlayerUtil.playFromSdCard(activity, cacheFile.getAbsolutePath());
            MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animationDrawable.setOneShot(true);
                }
            });
        } else {
            Toast.makeText(rootActivity, "请录音评测", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens a fresh ChoiceToReadActivity with index 5 and closes the current one.
     */
    private void doCommitRightPage() {
        Intent intent = new Intent(rootActivity, ChoiceToReadActivity.class);
        intent.putExtra("index", 5);
        rootActivity.startActivity(intent);
        rootActivity.finish();
    }


    /**
     * Runs on the main thread, so finishing the activity from any poster is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoiceToReadFinishEvent moduuleId) {
        rootActivity.finish();
    }


    /**
     * Not an override of the fragment API, so it runs only when the host activity forwards focus
     * changes.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isInitFirst) {
            animation.initStatic();
            isInitFirst = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Any playback is stopped first so the tip or previous recording does not bleed into the new
     * take.
     */
    private void doRecordAudio() {
        stopAudioRelative();
        permissionUtils = CheckPermissionUtils.getinstance();
        boolean xp = permissionUtils.isHasAudioRecordingPermission(rootActivity);
        // Without the audio permission nothing is locked, so the user can tap again after granting
        // it.
        if (!xp) {
            Toast.makeText(rootActivity, "录音权限未开启,请到设置中打开权限", Toast.LENGTH_SHORT).show();
        } else {
            changeForbidTrue();
            animation.initStatic();
            // Each attempt gets a dash-free UUID as its task ID, which also names its temporary
            // folder.
            final TaskIdEntity object = new TaskIdEntity(UUID.randomUUID().toString().replace("-", ""));
            doRealRecordAudio(object);
        }
    }


    protected void doRealRecordAudio(final TaskIdEntity object) {
        // Clearing cacheFile hides the old recording from playback until the new one is created.
        cacheFile = null;
        MediaPlayerUtil.stop();
        changeRecordingPlayControlState();
        // The recorder is stopped before a new take, and the 50 ms delay lets that stop and the UI
        // change settle before doProgress starts recording.
        recordManager.stop();
        back.postDelayed(new Runnable() {
            @Override
            public void run() {
                doProgress(object);
            }
        }, 50L);


    }

    /**
     * Maps the recorder position key of each take to its task; entries are never removed, so late
     * results still find their task.
     */
    private HashMap<Integer, TaskIdEntity> TaskIdMap = new HashMap<Integer, TaskIdEntity>();

    /**
     * Picks a key in 0..99999 and recurses until it finds one not yet in TaskIdMap, so two takes
     * never share a key.
     */
    private int getRandomInteger() {
        int rI = (int) (Math.random() * 100000.0);
        if (TaskIdMap.get(rI) != null) {
            rI = getRandomInteger();
        }
        return rI;
    }


    /**
     * Maximum recording length in milliseconds (ten minutes), used to stretch the progress GIF.
     */
    long maxTime = 600000L;

    protected void doProgress(final TaskIdEntity object) {
        final String userID = Utils.sharePreGet(rootActivity, "UserID");

        // Without a user ID nothing is recorded and taps are unlocked again.
        if (userID == null) {
            changeForbidFalse();
        } else {
            final int position = getRandomInteger();
            TaskIdMap.put(position, object);
            Utils.createFileDirectory(Configure.folder_Temp);
            // Recordings go under Configure.folder_Temp, then userID, then task ID, e.g.
            // temp/u1/ab12.../audioXYZ.mp3.
            final String tempAudioPath = userID + File.separator + object.ID + File.separator;
            String targetFileDirString = Configure.folder_Temp + tempAudioPath;
            File targetFileDir = new File(targetFileDirString);
            if (!targetFileDir.exists()) {
                targetFileDir.mkdirs();
            }
            final MultiCallback multiCallback = GifLoader.getInstance(rootActivity).getCallback(R.drawable.fuction_speak_action_audio_progress_gif);

            ExtGifDrawable gifDrawable = GifLoader.getInstance(rootActivity).getGif(rootActivity, R.drawable.fuction_speak_action_audio_progress_gif);
            // Speed is the GIF duration divided by maxTime; a 6000 ms GIF gets speed 0.01, so one
            // loop lasts 6000 / 0.01 = 600000 ms and its end marks the time limit.
            float speed = Integer.valueOf(gifDrawable.getDuration()).floatValue() / Long.valueOf(maxTime).floatValue();
            gifDrawable.setSpeed(speed);
            audio_progress_gif.setImageDrawable(gifDrawable);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    audio_progress.setVisibility(View.VISIBLE);
                    // When the GIF loop ends the recording hit maxTime, so the take is stopped
                    // after 20 ms.
                    exeOnProgressFinish(20);
                }
            });
            // The shared MultiCallback from GifLoader lets this view redraw the animated frames;
            // the drawable's callback is pointed at it.
            multiCallback.addView(audio_progress_gif);
            gifDrawable.setCallback(multiCallback);
            cacheFile = new File(targetFileDir, "audio" + UUID.randomUUID().toString().replaceAll("-", "") + ".mp3");
            // The position is passed to the recorder so its result messages carry it back in
            // msg.arg1 for matching.
            recordManager.recording(essayDetailEntity.EvaluationContent, position, cacheFile.getAbsolutePath());
            changeInProcessTrue();
        }
    }


    Runnable pauseRun;

    /**
     * Schedules an automatic stop 15 s after the app goes to the background if a recording is
     * still running; any earlier schedule is cancelled first.
     */
    public void onPauseProgress() {
        stopAudioRelative();
        removerPauseRun();
        if (!isBackInrun) {
            pauseRun = new Runnable() {
                @Override
                public void run() {
                    if (!progressIsFinish && isInProcess) {
                        // Marks that the background timer has already ended the take, so
                        // onResumeProgress leaves things alone.
                        isBackInrun = true;
                        doStopRecordAudio();
                    }
                }
            };
            back.postDelayed(pauseRun, 15000L);
        }
    }


    public void onResumeProgress() {
        // Coming back within 15 s cancels the pending background stop.
        if (pauseRun != null && !isBackInrun) {
            removerPauseRun();
        }
    }


    /**
     * Reset in removerPauseRun and when the score animation ends.
     */
    volatile boolean isBackInrun = false;


    @Override
    public void onDestroyView() {
        removeCallbacksOnProgressFinish();
        removerPauseRun();
        defaultDialog.dismissDialog();
        // Setting this makes doDefaultAction, doStopRecordAudio and upload success callbacks
        // ignore work that arrives after the view is gone.
        progressIsFinish = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        MediaPlayerUtil.stop();
        acticity.resetFragmentNUll();
        super.onDetach();
        // The recorder only gets stop() if a take is still in progress, shown by isForbidAction
        // still being set.
        recordManager.resetHandler();
        if (recordManager != null && isForbidAction) {
            recordManager.stop();
        }
    }

    private void removerPauseRun() {
        if (pauseRun != null) {
            back.removeCallbacks(pauseRun);
            isBackInrun = false;
            pauseRun = null;
        }
    }

    private volatile boolean progressIsFinish = false;

    /**
     * Shows the waiting dialog, cancels any pending finish from the GIF timer, and after 50 ms
     * schedules a new finish with a further 50 ms delay, so the stop runs once.
     */
    private void doStopRecordAudio() {
        if (!progressIsFinish) {
            defaultDialog.showDialog(rootActivity, "请稍后，正在进行评测", false);
            removeCallbacksOnProgressFinish();
            back.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exeOnProgressFinish(50);
                }
            }, 50L);
        }
    }

    Runnable audio_progressRun;

    /**
     * Stored in audio_progressRun so removeCallbacksOnProgressFinish can cancel it before it runs.
     */
    private void exeOnProgressFinish(int delay) {
        audio_progressRun = new Runnable() {
            @Override
            public void run() {
                try {
                    // Stopping the recorder ends capture; the evaluation result then arrives
                    // through doDefaultAction.
                    recordManager.stop();
                    audio_progressRun = null;
                    changeInProcessFalse();
                    audio_progress.setVisibility(View.VISIBLE);
                    Drawable gifDrawable = audio_progress_gif.getDrawable();
                    audio_progress_gif.setImageDrawable(null);
                    // The GIF is detached from its view before recycling so the view never draws a
                    // recycled drawable; failures here are swallowed so the stop still completes.
                    if (gifDrawable != null && gifDrawable instanceof GifDrawable && !((GifDrawable) gifDrawable).isRecycled()) {
                        ((GifDrawable) gifDrawable).recycle();
                    }

                } catch (Exception e) {

                }
            }
        };
        if (audio_progressRun != null) {
            recordAudio.postDelayed(audio_progressRun, delay);
        }
    }

    protected void removeCallbacksOnProgressFinish() {
        if (audio_progressRun != null) {
            recordAudio.removeCallbacks(audio_progressRun);
            audio_progressRun = null;
        }
    }

    @Override
    protected void doDefaultAction(Message msg) {
        // Messages are dropped once the activity is finishing or the view was destroyed.
        if (!rootActivity.isFinishing() && !progressIsFinish) {
            // 2097153: evaluation error (SDKError), 2097154: evaluation result (JSON string)
            if (msg.what == 2097153
                    || msg.what == 2097154) {
                audio_progress.setVisibility(View.INVISIBLE);
                defaultDialog.showDialog(rootActivity, "请稍后，正在进行评测", false);
                // arg1 carries the position key given to recordManager.recording.
                int postion = msg.arg1;
                if (msg.what == 2097153) {
                    SDKError obj = (SDKError) msg.obj;
                    doDubRecordError(obj, postion);
                } else if (msg.what == 2097154) {
                    String obj = (String) msg.obj;
                    doDubRecord(obj, postion);
                }
            }
        }
    }

    private void doDubRecordError(SDKError obj, int postion) {
        Toast.makeText(rootActivity, "评测失败！", Toast.LENGTH_SHORT).show();
        // A result whose position differs from the recorder's current one belongs to an older take
        // and is treated as a failure.
        if (recordManager.position != postion) {
            Log.e("SpeakActionFragment", "位置不匹配");
            doDubRecordFailed();
        } else {
            File cacheFile = new File(recordManager.recordPath);
            if (cacheFile.exists() && cacheFile.isFile()) {
                // An evaluation error with a saved recording still counts as a take: a null score
                // becomes minValue and the file stays playable.
                doDubRecordSuccess(null, cacheFile, postion);
            } else {
                Log.e("SpeakActionFragment", "录音文件不存在");
                doDubRecordFailed();
            }
        }

    }

    private void doDubRecord(String obj, int postion) {
        if (recordManager.position != postion) {
            Log.e("SpeakActionFragment", "位置不匹配");
            doDubRecordFailed();
        } else {
            File cacheFile = new File(recordManager.recordPath);
            if (cacheFile.exists() && cacheFile.isFile()) {
                // Only the first line of the parsed result is scored; an empty line list falls
                // back to the error path.
                EvaluateResult evaluateResult = VoiceEvaluate.parseJsonResult(obj);

                if (evaluateResult.getLines() != null && evaluateResult.getLines().size() > 0) {
                    LineResult result = evaluateResult.getLines().get(0);
                    doDubRecordUpload(result, cacheFile, postion);
                } else {
                    doDubRecordError(null, postion);
                }
            } else {
                Log.e("SpeakActionFragment", "录音文件不存在");
                doDubRecordFailed();
            }
        }

    }


    private void doDubRecordUpload(final LineResult result, final File cacheFile, final int postion) {
        if (cacheFile != null) {
            // The upload runs before scoring is saved; either callback continues to
            // doActionSetScoreByUserId, the failure one with a null record URL.
            new HopeStarActionDo(rootActivity).setListener(new NetSuccessFailedListener() {
                @Override
                public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                    if (!progressIsFinish) {
                        OssResultEntity object = new OssResultEntity();
                        try {
                            TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            // If parsing fails the empty OssResultEntity is kept, so the saved
                            // result gets its default resultUrl.
                            object = gson.fromJson(msg, recevier.getEntity().type);
                        } catch (Exception e) {

                        }
                        doActionSetScoreByUserId(result, cacheFile, postion, object.resultUrl);
                    }
                }

                @Override
                public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                    Toast.makeText(rootActivity, "文件服务异常", Toast.LENGTH_SHORT).show();
                    doActionSetScoreByUserId(result, cacheFile, postion, null);
                }
            }).doUploadAudioFile(cacheFile);
        }

    }

    private void doActionSetScoreByUserId(LineResult result, File cacheFile, int postion, String RecordUrl) {
        // The task is looked up by position; a missing one sends the take down the error path.
        TaskIdEntity taskIdEntity = TaskIdMap.get(postion);
        if (taskIdEntity == null) {
            doDubRecordError(null, postion);
        } else {
            Double resultValue = 0d;
            if (result != null) {
                try {
                    // A score that cannot be read stays 0 and is then raised to minValue, e.g.
                    // 0.04 rounds to 0.0 and becomes 0.1.
                    resultValue = initOnePoint(result.getScore());
                } catch (Exception e) {

                }
            }
            if (resultValue < minValue) {
                resultValue = minValue;
            }
            Double uploadValue = resultValue;
            EssayBean.EssayBeanResult essayBeanResult = new EssayBean.EssayBeanResult();
            essayBeanResult.taskIdEntity = taskIdEntity;
            essayBeanResult.uploadValue = resultValue;
            essayBeanResult.createDate = new Date();
            essayBeanResult.cacheFile = cacheFile.getAbsolutePath();
            essayBeanResult.RecordUrl = RecordUrl;
            essayBeanResult.essayBean = essayDetailEntity;
            // The result is saved before the score is shown so the stored best score is current
            // when the next screen reads it.
            cacheUserData(essayBeanResult);
            doDubRecordSuccess(uploadValue, cacheFile, postion);
            // Colours the displayed text from the per-word scores.
            if (result.getWords() != null) {
                Utils.setViewTextColorForThreeScore(hopetext, result.getWords());
            }
        }
    }


    /**
     * Builds the BigDecimal from the exact double and rounds half up to one decimal, e.g. 72.45
     * may become 72.4 because the stored double lies just under 72.45.
     */
    private Double initOnePoint(double score) {
        BigDecimal b1 = new BigDecimal(score);
        return b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Slot index of the last saved result; -1 means no result has been saved by this fragment yet.
     */
    private int lastPosition = -1;

    private void cacheUserData(EssayBean.EssayBeanResult essayBeanResult) {
        Gson gson = new Gson();
        // Each result goes into a numbered slot keyed by user, e.g. u1-StoryRead-evalstroe3.
        int i = getEmptyPosition();
        String value;
        String userID = Utils.sharePreGet(rootActivity, "UserID");
        String bestKey = userID + "-StoryRead-evalstroe-bestKey";
        String lastPositionKey = userID + "-StoryRead-evalstroe-lastPosition";
        String bestKeyvalue = Utils.sharePreGet(rootActivity, bestKey);
        String fileKey = userID + "-StoryRead-evalstroe" + i;
        value = gson.toJson(essayBeanResult);
        Utils.sharePreSave(rootActivity, fileKey, value);
        EssayBean.EssayBeanResult essayBeans = null;
        try {
            if (bestKeyvalue != null) {
                essayBeans = gson.fromJson(bestKeyvalue, EssayBean.EssayBeanResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (essayBeans != null) {
            // The best entry is replaced when the new score is equal or higher, so a tie keeps the
            // newer take; an unreadable or missing best entry is simply overwritten.
            if (essayBeanResult.uploadValue >= essayBeans.uploadValue) {
                Utils.sharePreSave(rootActivity, bestKey, value);
            }
        } else {
            Utils.sharePreSave(rootActivity, bestKey, value);
        }
        lastPosition = i;
        // The last slot is also persisted so other screens can find the latest result.
        Utils.sharePreSave(rootActivity, lastPositionKey, lastPosition + "");
    }


    public int getEmptyPosition() {
        int i;
        if (lastPosition == -1) {
            // first free slot in the stored results, 0 if none is free
            String userID = Utils.sharePreGet(rootActivity, "UserID");
            for (i = 0; i < 10000; i++) {
                String fileKey = userID + "-StoryRead-evalstroe" + i;
                String value = Utils.sharePreGet(rootActivity, fileKey);
                if (value == null) {
                    return i;
                }
            }
            i = 0;
        } else {
            // After the first save this fragment just takes the next index without reading
            // storage, e.g. slot 3 then 4.
            i = lastPosition + 1;

        }
        return i;
    }


    private void doDubRecordFailed() {
        Toast.makeText(rootActivity, "评测异常", Toast.LENGTH_SHORT).show();
        // Passing nulls still runs the result UI, which shows minValue.
        doDubRecordSuccess(null, null, null);
    }


    protected void doDubRecordSuccess(Double resultValue, File cacheFile, Integer postion) {
        // A null score is shown as minValue so the score view and animation always get a number.
        reFreshResult(resultValue == null ? minValue : resultValue);
    }


    String getFinishTips() {
        return "请交卷";
    }

    String getStartTips() {
        return "点击开始录音";
    }

    String getFailedEvalTips() {
        return "分数评测失败";
    }

    /**
     * Shown in homestartTips while recording, telling the user a second tap ends it.
     */
    String getElvaTips() {
        return "重按结束录音";
    }

    /**
     * Restores the idle control state: start tip, normal record image and the record hint view.
     */
    private void refreshInitControlUI() {
        showCommit(0);
        HelperUtil.initSetText(homestartTips, getStartTips());
        recordAudio.setImageDrawable(rootActivity.getResources().getDrawable(R.drawable.fuction_speak_action_audio_bg));
        recordAudioMc.setVisibility(View.VISIBLE);
    }

    private void reFreshResult(Double resultValue) {
        defaultDialog.hideDialog();
        refreshFinishControlUI();
        setHopeScore(resultValue);
        // When the score animation ends, all locks are released and onClick(recordPaly) plays the
        // new recording, because isForbidAction is now false.
        animation.exectueDubRecordAnim(resultValue.floatValue(), new SpeakActionAnimation.DubRecordAnimListener() {
            @Override
            public void onNext() {
                isBackInrun = false;
                changeInProcessFalse();
                changeForbidFalse();
                onClick(recordPaly);
            }
        });
    }


    private void refreshFinishControlUI() {
        showCommit(0);
        HelperUtil.initSetText(homestartTips, getStartTips());
        // The play button and time label appear only when the last take left a file on disk.
        if (cacheFile != null && cacheFile.exists()) {
            recordPaly.setVisibility(View.VISIBLE);
            remianTime.setVisibility(View.VISIBLE);
        }
        recordAudio.setImageDrawable(rootActivity.getResources().getDrawable(R.drawable.fuction_speak_action_audio_bg));
        recordAudioMc.setVisibility(View.VISIBLE);
    }

    /**
     * Id 0 shows the submit text and next-page button; any other value hides both.
     */
    private void showCommit(int id) {
        if (id == 0) {
            finishCommitText.setVisibility(View.VISIBLE);
            rightPage.setVisibility(View.VISIBLE);
        } else {
            finishCommitText.setVisibility(View.INVISIBLE);
            rightPage.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Recording look: the stop tip, pressed record image, and the hint view hidden.
     */
    private void changeRecordingPlayControlState() {
        HelperUtil.initSetText(homestartTips, getElvaTips());
        recordAudio.setImageDrawable(rootActivity.getResources().getDrawable(R.drawable.fuction_speak_action_audio_bg_press));
        recordAudioMc.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops playback and makes a looping play animation halt after its current cycle rather than
     * at once.
     */
    public void stopAudioRelative() {
        if (MediaPlayerUtil.getInstance().isPlaying()) {
            MediaPlayerUtil.stop();
        }
        Drawable drawable = recordPaly.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).setOneShot(true);
        }
    }


}
