/*
 * Countdown that shows the remaining whole seconds in a TextView and, when it ends, signals a
 * Handler and shows a retry label.
 */
package com.king.sysclearning.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import com.gd.syslearning.R;

public class MyCountDownTimer extends CountDownTimer {
    private Handler timerHandler;
    private TextView tv_timer;

    public MyCountDownTimer(TextView tv_timer,long totalTimerMills,long countDownIntervalMills,Handler timerHandler) {
        super(totalTimerMills,countDownIntervalMills);
        this.tv_timer = tv_timer;
        this.timerHandler = timerHandler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows "59S".
        tv_timer.setText(millisUntilFinished / 1000 + "S");
    }

    @Override
    public void onFinish() {
        // The handler gets a message with what = 0 before the label changes.
        timerHandler.sendEmptyMessage(0);
        tv_timer.setText(R.string.str_getCode_again);
    }
}
