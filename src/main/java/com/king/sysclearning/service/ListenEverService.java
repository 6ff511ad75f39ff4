/*
 * Plays the sound URLs in a list of SoundUrlConfig one after another inside a bound Android
 * service, and runs an optional countdown. Clients bind, get the instance through
 * ListenEverBinder, then call play, pause, stop, setModel and startCountDown. Each finished track
 * moves currentIndex and posts a message that makes the handler call play again. Progress goes out
 * as broadcasts: stair and secondary indexes for the current track, the play-button state, and the
 * remaining countdown milliseconds.
 */
package com.king.sysclearning.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.king.sysclearning.bean.SoundUrlConfig;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.widght.Toast_Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenEverService extends Service {
    /**
     * When true, the list stops after one pass and broadcasts -1, -1. When false, it loops from
     * the start.
     */
    private boolean model;
    private Intent intent;

    private List<SoundUrlConfig> soundUrlConfigs = new ArrayList<>();
    /**
     * Index of the track to play next. stop resets it to 0, and finishing the last track resets it
     * to 0 as well.
     */
    private int currentIndex = 0;
    private long mills = 0;
    private final int multiple = 10;
    private final int oneSecond = 1000;
    private Timer timer;
    private TimerTask task;

    /**
     * Built on the thread that creates the service, the main thread on Android, so its messages
     * run there. Code 1048640 replays at currentIndex. Code 1048643 shows msg.obj as a toast and
     * broadcasts the play-button state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1048640:
                    play(soundUrlConfigs);
                    break;
                case 1048643:
                    Toast_Util.ToastString(ListenEverService.this, (String) msg.obj);
                    sendPlayStateBroadcast();
                    break;
            }
        }
    };

    public void setModel(boolean model) {
        this.model = model;
    }

    public class ListenEverBinder extends Binder {
        public ListenEverService getService() {
            return ListenEverService.this;
        }
    }

    /**
     * Replaces the stored list, then starts the track at currentIndex if it is in range. An index
     * past the end, say 5 on a 3-item list, plays nothing and sends nothing.
     */
    public void play(List<SoundUrlConfig> soundUrlConfigs) {
        this.soundUrlConfigs = soundUrlConfigs;
        if (this.soundUrlConfigs == null || this.soundUrlConfigs.size() <= 0) {
            Toast_Util.ToastString(this, "请选择要播放的单元~");
            sendPlayStateBroadcast();
            return;
        }
        if (currentIndex < this.soundUrlConfigs.size()) {
            SoundUrlConfig soundUrlConfig = this.soundUrlConfigs.get(currentIndex);
            String url = soundUrlConfig.getSoundUrl();
            sendRefreshTrumpetBroadcast(soundUrlConfig.getStairIndex(), soundUrlConfig.getSecondaryIndex());

            // Set anew on every call, which also restores advancing after pause cleared it. With 3
            // tracks, indexes 0 and 1 increment and replay. At index 2 the index returns to 0, and
            // playback repeats only when model is false.
            MediaPlayerUtil.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (currentIndex == ListenEverService.this.soundUrlConfigs.size() - 1) {
                        currentIndex = 0;
                        if (!model) {
                            handler.sendEmptyMessage(1048640);
                        } else {
                            sendRefreshTrumpetBroadcast(-1, -1);
                        }
                    } else {
                        currentIndex++;
                        handler.sendEmptyMessage(1048640);
                    }
                }
            });
            MediaPlayerUtil.playFromIntenet(this, url, handler);
        }
    }

    private void sendRefreshTrumpetBroadcast(int stairIndex, int secondaryIndex) {
        intent = new Intent("action.listenever.refresh.trumpet");
        intent.putExtra("listeneverStairIndex", stairIndex);
        intent.putExtra("listeneverSecondaryIndex", secondaryIndex);
        sendBroadcast(intent);
    }

    private void sendPlayStateBroadcast() {
        intent = new Intent("action.listenever.playbutton.state");
        sendBroadcast(intent);
    }

    public void startCountDown(int timerIndex) {
        cancelTimer();
        if (timerIndex == 0) return;
        // Ten minutes per timerIndex step, in milliseconds. For example, timerIndex 2 gives 2 ×
        // 1000 × 10 × 60 = 1,200,000.
        mills = timerIndex * oneSecond * multiple * 60;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                mills = mills - oneSecond;
                Intent countDownIntent = new Intent("action.listenever.COUNT_DOWN");
                countDownIntent.putExtra("listeneverTimer", mills);
                sendBroadcast(countDownIntent);
                if (mills < 0) {
                    cancel();
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    public void pause() {
        MediaPlayerUtil.pause();
        // Clearing the listener keeps a finished track from advancing the index and starting the
        // next one.
        MediaPlayerUtil.getInstance().setOnCompletionListener(null);
    }

    public void stop() {
        currentIndex = 0;
        MediaPlayerUtil.stop();
    }

    /**
     * Skips fields that are already null, so it can run before every new countdown and again on
     * destroy.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ListenEverBinder();
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }
}
