/*
 * Plays one video full screen from the "path" extra, starting at the "time" extra in milliseconds,
 * with a translucent bottom controller that a touch toggles and that hides itself 2 seconds after
 * appearing. The seek bar runs on a 0 to 1000 scale and is refreshed by a self-rescheduling
 * CHANGE_SEKKBAR_PROGRESS message on mHandler while playback runs and no drag is in progress.
 * onPause saves the position and stops playback, and onResume reloads the source and resumes
 * paused at that position. Leaving by the back key, the back image or the full-screen button
 * returns the current position as the "time" result extra with RESULT_OK.
 */
package com.king.sysclearning.dub.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.dub.utils.StringHelper;
import com.king.sysclearning.dub.weight.MyVideoView;

import java.io.File;

/**
 *全屏
 */
public class FullScreenActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "DubVideoViewLandActivity";
    /**
     * Message codes handled by mHandler.
     */
    private static final int HIDE_MEDIA_CONTROLLER = 1;
    private static final int CHANGE_SEKKBAR_PROGRESS=2;
    private static final int CHANGE_MEDIA_CONTROLLER_CURRENT_TIME=3;


    private Intent intent;
    private PercentRelativeLayout mediacontroller_layout;
    private ImageView iv_go_back;
    private MyVideoView vv_play;
    private ProgressBar pb_dub_story;
    private Button mediacontroller_play_pause,mediacontroller_full;
    private TextView mediacontroller_time_total, mediacontroller_time_current;
    private SeekBar seekBar;

    private org.xutils.common.Callback.Cancelable cancelable;
    private String path;
    /**
     * True while the user drags the seek bar; it blocks progress updates so they don't fight the
     * drag.
     */
    private boolean mDragging;
    private File cachePath;
    /**
     * -1 until onPause stores a position; a value of 0 or more makes onResume reload and
     * onPrepared pause at that position.
     */
    private int myVideoPosition = -1;
    /**
     * Start position read from the intent, later overwritten with the position handed back in
     * gotoBack.
     */
    int time=0;

    /**
     * Created on the UI thread, so its messages run there and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_MEDIA_CONTROLLER:
                    hide();
                    break;
                case CHANGE_SEKKBAR_PROGRESS: {
                    // Returns 0 while dragging, which also stops the loop below.
                    int pos = setProgress();
                    // Reschedule on the next whole second while playing
                    if (!mDragging && vv_play.isPlaying()) {
                        msg = obtainMessage(CHANGE_SEKKBAR_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vedio_full);
        initView();
        initDate();
    }

    /**
     * Runs from onCreate and again from onResume after a pause, each time setting the source and
     * listeners anew.
     */
    private void initDate(){
        intent=getIntent();
        time=intent.getIntExtra("time",0);
        path=intent.getStringExtra("path");
        Log.e("path",path);
        vv_play.setVideoURI(Uri.parse(path));

        // The seek to "time" happens before preparation; onPrepared later overrides it with
        // myVideoPosition once a pause has stored one.
        vv_play.seekTo(time);
        vv_play.requestFocus();
        vv_play.start();
        vv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The touch listener toggles the controller; the source is not reloaded here.
            }

            private void playVideo(String path){
                vv_play.setVideoURI(Uri.parse(path));
                vv_play.requestFocus();
                vv_play.start();
            }
        });
        // Returns false so the touch still reaches the view's other handling.
        vv_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Showing queues a hide in 2000 ms; hiding by hand removes that pending message so
                // it cannot fire later.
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
                        if (vv_play.isPlaying()) {
                            // While playing, the play/pause button is hidden along with the bar;
                            // when paused it stays visible so playback can be resumed.
                            mediacontroller_play_pause.setVisibility(View.GONE);
                        } else if (!vv_play.isPlaying()) {
                            mediacontroller_play_pause.setVisibility(View.VISIBLE);
                        }
                    }
                    mShowing = false;
                    if (mHandler.hasMessages(HIDE_MEDIA_CONTROLLER)) {
                        mHandler.removeMessages(HIDE_MEDIA_CONTROLLER);
                    }
                }
                return false;
            }
        });
        vv_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds and resets the bar; the progress loop stops by itself because isPlaying
                // is now false.
                vv_play.seekTo(0);
                seekBar.setProgress(0);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
            }
        });
        vv_play.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                vv_play.seekTo(0);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
                Log.i(TAG, "MediaPlayer Error");
                return false;
            }
        });
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pb_dub_story.setVisibility(View.GONE);
                mediacontroller_time_total.setText(StringHelper.stringForTime(vv_play.getDuration()));
                // A max of 1000 makes progress a per-mille fraction of the duration, which every
                // conversion in this class assumes.
                seekBar.setMax(1000);
                mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause);

                // After a pause the video comes back paused at the saved position instead of
                // playing.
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

    private void initView(){
        mediacontroller_play_pause= (Button) findViewById(R.id.mediacontroller_play_pause);
        mediacontroller_play_pause.setOnClickListener(this);
        mediacontroller_full= (Button) findViewById(R.id.mediacontroller_full);
        mediacontroller_full.setOnClickListener(this);
        seekBar=(SeekBar)findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        pb_dub_story= (ProgressBar) findViewById(R.id.pb_dub_story);
        iv_go_back=(ImageView)findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);
        vv_play=(MyVideoView)findViewById(R.id.vv_dub_play);
        mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
        mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
        mediacontroller_layout= (PercentRelativeLayout) findViewById(R.id.mediacontroller_bottom_layout);
        // Alpha 80 out of 255 makes the controller background mostly transparent.
        mediacontroller_layout.getBackground().setAlpha(80);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_go_back:
                gotoBack();
                break;
            // The full-screen button leaves full screen the same way the back image does,
            // returning the position.
            case R.id.mediacontroller_full:
                gotoBack();
                break;
            case R.id.mediacontroller_play_pause:
                if (vv_play != null) {
                    if (vv_play.isPlaying()) {
                        vv_play.pause();
                        // Stops the progress loop while paused; starting again restarts it.
                        mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_play);
                        mediacontroller_play_pause.setVisibility(View.VISIBLE);
                    } else if (!vv_play.isPlaying()) {
                        vv_play.start();
                        mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);
                        mediacontroller_play_pause.setBackgroundResource(R.drawable.dub_mediacontroller_pause);
                        mediacontroller_play_pause.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "视频加载中", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        // A back key press is consumed so the position is returned through gotoBack rather than by
        // a plain finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            gotoBack();
            isKey = true;
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }
        return isKey;
    }

    @Override
    protected void onResume() {
        // Only true after onPause has saved a position, so the first resume after onCreate does
        // not reload.
        if (vv_play != null && myVideoPosition >= 0) {
            initDate();
            Log.i(TAG, "vv_play.start");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (vv_play != null) {
            // Read before stopPlayback, which ends the player so the position can no longer be
            // read.
            myVideoPosition = vv_play.getCurrentPosition();
            vv_play.stopPlayback();
            Log.i(TAG, "onPause");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        if (vv_play != null) {
            vv_play.stopPlayback();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (vv_play != null) {
            vv_play.stopPlayback();
        }
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long duration = vv_play.getDuration();
        long newposition = (duration * progress) / 1000L;
        mediacontroller_time_current.setText(StringHelper.stringForTime((int) newposition));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        // Halts the refresh loop so it cannot overwrite the thumb position during the drag.
        mHandler.removeMessages(CHANGE_SEKKBAR_PROGRESS);

        if (vv_play != null) {
            if (vv_play.isPlaying()) {
                vv_play.pause();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        int progress = seekBar.getProgress();
        long duration = vv_play.getDuration();
        // Playback is started before the seek; progress 500 of a 90000 ms video seeks to 45000 ms.
        if (vv_play != null) {
            if (!vv_play.isPlaying()) {
                vv_play.start();
            }
            long newposition = (duration * progress) / 1000L;
            vv_play.seekTo((int) newposition);
        }
        // Restarts the refresh loop that onStartTrackingTouch stopped.
        mHandler.sendEmptyMessage(CHANGE_SEKKBAR_PROGRESS);

    }

    /**
     * Acts only if the controller is marked shown, then always clears the flag.
     */
    public void hide() {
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

    private boolean mShowing = false;

    /**
     * Converts position to per-mille: 30000 ms of 120000 ms gives progress 250; the duration check
     * avoids dividing by zero before the length is known.
     */
    private int setProgress() {
        if (vv_play == null || mDragging) {
            return 0;
        }
        int position = vv_play.getCurrentPosition();
        int duration = vv_play.getDuration();
        if (seekBar != null && duration > 0) {
            long pos = 1000L * position / duration;
            seekBar.setProgress((int) pos);
        }
        if (mediacontroller_time_current != null)
            mediacontroller_time_current.setText(StringHelper.stringForTime(position));
        return position;
    }

    /**
     * The result carries the live position when a player exists, otherwise the last known time.
     */
    public void gotoBack() {
        Intent intent = new Intent();
        if (vv_play != null) {
            time = vv_play.getCurrentPosition();
        }
        intent.putExtra("time", time);
        setResult(RESULT_OK, intent);
        finish();
    }
}
