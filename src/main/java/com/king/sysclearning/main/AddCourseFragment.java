/*
 * Shows an animated add-course button; a tap stops the animation, plays a sound effect and opens
 * SelectCourseActivity.
 */
package com.king.sysclearning.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.activity.SelectCourseActivity;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.utils.AnimationUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;

/**
 * Description:加课按钮的碎片
 */
public class AddCourseFragment extends BaseFragment implements View.OnClickListener {
    private SimpleDraweeView addCorese;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_add_course:
                // Stops the scale animation started in initView before the screen changes.
                v.clearAnimation();
                // The sound is started before the new activity, so it plays during the switch.
                MediaPlayerUtil.play(mContext,"soundEffect/add.mp3");
                mContext.startActivity(new Intent(mContext,
                        SelectCourseActivity.class));
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        addCorese= (SimpleDraweeView) view.findViewById(R.id.ib_add_course);
        // The scale animation runs from the moment the view is built.
        AnimationUtil.setScale(addCorese);
        addCorese.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_course;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
}
