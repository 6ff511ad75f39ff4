/*
 * Binds one essay result row: it hides the row's top layout and the player's fullscreen button,
 * gives the player its recording address, sets a fixed thumbnail, and fills the date, score and
 * title texts. The activity and fragment passed to the constructor are kept in fields for the row.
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
public class HopeResultViewItemHolder extends ViewHolder {
    Activity mActivity;
    HopeResultListFragment fragment;

    public HopeResultViewItemHolder(Activity act, HopeResultListFragment fm, View itemView) {
        super(itemView);
        mActivity = act;
        fragment = fm;
    }

    /**
     * Binds one result row. A readable cached file is played in preference to RecordUrl. cacheFile
     * may be null, in which case RecordUrl is played.
     */
    public void onBindViewHolder(EssayBean.EssayBeanResult essayBeanResult) {
        JZVideoPlayerStandard jzVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        View child = findViewById(R.id.layout_top);
        // INVISIBLE keeps the top layout's space in the row, while GONE below removes the
        // fullscreen button's space.
        child.setVisibility(View.INVISIBLE);
        jzVideoPlayer.fullscreenButton.setVisibility(View.GONE);
        jzVideoPlayer.setThumbAllowDismiss(true);
        TextView createDate = (TextView) findViewById(R.id.createDate);
        TextView score = (TextView) findViewById(R.id.score);
        TextView worktitle = (TextView) findViewById(R.id.worktitle);
        File localfile = essayBeanResult.cacheFile == null ? null : new File(essayBeanResult.cacheFile);
        // prefer the locally cached recording when it is readable
        if (localfile != null && localfile.exists() && localfile.canRead()) {
            jzVideoPlayer.setUp(Uri.fromFile(localfile).toString(), 1, "");
        } else {
            jzVideoPlayer.setUp(essayBeanResult.RecordUrl, 1, "");
        }
        try {
            // If parsing or setting this resource URI throws, the catch sets another URI so the
            // rest of the row still binds.
            Uri rs = Uri.parse("res:///2131230909");
            jzVideoPlayer.thumbImageView.setImageURI(rs);
        } catch (Exception ex) {
            jzVideoPlayer.thumbImageView.setImageURI("http://abc");
        }
        // createDate is shown in the yyyy-MM-dd HH:mm pattern by way of Utils.getShowTime.
        HelperUtil.initSetText(createDate, Utils.getShowTime(essayBeanResult.createDate, "yyyy-MM-dd HH:mm"));
        HelperUtil.initSetText(score, essayBeanResult.uploadValue);
        // essayBean must be non-null, or reading Title throws.
        HelperUtil.initSetText(worktitle, essayBeanResult.essayBean.Title);
    }
}
