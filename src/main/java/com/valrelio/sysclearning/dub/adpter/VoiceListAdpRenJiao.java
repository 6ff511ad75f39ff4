/*
 * Binds dubbing records to rows showing the author's avatar, a score badge, the nickname, the
 * creation time and the praise count. setDate replaces the list and redraws. getView inflates or
 * reuses a row through a KingSoftInfo holder and fills it from the record at that position.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoicePraiseBeanRenJiao;
import com.valrelio.sysclearning.dub.weight.RoundImageViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VoiceListAdpRenJiao extends KingSoftAdpRenJiao {
    // 网络图片相关
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private LayoutInflater listContainer;// 视图容器
    private ArrayList<VoicePraiseBeanRenJiao> beans;
    private Context context;


    public VoiceListAdpRenJiao(Context tcontext) {
        context = tcontext;
        listContainer = LayoutInflater.from(context);
        imageLoader = SysApplicationRenJiao.initImageLoader(context, 1);
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kingsoft_defalt_renjiao).showImageForEmptyUri(R.drawable.kingsoft_defalt_renjiao).showImageOnFail(R.drawable.kingsoft_defalt_renjiao).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    /**
     * A null list is ignored and the current data stays. The list is kept by reference, not
     * copied.
     */
    public void setDate(ArrayList<VoicePraiseBeanRenJiao> tbean) {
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
        return beans != null ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KingSoftInfo info = null;
        // A new row inflates the layout and keeps its subviews in a holder set as the view's tag.
        // A recycled row reads the holder back from the tag.
        if (convertView == null) {
            info = new KingSoftInfo();
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.voice_list_adp_renjiao, null);

            info.img_photo = (RoundImageViewRenJiao) convertView.findViewById(R.id.img_photo);
            info.img_notilc = (ImageView) convertView.findViewById(R.id.img_notilc);
            info.tv_dub_play_intro = (TextView) convertView.findViewById(R.id.tv_dub_play_intro);
            info.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            info.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(info);
        } else {
            info = (KingSoftInfo) convertView.getTag();
        }
        VoicePraiseBeanRenJiao bean = beans.get(position);
        if (bean != null) {
            String img_url = null;
            // The avatar view's tag holds the URL last loaded into it, so a reused row starts a
            // new load only when the URL differs. A null user image leaves the earlier picture in
            // place.
            if (info.img_photo.getTag() != null) {
                img_url = (String) info.img_photo.getTag();
            }
            // 图片
            if (bean.getUserImage() != null && !bean.getUserImage().equals(img_url)) {
                imageLoader.displayImage(bean.getUserImage(), info.img_photo, options);
                info.img_photo.setTag(bean.getUserImage());
            }

            int id = R.drawable.good1_renjiao;

            // Score bands: 90 and up gives good4, 80 to 89 good3, 60 to 79 good2, below 60 good1.
            // For example, 72 gives good2.
            if (bean.getTotalScore() >= 90) {
                id = R.drawable.good4_renjiao;
            } else if (bean.getTotalScore() >= 80) {
                id = R.drawable.good3_renjiao;
            } else if (bean.getTotalScore() >= 60) {
                id = R.drawable.good2_renjiao;
            } else {
                id = R.drawable.good1_renjiao;
            }
            info.img_notilc.setBackgroundResource(id);

            info.tv_dub_play_intro.setText("" + bean.getNickName());
            String timeString = "";
            // The time is cut just before its last colon, dropping the final field. For example,
            // "12:30:45" shows as "12:30". A null time shows an empty label.
            if (bean.getCreateTime() != null) {
                timeString = bean.getCreateTime().substring(0, bean.getCreateTime().lastIndexOf(":"));
            }
            info.tv_time.setText("" + timeString);
            info.tv_num.setText("" + bean.getNumberOfOraise());
        }
        return convertView;
    }

    public final class KingSoftInfo {
        private TextView tv_dub_play_intro, tv_time, tv_num;
        private RoundImageViewRenJiao img_photo;
        private ImageView img_notilc;
    }

}
