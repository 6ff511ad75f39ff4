/*
 * Binds the top row of the result list: like the other holders it gives the player a recording
 * address and fills the date, score and title, and it also shows a submission deadline read from
 * shared preferences. Its two buttons lead away from the row: continue posts a
 * CloseStartActioEvent and finishes the activity, and commit hands the bound result to the
 * fragment's onItemClick.
 */
package com.king.sysclearning.act.hopestar;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.visualing.JZVideoPlayerStandard;

import com.gd.syslearning.R;
import com.king.sysclearning.act.dubaudio.DubAudioGameStartFragment;
import com.king.sysclearning.act.hopestar.entity.CloseStartActioEvent;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.HelperUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class HopeResultViewTopHolder extends ViewHolder {
    Activity mActivity;
    HopeResultListFragment fragment;

    public HopeResultViewTopHolder(Activity act, HopeResultListFragment fm, View itemView) {
        super(itemView);
        mActivity = act;
        fragment = fm;

    }

    public void onBindViewHolder(final EssayBean.EssayBeanResult essayBeanResult) {
        JZVideoPlayerStandard jzVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        View child = findViewById(R.id.layout_top);
        child.setVisibility(View.INVISIBLE);
        jzVideoPlayer.fullscreenButton.setVisibility(View.GONE);
        jzVideoPlayer.setThumbAllowDismiss(true);
        TextView createDate = (TextView) findViewById(R.id.createDate);
        TextView score = (TextView) findViewById(R.id.score);
        TextView worktitle = (TextView) findViewById(R.id.worktitle);
        TextView end_time = (TextView) findViewById(R.id.end_time);
        // cacheFile may be null when the recording was never cached locally.
        File localfile = essayBeanResult.cacheFile == null ? null : new File(essayBeanResult.cacheFile);
        // prefer the locally cached recording when it is readable
        if (localfile != null && localfile.exists() && localfile.canRead()) {
            // The second setUp argument is 0 here, as in the simple holder, while the item holder
            // passes 1.
            jzVideoPlayer.setUp(Uri.fromFile(localfile).toString(), 0, "");
        } else {
            jzVideoPlayer.setUp(essayBeanResult.RecordUrl, 0, "");
        }
        try {
            // If this resource URI fails, the catch sets another URI so the deadline and buttons
            // are still bound.
            Uri rs = Uri.parse("res:///2131230909");
            jzVideoPlayer.thumbImageView.setImageURI(rs);
        } catch (Exception ex) {
            jzVideoPlayer.thumbImageView.setImageURI("http://abc");
        }
        HelperUtil.initSetText(createDate, Utils.getShowTime(essayBeanResult.createDate, "yyyy-MM-dd HH:mm"));
        HelperUtil.initSetText(score, essayBeanResult.uploadValue);
        HelperUtil.initSetText(worktitle, essayBeanResult.essayBean.Title);

        // The canonical class name of DubAudioGameStartFragment serves as the preference key, so
        // this shows whatever was last stored under that key.
        String cacheEndTime = Utils.sharePreGet(mActivity, DubAudioGameStartFragment.class.getCanonicalName());
        // When Utils.isNull judges the stored value empty, a -- placeholder follows the same
        // label.
        if (!Utils.isNull(cacheEndTime)) {
            HelperUtil.initSetText(end_time, "提交截止日期：" + cacheEndTime);
        } else {
            HelperUtil.initSetText(end_time, "提交截止日期：--");
        }
        Button audio_continue = (Button) findViewById(R.id.audio_continue);
        // Listeners are replaced on every bind, so a click always acts on the result bound last.
        audio_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers to CloseStartActioEvent are told first, then the host activity is
                // closed.
                EventBus.getDefault().post(new CloseStartActioEvent());
                mActivity.finish();
            }
        });

        Button audio_commit = (Button) findViewById(R.id.audio_commit);
        audio_commit.setOnClickListener(new View.OnClickListener() {
            AlertDialog dialog = null;

            @Override
            public void onClick(View v) {
                // The parameter is final so this listener can capture it; what commit does is
                // decided by the fragment.
                fragment.onItemClick(essayBeanResult);
            }
        });
    }


}
