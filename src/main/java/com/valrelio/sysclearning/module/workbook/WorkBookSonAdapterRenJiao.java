/*
 * Lists the items of one page, each with a speaker icon that animates while the item's isplay flag
 * is set. Tapping an item posts a sticky event with this adapter's page index and the item
 * position. A sticky event of the other type from the Activity clears the play flags on every
 * page, then sets the flag of the addressed item, or leaves it cleared for tag 2. It then
 * refreshes the parent list, which rebinds all child adapters. Play state lives only in the shared
 * item objects that getView reads, and each instance stays subscribed to the default EventBus
 * until onDestoryEventBus is called.
 */
package com.valrelio.sysclearning.module.workbook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.speak.ViewHolderRenJiao;
import com.valrelio.sysclearning.module.workbook.bean.EPageRenJiao;
import com.valrelio.sysclearning.module.workbook.bean.ETertiaryRenJiao;
import com.valrelio.sysclearning.module.workbook.bean.SonItemEventMsgRenJiao;
import com.valrelio.sysclearning.module.workbook.bean.SonItemFromAcEventMsgRenJiao;
import com.sunshine.paypkg.HelperUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkBookSonAdapterRenJiao extends BaseAdapter {

    /**
     * Items of the page this adapter shows; setData replaces them when the parent reuses the
     * adapter for another row.
     */
    private List<ETertiaryRenJiao> eTertiaries;
    private Context context;
    private LayoutInflater inflater;
    WorkBookParentAdapterRenJiao workBookParentAdapter;

    /**
     * Page index sent in click events; set by setDetailLocation and overwritten by each received
     * event.
     */
    private int currLocation;
    private int page;
    private List<EPageRenJiao> ePages;

    public WorkBookSonAdapterRenJiao(Context context, WorkBookParentAdapterRenJiao workBookParentAdapter, List<ETertiaryRenJiao> eTertiaries,List<EPageRenJiao> ePages) {
        // Registration happens in the constructor, so every instance created by the parent
        // receives these events until onDestoryEventBus runs.
        EventBus.getDefault().register(this);
        this.context = context;
        this.eTertiaries = eTertiaries;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.workBookParentAdapter = workBookParentAdapter;
        this.ePages = ePages;
    }

    /**
     * 接收Activity分发过来的事件,进行匹配处理,显示相应的UI界面
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) // 这个必须有
    public void onMessageEvent(SonItemFromAcEventMsgRenJiao event) {
        // Every registered child adapter receives the same event and repeats this same reset and
        // set. For example, curpage 1 and curTer 2 clear all flags and then set item 2 of page 1.
        page = event.curpage;// page指的是parent列表的页码
        currLocation = event.curTer;// currLocation指的是item后的发音按钮的位置
        // 如果正在播放,参数对应的item已经播放则需要先将之前播放列表的播放图标先归为初始状态
        getAndResetUIPalyItem();
        // Indexes the full page list rather than this adapter's own items, so any instance can
        // mark an item on any page; indices out of range throw IndexOutOfBoundsException.
        ETertiaryRenJiao eTertiary = ePages.get(page).getTertiaries().get(currLocation);
        // Tag 2 leaves every flag cleared after the reset, so no item shows as playing.
        if (event.curTag == 2)// 如果点上之后点下可以将isplay将其置为初始状态
            eTertiary.isplay = false;
        else
            eTertiary.isplay = true;

        // The parent is refreshed instead of this adapter because the cleared flag may belong to
        // another page's row.
        workBookParentAdapter.notifyDataSetChanged();
    }




    public void onDestoryEventBus(){
        EventBus.getDefault().unregister(this);
    }

    public void setData(List<ETertiaryRenJiao> eTertiaries) {
        this.eTertiaries = eTertiaries;
    }

    public void setDetailLocation(int cpage) {
        this.page = cpage;
    }

    @Override
    public int getCount() {
        return eTertiaries.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_workbook_act_adapter_item_son_renjiao, parent, false);
        }
        final ETertiaryRenJiao eTertiary = eTertiaries.get(position);
        TextView sontitle = ViewHolderRenJiao.findViewById(convertView, R.id.tv_son_content);
        ImageView imageView = ViewHolderRenJiao.findViewById(convertView, R.id.sound);
        HelperUtil.initSetText(sontitle, eTertiary.getTitle());
        RelativeLayout clickItem = ViewHolderRenJiao.findViewById(convertView, R.id.layout_son);
        // Both branches reset the background and set the image, because a recycled row may still
        // show the other state.
        if (eTertiary.isplay) {
            imageView.setBackgroundResource(0);
            sontitle.setTextColor(this.context.getResources().getColor(R.color.bg_color_blue_renjiao));
            imageView.setImageResource(R.drawable.activity_fuction_workbook_anim_renjiao);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            // The animation loops until the row is rebound with the static default icon.
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        } else {
            imageView.setBackgroundResource(0);
            sontitle.setTextColor(android.graphics.Color.parseColor("#6B6D6E"));

            imageView.setImageResource(R.drawable.activity_fuction_workbook_sound_default_renjiao);
        }
        clickItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, but page is read when the click
                // happens.
                SonItemEventMsgRenJiao event = new SonItemEventMsgRenJiao(page, position);
                //所有单元分发事件
                EventBus.getDefault().postSticky(event);

            }
        });
        return convertView;
    }

    /**
     * Clears isplay on every item of every page in the parent's list, so at most one item is
     * marked playing once the caller sets a new flag.
     */
    protected void getAndResetUIPalyItem() {
        List<EPageRenJiao> ePages = workBookParentAdapter.getEPages();
        for (int i = 0; i < ePages.size(); i++) {
            EPageRenJiao ePage = ePages.get(i);
            List<ETertiaryRenJiao> eTertiaries = ePage.getTertiaries();
            for (int j = 0; j < eTertiaries.size(); j++) {
                ETertiaryRenJiao eTertiary = eTertiaries.get(j);
                if (eTertiary.isplay) {
                    eTertiary.isplay = false;
                }
            }
        }
    }



}
