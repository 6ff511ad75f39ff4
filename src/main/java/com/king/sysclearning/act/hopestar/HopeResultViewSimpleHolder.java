/*
 * Binds one essay result row like the item holder, choosing between a readable cached recording
 * and RecordUrl, but builds the chosen address into one string first and passes 0 rather than 1 as
 * the second setUp argument. It hides the top layout and the fullscreen button, sets a fixed
 * thumbnail and fills the date, score and title texts.
 */
package com.king.sysclearning.act.hopestar;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.visualing.JZVideoPlayerStandard;

import com.gd.syslearning.R;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.HelperUtil;

import java.io.File;

//实现你自己的viewHolder 继承ViewHolder
public class HopeResultViewSimpleHolder extends ViewHolder {
    Activity mActivity;
    HopeResultListFragment fragment;

    public HopeResultViewSimpleHolder(Activity act, HopeResultListFragment fm, View itemView) {
        super(itemView);
        mActivity = act;
        fragment = fm;
    }

    public void onBindViewHolder(EssayBean.EssayBeanResult essayBeanResult) {
        JZVideoPlayerStandard jzVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        View child = findViewById(R.id.layout_top);
        child.setVisibility(View.INVISIBLE);
        jzVideoPlayer.fullscreenButton.setVisibility(View.GONE);
        jzVideoPlayer.setThumbAllowDismiss(true);
        TextView createDate = (TextView) findViewById(R.id.createDate);
        TextView score = (TextView) findViewById(R.id.score);
        TextView worktitle = (TextView) findViewById(R.id.worktitle);
        // Every branch below overwrites this empty start value, so the empty string never reaches
        // setUp.
        String fileUrl = "";
        // RecordUrl is used both when cacheFile is null and when the named file is missing or
        // unreadable; only an existing, readable file gives a file URI.
        if (essayBeanResult.cacheFile != null) {
            File localfile = new File(essayBeanResult.cacheFile);
            if (localfile.exists() && localfile.canRead()) {
                fileUrl = Uri.fromFile(localfile).toString();
            } else {
                fileUrl = essayBeanResult.RecordUrl;
            }
        } else {
            fileUrl = essayBeanResult.RecordUrl;
        }
        jzVideoPlayer.setUp(fileUrl, 0, "");
        // A failure with the resource URI falls back to another URI in the catch instead of
        // aborting the bind.
        try {
            Uri rs = Uri.parse("res:///2131230909");
            jzVideoPlayer.thumbImageView.setImageURI(rs);
        } catch (Exception ex) {
            jzVideoPlayer.thumbImageView.setImageURI("http://abc");
        }
        HelperUtil.initSetText(createDate, Utils.getShowTime(essayBeanResult.createDate, "yyyy-MM-dd HH:mm"));
        HelperUtil.initSetText(score, essayBeanResult.uploadValue);
        // essayBean must be non-null, or reading Title throws.
        HelperUtil.initSetText(worktitle, essayBeanResult.essayBean.Title);
    }
}
