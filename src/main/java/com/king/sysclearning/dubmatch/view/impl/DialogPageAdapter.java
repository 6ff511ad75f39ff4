/*
 * Pages one dialogue line per ViewPager page, showing its index, its text and either a recording
 * state or a score state. A page that is not yet dubbed shows a progress bar, tips and the line's
 * duration. A dubbed page shows a score image, word colouring and a playback button. As the
 * DubbingCallback, the adapter receives start, recording, success and error events by position and
 * updates the matching page. It finds that page by scanning dialogViewHolders, which
 * instantiateItem fills and destroyItem empties. Events for a position whose page is not currently
 * instantiated therefore change no views.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.dubmatch.model.bean.DubDialogBean;
import com.king.sysclearning.dubmatch.view.DubbingView;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DialogPageAdapter extends PagerAdapter implements DubbingFragment.DubbingCallback {
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor and by setDatas, and may become null; getCount treats null as
     * zero pages.
     */
    private List<DubDialogBean> datas = new ArrayList<>();
    private Context context;
    private DubbingView dubbingView;
    /**
     * Holders of the pages currently attached to the pager; this is the only way a callback
     * position reaches its views.
     */
    private List<DialogViewHolder> dialogViewHolders = new ArrayList<>();

    public DialogPageAdapter(Context context, DubbingView dubbingView, List<DubDialogBean> datas) {
        this.context = context;
        this.dubbingView = dubbingView;
        this.datas = datas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * notifyDataSetChanged together with POSITION_NONE from getItemPosition makes the pager
     * rebuild every page from the new list.
     */
    public void setDatas(List<DubDialogBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The tag set in instantiateItem leads back to the holder; dropping it keeps later
        // callbacks from touching a detached page.
        DialogViewHolder viewHolder = (DialogViewHolder) ((View) object).getTag();
        if (viewHolder!=null){
            dialogViewHolders.remove(viewHolder);
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone forces the pager to destroy and re-instantiate all pages on
        // a data change, so each one re-reads its bean.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        DialogViewHolder viewHolder = new DialogViewHolder();
        // The layout is inflated without a parent and added to the container by hand further down.
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_dubbing_dialogs, null);
        viewHolder.position = position;
        viewHolder.count = (TextView) layout.findViewById(R.id.tv_count);
        viewHolder.title = (TextView) layout.findViewById(R.id.tv_text);
        viewHolder.progressBar = (ProgressBar) layout.findViewById(R.id.pb_progress);
        viewHolder.tips = (TextView) layout.findViewById(R.id.tv_tips);
        viewHolder.time = (TextView) layout.findViewById(R.id.tv_time);
        viewHolder.result = (ImageView) layout.findViewById(R.id.iv_result);
        viewHolder.playback = (ImageView) layout.findViewById(R.id.iv_palyback);

        final DubDialogBean bean = datas.get(position);
        // The addition runs left to right before the string join, so position 0 of 5 pages shows
        // "1/5", not "01/5".
        viewHolder.count.setText(position + 1 + "/" + getCount());
        viewHolder.title.setText(bean.getDialogueText());
        // Lines start grey; isDubed later recolours dubbed lines word by word.
        viewHolder.title.setTextColor(0xFF97959E);

        // Duration is end minus start, rounded half-up to two decimals: start 1.2 and end 3.456
        // give 2.256, which becomes 2.26 and shows as "2.26S".
        float dialogTime = bean.getEndTime() - bean.getStartTime();
        dialogTime = new BigDecimal(dialogTime).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        viewHolder.time.setText(dialogTime + "S");
        if (bean.isRecord()) {
            isDubed(bean, viewHolder);
        } else {
            notDub(viewHolder);
        }

        container.addView(layout);
        layout.setTag(viewHolder);
        layout.setId(position);
        // Registering the holder lets start, recording, success and error find this page by
        // position.
        dialogViewHolders.add(viewHolder);
        return layout;
    }

    /**
     * Switches a page to its scored state. Progress, tips and time are hidden, and the score image
     * and playback button are shown. The playback click plays the bean's local recording and then
     * calls the dubbing view's silent video-range control.
     */
    private void isDubed(final DubDialogBean bean, DialogViewHolder viewHolder) {
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.tips.setVisibility(View.GONE);
        viewHolder.time.setVisibility(View.GONE);
        viewHolder.result.setVisibility(View.VISIBLE);
        viewHolder.playback.setVisibility(View.VISIBLE);
        setResult(viewHolder.result, bean);
        Utils.setViewTextColor(viewHolder.title, bean.getWords());
        viewHolder.playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtil.playFromSdCard(context, bean.getLocalRecordPath());
                dubbingView.controllVideoRangeSilence();
            }
        });
    }

    /**
     * Restores the recording state with progress at zero. start uses this to clear a previous
     * result before a new take.
     */
    private void notDub(DialogViewHolder viewHolder) {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.tips.setVisibility(View.VISIBLE);
        viewHolder.time.setVisibility(View.VISIBLE);
        viewHolder.result.setVisibility(View.GONE);
        viewHolder.playback.setVisibility(View.GONE);
        viewHolder.progressBar.setProgress(0);
    }

    /**
     * Maps a score to one of five images, with inclusive lower bounds 90, 80, 60 and 40. For
     * example, 80 selects fish_4, 75 selects fish_3, and anything below 40 keeps fish_1.
     */
    private void setResult(ImageView result, DubDialogBean bean) {
        int id = R.drawable.fuction_speak_action_fish_1;
        if (bean.getScore() >= 90) {
            id = R.drawable.fuction_speak_action_fish_5;
        } else if (bean.getScore() >= 80) {
            id = R.drawable.fuction_speak_action_fish_4;
        } else if (bean.getScore() >= 60) {
            id = R.drawable.fuction_speak_action_fish_3;
        } else if (bean.getScore() >= 40) {
            id = R.drawable.fuction_speak_action_fish_2;
        }
        result.setBackgroundResource(id);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void start(int position, int max) {
        for (DialogViewHolder dialogViewHolder : dialogViewHolders) {
            if (position == dialogViewHolder.position) {
                dialogViewHolder.progressBar.setMax(max);
                notDub(dialogViewHolder);
                break;
            }
        }
    }

    @Override
    public void recording(int position, int progress) {
        for (DialogViewHolder dialogViewHolder : dialogViewHolders) {
            if (position == dialogViewHolder.position) {
                dialogViewHolder.progressBar.setProgress(progress);
                break;
            }
        }


    }

    @Override
    public void success(int position) {
        final DubDialogBean bean = datas.get(position);
        for (DialogViewHolder dialogViewHolder : dialogViewHolders) {
            if (position == dialogViewHolder.position) {
                isDubed(bean, dialogViewHolder);
                break;
            }
        }
    }

    @Override
    public void error(int position) {
        final DubDialogBean bean = datas.get(position);

        for (DialogViewHolder dialogViewHolder : dialogViewHolders) {
            if (position == dialogViewHolder.position) {
                if (bean.isRecord()) {
                    isDubed(bean, dialogViewHolder);
                } else {
                    notDub(dialogViewHolder);
                }
                break;
            }

        }
    }

    /**
     * Views of one page plus the position it was built for; the callback methods match on that
     * position.
     */
    public class DialogViewHolder {
        int position;
        TextView count;
        TextView title;
        ProgressBar progressBar;
        TextView tips;
        TextView time;
        ImageView result;
        ImageView playback;
    }
}
