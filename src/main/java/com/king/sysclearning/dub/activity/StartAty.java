/*
 * Runs a dubbing session over one video. The full video plays on a SurfaceView one segment at a
 * time, using each TlackBean's start and end seconds. DubRecordManager records the user's voice
 * for the selected segment into audio<index>.mp3 in a per-video folder and reports the evaluation
 * back through the shared Handler. Timers never touch views directly; they post message codes such
 * as STOP_PLAY, UPDATE_PROGRESS and STOP_DUB, which the Handler handles on the main thread, and
 * tlackBeans and the adapter's data are kept in step by calling setDate after each change. Once
 * every segment is checked, ComposeAudios mixes the recordings with the background audio and the
 * complete video and RankListVideoDetailActivity opens; leaving after a recording has started
 * writes the session into the drafts JSON file instead.
 */
package com.king.sysclearning.dub.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.bean.EvaluateResult;
import com.king.sysclearning.bean.WordResult;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.UpLoadFileBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.adpter.DubItemStartdubAdapter;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.CheckPermissionUtils;
import com.king.sysclearning.dub.utils.DubRecordManager;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.MediaTools;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.dub.utils.StringHelper;
import com.king.sysclearning.dub.utils.Test;
import com.king.sysclearning.dub.weight.MyGallery;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.utils.VoiceEvaluate;
import com.king.sysclearning.widght.ExtGifDrawable;
import com.king.sysclearning.widght.ExtGifImageView;
import com.king.sysclearning.widght.Toast_Util;
import com.kings.libffmpeg.callback.ComposeCallback;
import com.kings.libffmpeg.entity.ComposeAudioInfo;
import com.kings.libffmpeg.function.ComposeAudios;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pl.droidsonroids.gif.MultiCallback;

/**
 * Also the adapter's OnPlayRecorderListener, so a segment's playback control in the gallery can
 * call back into onPlayRecorder.
 */
public class StartAty extends BaseActivity implements View.OnClickListener,
        DubItemStartdubAdapter.OnPlayRecorderListener {
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private ExtGifImageView gifView;
    private ProgressBar pBar;
    private DubItemStartdubAdapter myAdapter;
    private Intent intent;
    /**
     * Countdown lowered by 50 on each run of testTask, which runs every 10 ms from onResume. From
     * 1000 it reaches 0 after 20 runs; the task then cancels itself and posts OVERRECORD. Nothing
     * resets it in onResume, so a later resume continues from whatever value is left.
     */
    private int duration = 1000;
    /**
     * Bounds of the segment being played, in milliseconds. play() overwrites both, and STOP_PLAY
     * pauses the video once its position reaches endTime.
     */
    private int startTime = -1;
    private int endTime = -1;
    /**
     * Folder holding the user's takes, one audio<index>.mp3 per segment. onStartDub records there,
     * and onPlayRecorder and DUB_RECORD_RESULT build the same path, so all three must form the
     * name the same way.
     */
    private File myDubCachePath = null;
    private DubRecordManager recordManager;
    private Timer timer;
    private TimerTask task;
    /**
     * Segment index the video player is on, -1 until surfaceCreated assigns it. In onPause a -1
     * makes tlackBeans.get throw inside the try, and the catch then skips the remaining flag and
     * recorder resets.
     */
    private int currentPlayPosition = -1;
    private MediaRecorder mRecorder;
    private File cachePath = null;
    /**
     * currentItem follows the gallery selection. beforeItem holds the last selection that caused a
     * replay, so selecting the same item again does not restart playback.
     */
    private int currentItem = 0;
    private int beforeItem = 0;
    private MyGallery gallery;
    private TextView tv_num;
    private PercentRelativeLayout left_img, right_img;
    private VoiceItemBean itemBean = null;
    private ArrayList<VoiceItemBean.TlackBean> tlackBeans = new ArrayList<>();
    private TextView mediacontroller_time_total;
    private TextView mediacontroller_time_current;
    private SeekBar seekBar;
    private PercentRelativeLayout mediacontroller_layout;
    private Button mediacontroller_play_pause;
    private ProgressDialog dlgMixing;
    private MediaPlayer audioMediaPlayer;
    /**
     * Paths under pString for the mute video, the background audio and the complete video. The
     * gallery replays a segment only when all three exist. The complete video is what the player
     * shows and what ComposeAudios mixes into.
     */
    private File silentVideoFile, bgSoundFile, fullVideoFile;
    private static final String TAG = "StartAty";
    private String spString;

    /**
     * Segment remembered by onPause so the next surfaceCreated resumes on it; it is set back to -1
     * once used.
     */
    private int myVideoPosition = -1;
    /**
     * Message codes for the handler below. Timers and callbacks post these so that view and player
     * changes run on the main thread. The draft-saving chain uses the literal codes 1 and 2.
     */
    private static final int DOWNLOAD_BG_SOUND = 4;
    private static final int DOWNLOAD_SILENT_VIDEO = 3;
    private static final int DOWNLOAD_FULL_VIDEO = 7;
    private static final int LOAD_IMG = 13;
    private static final int INPUT_MY_JSON = 6;
    private static final int CHANGE_SEKKBAR_PROGRESS = 9;
    public static final int DAOJISHI = 17895699;
    public static final int OVERRECORD = 17895700;
    private static final int SHOW_LOADING_PROGRESS = 8;
    private static final int HIDE_MEDIA_CONTROLLER = 10;

    private static final int STOP_DUB = 12;
    private static final int UPDATE_PROGRESS = 11;
    private static final int STOP_PLAY = 14;
    private VoiceEvaluate evaluate;

    private String mixUrl2;
    private CheckPermissionUtils permissionUtils;
    private boolean mDragging;
    public static final int MAXV0LUME = 20;

    /**
     * Type and type are two separate intent extras. type 0 means the bean comes from the resource
     * list: paths are built from an application root, which is fileUrl when Type is 1, and a draft
     * is looked up. Any other type takes both the root and the dub folder from the bean itself.
     */
    private int Type;
    // 引入webAPI的service
    private KingSoftHttpManager mHttpClient;
    private VoicePraiseBean voicePraiseBean = new VoicePraiseBean();
    /**
     * Root folder of this video's resources, ending in "/", so file names from the bean can be
     * appended directly.
     */
    private String pString;
    private UpLoadFileBean IMGBean, MP4Bean;
    private Timer testTimer;
    private TimerTask testTask;
    private Timer checkTime;
    private TimerTask checkTask;

    private Timer progressTimer;
    private TimerTask progressTask;

    private boolean isDecode = false;
    int type = 0;
    /**
     * isBox turns true when a recording starts and makes leaving save a draft. isMerge is true
     * after a successful mix and is cleared by each new recording, so the preview remixes. isErr
     * carries an evaluation error that arrived mid-recording over to onStopDub. isStart is true
     * while recording. isPrimis allows a new recording and stays false from the start of one until
     * its result, its error or the ten-second timeout.
     */
    private boolean isBox = false;
    private boolean isMerge = false;
    private boolean isErr = false;
    private boolean isStart = false;
    private boolean isPrimis = true;
    /**
     * Codes handled below for the outcome of a take's evaluation: arg1 carries the segment index
     * and, for a result, obj carries the JSON text. The handler is handed to DubRecordManager in
     * initView.
     */
    public static final int DUB_RECORD_ERROR = 2097153;
    public static final int DUB_RECORD_RESULT = 2097154;
    private AudioRecord audioRecord = null;
    /**
     * ANIMI and ANIMI2 alternate to drive the preview button's pulse; each is posted when the
     * other's animation ends.
     */
    private static final int ANIMI = 15;
    private static final int ANIMI2 = 16;
    private ImageView img_record;
    private ImageView img_yulan;
    /**
     * Time of the last accepted record tap, used by the one-second guard in onClick.
     */
    long currentTime = 0;

    private ImageView iv_go_back;
    private boolean isPause = false;

    private AudioManager mAudioManager = null;

    /**
     * Player for the short cue sound. Its completion listener is what actually starts recording.
     */
    private MediaPlayer assetMediaPlayer;
    private String fileUrl = "";
    private int channelCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dub_record);
        SysApplication app = (SysApplication) this.getApplication();
        app.addActivity(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        Type = intent.getIntExtra("Type", 0);
        fileUrl = SysApplication.getInstance().getHalloweenHead();
        itemBean = (VoiceItemBean) intent.getSerializableExtra("Bean");

        // The draft lookup compares IDs against itemBean, so the intent bean must already be read.
        // A draft with the same ID and saveType 1 replaces it, bringing back the segments stored
        // in that draft.
        if (type == 0) {
            VoiceItemBean tempBean = readCacheDate();
            if (tempBean != null) {
                itemBean = tempBean;
                ShowToast(this, "已从草稿箱读取");
            } else {
                Ilog(TAG, "22222222");
            }
        }

        // Without a bean, initView never runs, so views and players stay null and the screen shows
        // only its layout.
        if (itemBean != null) {
            evaluate = new VoiceEvaluate(this);
            initView();
        }
    }

    /**
     * Counts focus gains so that the check below runs only on the first one.
     */
    int isCome = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            isCome++;
        }
        // On the first focus, a session with no unchecked segment, such as a fully scored draft,
        // shows the preview button and starts its pulse. getNum also returns 0 when the adapter
        // has no data.
        if (hasFocus && isCome == 1) {
            int num = getNum();
            if (num == 0) {
                right_img.setVisibility(View.VISIBLE);
                if (img_yulan != null) {
                    setAnimal2();
                }
            }
        }
    }

    /**
     * Builds paths, views and listeners from itemBean; it is called from onCreate only after a
     * bean is present.
     */
    private void initView() {
        mHttpClient = new KingSoftHttpManager(this);
        mHttpClient.setOnQueueCompleteListener(onComplete);
        // Example: with a root of "/sdcard/res/" and video number "V12", pString becomes
        // "/sdcard/res/V12/".
        if (type == 0) {
            if (Type == 1) {
                pString = fileUrl + itemBean.getVideoNumber() + "/";
            } else {
                pString = SysApplication.getInstance().getHeadSource()
                        + itemBean.getVideoNumber() + "/";
            }
        } else {
            pString = itemBean.getHeadSource() + itemBean.getVideoNumber() + "/";
        }
        Ilog(TAG, "pString ==> " + pString);

        recordManager = new DubRecordManager(this, handler);
        silentVideoFile = new File(pString + itemBean.getMuteVideo());
        bgSoundFile = new File(pString + itemBean.getBackgroundAudio());
        fullVideoFile = new File(pString + itemBean.getCompleteVideo());
        Ilog(TAG, "fullVideoFile ==> " + pString + itemBean.getCompleteVideo());
        cachePath = new File(pString);
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }

        // The dub folder sits beside the resource root: the root is cut at its last "/" and
        // "_Dub/<videoNumber>" is appended. Example: "/sdcard/res/" loses its trailing slash,
        // giving "/sdcard/res", so the takes go to "/sdcard/res_Dub/V12". When isNull reports the
        // root, myDubCachePath stays null and onStartDub records nothing.
        if (type == 0) {
            String outFile = "";
            if (Type == 1) {
                outFile = fileUrl;
            } else {
                outFile = SysApplication.getInstance().getHeadSource();
            }
            if (!isNull(outFile)) {
                outFile = outFile + "";
                outFile = outFile.subSequence(0, outFile.lastIndexOf("/"))
                        + "";
                myDubCachePath = new File(outFile + "_Dub/"
                        + itemBean.getVideoNumber());
            }
        } else {
            myDubCachePath = new File(itemBean.getCacheFile());
        }
        // mkdirs creates the whole chain, so the recorder can write straight into the folder.
        if (myDubCachePath != null && !myDubCachePath.exists()) {
            myDubCachePath.mkdirs();
        }
        // Created here; onResume schedules a fresh countdown task on it each time.
        testTimer = new Timer();

        mediacontroller_layout = (PercentRelativeLayout) this
                .findViewById(R.id.mediacontroller_bottom_layout);
        // An alpha of 80 out of 255 leaves the controller bar about one third opaque over the
        // video.
        mediacontroller_layout.getBackground().setAlpha(80);
        mediacontroller_time_total = (TextView) this
                .findViewById(R.id.mediacontroller_time_total);
        mediacontroller_time_current = (TextView) this
                .findViewById(R.id.mediacontroller_time_current);
        mediacontroller_play_pause = (Button) this
                .findViewById(R.id.mediacontroller_play_pause);
        mediacontroller_play_pause.setOnClickListener(this);

        gifView = (ExtGifImageView) this.findViewById(R.id.sdv_item_grid_module);
        // One shared GIF drawable from GifLoader. MultiCallback redraws every view registered with
        // it, so this view is added and the drawable's callback is pointed at the MultiCallback.
        MultiCallback multiCallback = GifLoader.getInstance(this).getCallback(R.drawable.dub_record);
        ExtGifDrawable gifDrawable = GifLoader.getInstance(this).getGif(R.drawable.dub_record);
        gifView.setImageDrawable(gifDrawable);
        multiCallback.addView(gifView);
        gifDrawable.setCallback(multiCallback);

        seekBar = (SeekBar) this.findViewById(R.id.seekBar);
        tv_num = (TextView) this.findViewById(R.id.tv_num);
        pBar = (ProgressBar) this.findViewById(R.id.pbar);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);

        left_img = (PercentRelativeLayout) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        right_img = (PercentRelativeLayout) findViewById(R.id.right_img);
        right_img.setOnClickListener(this);
        surfaceView = (SurfaceView) this.findViewById(R.id.sv_dub_startDub);
        surfaceHolder = surfaceView.getHolder();
        // Keeps the screen on while the video surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceListener());

        gallery = (MyGallery) findViewById(R.id.myGallery);
        myAdapter = new DubItemStartdubAdapter(this);
        gallery.setAdapter(myAdapter);
        myAdapter.setOnPlayRecorderListener(this);

        // Replays the newly selected segment. Any take playback and the segment timer are stopped,
        // both playing flags are cleared, and the video seeks to the new segment at volume 0.9.
        // Nothing replays if the selection did not change, a resource file is missing, or the
        // player has not been built yet.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                currentItem = position;
                if (mediacontroller_play_pause.getVisibility() == View.VISIBLE) {
                    mediacontroller_play_pause.setVisibility(View.GONE);
                }
                if (silentVideoFile.exists() && bgSoundFile.exists()
                        && fullVideoFile.exists()) {
                    if (beforeItem != currentItem) {
                        beforeItem = currentItem;
                        if (audioMediaPlayer != null) {
                            audioMediaPlayer.release();
                            audioMediaPlayer = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        tlackBeans.get(currentItem).setPlayingRecordType(false);
                        myAdapter.setDate(tlackBeans);
                        tlackBeans.get(currentItem).setDubPlayingType(false);
                        myAdapter.setDate(tlackBeans);
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(0.9f, 0.9f);
                            play(currentItem);
                            currentPlayPosition = currentItem;
                        }
                    }

                } else {
                    ShowToast(StartAty.this, "配音资源不存在");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // clear empties the field's initial list, which is then replaced by the bean's own
        // children. The playing and finish flags are reset because a draft may carry them. Checked
        // segments are subtracted from the remaining count, and each progress maximum is the
        // segment length in milliseconds. Example: start 2.5 s and end 5.1 s give 2500 and 5100,
        // so progressmax is 2600; the int casts drop any fraction.
        tlackBeans.clear();
        tlackBeans = itemBean.getChildren();
        if (tlackBeans != null && tlackBeans.size() >= 1) {
            int checkNnm = tlackBeans.size();
            for (int i = 0; i < tlackBeans.size(); i++) {
                tlackBeans.get(i).setPlayingRecordType(false);
                tlackBeans.get(i).setDubPlayingType(false);
                tlackBeans.get(i).setDubFinishType(false);
                if (tlackBeans.get(i).isCheck()) {
                    checkNnm = checkNnm - 1;
                }
                endTime = (int) (tlackBeans.get(i).getEndTime() * 1000);
                startTime = (int) (tlackBeans.get(i).getStartTime() * 1000);
                if (i == 0) {
                    firstTime = 0;
                } else {
                    firstTime = (int) (tlackBeans.get(i - 1).getEndTime() * 1000);
                }
                tlackBeans.get(i).setProgressmax(endTime - startTime);
            }
            // Shows the loading bar; onPrepared hides it.
            if (!bgSoundFile.exists() || !silentVideoFile.exists()
                    || !fullVideoFile.exists()) {
                handler.sendEmptyMessage(SHOW_LOADING_PROGRESS);
            }
            myAdapter.setDate(tlackBeans);
            // A bean whose segments are all checked opens with the preview button shown and a
            // remaining count of 0.
            if (checkNnm == 0) {
                right_img.setVisibility(View.VISIBLE);
            }
            tv_num.setText("" + checkNnm);
            img_record = (ImageView) this.findViewById(R.id.img_record);
            img_record.setOnClickListener(this);
            img_yulan = (ImageView) this.findViewById(R.id.img_yulan);

            // Non-cancelable spinner shown while mixing. surfaceCreated also reads isShowing to
            // decide whether to reset the playing segment.
            dlgMixing = new ProgressDialog(this);
            dlgMixing.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgMixing.setCancelable(false);
            dlgMixing.setCanceledOnTouchOutside(false);
            // A tap on the recording animation only shows a toast, and only while the current
            // segment is being recorded.
            gifView.setGifClickListener(new ExtGifImageView.GifClickListener() {
                @Override
                public void onGifClick(View v) {
                    VoiceItemBean.TlackBean bean = (VoiceItemBean.TlackBean) myAdapter.getItem(currentItem);
                    if (bean != null) {
                        if (bean.isDubPlayingType()) {
                            BaseActivity.ShowToast(StartAty.this, "配音中");
                        }
                    }
                }
            });
        } else {
            Elog(TAG, "tlackBeans is  null");
        }

    }

    /**
     * A fresh task is needed because a TimerTask that has been scheduled or cancelled cannot be
     * scheduled again. The timer itself is reused and only replaced when it is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        createTimeTask();
        if (testTimer == null) {
            testTimer = new Timer();
        }
        // Runs every 10 ms with no initial delay. Each run lowers duration by 50 and posts to the
        // handler.
        testTimer.scheduleAtFixedRate(testTask, 0, 10);
    }

    /**
     * Cancels the previous countdown task before replacing it, so the old one stops posting.
     */
    private void createTimeTask() {
        if (testTask != null) {
            testTask.cancel();
        }
        testTask = new TimerTask() {
            @Override
            public void run() {
                duration = duration - 50;
                Message msg = new Message();
                msg.what = DAOJISHI;
                msg.arg1 = duration;
                handler.sendMessage(msg);

                if (duration <= 0) {
                    this.cancel();
                    handler.sendEmptyMessage(OVERRECORD);
                }
            }
        };

    }

    @Override
    protected void onPause() {
        Ilog(TAG, "onPause" + currentPlayPosition);
        // Restores the idle record controls, since any recording in progress is stopped below.
        if (gifView != null) {
            gifView.setVisibility(View.GONE);
        }
        if (img_record != null) {
            img_record.setVisibility(View.VISIBLE);
        }
        // The segment is saved for surfaceCreated. If the video is playing, it is paused and then
        // reset; reset returns the player to idle, so it needs a data source and preparing again
        // before it can play. surfaceCreated builds a new player for that.
        if (mediaPlayer != null) {
            myVideoPosition = currentPlayPosition;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
        }
        if (timer != null && task != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
        // The automatic end of a recording is cancelled here. A recording in progress is instead
        // stopped at once by posting STOP_DUB below.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        if (myTask != null) {
            myTask.cancel();
            myTask = null;
        }
        try {
            if (audioMediaPlayer != null) {
                audioMediaPlayer.pause();
            }
            // isPause makes a result that arrives afterwards be dropped, so a take cut short by
            // leaving does not count as checked.
            if (tlackBeans.get(currentPlayPosition).isDubPlayingType()) {
                isPause = true;
                handler.sendEmptyMessage(STOP_DUB);
            }
            tlackBeans.get(currentPlayPosition).setPlayingRecordType(false);
            tlackBeans.get(currentPlayPosition).setDubPlayingType(false);
            myAdapter.setDate(tlackBeans);
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases timers and players before the countdown timer, the adapter and any dialog are
        // shut down.
        ReleaseRes();
        if (testTimer != null) {
            testTimer.cancel();
            testTimer = null;
        }
        myAdapter.myFinish();
        S_DialogUtil.dismissDialog();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        super.onDestroy();
    }

    /**
     * Stops every timer and releases every player, nulling each field so that a second call skips
     * it. Used by onDestroy and when leaving without a draft.
     */
    public void ReleaseRes() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        if (myTask != null) {
            myTask.cancel();
            myTask = null;
        }
        if (audioMediaPlayer != null) {
            audioMediaPlayer.release();
            audioMediaPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (assetMediaPlayer != null) {
            assetMediaPlayer.release();
            assetMediaPlayer = null;
        }
        if (audioMediaPlayer != null) {
            audioMediaPlayer.release();
            audioMediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Record tap. Taps less than 1000 ms apart are dropped. A tap also does nothing while
            // this segment's take is playing back or being recorded, or while isPrimis is false
            // because the previous take is still being evaluated. With permission, the cue sound
            // plays first, and recording starts from its completion listener.
            case R.id.img_record:
                // 防止快速重复点击
                if (System.currentTimeMillis() - currentTime > 1000) {
                    currentTime = System.currentTimeMillis();
                    permissionUtils = CheckPermissionUtils.getinstance();
                    boolean xp = permissionUtils
                            .isHasAudioRecordingPermission(this);
                    final VoiceItemBean.TlackBean bean = (VoiceItemBean.TlackBean) myAdapter
                            .getItem(currentItem);
                    if (currentItem == 0) {
                        // The adapter's tips are turned off once the first segment's record button
                        // is used.
                        myAdapter.setDisplayTips(false);
                    }
                    if (bean != null) {
                        if (bean.isPlayingRecordType()) {
                            ShowToast(this, "播放录音时不能进行配音");
                        } else if (bean.isDubPlayingType()) {
                            ShowToast(this, "配音中");
                        } else {
                            if (isPrimis) {
                                if (xp) {
                                    if (tlackBeans != null
                                            && tlackBeans.size() >= 1) {
                                        if (assetMediaPlayer != null) {
                                            assetMediaPlayer.release();
                                            assetMediaPlayer = null;
                                        }
                                        assetMediaPlayer = new MediaPlayer();
                                        play(StartAty.this, assetMediaPlayer,
                                                "soundEffect/ding.mp3", TAG);
                                        assetMediaPlayer
                                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                                    @Override
                                                    public void onCompletion(
                                                            MediaPlayer mp) {
                                                        // A new take makes any earlier mix stale, and isBox
                                                        // makes leaving save a draft from now on.
                                                        isMerge = false;
                                                        isBox = true;
                                                        // Pending progress or stop messages from an earlier
                                                        // recording are dropped, so they cannot advance or
                                                        // end this one.
                                                        if (handler
                                                                .hasMessages(UPDATE_PROGRESS)) {
                                                            handler.removeMessages(UPDATE_PROGRESS);
                                                        }
                                                        if (handler
                                                                .hasMessages(STOP_DUB)) {
                                                            handler.removeMessages(STOP_DUB);
                                                        }
                                                        if (bean.isDubFinishType()) {
                                                            bean.setDubFinishType(false);
                                                        }
                                                        bean.setCurrentprogress(0);
                                                        bean.setDubPlayingType(true);
                                                        // The segment counts as undone until a new
                                                        // evaluation result sets the check again.
                                                        bean.setCheck(false);
                                                        if (mediacontroller_play_pause
                                                                .getVisibility() == View.VISIBLE) {
                                                            mediacontroller_play_pause
                                                                    .setVisibility(View.GONE);
                                                        }
                                                        tlackBeans.set(currentItem, bean);
                                                        myAdapter.setDate(tlackBeans);
                                                        onStartDub(currentItem);
                                                    }
                                                });

                                    }
                                } else {
                                    ShowToast(this, "录音权限未开启,请到设置中打开权限");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.iv_go_back:
                FinishSaveDate();
                break;

            // Jumps the gallery to the first segment not yet checked. Nothing moves when every
            // segment is checked, and the tap is refused while recording.
            case R.id.left_img:
                VoiceItemBean.TlackBean bean = (VoiceItemBean.TlackBean) myAdapter
                        .getItem(currentItem);
                if (bean != null && bean.isDubPlayingType()) {
                    ShowToast(this, "配音中");
                } else {
                    if (myAdapter.getDate() != null) {
                        for (int i = 0; i < myAdapter.getDate().size(); i++) {
                            if (!myAdapter.getDate().get(i).isCheck()) {
                                gallery.setSelection(i);
                                break;
                            }
                        }
                    }
                }
                break;
            // Play/pause toggle for the video. Pausing also stops the seek-bar updates. Resuming
            // restarts the current segment from its start through play(), not from the paused
            // position.
            case R.id.mediacontroller_play_pause:
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        handler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause
                                .setBackgroundResource(R.drawable.dub_mediacontroller_play);
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    } else if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.setVolume(0.9f, 0.9f);
                        play(currentPlayPosition);
                        handler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause
                                .setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                        mediacontroller_play_pause.setVisibility(View.GONE);
                    }
                }
                break;
            // Preview. Each segment adds its take path and start time to the mix list; if any
            // segment is unchecked, only a toast appears. Otherwise playback stops, the wait
            // dialog shows, and either the earlier mix is reused or ComposeAudios mixes the takes
            // with the background audio and the complete video.
            case R.id.right_img:
                MobclickAgent.onEvent(this, "btn_preview_dub");
                List<ComposeAudioInfo> audioInfos = new ArrayList<ComposeAudioInfo>();
                int num = 0;
                for (int i = 0; i < tlackBeans.size(); i++) {
                    VoiceItemBean.TlackBean allBean = (VoiceItemBean.TlackBean) myAdapter
                            .getItem(i);
                    if (allBean.isCheck()) {
                        num = num + 1;
                    }
                    audioInfos.add(new ComposeAudioInfo(tlackBeans.get(i)
                            .getRecordUrl(), tlackBeans.get(i)
                            .getStartTime()));
                }
                if (num < tlackBeans.size()) {
                    ShowToast(this, "配音未完成");
                } else if (num == tlackBeans.size()) {
                    if (timer != null && task != null) {
                        timer.cancel();
                        timer = null;
                        task.cancel();
                        task = null;
                    }
                    if (audioMediaPlayer != null) {
                        audioMediaPlayer.release();
                        audioMediaPlayer = null;
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    dlgMixing.setMessage("可能要耗时比较长，请耐心等待");
                    dlgMixing.show();

                    // isMerge is still true only when no segment has been re-recorded since the
                    // last successful mix. itemBean then already carries that mix's play URL, so
                    // the detail screen opens at once.
                    if (isMerge) {
                        Intent intent = new Intent(this,
                                RankListVideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("type", 0);
                        if (itemBean != null) {
                            bundle.putSerializable("Bean", itemBean);
                            intent.putExtras(bundle);
                        }
                        if (dlgMixing != null) {
                            dlgMixing.cancel();
                        }
                        isMerge = true;
                        startActivity(intent);
                    } else {
                        new ComposeAudios(this, bgSoundFile.getAbsolutePath(),
                                fullVideoFile.getAbsolutePath(), audioInfos,
                                true).setCallback(new ComposeCallback() {
                            @Override
                            public void onSuccess(String path) {
                                Intent intent = new Intent(StartAty.this,
                                        RankListVideoDetailActivity.class);
                                Bundle bundle = new Bundle();
                                itemBean.setPlayURL(path);
                                if (type == 0) {
                                    if (Type == 1) {
                                        itemBean.setHeadSource(fileUrl);
                                    } else {
                                        itemBean.setHeadSource(SysApplication
                                                .getInstance().getHeadSource());
                                    }
                                } else {
                                    itemBean.setHeadSource(itemBean
                                            .getHeadSource());
                                }
                                intent.putExtra("type", 0);
                                intent.putExtra("Type", Type);
                                float totalScore = 0;
                                for (int i = 0; i < tlackBeans.size(); i++) {
                                    VoiceItemBean.TlackBean endBean = (VoiceItemBean.TlackBean) myAdapter
                                            .getItem(i);
                                    totalScore = totalScore
                                            + endBean.getScore();
                                }
                                itemBean.setTotalScore(totalScore
                                        / tlackBeans.size());
                                tlackBeans.get(currentItem).setPlayingRecordType(
                                        false);
                                myAdapter.setDate(tlackBeans);
                                tlackBeans.get(currentItem).setDubPlayingType(
                                        false);
                                myAdapter.setDate(tlackBeans);
                                Calendar cal = Calendar.getInstance();
                                // Calendar.MONTH counts from 0, hence the + 1 for the stored
                                // month.
                                int month = cal.get(Calendar.MONTH) + 1;
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                itemBean.setMonth(month + "");
                                itemBean.setDay(day + "");
                                if (itemBean != null) {
                                    bundle.putSerializable("Bean", itemBean);
                                    intent.putExtras(bundle);
                                }
                                if (dlgMixing != null) {
                                    dlgMixing.cancel();
                                }

                                isMerge = true;
                                startActivity(intent);
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            // A failed mix leaves isMerge false, so the next tap retries.
                            @Override
                            public void onFailed() {
                                isMerge = false;
                                if (dlgMixing != null) {
                                    dlgMixing.cancel();
                                }
                                Toast_Util.ToastString(StartAty.this,
                                        "录音合成失败~请重试~");
                            }
                        }).start();
                    }
                }
                break;
        }
    }

    /**
     * Ends playback of a segment's take. Gallery scrolling comes back, and the take player is
     * paused if this segment is marked as playing. STOP_DUB calls this too.
     */
    public void onStopRecorder(int position) {
        gallery.setNoScroll(false);
        if (tlackBeans.get(position).isPlayingRecordType()
                && audioMediaPlayer != null) {
            if (audioMediaPlayer.isPlaying()) {
                audioMediaPlayer.pause();
            }
        }
        tlackBeans.get(position).setPlayingRecordType(false);
        myAdapter.setDate(tlackBeans);
    }

    /**
     * Plays a segment's take over its muted video, so the user hears it against the picture. The
     * video seeks to the segment at volume 0 and audio<position>.mp3 starts right after. When the
     * audio ends, the video is paused, the timer stopped and the audio player released. If the
     * video reaches endTime first, STOP_PLAY pauses it while the audio keeps going.
     */
    @Override
    public void onPlayRecorder(int position) {
        tlackBeans.get(position).setPlayingRecordType(true);
        myAdapter.setDate(tlackBeans);
        // play() replaces the timer as well; cancelling first stops a running STOP_PLAY poll at
        // once.
        if (timer != null && task != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
            play(position);
        }
        if (mediacontroller_play_pause.getVisibility() == View.VISIBLE) {
            mediacontroller_play_pause.setVisibility(View.GONE);
        }
        try {
            if (audioMediaPlayer != null) {
                audioMediaPlayer.stop();
                audioMediaPlayer.release();
                audioMediaPlayer = null;
            }
            audioMediaPlayer = MediaTools
                    .createAudioPlayer(myDubCachePath.getAbsolutePath()
                            + "/audio" + position + ".mp3");
            audioMediaPlayer.start();
            audioMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    gallery.setNoScroll(false);
                    mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    tlackBeans.get(currentItem).setPlayingRecordType(false);
                    myAdapter.setDate(tlackBeans);
                    if (timer != null && task != null) {
                        timer.cancel();
                        timer = null;
                        task.cancel();
                        task = null;
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    if (audioMediaPlayer != null) {
                        audioMediaPlayer.stop();
                        audioMediaPlayer.release();
                        audioMediaPlayer = null;
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from STOP_DUB after a recording ends. With no pending error, the checking dialog shows
     * and a ten-second timer dismisses it and sets isPrimis again, so a missing result cannot
     * block recording for good. If an error arrived during recording, the segment is reset to
     * unscored, the remaining count is refreshed and the preview button is hidden. isErr is
     * cleared at the end either way.
     */
    public void onStopDub(int position, boolean dubPlayingType) {
        // Cleared first so that a DUB_RECORD_ERROR handled after this point resets the segment
        // itself instead of leaving it to this method.
        isStart = false;
        if (recordManager != null) {
            recordManager.stop();
            if (!isErr) {
                S_DialogUtil.showCheckDialog(this);
                if (checkTime != null) {
                    checkTime.cancel();
                    checkTime = null;
                }
                if (checkTask != null) {
                    checkTask.cancel();
                    checkTask = null;
                }

                checkTime = new Timer();
                checkTask = new TimerTask() {
                    @Override
                    public void run() {
                        S_DialogUtil.dismissDialog();
                        isPrimis = true;
                    }
                };
                // The 10000 ms timeout is cancelled by DUB_RECORD_RESULT or DUB_RECORD_ERROR,
                // whichever arrives first.
                checkTime.schedule(checkTask, 10000);
            }
        }

        if (isErr) {
            if (checkTime != null) {
                checkTime.cancel();
                checkTime = null;
            }
            if (checkTask != null) {
                checkTask.cancel();
                checkTask = null;
            }
            isPrimis = true;
            VoiceItemBean.TlackBean errBean = (VoiceItemBean.TlackBean) myAdapter
                    .getItem(position);
            errBean.setScore(0);
            errBean.setCheck(false);
            errBean.setWords(null);
            errBean.setDubPlayingType(false);
            errBean.setDubFinishType(false);
            tlackBeans.set(position, errBean);
            myAdapter.setDate(tlackBeans);
            ShowToast(StartAty.this, "评测失败");
            S_DialogUtil.dismissDialog();
            tv_num.setText("" + getNum());
            right_img.setVisibility(View.INVISIBLE);
        } else {
            tlackBeans.get(position).setDubFinishType(true);
            tlackBeans.get(position).setDubPlayingType(false);
            myAdapter.setDate(tlackBeans);
        }
        gallery.setNoScroll(false);
        isErr = false;
    }

    /**
     * Starts recording a segment after the cue. Scrolling is locked so that currentItem stays
     * equal to position for STOP_DUB and UPDATE_PROGRESS, which read currentItem. myTimer posts
     * STOP_DUB once after progressmax ms, progressTimer posts UPDATE_PROGRESS every 10 ms, and the
     * video plays the segment muted as a guide. Example: a 2600 ms segment stops after 2600 ms,
     * with the bar full after 260 updates.
     */
    public void onStartDub(int position) {
        Ilog(TAG, "onStartDub");
        isPrimis = false;
        VoiceItemBean.TlackBean bean = (VoiceItemBean.TlackBean) myAdapter
                .getItem(position);
        bean.setDubPlayingType(true);
        tlackBeans.set(position, bean);
        myAdapter.setDate(tlackBeans);
        gallery.setNoScroll(true);
        // Old timers are cancelled before new ones are made, so there is only one stop source and
        // one progress source.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        if (myTask != null) {
            myTask.cancel();
            myTask = null;
        }
        if (progressTimer != null && progressTask != null) {
            progressTimer.cancel();
            progressTimer = null;
            progressTask.cancel();
            progressTask = null;
        }
        myTimer = new Timer();
        myTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(STOP_DUB);
            }
        };
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(UPDATE_PROGRESS);
            }
        };
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
            play(position);
        }
        // With no dub folder, nothing is scheduled or recorded.
        if (myDubCachePath != null) {
            isStart = true;
            String txtString = tlackBeans.get(position).getDialogueText();
            gifView.setVisibility(View.VISIBLE);
            img_record.setVisibility(View.GONE);
            myTimer.schedule(myTask, bean.getProgressmax());
            progressTimer.schedule(progressTask, 0, 10);
            // The handler reads the segment index back from arg1 of DUB_RECORD_RESULT and
            // DUB_RECORD_ERROR.
            recordManager.recording(txtString, position,
                    myDubCachePath.getAbsolutePath() + "/audio" + position + ".mp3");
        }
    }

    /**
     * Created on the main thread with the implicit constructor, so it uses the main looper. Every
     * timer task and background thread here posts to it in order to change views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OVERRECORD:
                    // OVERRECORD comes from testTask once duration reaches 0.
                    stopRecord();
                    break;
                case SHOW_LOADING_PROGRESS:
                    pBar.setVisibility(View.VISIBLE);
                    break;
                // Reschedules itself to land on the next whole second of video time, with a delay
                // of 1000 - pos % 1000. Example: at 3250 ms the next update comes 750 ms later,
                // near 4000 ms. The loop stops while dragging or when the video is paused; a null
                // or unusable player throws, and the empty catch ends the loop quietly.
                case CHANGE_SEKKBAR_PROGRESS:
                    int pos = setProgress();
                    try {
                        if (!mDragging && mediaPlayer.isPlaying()) {
                            sendMessageDelayed(obtainMessage(CHANGE_SEKKBAR_PROGRESS), 1000 - pos % 1000);
                        }
                    } catch (Exception e1) {
                    }
                    break;
                // Ends a recording, whether the segment's time ran out or onPause posted it.
                // Scrolling is locked during recording, so currentItem is the recorded segment.
                // The segment is marked finished but unchecked until a result arrives, and then
                // onStopRecorder and onStopDub run in that order.
                case STOP_DUB:
                    VoiceItemBean.TlackBean beanEnd = (VoiceItemBean.TlackBean) myAdapter
                            .getItem(currentItem);
                    if (myTimer != null) {
                        myTimer.cancel();
                        myTimer = null;
                    }
                    if (myTask != null) {
                        myTask.cancel();
                        myTask = null;
                    }
                    if (progressTimer != null && progressTask != null) {
                        progressTimer.cancel();
                        progressTimer = null;
                        progressTask.cancel();
                        progressTask = null;
                    }
                    beanEnd.setDubFinishType(true);
                    beanEnd.setDubPlayingType(false);
                    beanEnd.setCheck(false);
                    tlackBeans.set(currentItem, beanEnd);
                    myAdapter.setDate(tlackBeans);

                    gifView.setVisibility(View.GONE);
                    img_record.setVisibility(View.VISIBLE);
                    onStopRecorder(currentItem);
                    onStopDub(currentItem, beanEnd.isDubPlayingType());
                    gallery.setNoScroll(false);
                    break;

                // Adds 10 per 10 ms tick and clamps to progressmax. The comparison uses the value
                // before adding, so one tick can overshoot. Example: with a maximum of 2605, 2600
                // becomes 2610, and the next tick sets 2605.
                case UPDATE_PROGRESS:
                    VoiceItemBean.TlackBean bean = (VoiceItemBean.TlackBean) myAdapter
                            .getItem(currentItem);
                    int progress = bean.getCurrentprogress() + 10;
                    if (bean.getCurrentprogress() < bean.getProgressmax()) {
                        bean.setCurrentprogress(progress);
                    } else {
                        bean.setCurrentprogress(bean.getProgressmax());
                    }
                    tlackBeans.set(currentItem, bean);
                    myAdapter.setDate(tlackBeans);

                    break;
                // Reads the drafts file off the main thread and hands its text to message 1 under
                // the key "str", where the merge happens.
                case INPUT_MY_JSON:
                    new Thread() {
                        @Override
                        public void run() {
                            File myjson = new File(Configure.file_dub_drafts);
                            try {
                                InputStream inputStream = new FileInputStream(
                                        myjson);
                                InputStreamReader inputReader = new InputStreamReader(
                                        inputStream);
                                BufferedReader bufferReader = new BufferedReader(
                                        inputReader);
                                StringBuffer stringBuffer = new StringBuffer();
                                String line = "";
                                while ((line = bufferReader.readLine()) != null) {
                                    stringBuffer.append(line);
                                }
                                String str = stringBuffer.toString();
                                bufferReader.close();
                                inputReader.close();
                                Message message = handler.obtainMessage(1);
                                Bundle bundle = new Bundle();
                                bundle.putString("str", str);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                // Builds the draft list. The current bean is stamped with today's date, its dub
                // folder and head source, the adapter's segments, saveType 1 and Type, and goes
                // first. Drafts read from the file follow, except those with the same ID, so each
                // video keeps one draft and the newest one leads. With no "str", because no file
                // existed yet, only the current bean is written.
                case 1:
                    Gson gson = new Gson();
                    ArrayList<VoiceItemBean> itemBeans = new ArrayList<>();
                    Calendar cal = Calendar.getInstance();
                    int month = cal.get(Calendar.MONTH) + 1;
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    itemBean.setMonth(month + "");
                    itemBean.setDay(day + "");
                    if (myDubCachePath != null) {
                        itemBean.setCacheFile(myDubCachePath.getAbsolutePath());
                    }
                    if (type == 0) {
                        if (Type == 1) {
                            itemBean.setHeadSource(fileUrl);
                        } else {
                            itemBean.setHeadSource(SysApplication.getInstance()
                                    .getHeadSource());
                        }
                    } else {
                        itemBean.setHeadSource(itemBean.getHeadSource());
                    }
                    ArrayList<VoiceItemBean.TlackBean> chBeans = myAdapter
                            .getDate();
                    if (!isNull(spString)) {
                        itemBean.setPlayURL(spString);
                    }
                    itemBean.setChildren(chBeans);
                    itemBean.setSaveType(1);
                    itemBean.setVideoType(Type);
                    itemBeans.add(itemBean);
                    if (msg.getData().getString("str") != null) {
                        String str = msg.getData().getString("str");
                        ArrayList<VoiceItemBean> iBeans = KingSoftParasJson
                                .getListByJson(str, VoiceItemBean.class);
                        if (iBeans != null && iBeans.size() > 0) {
                            // Removing an entry shifts later entries left, so i-- makes the loop
                            // look at the same index again. Example: in [A, B, C] with B matching,
                            // B is removed at i = 1, i drops to 0 and then rises to 1, which is
                            // now C.
                            for (int i = 0; i < iBeans.size(); i++) {
                                if (itemBean.getID()
                                        .equals(iBeans.get(i).getID())) {
                                    iBeans.remove(i);
                                    i--;
                                } else {
                                    itemBeans.add(iBeans.get(i));
                                }
                            }
                        }
                    }

                    final String jsonString = gson.toJson(itemBeans);
                    // The write runs on a new thread. sendEmptyMessage there resolves to the
                    // enclosing handler, so success posts 2 to finish; on failure only the dialog
                    // is dismissed and the screen stays open.
                    new Thread() {
                        @Override
                        public void run() {
                            File myjson = new File(Configure.file_dub_drafts);
                            try {
                                BufferedWriter bufferedWriter = new BufferedWriter(
                                        new FileWriter(myjson));
                                String str = jsonString;
                                for (int i = 0; i < str.length(); i++) {
                                    char c = str.charAt(i);
                                    bufferedWriter.write(c);
                                }
                                bufferedWriter.close();
                                sendEmptyMessage(2);
                            } catch (IOException e) {
                                e.printStackTrace();
                                S_DialogUtil.dismissDialog();
                            }
                        }
                    }.start();
                    break;
                // Last step of saving a draft: it stops the recorder and closes the screen.
                case 2:
                    S_DialogUtil.dismissDialog();
                    ShowToast(StartAty.this, "已保存到草稿箱");
                    Test.Clear();
                    if (recordManager != null) {
                        recordManager.stop();
                    }
                    finish();
                    CheckActivityOut();
                    break;

                // Uploads the cover image as multipart, with a 10 s connect timeout. On a parsed
                // response with data, a VoicePraiseBean is filled with the app, user, book and
                // video IDs, every segment's score, the mean score and the uploaded image ID. It
                // is then posted as the field "Data" through the queue with tag 1, and the outcome
                // arrives in onComplete.
                case LOAD_IMG:
                    String url = HttpLoc.UPLOAD_IMG;
                    File file = new File(pString + itemBean.getVideoCover());
                    RequestParams params = new RequestParams(url);
                    params.setConnectTimeout(10000);
                    params.setMultipart(true);
                    params.addBodyParameter("file", file);
                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ShowToast(StartAty.this, "上传图片失败");
                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(String response) {
                            Gson gson = new Gson();
                            IMGBean = gson.fromJson(response, UpLoadFileBean.class);
                            if (IMGBean != null && IMGBean.getData() != null) {
                                HashMap<String, String> mapPost = new HashMap<>();
                                voicePraiseBean.setAppID(Configure.AppID);
                                String userID = Utils.sharePreGet(StartAty.this,
                                        "UserID");
                                voicePraiseBean.setUserId(userID);
                                voicePraiseBean.setBookID(itemBean.getBookID());
                                voicePraiseBean.setVideoNumber(itemBean
                                        .getVideoNumber());
                                voicePraiseBean.setVideoFileId("" + MP4Bean.getData().getID());
                                ArrayList<VoicePraiseBean.VoiceaAhievementBean> list = new ArrayList<VoicePraiseBean.VoiceaAhievementBean>();
                                float totalScore = 0;
                                for (int i = 0; i < tlackBeans.size(); i++) {
                                    VoiceItemBean.TlackBean endBean = (VoiceItemBean.TlackBean) myAdapter
                                            .getItem(i);
                                    totalScore = totalScore + endBean.getScore();
                                    VoicePraiseBean.VoiceaAhievementBean cAhievementBean = new VoicePraiseBean.VoiceaAhievementBean();
                                    cAhievementBean.setDialogueScore(endBean
                                            .getScore());
                                    list.add(cAhievementBean);
                                }
                                voicePraiseBean.setTotalScore(totalScore
                                        / tlackBeans.size());
                                voicePraiseBean.setChildren(list);
                                voicePraiseBean.setVideoImageAddress(IMGBean
                                        .getData().getID());
                                voicePraiseBean
                                        .setVideoReleaseAddress("241ea176-fce7-4bd7-a65f-a7978aac1cd2");
                                voicePraiseBean.setIsEnableOss(1);
                                String jsonString = JSONUtil.convertObjectToJSONData(voicePraiseBean);
                                System.out.println("onSuccess post => "
                                        + jsonString);
                                mapPost.put("Data", jsonString);

                                String url = HttpLoc.HTTP_HEAD + HttpLoc.INSTER;
                                S_DialogUtil.showProgressDialogCancel(StartAty.this);
                                mHttpClient.startQueuePost(url, mapPost, 1);

                            }
                        }
                    });
                    break;

                // An error cancels the timeout and allows recording again. If recording has
                // already stopped, the segment is reset here; otherwise isErr stays true, and
                // onStopDub does the reset when STOP_DUB runs.
                case DUB_RECORD_ERROR:
                    if (checkTime != null) {
                        checkTime.cancel();
                        checkTime = null;
                    }
                    if (checkTask != null) {
                        checkTask.cancel();
                        checkTask = null;
                    }
                    isPrimis = true;
                    int tp = msg.arg1;
                    isErr = true;
                    if (!isStart) {
                        VoiceItemBean.TlackBean errBean = (VoiceItemBean.TlackBean) myAdapter
                                .getItem(tp);
                        errBean.setScore(0);
                        errBean.setCheck(false);
                        errBean.setWords(null);
                        errBean.setDubPlayingType(false);
                        errBean.setDubFinishType(false);
                        tlackBeans.set(tp, errBean);
                        myAdapter.setDate(tlackBeans);
                        ShowToast(StartAty.this, "评测失败");
                        S_DialogUtil.dismissDialog();
                        tv_num.setText("" + getNum());
                        right_img.setVisibility(View.INVISIBLE);

                        isErr = false;
                    }
                    break;
                // The segment score is the mean of the line scores, and the word results of all
                // lines are kept. Example: lines scoring 80 and 60 give 70; a result with no lines
                // gives 0 but still marks the segment checked. If the screen was paused during the
                // recording, the result is dropped and the segment stays unchecked. Otherwise the
                // take plays back, its path is stored, and the preview button shows once no
                // unchecked segment remains.
                case DUB_RECORD_RESULT:
                    if (checkTime != null) {
                        checkTime.cancel();
                        checkTime = null;
                    }
                    if (checkTask != null) {
                        checkTask.cancel();
                        checkTask = null;
                    }
                    isPrimis = true;
                    isErr = false;
                    String json = (String) msg.obj;
                    final int postion = msg.arg1;
                    VoiceItemBean.TlackBean resultBean = (VoiceItemBean.TlackBean) myAdapter
                            .getItem(postion);
                    EvaluateResult result = VoiceEvaluate.parseJsonResult(json);
                    double score = 0;
                    List<WordResult> words = new ArrayList<>();
                    if (result.getLines() != null && result.getLines().size() > 0) {
                        for (int i = 0; i < result.getLines().size(); i++) {
                            score = score + result.getLines().get(i).getScore();
                            words.addAll(result.getLines().get(i).getWords());
                        }
                        score = score / result.getLines().size();
                    }
                    resultBean.setScore((float) score);
                    resultBean.setCheck(true);
                    resultBean.setWords(words);
                    resultBean.setDubFinishType(true);
                    tlackBeans.set(postion, resultBean);
                    if (isPause) {
                        resultBean.setCheck(false);
                        resultBean.setDubFinishType(false);
                        S_DialogUtil.dismissDialog();
                        myAdapter.setDate(tlackBeans);
                    } else {
                        String currentUrl = myDubCachePath.getAbsolutePath()
                                + "/audio" + postion + ".mp3";
                        S_DialogUtil.dismissDialog();
                        onPlayRecorder(postion);
                        VoiceItemBean.TlackBean tlackBean = tlackBeans
                                .get(postion);
                        if (tlackBean != null) {
                            tlackBean.setRecordUrl(currentUrl);
                            tlackBeans.set(postion, tlackBean);
                            myAdapter.setDate(tlackBeans);
                            int num = getNum();
                            tv_num.setText("" + num);
                            if (num < 1) {
                                right_img.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                // Polled every 20 ms by play(). Once the video passes endTime, the poll stops, the
                // video pauses and the play button appears.
                case STOP_PLAY:// 播放到片段结尾时暂停
                    if (mediaPlayer != null
                            && mediaPlayer.getCurrentPosition() >= endTime) {
                        if (handler.hasMessages(STOP_PLAY)) {
                            handler.removeMessages(STOP_PLAY);
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        mediacontroller_play_pause
                                .setBackgroundResource(R.drawable.dub_mediacontroller_play);
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    }
                    break;
                case HIDE_MEDIA_CONTROLLER:
                    // Posted 2000 ms after a tap shows the controller.
                    hide();
                    break;
                case ANIMI:
                    setAnimal2();
                    break;
                case ANIMI2:
                    setAnimal();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * End of the previous segment in milliseconds, 0 for the first segment.
     */
    private int firstTime = 0;

    private void stopRecord() {
    }

    /**
     * Returns the video position in ms; it returns 0 with no player, while dragging, or on an
     * exception. The seek bar's max is 1000, set in onPrepared, so it shows thousandths of the
     * duration. Example: 45000 of 180000 ms gives 250.
     */
    private int setProgress() {
        if (mediaPlayer == null || mDragging) {

            return 0;
        }

        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    // In int, 1000 * position would pass Integer.MAX_VALUE beyond about 2147483
                    // ms, roughly 36 minutes of video.
                    seekBar.setProgress((int) pos);
                }
            }

            if (mediacontroller_time_current != null) {
                mediacontroller_time_current.setText(StringHelper
                        .stringForTime(position));
            }
        } catch (Exception e) {
            position = 0;
        }
        return position;
    }

    /**
     * Returns a player that is still preparing: prepareAsync returns at once, so the caller
     * attaches listeners and starting waits for onPrepared. MediaPlayer delivers onPrepared
     * through the looper of the thread that created it, so listeners set right after this call on
     * the main thread are in place in time.
     */
    public MediaPlayer buildVedioPlayer(String pathString,
                                        SurfaceHolder surfaceHolder) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();

        // 2.重置媒体库
        mediaPlayer.reset();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 3.设置视频显示到SurfaceView上
        mediaPlayer.setDisplay(surfaceHolder);

        mediaPlayer.setDataSource(pathString);

        mediaPlayer.prepareAsync();

        return mediaPlayer;
    }

    /**
     * surfaceCreated builds a new player for the complete video each time the surface appears,
     * releasing any previous one. It then picks the segment to start on: the one saved by onPause,
     * else 0. While the mix dialog is showing, the segment is left as it is.
     */
    public class SurfaceListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            if (cachePath != null) {
                try {
                    if (itemBean != null) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mediaPlayer = buildVedioPlayer(fullVideoFile.getAbsolutePath(), holder);
                        initListener();
                        if (dlgMixing != null && !dlgMixing.isShowing()) {
                            if (myVideoPosition != -1) {
                                currentPlayPosition = myVideoPosition;
                                myVideoPosition = -1;
                            } else {
                                currentPlayPosition = 0;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

    }

    /**
     * Must run right after buildVedioPlayer, because it sets the prepared and error listeners on
     * the new mediaPlayer. onPrepared hides the loading bar, shows the total time, starts the
     * seek-bar loop and seeks to the current segment.
     */
    public void initListener() {
        mediaPlayer
                .setOnPreparedListener(
                        new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                pBar.setVisibility(View.GONE);

                                mediacontroller_time_total
                                        .setText(StringHelper
                                                .stringForTime(mediaPlayer
                                                        .getDuration()));
                                seekBar.setMax(1000);
                                handler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);

                                mediacontroller_play_pause
                                        .setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                                mediaPlayer.start();
                                play(currentPlayPosition);
                            }
                        });

        // While recording, taps are consumed and do nothing. Otherwise a tap toggles the
        // controller bar, scheduling a hide 2000 ms after showing it, and toggles the video:
        // pausing stops the seek-bar loop and the segment timer, and resuming restarts the segment
        // from its start.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                VoiceItemBean.TlackBean bean = (VoiceItemBean.TlackBean) myAdapter
                        .getItem(currentItem);
                if (bean != null) {
                    if (bean.isDubPlayingType()) {
                        flag = true;
                        return flag;
                    }
                }

                if (mediacontroller_layout.getVisibility() == View.GONE) {
                    mediacontroller_layout.setVisibility(View.VISIBLE);
                    mShowing = true;
                    if (mediaPlayer != null) {
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    }

                    Message msg = handler
                            .obtainMessage(HIDE_MEDIA_CONTROLLER);
                    handler.sendMessageDelayed(msg, 2000);
                } else if (mediacontroller_layout.getVisibility() == View.VISIBLE) {
                    mediacontroller_layout.setVisibility(View.GONE);
                }
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        handler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause
                                .setBackgroundResource(R.drawable.dub_mediacontroller_play);
                        if (timer != null && task != null) {
                            timer.cancel();
                            timer = null;
                            task.cancel();
                            task = null;
                        }
                    } else if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.setVolume(0.9f, 0.9f);
                        play(currentPlayPosition);
                        handler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause
                                .setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                        if (mediacontroller_play_pause.getVisibility() == View.VISIBLE) {
                            mediacontroller_play_pause.setVisibility(View.GONE);
                        }
                    }
                }
                return flag;
            }
        });

        // After an error the player is reset to idle and the button shows play. Returning false
        // reports the error as not handled.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what,
                                   int extra) {
                mp.reset();
                mediacontroller_play_pause
                        .setBackgroundResource(R.drawable.dub_mediacontroller_play);
                Ilog(TAG, "MediaPlayer Error what ==> " + what);
                return false;
            }
        });

    }

    /**
     * True while the controller bar is shown by a tap; hide() acts only then.
     */
    private boolean mShowing = false;

    /**
     * Plays one segment. It hides the controls, reads the segment bounds in ms, seeks to the
     * start, starts the video from the seek-complete listener, and then starts the 20 ms STOP_PLAY
     * poll. Callers set the volume first: 0.9 to watch, 0 while recording or playing a take. It
     * does nothing when there are no segments and expects mediaPlayer to be non-null.
     */
    private void play(int position) {
        if (mediacontroller_play_pause != null
                && mediacontroller_play_pause.getVisibility() == View.VISIBLE) {
            mediacontroller_play_pause.setVisibility(View.GONE);
        }
        if (tlackBeans != null && tlackBeans.size() > 0) {
            if (handler.hasMessages(STOP_PLAY)) {
                handler.removeMessages(STOP_PLAY);
            }

            if (mediacontroller_layout.getVisibility() == View.VISIBLE) {
                mediacontroller_layout.setVisibility(View.GONE);
            }
            startTime = (int) (tlackBeans.get((int) position)
                    .getStartTime() * 1000);
            endTime = (int) (tlackBeans.get((int) position)
                    .getEndTime() * 1000);
            if (position == 0) {
                firstTime = 0;
            } else {
                firstTime = (int) (tlackBeans.get((int) position - 1)
                        .getEndTime() * 1000);
            }
            // Each call replaces the seek-complete listener. Starting there means playback waits
            // until the seek lands instead of running on from the old position.
            mediaPlayer.seekTo(startTime);
            mediaPlayer
                    .setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            mp.start();
                        }
                    });
            // Polls every 20 ms. STOP_PLAY pauses once the position reaches endTime, so a segment
            // can overrun its end by up to about one poll interval. Any earlier timer is cancelled
            // before the field is replaced.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            task = new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(STOP_PLAY);
                }
            };
            timer.schedule(task, 0, 20);
        }
    }

    /**
     * Auto-hide after a tap. The bar goes away, and the play button stays visible only if the
     * video is paused, so playback can be resumed.
     */
    public void hide() {
        if (mShowing) {
            mediacontroller_layout.setVisibility(View.GONE);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediacontroller_play_pause.setVisibility(View.GONE);
                } else if (!mediaPlayer.isPlaying()) {
                    mediacontroller_play_pause.setVisibility(View.VISIBLE);
                }
            }
        }
        mShowing = false;
    }

    private Timer myTimer;
    private TimerTask myTask;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is consumed and goes through FinishSaveDate, so leaving after a
        // recording saves a draft.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            FinishSaveDate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Three-way exit dialog: continue closes it, save writes a draft (which closes the screen
     * after the write), and back closes the screen without saving.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dub_layout_custom_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_continue = (TextView) contentView
                .findViewById(R.id.tv_continue);
        TextView tv_save = (TextView) contentView.findViewById(R.id.tv_save);
        TextView tv_back = (TextView) contentView.findViewById(R.id.tv_back);

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                dialog.dismiss();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Makes sure the resource folder exists. It then either merges with a non-empty drafts file
     * (INPUT_MY_JSON, then 1) or writes a new one (1); both paths end with message 2, which closes
     * the screen.
     */
    private void save() {
        File path = new File(Configure.folder_Res);
        if (!path.exists()) {
            path.mkdirs();
        }
        File jsonFile = new File(Configure.file_dub_drafts);
        if (jsonFile.exists() && jsonFile.length() > 0) {
            handler.sendEmptyMessage(INPUT_MY_JSON);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Reads the drafts file on the calling thread and returns the first entry whose ID matches
     * itemBean and whose saveType is 1. Returns null with no file or an empty file, no match, an
     * itemBean without an ID, or an IOException.
     */
    private VoiceItemBean readCacheDate() {
        VoiceItemBean bean = null;
        File myjson = new File(Configure.file_dub_drafts);
        if (myjson.exists() && myjson.length() > 0) {
            try {
                InputStream inputStream = new FileInputStream(myjson);
                InputStreamReader inputReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferReader = new BufferedReader(inputReader);
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                while ((line = bufferReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String str = stringBuffer.toString();
                bufferReader.close();
                inputReader.close();
                ArrayList<VoiceItemBean> iBeans = KingSoftParasJson
                        .getListByJson(str, VoiceItemBean.class);
                if (iBeans != null && iBeans.size() > 0) {
                    for (int i = 0; i < iBeans.size(); i++) {
                        if (itemBean != null && itemBean.getID() != null) {
                            if (itemBean.getID()
                                    .equals(iBeans.get(i).getID())) {
                                if (iBeans.get(i).getSaveType() == 1) {
                                    bean = iBeans.get(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * isBox is set only when a recording starts during this visit, so a screen left without
     * recording closes directly. Otherwise a draft is saved, and message 2 closes the screen after
     * the write.
     */
    public void FinishSaveDate() {

        if (!isBox) {
            ReleaseRes();
            StartAty.this.finish();
            CheckActivityOut();
        } else {
            save();
        }
    }

    /**
     * Stamps the given bean with today's month and day, the dub folder and the adapter's segments,
     * and returns the same instance; a null bean comes back unchanged.
     */
    public VoiceItemBean getCurrentDate(VoiceItemBean spBean) {
        if (spBean != null) {
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            spBean.setMonth(month + "");
            spBean.setDay(day + "");
            if (myDubCachePath != null) {
                spBean.setCacheFile(myDubCachePath.getAbsolutePath());
            }
            ArrayList<VoiceItemBean.TlackBean> chBeans = myAdapter
                    .getDate();
            if (chBeans != null) {
                spBean.setChildren(chBeans);
            }
        }
        return spBean;
    }

    /**
     * Number of segments not yet checked, shown in tv_num. It is 0 when there is no adapter or no
     * data, as well as when every segment is checked.
     */
    public int getNum() {
        int num = 0;
        if (myAdapter != null) {
            if (myAdapter.getDate() != null) {
                for (int i = 0; i < myAdapter.getDate().size(); i++) {
                    if (!myAdapter.getDate().get(i).isCheck()) {
                        num = num + 1;
                    }
                }
            }
        }
        return num;
    }

    /**
     * Grows the preview button on both axes from 0.7 to 1.0 over 500 ms and posts ANIMI at the
     * end, which starts the shrink, so the pair alternates in a one-second cycle. The listener is
     * added right after start() on the same thread, before the animation can end.
     */
    public void setAnimal() {
        AnimatorSet set2 = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(img_yulan,
                "scaleX", 0.7f, 1.0f).setDuration(500);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(img_yulan,
                "scaleY", 0.7f, 1.0f).setDuration(500);
        set2.setDuration(500);
        set2.setTarget(img_yulan);
        set2.playTogether(translationY, translationX);
        set2.start();
        set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.sendEmptyMessage(ANIMI);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Shrinks the preview button on both axes from 1.0 to 0.7 over 500 ms and posts ANIMI2 at the
     * end, which grows it back.
     */
    public void setAnimal2() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(img_yulan, "scaleX",
                1.0f, 0.7f).setDuration(500);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(img_yulan, "scaleY",
                1.0f, 0.7f).setDuration(500);
        set.setDuration(500);
        set.setTarget(img_yulan);
        set.playTogether(translationY, translationX);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.sendEmptyMessage(ANIMI2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Result of the score post queued in LOAD_IMG with tag 1. On success it opens ReultVoiceAty
     * with the ID parsed from result.data, the spString URL and the VoicePraiseBean; a JSON parse
     * failure leaves the screen as it is. A failure without a network response shows a network
     * error; otherwise only the mix dialog closes.
     */
    KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {

        @Override
        public void onQueueStart(int tag) {

        }

        @Override
        public void onCompleteSu(KingSoftResultBean result, int tag) {
            S_DialogUtil.dismissDialog();
            if (dlgMixing != null) {
                dlgMixing.cancel();
            }
            if (result != null) {
                if (result.Success) {

                    ShowToast(StartAty.this, result.Message);
                    try {
                        Intent intent = new Intent();
                        intent.setClass(StartAty.this, ReultVoiceAty.class);
                        JSONObject object = new JSONObject(result.data);
                        String idString = object.getString("ID");
                        intent.putExtra("id", idString);
                        intent.putExtra("type", 0);
                        intent.putExtra("Type", Type);
                        intent.putExtra("url", spString);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VoiceData", voicePraiseBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ShowToast(StartAty.this, result.Message + "");
                }
            } else {
                ShowToast(StartAty.this,
                        getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(VolleyError volleryError, int tag) {
            S_DialogUtil.dismissDialog();
            if (volleryError.networkResponse == null) {
                ShowToast(StartAty.this, getResources().getString(R.string.network_error));
            } else {
                if (dlgMixing != null) {
                    dlgMixing.cancel();
                }
            }
        }
    };

}
