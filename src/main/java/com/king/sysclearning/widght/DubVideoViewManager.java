/*
 * Runs an inline video player inside a supplied layout: a VideoView, a cover image, a play button,
 * a loading spinner, a full-screen button, a seek bar and a time label. play and both playVideo
 * overloads set the source and start or seek once the video is prepared. A Handler loop then
 * refreshes the label and seek bar and reposts itself until isDestroy becomes true. In mode 1,
 * range play, the same loop watches for endMills, rewinds to startMills and pauses.
 * VideoListCallBack lets the host pause other players before this one starts and take over
 * full-screen playback. Volume is set by reflection on VideoView's internal MediaPlayer.
 */
package com.king.sysclearning.widght;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DubVideoViewManager {

    public interface VideoListCallBack {
        void pauseAllVedio();

        void transmitVideoToFullScreenOut(String videoUrl, long pos, boolean isPlaying);
    }

    /**
     * Message code for the progress loop. Some places send the literal 0, which is this same
     * value.
     */
    private static final int PROGRESS = 0X00;
    private Context context;
    private MediaController mediaController;
    private VideoView videoView;
    private SimpleDraweeView videoImage;
    private ImageButton play;
    private ProgressBar load;
    private ImageButton fullScreen;
    /**
     * Toggled by the full-screen button, so alternate clicks request landscape and then portrait.
     */
    private Boolean mIsFullScreen = false;
    private VideoListCallBack videoListCallBack;
    private SeekBar seekBar;
    private TextView progressTV;
    private View videoLayout;
    /**
     * Stops the progress loop when true. It is set when a range ends and cleared by play,
     * playVideo, the range methods and a resume click.
     */
    private boolean isDestroy = false;
    private String videoUrl;
    private int mode = 0;//模式 0-普通播放，1-范围播放设置起始时间start-end
    /**
     * Range bounds in milliseconds, read only while mode is 1.
     */
    private long startMills = 0;
    private long endMills = 0;

    public void setVideoListCallBack(VideoListCallBack videoListCallBack) {
        this.videoListCallBack = videoListCallBack;
    }

    private String imageUrl;
    private boolean isFullScreenBtnVisiable = true;

    public void setFullScreenBtnVisiable(boolean isFullScreenBtnVisiable) {
        this.isFullScreenBtnVisiable = isFullScreenBtnVisiable;
        // Passing true does not show the button at once. It reappears on the next
        // setControllersVisiable call that shows the controls.
        if (!isFullScreenBtnVisiable) {
            fullScreen.setVisibility(View.GONE);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    public DubVideoViewManager(Context context, View fullLay, String url, String imgUrl) {
        // Fields are assigned before init because init reads videoLayout and imageUrl.
        this.context = context;
        this.videoLayout = fullLay;
        videoUrl = url;
        imageUrl = imgUrl;
        init(context);
    }

    public void setmIsFullScreen(Boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * A Handler made with no Looper argument binds to the constructing thread's looper, so this
     * object must be created on the UI thread to touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS:
                    long duration = videoView.getDuration();//更新总时间
                    long position = videoView.getCurrentPosition();
                    // When range play reaches or passes endMills, it stops the loop after this
                    // tick, rewinds to the range start and pauses. For start 5000 and end 8000, a
                    // tick at 8010 ms seeks back to 5000.
                    if (mode == 1) {
                        if (position >= endMills) {
                            isDestroy = true;
                            videoView.seekTo((int) startMills);
                            pause();
                        }
                    }
                    //更新进度条时间
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    // Formatting elapsed milliseconds in GMT avoids a local time-zone offset, so
                    // 75000 ms prints as 01:15.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    // The percentage of playback elapsed. At 30000 ms of 120000 ms, the seek bar
                    // is set to 25.
                    int progress = (int) (((float) position / duration) * 100);
                    progressTV.setText(formatter.format(position) + "/" + formatter.format(duration));
                    seekBar.setProgress(progress);
                    // Reposts itself 1 ms later, so updates continue as long as isDestroy stays
                    // false.
                    if (!isDestroy()) {
                        handler.sendEmptyMessageDelayed(PROGRESS, 1);
                    }
                    break;
            }
        }
    };

    private void init(Context context) {
        //初始化布局控件
        videoView = (VideoView) videoLayout.findViewById(R.id.surface_vedio);
        videoImage = (SimpleDraweeView) videoLayout.findViewById(R.id.sdv_vedio_img);
        play = (ImageButton) videoLayout.findViewById(R.id.ib_play);
        load = (ProgressBar) videoLayout.findViewById(R.id.pb_load);
        fullScreen = (ImageButton) videoLayout.findViewById(R.id.ib_full_screen);
        progressTV = (TextView) videoLayout.findViewById(R.id.tv_progress);
        seekBar = (SeekBar) videoLayout.findViewById(R.id.seekbar_progress);
        //实例化MediaController对象
        mediaController = new MediaController(context);
        // The controller is attached to the VideoView but kept hidden. The custom play button and
        // seek bar serve as the visible controls.
        mediaController.setVisibility(View.GONE);
        // Before playback, the cover image is shown in place of the video.
        videoView.setVisibility(View.GONE);
        videoImage.setVisibility(View.VISIBLE);
        load.setVisibility(View.GONE);
        // The selected state marks the paused look. pause and stop set it, and start clears it.
        play.setSelected(true);
        if (!Utils.isNull(imageUrl)) {
            Uri newUri = Uri.parse(imageUrl);
            videoImage.setImageURI(newUri);
        }
        setControllersVisiable(View.GONE);
        setOnClick();
    }

    //设置播放控制显示或隐藏
    public void setControllersVisiable(int type) {
        // Shows or hides all controls together. The full-screen button stays hidden while it is
        // disabled.
        play.setVisibility(type);
        progressTV.setVisibility(type);
        if (!isFullScreenBtnVisiable) {
            fullScreen.setVisibility(View.GONE);
        } else {
            fullScreen.setVisibility(type);
        }
        seekBar.setVisibility(type);
        // Each show posts its own hide after 2000 ms. Earlier posts are not cancelled, so repeated
        // shows can hide sooner than 2 s after the last one.
        if (type != View.GONE) {
            play.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setControllersVisiable(View.GONE);
                }
            }, 2000);
        }
    }

    private void setOnClick() {
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControllersVisiable(View.GONE);
                // VideoView reports a duration of -1 when no video is prepared, so the first click
                // loads the source through play(). Later clicks toggle between pause and resume.
                if (videoView.getDuration() == -1) {
                    if (videoListCallBack != null) {
                        videoListCallBack.pauseAllVedio();
                    }
                    play();
                } else {
                    if (videoView.isPlaying()) {
                        pause();
                    } else {
                        if (videoListCallBack != null) {
                            videoListCallBack.pauseAllVedio();
                        }
                        start();
                        // Resuming clears isDestroy and restarts the progress loop, which a
                        // finished range may have stopped.
                        isDestroy = false;
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video area toggles the controls, using the play button's visibility
                // as the current state.
                if (play.getVisibility() != View.GONE) {
                    setControllersVisiable(View.GONE);
                } else {
                    setControllersVisiable(View.VISIBLE);
                }
            }
        });
        fullScreen.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Entering full screen hands the URL, position and playing state to the
                        // host and pauses this inline player, but only when a callback is set.
                        // Both branches cast context to Activity, so the manager must be built
                        // with an Activity.
                        if (!mIsFullScreen) {
                            mIsFullScreen = true;
                            if (videoListCallBack != null) {
                                long posSave = videoView.getCurrentPosition();
                                videoListCallBack.transmitVideoToFullScreenOut(videoUrl, posSave, videoView.isPlaying());
                                pause();
                            }
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            mIsFullScreen = false;
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
        );
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The handler's own setProgress calls arrive with fromUser
                // false, which avoids a loop. For example, 40 on a 90000 ms video seeks to 36000
                // ms.
                if (fromUser) {
                    float ratio = progress / 100f;
                    int targetPosition = (int) (ratio * videoView.getDuration());
                    videoView.seekTo(targetPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void play() {
        // Resets to normal mode and pauses other players through the callback before loading this
        // one.
        load.setVisibility(View.VISIBLE);
        isDestroy = false;
        setMode(0);
        if (videoListCallBack != null) {
            videoListCallBack.pauseAllVedio();
        }
        videoView.setVisibility(View.VISIBLE);
        videoImage.setVisibility(View.GONE);
        // An empty URL puts the cover back and shows a toast instead of loading.
        if (Utils.isNull(videoUrl)) {
            load.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            videoImage.setVisibility(View.VISIBLE);
            Toast_Util.ToastString(context, "视频地址无效");
        } else {
            videoView.setVideoPath(videoUrl);
            setVolume(1);
            videoView.setMediaController(mediaController);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    load.setVisibility(View.GONE);
                    // Playback and the progress loop begin only after preparation, once duration
                    // and position are valid.
                    start();
                    handler.sendEmptyMessage(PROGRESS);//开始更新进度条
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the video finishes, it pauses and rewinds to the start instead of
                    // leaving the last frame at the end.
                    pause();
                    mp.seekTo(0);
                }
            });
        }
    }

    //设置视频网址
    public void playVideo(String url) {
        videoUrl = url;
        load.setVisibility(View.VISIBLE);
        setMode(0);
        // A positive duration means a video is already loaded, so it is released before the new
        // source is set. Unlike play(), this version does not call pauseAllVedio.
        if (videoView.getDuration() > 0) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.VISIBLE);
        videoImage.setVisibility(View.GONE);
        isDestroy = false;
        if (Utils.isNull(url)) {
            load.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            videoImage.setVisibility(View.VISIBLE);
            Toast_Util.ToastString(context, "视频地址无效");
        } else {
            setVolume(1);
            videoView.setVideoPath(url);
            videoView.setMediaController(mediaController);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    load.setVisibility(View.GONE);
                    start();
                    handler.sendEmptyMessage(PROGRESS);//开始更新进度条
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pause();
                    mp.seekTo(0);
                }
            });
        }
    }

    /**
     * Loads a video and, once prepared, seeks to seek milliseconds and plays only if isStart is
     * true. This matches the position and playing flag passed to transmitVideoToFullScreenOut.
     */
    public void playVideo(String url, final long seek, final boolean isStart) {
        videoUrl = url;
        load.setVisibility(View.VISIBLE);
        setMode(0);
        if (videoView.getDuration() > 0) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.VISIBLE);
        videoImage.setVisibility(View.GONE);
        isDestroy = false;
        if (Utils.isNull(url)) {
            load.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            videoImage.setVisibility(View.VISIBLE);
            Toast_Util.ToastString(context, "视频地址无效");
        } else {
            setVolume(1);
            videoView.setVideoPath(url);
            videoView.setMediaController(mediaController);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    load.setVisibility(View.GONE);
                    seekTo(seek);
                    if (isStart) {
                        start();
                    }
                    // The loop starts even when playback stays paused, so the label and seek bar
                    // show the restored position.
                    handler.sendEmptyMessage(PROGRESS);//开始更新进度条
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pause();
                    mp.seekTo(0);
                }
            });
        }
    }

    public void setVideoViewVisiable(int visiable) {
        videoView.setVisibility(visiable);
    }

    //获取当前播放
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    //暂停
    public void pause() {
        videoView.pause();
        play.setSelected(true);
        // Clearing the prepared listener keeps a prepare that is still pending from auto-starting
        // after a pause. The progress loop keeps running.
        videoView.setOnPreparedListener(null);
    }

    //开始
    public void start() {
        videoImage.setVisibility(View.GONE);
        // Stops audio played through MediaPlayerUtil so it does not overlap the video. The volume
        // is reset to full, which also ends a silent range.
        MediaPlayerUtil.stop();
        setVolume(1);
        videoView.start();
        play.setSelected(false);
    }

    //停止
    public void stop() {
        // Releases the player and shows the cover. INVISIBLE keeps the video's layout space,
        // unlike GONE.
        videoView.stopPlayback();
        play.setSelected(true);
        videoView.setVisibility(View.INVISIBLE);
        videoImage.setVisibility(View.VISIBLE);
        videoView.setOnPreparedListener(null);
    }

    //范围播放 单位毫秒
    public void controllVideoRange(long start, long end) {
        // Seeks to start, begins playing if paused, and lets the progress loop enforce end. The
        // positions are narrowed to int milliseconds.
        setMode(1);
        setVolume(1);
        startMills = start;
        endMills = end;
        isDestroy = false;
        long rangeTime = end - start;
        videoView.seekTo((int) start);
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        handler.sendEmptyMessage(0);//开始更新进度条
    }

    //静音范围播放 单位毫秒
    public void controllVideoRangeSilence(long start, long end) {
        setMode(1);
        // Same as controllVideoRange but muted. The volume stays 0 until start, play or playVideo
        // sets it back to 1.
        setVolume(0);
        startMills = start;
        endMills = end;
        isDestroy = false;
        long rangeTime = end - start;
        videoView.seekTo((int) start);
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        handler.sendEmptyMessage(0);//开始更新进度条
    }

    //快进  单位毫秒
    public void seekTo(long msec) {
        // The long position is narrowed to int, which is the type VideoView.seekTo takes.
        videoView.seekTo((int) msec);
    }


    /**
     * Reads VideoView's private mMediaPlayer field and applies value to both channels, where 0 is
     * silent and 1 is full. Any failure, such as the field being absent or the player not created
     * yet, is printed and the volume is left unchanged.
     */
    public void setVolume(float value) {
        try {
            // 使用反射获取到 MediaPlayer 对象
            Field field;
            field = Class.forName("android.widget.VideoView").getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            MediaPlayer mMediaPlayer = (MediaPlayer) field.get(videoView);
            // 设置声音
            mMediaPlayer.setVolume(value, value);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
