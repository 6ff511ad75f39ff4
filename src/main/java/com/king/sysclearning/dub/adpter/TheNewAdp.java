/*
 * Shows a list of ActionBean entries, each row with the user's avatar, nickname, video title,
 * creation time, play count and like count. setDate replaces the list and redraws it, but ignores
 * null. Row views are cached in a KingSoftInfo stored as the row's tag, so lookups happen only
 * when a row is first inflated.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.dub.Bean.ActionBean;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;

/**
 *
 * 最新
 *
 */
public class TheNewAdp extends KingSoftAdp {
    private Context context;
    private ArrayList<ActionBean> beans;
    private LayoutInflater listContainer;

    /**
     * The inflater is built once from the context and reused for every row.
     */
    public TheNewAdp(Context tcontext) {
        this.context = tcontext;
        listContainer = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current list is kept.
     */
    public void setDate(ArrayList<ActionBean> tbean) {
        if (tbean != null) {
            beans = tbean;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of failing when no list has been set yet.
        return beans != null ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KingSoftInfo info;
        if (convertView == null) {
            info = new KingSoftInfo();
            convertView = listContainer.inflate(R.layout.the_new_adp, null);
            info.img_photo = (SimpleDraweeView) convertView.findViewById(R.id.img_photo);
            info.tv_dub_play_intro = (TextView) convertView.findViewById(R.id.tv_dub_play_intro);
            info.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            info.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            info.tv_tile = (TextView) convertView.findViewById(R.id.tv_tile);
            info.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            convertView.setTag(info);
        } else {
            info = (KingSoftInfo) convertView.getTag();
        }

        // A null entry in the list leaves the row's previous text and avatar in place.
        ActionBean bean = beans.get(position);
        if (bean != null) {
            // Avatar loading is handed to Utils.setUserImage with the entry's image value.
            Utils.setUserImage(bean.getUserImage(), info.img_photo);
            info.tv_dub_play_intro.setText("" + bean.getNickName());
            info.tv_tile.setText("" + bean.getVideoTitle());
            info.tv_time.setText("" + bean.getCreateTime());
            // The empty-string prefix converts numeric counts into text before they are set on the
            // view.
            info.tv_num.setText("" + bean.getPlayTimes());
            info.tv_zan.setText("" + bean.getNumberOfOraise());
        }

        return convertView;
    }


    /**
     * ListView中每项的具体视图
     */

    public final class KingSoftInfo { // 自定义控件集合
        /**
         * Child views of one row, cached so getView can rebind them without searching the layout
         * again.
         */
        private TextView tv_num;
        private TextView tv_dub_play_intro;
        private TextView tv_tile;
        private TextView tv_time;
        private TextView tv_zan;
        private SimpleDraweeView img_photo;

    }
}
