/*
 * Plays audio from a URL through one shared MediaPlayer and reports the outcome to a caller's
 * Handler. playFromIntenet resets the player, sets the source, starts asynchronous preparation and
 * then installs listeners: playback starts when prepared, a buffering check stops it after the
 * timeout, and completion, error or a thrown exception each send a Message. stop halts playback if
 * it is running and removes the completion listener.
 */
package com.king.sysclearning.act.hopestar;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class WebPlayer {

    private static final String TAG = "MediaPlayerUtil";
    /**
     * Milliseconds, compared with the time elapsed since startTime.
     */
    private static final int playTimeOut = 5000;
    /**
     * getInstance creates the player on its first call; later calls get the same object, so each
     * playFromIntenet reuses it.
     */
    public static MediaPlayer INSTANCE = null;
    /**
     * Reset on each playFromIntenet call, so the buffering timeout is measured from the latest
     * request.
     */
    private static long startTime = 0;

    public static MediaPlayer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MediaPlayer();
        }
        return INSTANCE;
    }

    public static void playFromIntenet(Context context, String url, final Handler handler) {
        try {
            startTime = System.currentTimeMillis();
            Log.e(TAG, "url:" + url);
            // 取得播放器对像
            WebPlayer.getInstance().reset();
            Log.e(TAG, "reset");
            WebPlayer.getInstance().setDataSource(url);
            Log.e(TAG, "setDataSource");
            // 4.准备播放
            WebPlayer.getInstance().prepareAsync();
            Log.e(TAG, "prepare");

            WebPlayer.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d(TAG, "preparedfinished");
                    mp.start();
                }
            });
            WebPlayer.getInstance().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int i) {
                    // The timeout applies only while buffering is below 100% and playback has not
                    // started. For example, an update at 60% arriving 5200 ms after start, before
                    // playback, exceeds 5000, so the request stops and the handler is told.
                    if (i < 100 && !mp.isPlaying()) {
                        long consumeSeconds = System.currentTimeMillis() - startTime;
                        if (consumeSeconds > playTimeOut) {
                            stop();
                            Message message = new Message();
                            // Timeout, error and thrown exception all use what 1048643, so only
                            // obj tells them apart.
                            message.what = 1048643;
                            message.obj = "播放超时,请检查网络~";
                            if (null != handler)
                                handler.sendMessage(message);
                        }
                    }
                }
            });
            WebPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Message message = new Message();
                    // Completion uses what 999; stop clears this listener, so a stopped player
                    // sends no completion message.
                    message.what = 999;
                    message.obj = "播放完成";
                    if (null != handler)
                        handler.sendMessage(message);
                }
            });
            WebPlayer.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError");
                    stop();
                    Message message = new Message();
                    message.what = 1048643;
                    message.obj = "播放出错,请检查网络~";
                    if (null != handler)
                        handler.sendMessage(message);
                    // Returning false marks the error as unhandled, which makes MediaPlayer call
                    // the completion listener, but stop has just cleared it so no what 999 message
                    // follows.
                    return false;
                }
            });
        } catch (Exception e) {
            // Reached when reset, setDataSource or prepareAsync throw, for example on a malformed
            // URL or an invalid player state.
            Log.e(TAG, "catch");
            stop();
            Message message = new Message();
            message.what = 1048643;
            message.obj = "播放器错误~";
            if (null != handler)
                handler.sendMessage(message);
            e.printStackTrace();
        }
    }

    public static void stop() {
        if (WebPlayer.getInstance() != null) {
            // Only a playing player is stopped; one still preparing or paused is left in its
            // state.
            if (WebPlayer.getInstance().isPlaying())
                WebPlayer.getInstance().stop();
            WebPlayer.getInstance().setOnCompletionListener(null);
        }
    }
}
