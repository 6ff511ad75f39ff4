/*
 * Shows one button that pulses through AnimationUtil.setScale. Tapping it stops the animation,
 * plays an add sound, and opens SelectCourseActivity; the data callbacks do nothing.
 */
package com.king.sysclearning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.activity.SelectCourseActivity;
import com.king.sysclearning.utils.AnimationUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;

/**
 * 添加课本 view
 */

public class AddCourseFragment extends BaseFragment implements View.OnClickListener{
    private SimpleDraweeView addCorese;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_add_course:
                // Clears the scale animation started in initView before leaving the screen.
                view.clearAnimation();
                //播放音效
                MediaPlayerUtil.play(activity, "soundEffect/add.mp3");
                Intent intentSelectCourse = new Intent(activity, SelectCourseActivity.class);
                activity.startActivity(intentSelectCourse);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_course;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        addCorese = (SimpleDraweeView) view.findViewById(R.id.ib_add_course);
        // The animation starts as the view is built, so the button pulses until it is tapped.
        AnimationUtil.setScale(addCorese);
        addCorese.setOnClickListener(this);
    }

    @Override
    protected void getDataSuccess(Message msg) {

    }

    @Override
    protected void getDatafailed(Message msg) {

    }

}
