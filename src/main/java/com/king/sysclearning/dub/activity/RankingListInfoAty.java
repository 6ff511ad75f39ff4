/*
 * Shows the detail page for one ranked dub recording. It fetches the entry from the server, fills
 * in the score badge, nickname, avatar, time and like count, and plays the video with a custom
 * control bar. From here the user can like or unlike, share, open fullscreen, or dub again.
 * onCreate runs initView to read the intent extras, then getDate posts a request with tag 4, and
 * the shared onComplete callback dispatches each reply by tag (2 like, 3 unlike, 4 details).
 * mHandler drives the progress bar, hides the control bar, and takes a once-a-second message 100
 * from a Timer that toggles the loading spinner. myVideoPosition carries the playback position
 * across pause and resume, and setPush hands the id, list position and like count back to the
 * caller.
 */
package com.king.sysclearning.dub.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.dub.Bean.VoicePraiseBean.VoiceaAhievementBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 口语排行榜
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RankingListInfoAty extends BaseActivity implements OnClickListener,
        OnSeekBarChangeListener {
    /**
     * Used only as the tag for Ilog calls.
     */
    private final static String TAG = "RankingListInfoAty";

    /**
     * Read from the "Bean" extra and only needed to relaunch StartAty; when it is null the "再配一次"
     * tap does nothing.
     */
    private VoiceItemBean bean;// 视频对象
    private MyVideoView vv_play;// 视频播放
    private TextView tv_dub_play_intro, tv_num, tv_time;// 简介
    private ProgressBar pb_dub_story;// 加载进度条
    private PercentRelativeLayout layout1, mediacontroller_layout;// 再配一次，底部选择成绩

    private ImageView img_notilc, iv_go_back;
    private Button mediacontroller_play_pause, mediacontroller_full;// 底部布局的组件，播放暂停，全屏按钮
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, mediacontroller_time_current, mediacontroller_time_total;// 评分级别底部进度条显示时间
    private Intent intent;// 跳转时的携带参数
    private SeekBar seekBar;// 进度条

    /**
     * mHandler message codes; the Timer also posts the bare code 100, which toggles the loading
     * spinner.
     */
    private static final int CHANGE_SEKKBAR_PROGRESS = 2;
    private static final int CHANGE_MEDIA_CONTROLLER_CURRENT_TIME = 3;
    private static final int HIDE_MEDIA_CONTROLLER = 1;

    private SimpleDraweeView userImg;

    /**
     * True while the user holds the seek bar thumb; setProgress then returns 0 and the progress
     * loop stops rescheduling itself.
     */
    private boolean mDragging;
    /**
     * task and timer are always created as a pair, and every place that makes a new pair cancels
     * the old one first, so only one once-a-second poll posts message 100 at a time.
     */
    private TimerTask task;
    private Timer timer;

    private PercentLinearLayout date_layout;

    private RelativeLayout share_layout; //分享布局
    /**
     * -1 means playback was never interrupted, so onPrepared autoplays; any value 0 or above is a
     * position in milliseconds to seek back to.
     */
    private int myVideoPosition = -1; // 记录自己的vidoeView播放到的时间位点

    private KingSoftHttpManager mHttpClient;
    /**
     * VoiceID is the entry id from the "id" extra and is sent with every request; vedioID and
     * playUrl both hold the video file id from the detail reply.
     */
    private String VoiceID, userID, vedioID, playUrl, Title = "", shareIMG = "";

    /**
     * Filled by the tag 4 reply; only element 0 is ever read, for display and for sharing.
     */
    private ArrayList<VoicePraiseBean> praiseBeans = new ArrayList<VoicePraiseBean>();
    private ImageView resultIv;
    private TextView resultTv;
    private ArrayList<VoiceaAhievementBean> children;
    /**
     * A value of 1 selects the event share text in onClick; the value is also forwarded to
     * StartAty and saved with instance state.
     */
    private int Type; //确定是活动详情还是 普通练习详情
    /**
     * isZan mirrors the liked state shown by tv_num's icon; isPause is set in onPause so onResume
     * knows to restart the spinner timer.
     */
    private boolean isZan = false, isPause = false;
    private File cachePath;
    /**
     * open comes from the "open" extra; 1 hides the dub-again layout.
     */
    private int open = 0, shareType = 0; // open/ 1录音页面进入

    /**
     * Taken from the "Position" extra and returned unchanged by setPush, so the caller can update
     * that row.
     */
    private int position = 0;

    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getDate, because it sets VoiceID, userID and mHttpClient, which
        // the request needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedio_list_info);
        SysApplication app = (SysApplication) getApplication();
        app.addActivity(this);
        initView();
        getDate(VoiceID);
    }

    private void initView() {
        // The extras are read before any view is bound, so open is known by the time layout1 is
        // looked up.
        intent = getIntent();

        bean = (VoiceItemBean) intent.getSerializableExtra("Bean");
        VoiceID = intent.getStringExtra("id");
        open = intent.getIntExtra("open", 0);
        Type = intent.getIntExtra("Type", 0);
        position = intent.getIntExtra("Position", 0);

        // The stored user id goes into every request as "UserID".
        userID = Utils.sharePreGet(this, "UserID");

        date_layout = (PercentLinearLayout) findViewById(R.id.date_layout);
        // The score area stays hidden until a tag 4 reply with at least one entry arrives.
        date_layout.setVisibility(View.INVISIBLE);
        mediacontroller_play_pause = (Button) findViewById(R.id.mediacontroller_play_pause);
        mediacontroller_play_pause.setOnClickListener(this);
        mediacontroller_full = (Button) findViewById(R.id.mediacontroller_full);
        mediacontroller_full.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        img_notilc = (ImageView) findViewById(R.id.img_notilc);
        img_notilc.setOnClickListener(this);
        share_layout = (RelativeLayout) this.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(this);

        pb_dub_story = (ProgressBar) findViewById(R.id.pb_dub_story);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);
        vv_play = (MyVideoView) findViewById(R.id.vv_dub_play);

        mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
        mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
        mediacontroller_layout = (PercentRelativeLayout) findViewById(R.id.mediacontroller_bottom_layout);
        // Drawable alpha runs from 0 to 255, so 80 makes the control bar background mostly
        // transparent.
        mediacontroller_layout.getBackground().setAlpha(80);
        resultIv = (ImageView) findViewById(R.id.iv_resut);
        resultTv = (TextView) findViewById(R.id.tv_resut);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv8 = (TextView) findViewById(R.id.tv8);
        userImg = (SimpleDraweeView) findViewById(R.id.img_photo);
        tv_dub_play_intro = (TextView) findViewById(R.id.tv_dub_play_intro);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setOnClickListener(this);
        layout1 = (PercentRelativeLayout) findViewById(R.id.layout1);
        layout1.setOnClickListener(this);

        // Coming in from the recording page (open 1) hides the dub-again entry.
        if (open == 1) {
            layout1.setVisibility(View.INVISIBLE);

        }
        mHttpClient = new KingSoftHttpManager(this);
        // The listener is registered before getDate sends the first request, so no reply can
        // arrive unhandled.
        mHttpClient.setOnQueueCompleteListener(onComplete);

    }

    /**
     * 获取详情信息
     */
    public void getDate(String idString) {
        // Builds an inner map of ID, UserID and IsEnableOss, serialises it to JSON, and sends it
        // as the single form field "Data"; the body reads the field VoiceID rather than its
        // argument.
        Map<String, String> mapPost = new HashMap<>();
        Map<String, String> mapPost1 = new HashMap<>();
        mapPost.put("ID", VoiceID);
        mapPost.put("UserID", userID);
        mapPost.put("IsEnableOss", "1");
        String jsoString1 = JSONUtil.convertObjectToJSONData(mapPost);
        mapPost1.put("Data", jsoString1);
        String url = HttpLoc.HTTP_HEAD + HttpLoc.SENDED;
        // The dialog shown here is dismissed by onCompleteSu or onCompleteFail; tag 4 routes the
        // reply into the detail branch.
        S_DialogUtil.showProgressDialog(this);
        mHttpClient.startQueuePost(url, mapPost1, 4);

    }

    KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {
        // Every request shares this callback, so the tag tells a like (2), unlike (3) or detail
        // (4) reply apart. The dialog is dismissed first, whatever the outcome.
        @Override
        public void onCompleteSu(KingSoftResultBean recevieStr, int tag) {
            S_DialogUtil.dismissDialog();
            if (recevieStr != null) {
                if (recevieStr.Success) {
                    switch (tag) {
                        // A successful like or unlike only re-enables tv_num, because isZan
                        // already changed the count and icon before sending.
                        case 2:// 点赞
                            tv_num.setEnabled(true);
                            break;
                        case 3:// 取消
                            tv_num.setEnabled(true);
                            break;
                        case 4: {
                            int one = 0, tow = 0, three = 0, four = 0;
                            // If the parsed list is null or empty, the method returns with the
                            // score area hidden and no video path set.
                            praiseBeans = (ArrayList<VoicePraiseBean>) KingSoftParasJson.getListByJson(
                                    recevieStr.data, VoicePraiseBean.class);
                            if (praiseBeans == null || praiseBeans.size() <= 0) {
                                System.out.println("is null==> ");
                                return;
                            }
                            VoicePraiseBean vPraiseBean = praiseBeans.get(0);
                            if (vPraiseBean != null) {
                                System.out.println("======>Test Userid = " + vPraiseBean.getUserId());
                                date_layout.setVisibility(View.VISIBLE);
                                // Picks the badge from the total score: 90 or more gives four, 80
                                // or more three, 60 or more two, otherwise one; for example, 85
                                // gives dub_result_three.
                                int img = R.drawable.dub_result_one;

                                if (vPraiseBean.getTotalScore() >= 90) {
                                    img = R.drawable.dub_result_four;
                                } else if (vPraiseBean.getTotalScore() >= 80) {
                                    img = R.drawable.dub_result_three;
                                } else if (vPraiseBean.getTotalScore() >= 60) {
                                    img = R.drawable.dub_result_two;
                                }
                                resultIv.setBackgroundResource(img);
                                resultTv.setText(Utils.doubleDecimal(vPraiseBean.getTotalScore(),
                                        1));
                                tv_dub_play_intro.setText("" + vPraiseBean.getNickName());
                                // Kept in a field because the share action passes it to showShare.
                                shareIMG = vPraiseBean.getUserImage();
                                Utils.setUserImage(shareIMG, userImg);
                                String strTime = "";
                                // Drops everything from the last colon onward, so a time ending
                                // "10:05:33" shows as "10:05"; a null create time shows as empty.
                                if (vPraiseBean.getCreateTime() != null) {
                                    strTime = vPraiseBean.getCreateTime().substring(0, vPraiseBean.getCreateTime().lastIndexOf(":"));
                                }
                                Title = vPraiseBean.getVideoTitle();
                                tv_time.setText("" + strTime);
                                tv_num.setText("" + vPraiseBean.getNumberOfOraise());
                                // Each sentence score is counted into tv1–tv4 with the same
                                // 90/80/60 cut-offs; for example, scores 95, 82, 70 and 40 give 1,
                                // 1, 1 and 1. With no children, those views keep their layout
                                // text.
                                children = vPraiseBean.getChildren();

                                if (children != null && children.size() > 0) {
                                    for (int i = 0; i < children.size(); i++) {
                                        if (children.get(i).getDialogueScore() >= 90) {
                                            one++;
                                        } else if (children.get(i).getDialogueScore() >= 80) {
                                            tow++;
                                        } else if (children.get(i).getDialogueScore() >= 60) {
                                            three++;
                                        } else {
                                            four++;
                                        }

                                    }
                                    tv1.setText("" + one);
                                    tv2.setText("" + tow);
                                    tv3.setText("" + three);
                                    tv4.setText("" + four);
                                }
                                // A nonzero IsBool means the current user has already liked this
                                // entry; only that case switches the icon to zan1.
                                int state = vPraiseBean.getIsBool();
                                if (state == 0) {
                                    isZan = false;
                                } else {
                                    isZan = true;
                                    Drawable nav_up = getResources().getDrawable(R.drawable.zan1);
                                    // setCompoundDrawables draws with the drawable's existing
                                    // bounds, so the bounds must be set first or the icon would
                                    // not appear.
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    tv_num.setCompoundDrawables(nav_up, null, null, null);
                                }
                                // The file id is used directly as the playback path, and also as
                                // the path handed to fullscreen.
                                vedioID = vPraiseBean.getVideoFileId();
                                playUrl = vedioID;
                                System.out.println("playUrl==> " + vedioID);
                                vv_play.setVideoPath(vedioID);
                                // Cancelling first keeps a repeated tag 4 reply from leaving two
                                // timers posting message 100.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (task != null) {
                                    task.cancel();
                                    task = null;
                                }
                                timer = new Timer();
                                task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        mHandler.sendEmptyMessage(100);
                                    }
                                };
                                // Polls once a second, starting now, so the spinner tracks whether
                                // the video is actually playing.
                                timer.schedule(task, 0, 1000);
                                // The touch, completion, error and prepared listeners are attached
                                // only after a successful detail reply.
                                initListener();
                            }

                        }

                        break;
                        default:
                            break;
                    }
                } else {
                    // A reply that is null or marked unsuccessful puts an optimistic like change
                    // back; for tag 4, revertZan returns at once and only the toast shows.
                    tv_num.setEnabled(true);
                    revertZan(tag);
                    BaseActivity.ShowToast(RankingListInfoAty.this, ""
                            + recevieStr.Message);
                }
            } else {
                tv_num.setEnabled(true);
                revertZan(tag);
                BaseActivity.ShowToast(RankingListInfoAty.this,
                        getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(VolleyError volleryError, int tag) {
            S_DialogUtil.dismissDialog();
            // As with a failed reply, tv_num is re-enabled and a pending like or unlike is undone
            // before the toast.
            tv_num.setEnabled(true);
            revertZan(tag);
            // A network toast appears when no HTTP response came back at all. Server error
            // responses show the data error toast.
            if (volleryError.networkResponse == null) {
                BaseActivity.ShowToast(RankingListInfoAty.this,
                        getResources().getString(R.string.network_error));
            } else {
                BaseActivity.ShowToast(RankingListInfoAty.this,
                        getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onQueueStart(int tag) {
            // Shows the same progress dialog that getDate shows itself, so it is visible for the
            // like and unlike requests too.
            S_DialogUtil.showProgressDialog(RankingListInfoAty.this);
        }
    };

    private void initListener() {
        vv_play.setOnTouchListener(new View.OnTouchListener() {

            // Each touch toggles the control bar. Showing it schedules HIDE_MEDIA_CONTROLLER 2000
            // ms later, and hiding it removes any pending hide. Returning false leaves the touch
            // unconsumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mediacontroller_layout.getVisibility() == View.GONE) {
                    mediacontroller_layout.setVisibility(View.VISIBLE);
                    mShowing = true;
                    if (vv_play != null) {
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    }
                    Message msg = mHandler.obtainMessage(HIDE_MEDIA_CONTROLLER);
                    mHandler.sendMessageDelayed(msg, 2000);
                } else if (mediacontroller_layout.getVisibility() == View.VISIBLE) {
                    mediacontroller_layout.setVisibility(View.GONE);
                    mShowing = false;
                    // When the bar is hidden, the centre play/pause button stays visible only
                    // while the video is paused.
                    if (vv_play.isPlaying()) {
                        mediacontroller_play_pause.setVisibility(View.GONE);
                    } else if (!vv_play.isPlaying()) {
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    }
                    if (mHandler.hasMessages(HIDE_MEDIA_CONTROLLER)) {
                        mHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
                    }
                }
                return false;
            }
        });
        vv_play.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vv_play.seekTo(0);
                seekBar.setProgress(0);
                mediacontroller_play_pause
                        .setBackgroundResource(R.drawable.dub_mediacontroller_play);
                mediacontroller_play_pause.setVisibility(View.VISIBLE);

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
            }
        });
        vv_play.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                vv_play.seekTo(0);
                mediacontroller_play_pause
                        .setBackgroundResource(R.drawable.dub_mediacontroller_play);
                Ilog(TAG, "MediaPlayer Error");
                return false;
            }
        });

        vv_play.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once prepared, the spinner hides, the total time shows, and the seek bar max is
                // set to 1000 so progress is in thousandths of the duration; the progress loop
                // then starts.
                pb_dub_story.setVisibility(View.GONE);
                mediacontroller_time_total.setText(StringHelper.stringForTime(vv_play.getDuration()));
                seekBar.setMax(1000);
                mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                mediacontroller_play_pause.setVisibility(View.GONE);
                // A saved position means playback was interrupted, so it seeks there and stays
                // paused with the play icon; otherwise playback starts at once.
                if (myVideoPosition != -1) {
                    vv_play.seekTo(myVideoPosition);
                    vv_play.pause();
                    mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
                } else {
                    vv_play.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:// 返回
                // Back delivers the result to the caller and closes the page.
                setPush(true);
                break;
            case R.id.layout1: {// 再配一次
                // Records an analytics event, then opens StartAty with the bean and Type; nothing
                // happens when bean is null.
                MobclickAgent.onEvent(this, "btn_ranking_start_dub");
                Intent intent = new Intent(this, StartAty.class);
                Bundle bundle = new Bundle();
                if (bean != null) {
                    bundle.putSerializable("Bean", bean);
                    bundle.putInt("Type", Type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    CheckActivityIn();
                }
            }
            break;
            case R.id.mediacontroller_full: // 全屏
                // Passes the current position as "time" and the video path as "path"; it only
                // launches after a detail reply has set both ids.
                Intent i = new Intent(this, FullScreenActivity.class);
                if (!isNull(vedioID) && !isNull(playUrl)) {
                    int time = vv_play.getCurrentPosition();
                    i.putExtra("time", time);
                    i.putExtra("path", playUrl);
                    startActivity(i);
                }
                break;
            case R.id.mediacontroller_play_pause: // 播放/暂停
                // Taps are ignored while the spinner shows, that is, while the video is loading.
                if (pb_dub_story.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The timer is stopped in both branches; only the start branch recreates it, so
                // while paused the spinner is not polled.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                if (vv_play != null) {
                    if (vv_play.isPlaying()) {
                        vv_play.pause();
                        // Pausing also drops any queued progress updates, which ends the
                        // self-rescheduling loop.
                        mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    } else {
                        // Starting posts one progress update, which then reschedules itself for as
                        // long as playback continues.
                        vv_play.start();
                        mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause
                                .setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                        mediacontroller_play_pause.setVisibility(View.GONE);
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(100);
                            }
                        };
                        timer.schedule(task, 0, 1000);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "视频加载中", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.img_notilc:// 分享
            case R.id.share_layout:
            	// Sharing works only after the detail reply, and always describes element 0.
            	if(praiseBeans!=null && praiseBeans.size()>0 && praiseBeans.get(0)!=null){
            	
            		String shareUserID = praiseBeans.get(0).getUserID(); // 用户ID

            		String shareTitle, shareUrl, shareContent;

            		// For any Type other than 1, the title comes from MyUtils.getDubShareText and
            		// the link carries the user id, video id and AppID. Type 1 uses a fixed event
            		// title, an event link and content built around the nickname.
            		if (Type != 1) {
            			shareTitle = MyUtils.getDubShareText(praiseBeans.get(0).getVideoTitle(),
            					"课本剧", praiseBeans.get(0).getNickName(), praiseBeans.get(0).getTotalScore()); // 分享标题
            			shareUrl = "http://share.example/Share.aspx?userID="
            					+ shareUserID + "&VideoFileID=" + vedioID
            					+ "&IsEnableOss=1&AppID=" + Configure.AppID;
            			shareContent = getResources().getString(R.string.share_info_str);
					
					} else {
						shareTitle = "100张万圣节夜场门票免费送 ";
						shareUrl = "http://share.example/HallowmasPage/HallowmasPage.aspx?UserID="
								+ shareUserID
								+ "&VideoID=" + vedioID + "&IsEnableOss=1&AppID=" + Configure.AppID;
						shareContent = "( " + praiseBeans.get(0).getNickName()
								+ " ) 的万圣节配音太棒了，看完记得赠送我一颗糖果哦~";
					}
            		showShare(shareUrl, shareTitle, shareContent, shareIMG); 
            	}
                
                break;
            case R.id.tv_num:// 点赞
                // Flips the current liked state; isZan updates the view at once and then sends the
                // request.
                isZan(!isZan);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // myVideoPosition is -1 until onPause records a position, so the first resume does not
        // seek; later resumes seek back and carry on playing.
        if (vv_play != null && myVideoPosition >= 0) {
            Ilog(TAG, "vv_play.start");
            vv_play.seekTo(myVideoPosition);
            vv_play.start();
            mediacontroller_play_pause.setVisibility(View.GONE);
        }
        // isPause is set only by onPause, so the spinner timer is rebuilt only after a real pause.
        if (isPause && mHandler != null) {
            isPause = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(100);
                }
            };
            timer.schedule(task, 0, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (vv_play != null) {
            // Records the position before pausing, so that onResume or a later prepare can seek
            // back to it.
            myVideoPosition = vv_play.getCurrentPosition();
            vv_play.pause();
            Ilog(TAG, "onPause");
        }
        // Stopping the timer here keeps message 100 from reaching the handler while the page is in
        // the background.
        isPause = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The position is recorded again on stop, overwriting the one onPause saved.
        myVideoPosition = vv_play.getCurrentPosition();
        Ilog(TAG, "onStop");
        if (vv_play != null) {
            vv_play.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Ilog(TAG, "onDestroy");
        if (vv_play != null) {
            // stopPlayback releases the player; the timer is cancelled as well so no message 100
            // arrives after destruction.
            vv_play.stopPlayback();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        long duration = vv_play.getDuration();
        long newposition = (duration * progress) / 1000L;
        mediacontroller_time_current.setText(StringHelper
                .stringForTime((int) newposition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress loop and pauses, so the thumb is not pulled back while being dragged.
        mDragging = true;
        mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
        if (vv_play != null) {
            if (vv_play.isPlaying()) {
                vv_play.pause();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes playback if paused, seeks to value/1000 of the duration, and restarts the
        // progress loop.
        mDragging = false;
        int value = seekBar.getProgress();
        long duration = vv_play.getDuration();
        if (vv_play != null) {
            if (!vv_play.isPlaying()) {
                vv_play.start();
            }
            vv_play.seekTo((int) ((duration * value) / 1000L));
        }
        mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
    }

    /**
     * Created on the main thread, so messages posted from the Timer thread are handled on the UI
     * thread where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_SEKKBAR_PROGRESS:
                    int pos = setProgress();
                    // The loop continues only while playing and not dragging; anything else lets
                    // it lapse until it is posted again.
                    if (!mDragging && vv_play.isPlaying()) {
                        msg = obtainMessage(CHANGE_SEKKBAR_PROGRESS);
                        // Waits until the next whole second of media time: at position 3250 the
                        // delay is 750 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;

                case HIDE_MEDIA_CONTROLLER:
                    hide();
                    break;
                case 100: {
                    // Shows the spinner whenever the video is not playing, whether it is buffering
                    // or paused.
                    if (!vv_play.isPlaying()) {
                        pb_dub_story.setVisibility(View.VISIBLE);
                    } else {
                        pb_dub_story.setVisibility(View.GONE);
                    }
                }
                break;

            }
        }
    };

    /**
     * True only after a touch has shown the control bar; hide then acts only in that state.
     */
    private boolean mShowing = false;

    /**
     * hide the ctrl bar
     */
    public void hide() {
        // Hides the bar only if it is shown; the centre button stays visible only when the video
        // is paused.
        if (mShowing) {
            mediacontroller_layout.setVisibility(View.GONE);
            if (vv_play != null) {
                if (vv_play.isPlaying()) {
                    mediacontroller_play_pause.setVisibility(View.GONE);
                } else if (!vv_play.isPlaying()) {
                    mediacontroller_play_pause.setVisibility(View.VISIBLE);
                }
            }
        }
        mShowing = false;
    }

    private int setProgress() {
        // Returns 0 without touching the bar while dragging, so the thumb is not overwritten.
        if (vv_play == null || mDragging) {
            return 0;
        }
        int position = vv_play.getCurrentPosition();
        int duration = vv_play.getDuration();
        if (seekBar != null && duration > 0) {
            // Scales the position to the 0–1000 range: 45000 ms of 180000 gives 250. When the
            // duration is 0 or less, the bar is left unchanged.
            long pos = 1000L * position / duration;
            seekBar.setProgress((int) pos);
        }
        if (mediacontroller_time_current != null)
            mediacontroller_time_current.setText(StringHelper.stringForTime(position));

        return position;
    }

    public void setPush(boolean ischeck) {
        // Returns VideoId, Position and Num to the caller, then finishes and runs
        // CheckActivityOut.
        Intent intent1 = new Intent();
        intent1.putExtra("VideoId", VoiceID);
        intent1.putExtra("Position", position);
        // The count is parsed from tv_num's text, so it includes any local like change made on
        // this page.
        intent1.putExtra("Num", Integer.parseInt(tv_num.getText().toString().trim()));
        setResult(Activity.RESULT_OK, intent1);
        finish();
        CheckActivityOut();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the bean, avatar source, id, open and Type so they can be restored after the
        // process is recreated.
        super.onSaveInstanceState(outState);
        if (bean != null)
            outState.putSerializable("Bean", bean);
        if (!isNull(SysApplication.getInstance().getHeadSource()))
            outState.putString("headUrl", SysApplication.getInstance().getHeadSource());
        if (!isNull(VoiceID))
            outState.putString("id", VoiceID);
        outState.putInt("open", open);
        outState.putInt("Type", Type);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Fills in only the fields that are still empty; open and Type are always overwritten from
        // the bundle.
        if (bean == null)
            bean = (VoiceItemBean) savedInstanceState.getSerializable("Bean");
        if (isNull(VoiceID))
            VoiceID = savedInstanceState.getString("id");
        if (isNull(SysApplication.getInstance().getHeadSource()))
            SysApplication.getInstance().setHeadSource(
                    savedInstanceState.getString("headUrl"));
        open = savedInstanceState.getInt("open");
        Type = savedInstanceState.getInt("Type");
    }

    public void isZan(boolean isPraise) {
        // Updates the view before sending: it flips isZan, swaps the icon, and changes the count,
        // which never drops below 0 (7 becomes 8 on a like and 6 on an unlike). tv_num stays
        // disabled until the reply under tag 2 or 3 re-enables it.
        String url;
        int tag;
        Drawable nav_up;
        Map<String, String> mapPost = new HashMap<String, String>();
        Map<String, String> mapPost1 = new HashMap<String, String>();
        int Num = Integer.parseInt(tv_num.getText().toString().trim());
        if (isPraise) {
            url = HttpLoc.HTTP_HEAD + HttpLoc.ZAN;
            tag = 2;
            isZan = true;
            nav_up = getResources().getDrawable(R.drawable.zan1);
            Num++;
        } else {
            url = HttpLoc.HTTP_HEAD + HttpLoc.DELZAN;
            tag = 3;
            isZan = false;
            nav_up = getResources().getDrawable(R.drawable.zan);
            if (Num > 0) {
                Num--;
            }
        }
        tv_num.setText(Num + "");
        tv_num.setEnabled(false);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_num.setCompoundDrawables(nav_up, null, null, null);
        mapPost.put("ID", VoiceID);
        mapPost.put("UserID", userID);
        String jsoString1 = JSONUtil.convertObjectToJSONData(mapPost);
        mapPost1.put("Data", jsoString1);
        mHttpClient.startQueuePost(url, mapPost1, tag);

    }

    private void revertZan(int tag) {
        // Only like (2) and unlike (3) replies have an optimistic change to undo; other tags
        // return at once.
        if (tag != 2 && tag != 3) {
            return;
        }
        int Num = Integer.parseInt(tv_num.getText().toString().trim());
        Drawable nav_up;
        // Undoes the optimistic step: a failed like at 8 shows 7 with the zan icon again, and a
        // failed unlike at 6 shows 7 with zan1.
        if (tag == 2) {
            isZan = false;
            nav_up = getResources().getDrawable(R.drawable.zan);
            if (Num > 0) {
                Num--;
            }
        } else {
            isZan = true;
            nav_up = getResources().getDrawable(R.drawable.zan1);
            Num++;
        }
        tv_num.setText(Num + "");
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_num.setCompoundDrawables(nav_up, null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down goes through setPush so the caller gets the result, and the event is
        // reported as handled; other keys go to the superclass.
        boolean isCheck = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setPush(true);
        } else {
            isCheck = super.onKeyDown(keyCode, event);
        }
        return isCheck;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data takes its "time" extra (or keeps the current value), raises
        // negatives to 0, then seeks there and resumes playback.
        if (data != null) {
            myVideoPosition = data.getIntExtra("time", myVideoPosition);
            myVideoPosition = myVideoPosition < 0 ? 0 : myVideoPosition;
            if (vv_play != null) {
                vv_play.seekTo(myVideoPosition);
                vv_play.start();
            } else {
                System.out.println("onActivityResult  ==> null ");
            }
        }
    }

}
