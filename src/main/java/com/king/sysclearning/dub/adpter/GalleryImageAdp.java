/*
 * Shows a list of VoiceItemBean items, each with a background that cycles through three images by
 * position and a cover loaded from a local file. The cover path joins the application's head
 * source path, the item's video number and its cover file name. Row views are cached in a
 * ListItemView stored as the row's tag, so lookups happen only when a row is first inflated.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.VoiceItemBean;

import java.util.ArrayList;

/**
 * 视屏类型适配器
 *
 */
public class GalleryImageAdp extends KingSoftAdp {
    private Context context;
    private ArrayList<VoiceItemBean> liBeans;

    /**
     * 适配器构造
     *
     * @param mcontext
     */
    public GalleryImageAdp(Context mcontext) {
        this.context = mcontext;
    }

    /**
     * A null argument is ignored, so the previous list stays shown.
     */
    public void setDate(ArrayList<VoiceItemBean> beans) {
        if (beans != null) {
            liBeans = beans;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return liBeans != null ? liBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Relies on setDate having supplied a list, because getCount returns 0 until then.
        return liBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ListItemView tItemView;
        // A fresh row inflates the layout and caches its children; a recycled row takes them back
        // from its tag.
        if (convertView == null) {
            tItemView = new ListItemView();
            convertView = View.inflate(context, R.layout.gallery_item, null);
            tItemView.title = (TextView) convertView.findViewById(R.id.tv_title);
            tItemView.img3 = (SimpleDraweeView) convertView.findViewById(R.id.item_img3);
            tItemView.bg_img = (ImageView) convertView.findViewById(R.id.bg_img);
            tItemView.prantlayout = (PercentRelativeLayout) convertView.findViewById(R.id.prantlayout);
            tItemView.img_layout3 = (PercentRelativeLayout) convertView.findViewById(R.id.img_layout3);

            convertView.setTag(tItemView);
        } else {
            tItemView = (ListItemView) convertView.getTag();
        }

        // The background repeats every three rows, for example position 4 gives 4 % 3 = 1, which
        // is the second background.
        if (position % 3 == 0) {
            tItemView.bg_img.setImageResource(R.drawable.grallery_bg1);
        } else if (position % 3 == 1) {
            tItemView.bg_img.setImageResource(R.drawable.grallery_bg2);
        } else if (position % 3 == 2) {
            tItemView.bg_img.setImageResource(R.drawable.grallery_bg3);
        }

        VoiceItemBean bean = liBeans.get(position);
        // The cover is cleared first so a recycled row never keeps the previous item's image when
        // this item has no cover.
        tItemView.img3.setImageURI((Uri) null);
        // If the bean or either cover field is null, the row shows no cover.
        if (bean != null && bean.getVideoNumber() != null && bean.getVideoCover() != null) {
            // For example, video number "V1" and cover "a.jpg" give the head source path followed
            // by "V1/a.jpg", which is then read as a local file URI.
            String imgUrl = SysApplication.getInstance().getHeadSource() + bean.getVideoNumber() + "/" + bean.getVideoCover();
            Uri imageUri = Uri.parse("file://" + imgUrl);
            if (imgUrl != null && !imgUrl.equals("")) {
                tItemView.img3.setImageURI(imageUri);
            }
        }

        return convertView;
    }


    /**
     * ListView中每项的具体视图
     */

    public final class ListItemView { // 自定义控件集合
        /**
         * Child views of one row, cached so getView can rebind without searching the layout again.
         */
        public SimpleDraweeView img3;
        public ImageView bg_img;
        public TextView title;
        public PercentRelativeLayout prantlayout;
        public PercentRelativeLayout img_layout3;
    }

    class Myclick implements View.OnClickListener {
        ListItemView listItemView;
        int slect;

        public Myclick(ListItemView listItem, int po) {
            listItemView = listItem;
            slect = po;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }

    }
}
