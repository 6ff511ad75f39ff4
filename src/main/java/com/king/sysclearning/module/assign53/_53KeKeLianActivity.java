/*
 * Runs a paged speaking-practice screen in which one shared record button, play button and
 * progress animation serve every page. initViews binds the layout and wires clicks, and it must
 * run before initJazzyPager, which reads the views it sets. Once the pager is built, each page
 * listener receives the three shared views. The listener for the visible page is stored in
 * mViewPagerListioner, and record and play clicks go to it.
 */
package com.king.sysclearning.module.assign53;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.sunshine.paypkg.AndroidWorkaround;

import pl.droidsonroids.gif.GifImageView;

public class _53KeKeLianActivity extends _53TaskCommonActivity {
    TextView tv_questionTitle;
    TextView tv_tijiao;
    ImageView btn_record_m1;
    ImageView btn_play_m1;
    GifImageView m28_progress_record;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kekelian);
        //有虚拟导航栏的设备调整布局
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        backImageView = (RelativeLayout) findViewById(R.id.item_homework_public_layout_backimg);
        viewPager = (ViewPager)findViewById(R.id.pager);
        submitBtn = (RelativeLayout) findViewById(R.id.item_homework_public_resultbtn);
        tv_questionTitle = (TextView)findViewById(R.id.question_title);
        tv_tijiao = (TextView)findViewById(R.id.tv_tijiao);
        btn_record_m1 = (ImageView)findViewById(R.id.btn_record_m1);
        btn_play_m1 = (ImageView)findViewById(R.id.btn_play_m1);
        m28_progress_record = (GifImageView)findViewById(R.id.m28_progress_record);
        backImageView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // In "StuDoWork" mode the record button is active. In "StuDetails" mode it shows a
        // disabled image and gets no listener. For any other type it keeps its layout image and
        // ignores taps.
        if(type.equals("StuDoWork")){
            btn_record_m1.setImageResource(R.drawable.tt_fuction_speak_action_audio_bg);
            btn_record_m1.setOnClickListener(this);
        } else if(type.equals("StuDetails")){
            btn_record_m1.setImageResource(R.drawable.m28_record_unable);
        }
        // Play stays clickable in every mode, so saved recordings can still be heard.
        btn_play_m1.setOnClickListener(this);
    }

    @Override
    public void initJazzyPager(String pagerName) {
        super.initJazzyPager(pagerName);
        tv_questionTitle.setText(getIntent().getStringExtra("catalogName"));
        // Null entries in the list are skipped, so a page without a listener never gets the shared
        // controls.
        for(int i = 0; i< viewPagerListionerList.size(); i++) {
            if (viewPagerListionerList.get(i) != null) {
                viewPagerListionerList.get(i).onControl(btn_record_m1, btn_play_m1, m28_progress_record);
            }
        }
        if(viewPagerListionerList.size()>0) {
            // When firstUnFinishPosition is in range, the pager's current item is used; otherwise
            // page 0 is used. An empty list leaves the active listener unchanged.
            if (firstUnFinishPosition >= 0 && firstUnFinishPosition < viewPagerListionerList.size())
                mViewPagerListioner = viewPagerListionerList.get(viewPager.getCurrentItem());
            else
                mViewPagerListioner = viewPagerListionerList.get(0);
        }
        if (mViewPagerListioner != null) {
            mViewPagerListioner.onPageChange();
        }
    };

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first for every view, including back and submit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_play_m1:
                // The active listener is null until a non-empty page list has been set up, so
                // clicks before that do nothing.
                if (mViewPagerListioner != null) {
                    mViewPagerListioner.onPlayBack(btn_play_m1);
                }
                break;
            case R.id.btn_record_m1:
                if (mViewPagerListioner != null) {
                    mViewPagerListioner.onRecord(btn_record_m1);
                }
                break;
        }
    }

}
