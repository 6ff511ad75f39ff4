/*
 * Shows the submit-failure layout with two buttons. Both buttons remove the fragment tagged
 * "submmitFragment" from the host activity. The right button then calls SummitHomeWork on that
 * activity, which it casts to MainActionListioner. The activity reference that the click handler
 * uses is captured in onCreateView.
 */
package com.zalrino.sunnytask.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gd.syslearning.R;
import com.zalrino.sunnytask.callback.MainActionListioner;
import com.zalrino.sunnytask.callback.MyHandlerCallBack;

import com.king.sysclearning.widght.ExtGifImageView;

public class SummitFailFragment extends BaseFragment implements MyHandlerCallBack {
    private View layout;
    private Button submmit_bt_left, submmit_bt_right;
    ExtGifImageView gif_upload;
    public boolean mIsUploading;
    FragmentActivity s_TaskDetailActivity;
    SpannableStringBuilder spannableStringBuilder;


    /**
     * Depends on s_TaskDetailActivity, which is set in onCreateView. The left button only
     * dismisses, while the right one dismisses and then hands control to the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submmit_bt_left:
                FragmentManager fragmentManager = s_TaskDetailActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentByTag("submmitFragment");
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.submmit_bt_right:
                FragmentManager fragmentManager1 = s_TaskDetailActivity.getSupportFragmentManager();
                FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                Fragment fragment1 = fragmentManager1.findFragmentByTag("submmitFragment");
                transaction1.remove(fragment1);
                transaction1.commitAllowingStateLoss();
                ((MainActionListioner)s_TaskDetailActivity).SummitHomeWork();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container no view is created, so the buttons and the activity reference
        // stay unset.
        if (container == null) {
            return null;
        }
        layout = inflater.inflate(R.layout.fragment_submmit_fail, container, false);
        submmit_bt_left = (Button) layout.findViewById(R.id.submmit_bt_left);
        submmit_bt_left.setOnClickListener(this);
        submmit_bt_right = (Button) layout.findViewById(R.id.submmit_bt_right);
        submmit_bt_right.setOnClickListener(this);
        // Kept so the click handler can reach the activity's fragment manager and call back into
        // it.
        s_TaskDetailActivity= getActivity();
        return layout;
    }
    /**
     * Required by MyHandlerCallBack, and this fragment ignores every message.
     */
    @Override
    public void handleMessage(Message msg) {
    }
}
