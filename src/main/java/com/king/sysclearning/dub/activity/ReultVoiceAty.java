/*
 * Shows the result of one dubbing attempt. It plays the attempt's video with a custom control bar,
 * shows the total score with a grade image and counts of sentences per score band, and lets the
 * user save it as a local draft or publish and share it. The item arrives as a serialized bean
 * from the intent or the saved state. Saving goes through mHandler, which merges the item into the
 * drafts JSON file on a worker thread and then opens the draft box. Publishing uploads the video,
 * then the cover, then posts the score record; the server ID in the reply is kept in sendID, so
 * later taps only reopen sharing.
 */
package com.king.sysclearning.dub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.base.BaseActivity;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.MyUtils;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.dub.utils.StringHelper;
import com.king.sysclearning.dub.weight.MyVideoView;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click and seek-bar listener, so one onClick switch routes every button by view
 * ID, and the three seek callbacks drive the same video view that the Handler's refresh loop
 * reads.
 */
public class ReultVoiceAty extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Message codes for mHandler: 1 hides the control bar, 2 refreshes the seek bar, and 13
     * uploads the cover. The handler also handles the plain literals 3 and 4, which are the two
     * draft-saving steps.
     */
    private static final int CHANGE_SEKKBAR_PROGRESS = 2;
    private static final int CHANGE_MEDIA_CONTROLLER_CURRENT_TIME = 3;
    private static final int HIDE_MEDIA_CONTROLLER = 1;
    private static final int LOAD_IMG = 13;
    private static final String TAG = "ReultVoiceAty";
    /**
     * Playback position in ms, recorded by onPause and onStop. The value -1 means none yet, and it
     * makes onPrepared start playback instead of seeking and staying paused.
     */
    private int myVideoPosition = -1;
    private ImageView result;
    private TextView score;// 分数
    private RelativeLayout up_layout;// 左上角
    private ImageView img_send;// 保存
    private String path;// 视频路径
    private SeekBar seekBar;// 拖动条
    private TextView mediacontroller_time_current;// 显示开始时间
    private TextView mediacontroller_time_total;// 显示停止时间
    private Button mediacontroller_play_pause;// 暂停开始按钮
    private Button mediacontroller_full;// 全屏按钮
    private PercentRelativeLayout mediacontroller_layout;// 底部按钮布局
    private PercentRelativeLayout send_layout;// 发布布局
    private RelativeLayout save_layout;// 保存布局
    private MyVideoView vv_play;// 播放视频控件
    private ProgressBar pb_dub_story;// 等待视频
    private VoiceItemBean itemBean = null;// 视频Bean
    private int clickType = 0;// 点击状态：1:发布

    private KingSoftHttpManager mHttpClient;
    /**
     * True while the control bar was opened by a touch. hide() acts only when it is set, so a
     * delayed hide message does nothing once the bar was closed another way.
     */
    private boolean mShowing = false;
    long currentTime = 0L;

    /**
     * Request body for the score record. It is filled in the cover-upload callback and serialized
     * to JSON as the Data field of the tag-3 post.
     */
    private VoicePraiseBean voicePraiseBean = new VoicePraiseBean();
    /**
     * Per-sentence scores taken from the bean. They are used both for the band counts in onCreate
     * and for the children and average of the posted record.
     */
    private ArrayList<VoiceItemBean.TlackBean> tlackBeans;
    private TextView tv1, tv2, tv3, tv4;
    private String Title = "";
    private String UserID;
    private String id;
    /**
     * type and Type are separate extras. type 1 hides the save icon, and type 0 makes a tag-2
     * success open MainActivity. Type 1 selects the Halloween cover folder, share page and share
     * text, and it is written onto saved drafts and the posted record.
     */
    private int type;
    private int Type;
    private int imgId;
    /**
     * mp4FileId is the ID the uploader returns for the video; it goes into the record and the
     * share address. sendID is the server record ID from the tag-3 reply, and once it is set,
     * publishing skips both uploads.
     */
    private String mp4FileId;
    private String sendID;
    private ImageView iv_go_back;
    private String title = "";
    private String vedioUrl = "";
    private String content = "";
    private String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_end);
        SysApplication app = (SysApplication) this.getApplication();
        app.addActivity(this);

        // Drafts JSON file read by getCache and written by the save steps and pushCache. It is
        // created before initView so every later path can use it.
        myjson = new File(Configure.file_dub_drafts);

        // User avatar read from shared preferences, later passed to showShare as the share image.
        imgUrl = Utils.sharePreGet(this, "UserImage");
        // ////////////////////////////初始化控件////////////////////////////////
        initView();

        // 保活
        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent, so a recreated activity reuses the
            // bean and flags it had rather than re-reading the launching intent.
            itemBean = (VoiceItemBean) savedInstanceState.getSerializable("Bean");
            id = savedInstanceState.getString("id");
            type = savedInstanceState.getInt("type", 0);
            Type = savedInstanceState.getInt("Type", 0);
        } else {
            Intent intent = getIntent();
            // 接受传来的ID
            id = intent.getStringExtra("id");
            // Missing extras default to 0, which means the ordinary, non-Halloween path and a
            // visible save icon.
            type = intent.getIntExtra("type", 0);
            Type = intent.getIntExtra("Type", 0);
            itemBean = (VoiceItemBean) intent.getSerializableExtra("Bean");
        }

        if (itemBean != null)
            System.out.println("======>" + itemBean.getVideoNumber());

        // //////////////////////////获取数据/////////////////////////////////////
        if (itemBean != null) {
            Title = itemBean.getVideoTitle();

            path = itemBean.getPlayURL();
            // Listeners are attached only when there is a play URL. Without one, onPrepared never
            // runs, so the spinner is not hidden and the seek bar never gets its scale.
            if (path != null && !path.equals("")) {
                vv_play.setVideoPath(path);
                initListener();
            }

            // Picks the grade image from the total score. 90 and up gives four, 80 to under 90
            // gives three, 60 to under 80 gives two, and anything lower gives one. For example,
            // 85.5 picks dub_result_three.
            imgId = R.drawable.dub_result_one;
            if (itemBean.getTotalScore() >= 90)
                imgId = R.drawable.dub_result_four;
            else if (itemBean.getTotalScore() >= 80)
                imgId = R.drawable.dub_result_three;
            else if (itemBean.getTotalScore() >= 60)
                imgId = R.drawable.dub_result_two;

            result.setBackgroundResource(imgId);

            // Shows the total score rounded to one decimal through Utils.doubleDecimal.
            score.setText(Utils.doubleDecimal(itemBean.getTotalScore(), 1));
            // 获取每句评分
            tlackBeans = itemBean.getChildren();

			/*
			 * 按分数段统计句数：90以上、80~90、60~80、60以下
			 */
            int num = 0, num1 = 0, num2 = 0, num3 = 0;
            // Counts sentences per band with the same thresholds as the grade image. For example,
            // scores 95, 85, 70 and 40 give 1, 1, 1 and 1. With no sentences, the four labels keep
            // whatever text the layout gives them.
            if (tlackBeans != null && tlackBeans.size() > 0) {
                for (int i = 0; i < tlackBeans.size(); i++) {
                    if (tlackBeans.get(i).getScore() >= 90)
                        num++;
                    else if (tlackBeans.get(i).getScore() >= 80)
                        num1++;
                    else if (tlackBeans.get(i).getScore() >= 60)
                        num2++;
                    else
                        num3++;
                }
                tv1.setText("" + num);
                tv2.setText("" + num1);
                tv3.setText("" + num2);
                tv4.setText("" + num3);
            }
        }

        // Only type 1 hides the save icon; any other nonzero value behaves like 0 here.
        if (type != 0) {
            if (type == 1) {
                img_send.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 拿取视频的方法
    private void getDate() {
        // Wraps ID, UserID and IsEnableOss=1 as one JSON string under the single form field Data,
        // the same envelope every post in this class uses. The reply comes back with tag 1, which
        // onCompleteSu passes to its default branch.
        Map<String, String> mapPost = new HashMap<String, String>();
        Map<String, String> mapPost1 = new HashMap<String, String>();
        mapPost.put("ID", id);
        mapPost.put("UserID", UserID);
        mapPost.put("IsEnableOss", "1");
        String jsoString1 = JSONUtil.convertObjectToJSONData(mapPost);
        mapPost1.put("Data", jsoString1);
        String url = HttpLoc.HTTP_HEAD + HttpLoc.SENDED;

        S_DialogUtil.showProgressDialog(this);
        mHttpClient.startQueuePost(url, mapPost1, 1);

    }

    /**
     * One listener serves every post of mHttpClient, and the requests are told apart by tag: 1 is
     * the fetch, 2 the publish state and 3 the record insert. Each completion first dismisses the
     * progress dialog. A null result or Success false only shows a toast.
     */
    KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {

        @Override
        public void onCompleteSu(KingSoftResultBean result, int tag) {
            S_DialogUtil.dismissDialog();
            if (result != null) {
                if (result.Success) {
                    switch (tag) {
                        // Tag 2 is the reply to sendMp4. It removes the draft, opens MainActivity
                        // with type 1 when this screen was opened with type 0, and then closes
                        // this screen.
                        case 2:
                            ShowToast(ReultVoiceAty.this, result.Message + "");
                            pushCache();
                            if (ReultVoiceAty.this.type == 0) {
                                Intent intent = new Intent(ReultVoiceAty.this,
                                        MainActivity.class);
                                intent.putExtra("type", 1);
                                ReultVoiceAty.this.startActivity(intent);
                            }
                            finish();
                            CheckActivityOut();
                            break;
                        // Tag 3 is the reply to the record post made after both uploads. Hiding
                        // save_layout and removing the draft stop the published item from being
                        // saved or listed as a draft again.
                        case 3:
                            ShowToast(ReultVoiceAty.this, result.Message + "");
                            save_layout.setVisibility(View.INVISIBLE);
                            pushCache();

                            try {
                                // The reply's data must be a JSON object whose ID becomes sendID.
                                // A parse failure is only printed and leaves sendID unset, so the
                                // next publish tap runs the uploads again.
                                JSONObject obj = new JSONObject(result.data);
                                sendID = obj.getString("ID");
                                String userID = Utils.sharePreGet(ReultVoiceAty.this, "UserID");

                                // Share title, address and text depend on Type. This block builds
                                // the same content as the reshare branch in onClick, so the first
                                // share and later shares look alike.
                                if (Type != 1) {
                                    String trueName = Utils.sharePreGet(ReultVoiceAty.this, "TrueName");
                                    title = MyUtils.getDubShareText(itemBean.getVideoTitle(), "课本剧", trueName, itemBean.getTotalScore());
                                    vedioUrl = "http://share.example/Share.aspx?userID=" + userID + "&VideoFileID=" + mp4FileId + "&IsEnableOss=1&AppID=" + Configure.AppID;
                                    content = getResources().getString(R.string.share_info_str);
                                } else {
                                    title = "100张万圣节夜场门票免费送";
                                    vedioUrl = "http://share.example/HallowmasPage/HallowmasPage.aspx?UserID=" + userID + "&VideoID=" + mp4FileId + "&IsEnableOss=1&AppID=" + Configure.AppID;
                                    content = "( " + Utils.sharePreGet(ReultVoiceAty.this, "NickName") + " ) "
                                            + "的万圣节配音太棒了，看完记得赠送我一颗糖果哦~";
                                }
                                showShare(vedioUrl, title, content, imgUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ShowToast(ReultVoiceAty.this, result.Message + "");
                }
            } else {
                ShowToast(ReultVoiceAty.this,
                        getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(VolleyError volleryError, int tag) {
            S_DialogUtil.dismissDialog();
            // Only failures without a network response show the network toast. Errors that carry
            // an HTTP response just close the dialog.
            if (volleryError.networkResponse == null) {
                ShowToast(ReultVoiceAty.this,
                        getResources().getString(R.string.network_error));
            }
        }

        @Override
        public void onQueueStart(int tag) {
            // Each queued request shows the progress dialog while it runs, and both completion
            // callbacks dismiss it.
            S_DialogUtil.showProgressDialog(ReultVoiceAty.this);
        }
    };

    // 初始化控件
    public void initView() {
        // The HTTP manager is created and bound to onComplete here, before any click can start a
        // request.
        mHttpClient = new KingSoftHttpManager(this);
        mHttpClient.setOnQueueCompleteListener(onComplete);

        // 暂停开始按钮初始化
        mediacontroller_play_pause = (Button) findViewById(R.id.mediacontroller_play_pause);
        mediacontroller_play_pause.setOnClickListener(this);

        // 全屏按钮
        mediacontroller_full = (Button) findViewById(R.id.mediacontroller_full);
        mediacontroller_full.setOnClickListener(this);

        // 拖动条初始化
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        // 加载中对话框
        pb_dub_story = (ProgressBar) findViewById(R.id.pb_dub_story);

        // 左上角
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);

        // 保存
        img_send = (ImageView) findViewById(R.id.img_send);
        img_send.setOnClickListener(this);
        // 电影播放
        vv_play = (MyVideoView) findViewById(R.id.vv_dub_play);

        // 显示总时间
        mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
        // 显示当前时间
        mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
        // 底部圆角布局
        mediacontroller_layout = (PercentRelativeLayout) findViewById(R.id.mediacontroller_bottom_layout);
        // Alpha 80 out of 255 makes the control bar background mostly transparent over the video.
        mediacontroller_layout.getBackground().setAlpha(80);

        send_layout = (PercentRelativeLayout) findViewById(R.id.send_layout);
        send_layout.setOnClickListener(this);

        // 各分数段句数
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);

        // 最后的评分
        result = (ImageView) findViewById(R.id.iv_resut);
        score = (TextView) findViewById(R.id.tv_resut);

        up_layout = (RelativeLayout) findViewById(R.id.up_layout);
        up_layout.setOnClickListener(this);
        save_layout = (RelativeLayout) findViewById(R.id.save_layout);
        save_layout.setOnClickListener(this);

        // Listens for the dismiss action at the highest priority. onDestroy unregisters this
        // receiver, so initView must run exactly once per instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalrino.dismiss");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);

    }

    // 视频监听器
    private void initListener() {

        // Touching the video toggles the control bar. Showing it schedules an auto-hide 2000 ms
        // later. Hiding it cancels that message and keeps the play button visible only while the
        // video is paused. Returning false leaves the touch to the view's own handling as well.
        vv_play.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击切换控制条显示
                if (mediacontroller_layout.getVisibility() == View.GONE) {

                    mediacontroller_layout.setVisibility(View.VISIBLE);
                    mShowing = true;
                    if (vv_play != null)
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    Message msg = mHandler.obtainMessage(HIDE_MEDIA_CONTROLLER);
                    mHandler.sendMessageDelayed(msg, 2000);
                } else if (mediacontroller_layout.getVisibility() == View.VISIBLE) {

                    mediacontroller_layout.setVisibility(View.GONE);

                    if (vv_play != null) {
                        if (vv_play.isPlaying())
                            mediacontroller_play_pause.setVisibility(View.GONE);
                        else if (!vv_play.isPlaying())
                            mediacontroller_play_pause
                                    .setVisibility(View.VISIBLE);

                    }
                    mShowing = false;

                    if (mHandler.hasMessages(HIDE_MEDIA_CONTROLLER)) {
                        mHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
                    }
                }
                return false;

            }
        });

        // 监听视频播放完成
        vv_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video it rewinds to 0 and the button shows the play icon. The
                // progress loop stops by itself because isPlaying is then false.
                vv_play.seekTo(0);
                seekBar.setProgress(0);
                mediacontroller_play_pause
                        .setBackgroundResource(R.drawable.dub_mediacontroller_play);
            }
        });
        // 监听视频播放出错

        vv_play.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Rewinds and shows the play icon. Returning false marks the error as not handled,
                // so MediaPlayer then reports completion too.
                vv_play.seekTo(0);
                mediacontroller_play_pause
                        .setBackgroundResource(R.drawable.dub_mediacontroller_play);
                Ilog(TAG, "MediaPlayer Error");
                return false;
            }
        });

        // 监听视频加载准备完成，可关闭加载框,并且设置进度条最大刻度
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once the video is ready. It hides the spinner, shows the total time and
                // starts the refresh loop. The seek bar uses a fixed scale of 0 to 1000 rather
                // than milliseconds, so each conversion scales by 1000 and the duration.
                pb_dub_story.setVisibility(View.GONE);
                // 将获取到的当前视频长度转换成时间显示到播放总时间的TextView上
                mediacontroller_time_total.setText(StringHelper
                        .stringForTime((int) vv_play.getDuration()));
                // 进度条最大刻度
                seekBar.setMax(1000);
                // 更新进度条
                mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                mediacontroller_play_pause.setVisibility(View.GONE);
                //开始播放视频
                if(myVideoPosition!=-1){
                    vv_play.seekTo(myVideoPosition);
                    vv_play.pause();
                    mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
                }else{
                    vv_play.start();
                }

            }
        });
    }

    /**
     * Maps the bar value back to milliseconds for the time label. For example, progress 250 of an
     * 80000 ms video gives 20000 ms. The product is a long because duration is a long.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // 取得视频文件的长度
        long duration = vv_play.getDuration();
        // 更新文本
        long newposition = (progress * duration) / 1000L;
        mediacontroller_time_current.setText(StringHelper.stringForTime((int) newposition));
    }

    /**
     * Sets mDragging and drops queued refreshes, so the loop does not move the thumb while the
     * user drags. Playback pauses until the thumb is released.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 标识拖动进度条状态
        mDragging = true;
        // 首先，暂时停止mHandler的更新，以避免操作冲突。
        mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
        if (vv_play != null) {
            // 如果已经开始了播放，那么暂停
            if (vv_play.isPlaying()) {
                vv_play.pause();
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears mDragging, resumes playback if it was paused, and seeks to the chosen point with
        // the same 1000-step conversion. Then it restarts the refresh loop with message 2,
        // CHANGE_SEKKBAR_PROGRESS.
        mDragging = false;
        // 得到当前进度
        int progress = seekBar.getProgress();
        // 取得视频文件的长度
        long duration = vv_play.getDuration();
        if (vv_play != null) {
            if (!vv_play.isPlaying()) {
                vv_play.start();

            }
            // 通过进度条进度得到当前时间
            int newposition = (int) ((progress * duration) / 1000L);
            vv_play.seekTo(newposition);
        }
        // 更新进度条时间
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 更新进度条
     *
     * @return 当前播放位置
     */
    private int setProgress() {
        // The inverse of the drag mapping: position 20000 of 80000 ms gives 250. While the user
        // drags, nothing is updated and 0 is returned. When the duration is 0 or less, the bar is
        // left alone to avoid dividing by zero, but the time label still updates.
        int position = 0;
        if (vv_play != null && !mDragging) {
            // 取得当前视频播放的进度
            position = vv_play.getCurrentPosition();
            // 取得视频文件的长度
            int duration = vv_play.getDuration();
            if (seekBar != null && duration > 0) {
                // 换算当前进度为当前刻度
                long pos = 1000L * position / duration;
                // 设置进度
                seekBar.setProgress((int) pos);
            }
            if (mediacontroller_time_current != null) {
                // 更新显示视频播放进度时间
                mediacontroller_time_current.setText(StringHelper.stringForTime(position));
            }
        }
        return position;
    }

    @Override
    public void onClick(View v) {
        // Routes every clickable view of the layout by its ID.
        switch (v.getId()) {
            // 返回
            case R.id.iv_go_back:
                finish();
                CheckActivityOut();
                break;
            // 暂停和开始按钮
            case R.id.mediacontroller_play_pause:

                // Pausing stops the refresh loop and leaves the play button visible. Starting
                // restarts the loop and hides the button until the next touch brings the bar back.
                if (vv_play != null) {
                    if (vv_play.isPlaying()) {
                        vv_play.pause();
                        mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
                        mediacontroller_play_pause
                                .setVisibility(View.VISIBLE);

                    } else if (!vv_play.isPlaying()) {
                        vv_play.start();
                        mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                        mediacontroller_play_pause
                                .setVisibility(View.GONE);

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "视频加载中",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            // 全屏按钮
            case R.id.mediacontroller_full:
                // Opens the full-screen player at the current position with the same video path.
                // This screen's own position is not changed by it.
                Intent intent = new Intent(this, FullScreenActivity.class);
                int time = vv_play.getCurrentPosition();
                intent.putExtra("time", time);
                intent.putExtra("path", path);
                startActivity(intent);
                break;
            // 保存
            case R.id.save_layout:
                save();

                break;
            case R.id.img_send:

                // The save icon acts only when a bean exists, because the save steps in the
                // handler write that bean. The save layout calls save() directly.
                if (itemBean != null) {
                    S_DialogUtil.showProgressDialog(this);
                    save();
                }
                break;

            case R.id.send_layout:

                // isFastClick drops repeated taps, and the publish tap is recorded as an analytics
                // event. Without a sendID, the full upload chain runs. With one, the record
                // already exists on the server, so only the share sheet reopens, using the stored
                // mp4FileId.
                if (!Utils.isFastClick()) {
                    MobclickAgent.onEvent(this, "btn_dub_publish");
                    clickType = 1;


                    if (isNull(sendID)) {
                        S_DialogUtil.showProgressDialog(this);
                        upLoadMP4();
                    } else {
                    	String userID = Utils.sharePreGet(this, "UserID");
                    	if(Type!=1){
                    		String trueName = Utils.sharePreGet(ReultVoiceAty.this, "TrueName");
                    		title = MyUtils.getDubShareText(itemBean.getVideoTitle(), "课本剧", trueName, itemBean.getTotalScore());
                    		vedioUrl = "http://share.example/Share.aspx?userID="+userID+"&VideoFileID="+mp4FileId+"&IsEnableOss=1&AppID="+Configure.AppID;
                    		content = getResources().getString(R.string.share_info_str);
                    	} else{
                    			title = "100张万圣节夜场门票免费送";
                    			vedioUrl = "http://share.example/HallowmasPage/HallowmasPage.aspx?UserID="+userID+"&VideoID="+mp4FileId+"&IsEnableOss=1&AppID="+Configure.AppID;
                    			content = "( "
                    					+ Utils.sharePreGet(ReultVoiceAty.this,"NickName")
                    					+ " ) 的万圣节配音太棒了，看完记得赠送我一颗糖果哦~";
                    	}
                    	
                    	
                    	showShare(vedioUrl, title, content, imgUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 隐藏控制条
    public void hide() {
        // Called by the delayed hide message. It acts only while mShowing is set and clears the
        // flag in every case.
        if (mShowing) {
            mediacontroller_layout.setVisibility(View.GONE);
            if (vv_play != null)
                if (vv_play.isPlaying())
                    mediacontroller_play_pause.setVisibility(View.GONE);
                else if (!vv_play.isPlaying())
                    mediacontroller_play_pause.setVisibility(View.VISIBLE);
        }
        mShowing = false;
    }

    // Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 隐藏控制条
                case HIDE_MEDIA_CONTROLLER:
                    hide();
                    break;
                // 进度条更新
                case CHANGE_SEKKBAR_PROGRESS:

                    // While the video plays and no drag is in progress, the handler reschedules
                    // itself so that the next tick lands on the next whole second. For example, at
                    // 2350 ms the delay is 1000 - 350 = 650 ms.
                    int pos = setProgress();
                    if (!mDragging && vv_play.isPlaying()) {
                        msg = obtainMessage(CHANGE_SEKKBAR_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;

                // 保存跳转页面
                case 3:
                    // Builds the new drafts list with this item first, marked with save type 2 and
                    // tagged with Type. Message 4 passes the old file text under the str key. A
                    // message 3 sent straight from save() has no str, so the file then holds this
                    // item alone.
                    Gson gson = new Gson();
                    ArrayList<VoiceItemBean> itemBeans = new ArrayList<VoiceItemBean>();
                    itemBean.setSaveType(2);
                    itemBean.setVideoType(Type);
                    itemBeans.add(itemBean);
                    if (msg.getData().getString("str") != null) {
                        String str = msg.getData().getString("str");
                        ArrayList<VoiceItemBean> iBeans = KingSoftParasJson
                                .getListByJson(str, VoiceItemBean.class);
                        if (iBeans != null && iBeans.size() > 0) {
                            // Older entries with this item's ID are dropped, and i-- undoes the
                            // index shift after each removal. The other entries are appended in
                            // their order. For example, old [A, B, A] saved as A becomes [A(new),
                            // B].
                            for (int i = 0; i < iBeans.size(); i++) {
                                if (itemBean.getID().equals(
                                        iBeans.get(i).getID())) {
                                    iBeans.remove(i);
                                    i--;
                                } else {
                                    itemBeans.add(iBeans.get(i));
                                }
                            }
                        }
                    }

                    final String jsonString = gson.toJson(itemBeans);

                    // Writes the whole JSON over the file, then pops MyVoiceAty and opens the
                    // draft box at position 1. An IOException only closes the dialog, and the
                    // screen stays open.
                    new Thread() {
                        public void run() {
                            try {
                                // 写入本地json
                                BufferedWriter bufferedWriter = new BufferedWriter(
                                        new FileWriter(myjson));
                                String str = jsonString;
                                try {
                                    for (int i = 0; i < str.length(); i++) {
                                        bufferedWriter.write(str.charAt(i));
                                    }
                                } finally {
                                    bufferedWriter.close();
                                }
                                S_DialogUtil.dismissDialog();
                                Intent intent = new Intent();
                                SysApplication.getInstance().popOneActivity(MyVoiceAty.class);
                                intent.setClass(ReultVoiceAty.this,
                                        VoiceBoxAty.class);
                                intent.putExtra("position", 1);
                                startActivity(intent);
                            } catch (IOException e) {
                                e.printStackTrace();
                                S_DialogUtil.dismissDialog();
                            }
                        }
                    }.start();

                    break;

                // 读取已有草稿后再保存
                case 4:

                    // Reads the existing drafts file line by line, joined without separators, and
                    // hands the text to message 3 under str. A read error closes the dialog, and
                    // nothing is saved.
                    new Thread() {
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
                                Message message = mHandler.obtainMessage(3);
                                Bundle bundle = new Bundle();
                                bundle.putString("str", str);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                S_DialogUtil.dismissDialog();
                            }
                        }
                    }.start();

                    break;

                case LOAD_IMG:

                    String pString;
                    // Second upload of the publish chain, reached only after the video upload has
                    // stored mp4FileId. The cover's path is the Halloween head folder for Type 1,
                    // otherwise the head source, followed by the video number, a slash and the
                    // cover file name.
                    if (Type == 1)
                        pString = SysApplication.getInstance()
                                .getHalloweenHead() + itemBean.getVideoNumber() + "/";
                    else

                        pString = SysApplication.getInstance().getHeadSource()
                                + itemBean.getVideoNumber() + "/";
                    System.out.println("pString  => " + pString);
                    new PutObject(ReultVoiceAty.this, pString + itemBean.getVideoCover(),
                            new PutObjectCallback() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result, String fileId) {

                                    // Builds the record from both upload results: mp4FileId as the
                                    // video file and the cover's fileId as the image address, with
                                    // state 1 and the user, book and video IDs. It then posts the
                                    // record as tag 3.
                                    Map<String, String> mapPost = new HashMap<String, String>();
                                    voicePraiseBean.setAppID(Configure.AppID);
                                    String userID = Utils.sharePreGet(ReultVoiceAty.this, "UserID");
                                    voicePraiseBean.setUserId(userID);
                                    voicePraiseBean.setBookID(itemBean.getBookID());
                                    voicePraiseBean.setVersionType(2);
                                    voicePraiseBean.setVideoID(itemBean.getID());
                                    voicePraiseBean.setVideoFileId(mp4FileId + "");

                                    ArrayList<VoicePraiseBean.VoiceaAhievementBean> list = new ArrayList<VoicePraiseBean.VoiceaAhievementBean>();
                                    // The total score sent is the mean of the sentence scores, not
                                    // the bean's own total. For example, scores 90 and 70 give 80;
                                    // with no sentences it is 0. An empty dialogue number becomes
                                    // 0, and any other value must parse as an integer.
                                    float totalScore = 0f;
                                    for (int i = 0; tlackBeans != null && i < tlackBeans.size(); i++) {

                                        totalScore = totalScore + tlackBeans.get(i).getScore();
                                        VoicePraiseBean.VoiceaAhievementBean cAhievementBean = new VoicePraiseBean.VoiceaAhievementBean();
                                        cAhievementBean.setDialogueScore(tlackBeans.get(i).getScore());
                                        int num = 0;
                                        if (!isNull(tlackBeans.get(i).getDialogueNumber()))
                                            num = Integer.parseInt(tlackBeans.get(i).getDialogueNumber());
                                        cAhievementBean.setDialogueNumber(num);
                                        list.add(cAhievementBean);
                                    }
                                    voicePraiseBean.setTotalScore(list.size() > 0 ? totalScore / list.size() : 0);

                                    voicePraiseBean.setChildren(list);
                                    voicePraiseBean.setVideoImageAddress(fileId);
                                    voicePraiseBean.setState(1);
                                    voicePraiseBean.setVideoType(Type);
                                    voicePraiseBean.setVideoNumber(itemBean.getVideoNumber());
                                    voicePraiseBean
                                            .setIsEnableOss(1);
                                    String jsString = JSONUtil
                                            .convertObjectToJSONData(voicePraiseBean);
                                    System.out.println("onSuccess post => " + jsString);
                                    mapPost.put("Data", jsString);
                                    String url = HttpLoc.HTTP_HEAD + HttpLoc.INSTER;
                                    mHttpClient.startQueuePost(url, mapPost, 3);
                                }

                                @Override
                                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                }

                                @Override
                                public void onFailure(ClientException clientExcepion,
                                                      ServiceException serviceException, IOException ioException) {
                                    // A failed cover upload ends the chain with a toast. mp4FileId
                                    // stays set, but sendID does not, so the next tap uploads both
                                    // files again.
                                    ShowToast(ReultVoiceAty.this,
                                            getResources().getString(R.string.upload_failed));
                                    S_DialogUtil.dismissDialog();
                                }
                            }).assyncLocalFile();

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {

        // Only logs when a position is stored. Playback is resumed through onPrepared or by the
        // user, not here.
        if (vv_play != null) {
            if (myVideoPosition >= 0) {
                Ilog(TAG, "vv_play.start");
            }
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (vv_play != null) {
            // Records where playback stopped, so a re-prepared video can return to it, and then
            // pauses.
            myVideoPosition = vv_play.getCurrentPosition();
            vv_play.pause();
            Ilog(TAG, "onPause");
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (vv_play != null) {
            // Stores the current (paused) position. onPrepared seeks to whatever value is stored
            // here.
            myVideoPosition = vv_play.getCurrentPosition();
            Ilog(TAG, "onStop");
            if (vv_play != null) {
                vv_play.pause();
            }
        }
        super.onStop();
    }

    private File myjson;

    private boolean mDragging;

    @Override
    protected void onDestroy() {
        // Releases the player and unregisters the receiver registered in initView.
        if (vv_play != null)
            vv_play.stopPlayback();
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    private void save() {
        // Makes sure the resource folder exists, then picks a handler path. A non-empty drafts
        // file goes through message 4 so that it is merged. A missing or empty file goes straight
        // to message 3, which writes only this item.
        S_DialogUtil.showProgressDialog(this);
        File path = new File(Configure.folder_Res);
        if (!path.exists()) {
            path.mkdirs();
        }

        File jsonFile = new File(Configure.file_dub_drafts);
        if (jsonFile.exists() && jsonFile.length() > 0) {
            // 存在，获取其庞大的json串，并且添加其中
            mHandler.sendEmptyMessage(4);
        } else {
            mHandler.sendEmptyMessage(3);
        }

    }

    private void upLoadMP4() {
        // Starts the publish chain by uploading the local video at the bean's play URL. Success
        // stores the returned ID and continues through LOAD_IMG on the handler's thread. Failure
        // closes the dialog and shows a toast.
        if (itemBean != null) {
            new PutObject(ReultVoiceAty.this, itemBean.getPlayURL(),
                    new PutObjectCallback() {
                        @Override
                        public void onSuccess(PutObjectRequest request,
                                              PutObjectResult result, String fileId) {
                            mp4FileId = fileId;
                            mHandler.sendEmptyMessage(LOAD_IMG);
                        }

                        @Override
                        public void onProgress(PutObjectRequest request,
                                               long currentSize, long totalSize) {
                        }

                        @Override
                        public void onFailure(ClientException clientException, ServiceException serviceException, IOException ioException) {
                            S_DialogUtil.dismissDialog();
                            ShowToast(ReultVoiceAty.this,
                                    getResources().getString(R.string.upload_failed));

                        }
                    }).assyncLocalFile();
        }
    }

    // 通知服务器发布视频
    public void sendMp4() {
        // Posts the record ID with State 1 in the usual Data envelope. The tag-2 reply removes the
        // draft and leaves the screen.
        Ilog(TAG, "发布视频 ：" + sendID);
        Map<String, String> mapPost = new HashMap<String, String>();
        Map<String, String> mapPost1 = new HashMap<String, String>();
        mapPost.put("IDStr", sendID);
        String userID = Utils.sharePreGet(this, "UserID");
        mapPost.put("UserID", userID);

        mapPost.put("State", "1");
        String jsoString1 = JSONUtil.convertObjectToJSONData(mapPost);
        mapPost1.put("Data", jsoString1);

        S_DialogUtil.showProgressDialog(this);

        String url = HttpLoc.HTTP_HEAD + HttpLoc.DELLIST;
        mHttpClient.startQueuePost(url, mapPost1, 2);
    }

    // 获取本地json中的数据
    public ArrayList<VoiceItemBean> getCache() {
        // Returns the drafts parsed from myjson, or null when the file is absent or reading fails.
        // Lines are joined without newlines before parsing.
        ArrayList<VoiceItemBean> cBeans = null;
        if (myjson != null && myjson.exists()) {
            try {
                InputStream inputStream = new FileInputStream(myjson);
                InputStreamReader inputReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferReader = new BufferedReader(inputReader);
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                try {
                    while ((line = bufferReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                } finally {
                    bufferReader.close();
                    inputReader.close();
                }
                String str = stringBuffer.toString();
                if (str != null) {
                    cBeans = KingSoftParasJson.getListByJson(str,
                            VoiceItemBean.class);
                }
                return cBeans;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cBeans;
    }

    // 发布成功后删除json中对应的数据
    private void pushCache() {
        // Removes the first draft whose ID matches this item; for example, [A, B] after publishing
        // A becomes [B]. If none are left, the file is deleted; otherwise the rest is rewritten on
        // a new thread. Nothing changes when the file cannot be read.
        ArrayList<VoiceItemBean> beans = getCache();
        if (beans != null && itemBean != null) {
            for (int i = 0; i < beans.size(); i++) {
                if (itemBean.getID().equals(beans.get(i).getID())) {
                    beans.remove(i);
                    break;
                }
            }
            if (beans.size() == 0) {
                deleteFile(myjson);
            } else {
                Gson gson = new Gson();
                final String jsonString = gson.toJson(beans);
                new Thread() {
                    public void run() {
                        try {
                            // 写入本地json
                            BufferedWriter bufferedWriter = new BufferedWriter(
                                    new FileWriter(myjson));
                            String str = jsonString;
                            try {
                                for (int i = 0; i < str.length(); i++) {
                                    bufferedWriter.write(str.charAt(i));
                                }
                            } finally {
                                bufferedWriter.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    private float code;

    // ///////////////////////////////////录音的广播\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    private static final String ACTION = "com.zalrino.dismiss";

    /**
     * On the dismiss action, reopens the recording screen for this same item. Each sentence's
     * check flag is cleared, and the bean, ID and Type go into the extras. For Type 1, the head
     * source is also stored app-wide. StartAty and VoiceBoxAty are popped first, then this screen
     * finishes.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.println("ACTION ==> com.zalrino.dismiss");

            if (intent.getAction().equals(ACTION)) {

                Intent next = new Intent(ReultVoiceAty.this, VideoInfoActivity.class);// 续录
                System.out.println("test ==");
                Bundle bundle = new Bundle();
                if (itemBean != null) {
                    ArrayList<VoiceItemBean.TlackBean> list = itemBean.getChildren();
                    if (list != null)
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheck(false);
                        }

                    itemBean.setChildren(list);

                    bundle.putSerializable("Bean", itemBean);
                    bundle.putString("id", itemBean.getID());
                    bundle.putInt("Type", Type);
                    if (Type == 1) {
                        bundle.putString("url", itemBean.getHeadSource());
                        SysApplication.getInstance().setHalloweenHead(
                                itemBean.getHeadSource());
                    }

                    next.putExtras(bundle);
                    SysApplication.getInstance().popOneActivity(StartAty.class);
                    SysApplication.getInstance().popOneActivity(VoiceBoxAty.class);
                    startActivity(next);
                    finish();
                    CheckActivityIn();
                }

            }
        }
    };

    // ////////////////////////////////录音的广播////\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    // 保活\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

    protected void onSaveInstanceState(Bundle outState) {
        // Stores the values onCreate reads back from saved state. The bean is skipped when null
        // and the id when empty, and both ints are always written.
        super.onSaveInstanceState(outState);
        if (itemBean != null)
            outState.putSerializable("Bean", itemBean);
        if (!isNull(id))
            outState.putString("id", id);
        outState.putInt("type", type);
        outState.putInt("Type", Type);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, which has already restored these values. The bean and id are filled
        // only if still missing, while the two ints are set again from the same saved values.
        if (itemBean == null)
            itemBean = (VoiceItemBean) savedInstanceState
                    .getSerializable("Bean");
        if (isNull(id))
            id = savedInstanceState.getString("id");
        type = savedInstanceState.getInt("type");
        Type = savedInstanceState.getInt("Type");
    }

    // 保活////////////////////////
}
