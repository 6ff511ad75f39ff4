/*
 * Bound service that plays a list of sound entries one after another through a shared media
 * player, broadcasting which entry is current, and runs a countdown timer. play starts the entry
 * at currentIndex and installs a completion listener that advances the index and messages the
 * handler, which calls play again. After the last entry the index wraps to zero and playback
 * either restarts or ends with a -1, -1 broadcast, depending on model. Clients get the instance
 * through ListenEverBinder and call its public methods directly.
 */
package com.valrelio.sysclearning.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.valrelio.sysclearning.bean.SoundUrlConfigRenJiao;
import com.valrelio.sysclearning.utils.MediaPlayerUtilRenJiao;
import com.valrelio.sysclearning.widght.Toast_UtilRenJiao;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenEverServiceRenJiao extends Service {

    private List<SoundUrlConfigRenJiao> soundUrlConfigs = new ArrayList<>();
    /**
     * Position of the current entry, kept across play calls; only stop and the end of the list
     * reset it, so a new list starts at the old index.
     */
    private int currentIndex = 0;
    /**
     * Remaining countdown time in milliseconds.
     */
    private long mills = 0;
    private final int multiple = 10;//用于加快计时器的倍数
    private final int oneSecond=1000;//一秒的毫秒数
    private Timer timer;
    private TimerTask task;
    private Intent intent;
    /**
     * When true, playback stops after the last entry instead of starting over.
     */
    private boolean model;
    /**
     * 1 streams the URL; any other value plays it from local storage.
     */
    private int flag;

    public void setModel(boolean model) {
        this.model = model;
    }

    public void play(List<SoundUrlConfigRenJiao> configs, int flag) {
        this.flag = flag;
        this.soundUrlConfigs = configs;
        if (null != soundUrlConfigs && soundUrlConfigs.size() > 0) {
            // If currentIndex is at or past the list size, nothing plays and nothing is broadcast.
            if (currentIndex < soundUrlConfigs.size()) {
                SoundUrlConfigRenJiao soundUrlConfig = soundUrlConfigs.get(currentIndex);
                String url = soundUrlConfig.getSoundUrl();

                // Broadcasts the entry's two indices before playback starts, so listeners can mark
                // it as current.
                sendRefreshTrumpetBroadcast(soundUrlConfig.getStairIndex(), soundUrlConfig.getSecondaryIndex());
                // The listener is replaced on every play and reads the fields, so it always sees
                // the list from the latest call.
                MediaPlayerUtilRenJiao.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // With three entries, finishing entry 0 moves to 1 and plays it; finishing
                        // entry 2 sets the index to 0 and then either replays from the start or
                        // broadcasts -1, -1.
                        if (currentIndex == soundUrlConfigs.size() - 1) {//如果播放完了所有的项目
                            currentIndex = 0;
                            if (!model) {//从第一项重新播放
                                // Sends a handler message instead of calling play inside the
                                // completion callback, so the next entry starts on the handler's
                                // thread after the callback returns.
                                handler.sendEmptyMessage(1048640);
                            } else {//如果是单本书播放模式
                                sendRefreshTrumpetBroadcast(-1, -1);
                            }

                        } else {
                            currentIndex++;
                            handler.sendEmptyMessage(1048640);
                        }
                    }
                });
                if (flag == 1) {// 1: 在线播放
                    MediaPlayerUtilRenJiao.playFromIntenet(ListenEverServiceRenJiao.this, url, handler);
                } else {
                    MediaPlayerUtilRenJiao.playFromSdCard(ListenEverServiceRenJiao.this, url);
                }
            }
        } else {
            // A null or empty list only shows a toast and broadcasts the play state.
            Toast_UtilRenJiao.ToastString(this, "请选择要播放的单元");
            sendPlayStateBroadcast();
        }
    }



    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1048640://播放下一项
                    // Replays with the stored list and flag, starting at the already advanced
                    // currentIndex.
                    play(soundUrlConfigs, flag);
                    break;
                case 1048643://播放出错
                    // Expects a String in obj; the message text is shown as a toast before the
                    // play state is broadcast.
                    Toast_UtilRenJiao.ToastString(ListenEverServiceRenJiao.this, (String) msg.obj);
                    sendPlayStateBroadcast();
                    break;
            }

        }
    };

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
        // Any running countdown stops first, so a timerIndex of 0 only cancels it.
        cancelTimer();
        if (0 != timerIndex) {
            //加塞逻辑(加快定时器的进度)
            mills = timerIndex*oneSecond*multiple*60;
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    mills -= oneSecond;//1000毫秒
                    Intent countDownIntent = new Intent("action.listenever.COUNT_DOWN");
                    countDownIntent.putExtra("listeneverTimer", mills);
                    sendBroadcast(countDownIntent);
                }
            };
            // Zero delay makes the first tick run at once, so the first broadcast is already 1000
            // ms below the start value; the task runs on the Timer's own thread.
            timer.schedule(task, 0, 1000);
        }

    }


    public void pause() {
        MediaPlayerUtilRenJiao.pause();
        // Clearing the listener stops any automatic advance until play installs a new one.
        MediaPlayerUtilRenJiao.getInstance().setOnCompletionListener(null);
    }

    public void stop() {
        // Resetting the index makes the next play start at the first entry.
        currentIndex = 0;
        MediaPlayerUtilRenJiao.stop();
    }

    public void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            // Both fields are set to null, so calling this again does nothing.
            timer = null;
        }
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown thread; playback is left to stop or pause.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but getService always returns this same service instance.
        return new ListenEverBinder();
    }

    public class ListenEverBinder extends Binder {
        public ListenEverServiceRenJiao getService() {
            return ListenEverServiceRenJiao.this;
        }

    }
}
