/*
 * Renders the sentences of a dubbing exercise as cards, one TlackBean per card with its text,
 * duration and a progress bar, plus a fish-rating image and per-word colouring once the sentence
 * is scored. The owner passes data through setDate and toggles the first card's tip through
 * setDisplayTips, and both calls redraw the list. getView reads the bean's check, dub-finished and
 * dub-playing flags to choose which layout is shown and how full the bar is. Taps on a card's play
 * icon go back to the owner through OnPlayRecorderListener, carrying the card's position.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.bean.WordResult;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DubItemStartdubAdapter extends KingSoftAdp {
    private static final String TAG = "DubItemStartdubAdapter";
    /**
     * Starts as an empty list rather than null, so getCount is zero before any data arrives.
     */
    private ArrayList<VoiceItemBean.TlackBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private boolean displayTips = true;
    /**
     * Screen width in pixels, read once in the constructor and used to size every card.
     */
    int width;

    public DubItemStartdubAdapter(Context context) {
        this.context = context;
        this.width = context.getResources().getDisplayMetrics().widthPixels;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored. Otherwise the list is stored by reference, and getDate
     * returns that same list object.
     */
    public void setDate(ArrayList<VoiceItemBean.TlackBean> fList) {
        if (fList != null && fList.size() > 0) {
            list = fList;
            this.notifyDataSetChanged();
        }
    }

    public void setDisplayTips(boolean displayTips) {
        this.displayTips = displayTips;
        this.notifyDataSetChanged();
    }

    public ArrayList<VoiceItemBean.TlackBean> getDate() {
        return list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void myFinish() {

    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.dub_record_item, null);
            viewHolder.tvDubStartdubNumber = (TextView) convertView.findViewById(R.id.tv_dub_startdub_number);
            viewHolder.tvDubStartdubContent = (TextView) convertView
                    .findViewById(R.id.tv_dub_startdub_content);
            viewHolder.pbDubStartdub = (ProgressBar) convertView
                    .findViewById(R.id.pb_dub_startdub);
            viewHolder.tvDubStartdubTips = (TextView) convertView
                    .findViewById(R.id.tv_dub_startdub_tips);
            viewHolder.tvDubStartdubTime = (TextView) convertView
                    .findViewById(R.id.tv_dub_startdub_time);
            viewHolder.llDubStartdub = (PercentLinearLayout) convertView.findViewById(R.id.ll_dub_startdub);
            viewHolder.layout2 = (PercentRelativeLayout) convertView.findViewById(R.id.layout2);
            viewHolder.img_paly = (ImageView) convertView.findViewById(R.id.img_paly);
            viewHolder.result_img = (ImageView) convertView.findViewById(R.id.result_img);
            viewHolder.layout1 = (PercentRelativeLayout) convertView.findViewById(R.id.layout1);
            // The card is 92 percent of the screen width. Side padding is 6 percent of the card
            // width, or 4 percent on screens wider than 1080 pixels, and top padding is one
            // fortieth of the card width. A 1080-pixel screen gives a 993-pixel card with 59-pixel
            // sides and a 24-pixel top; a 1440-pixel screen gives a 1324-pixel card with 52-pixel
            // sides. This sizing runs only on inflation, and reused cards keep their layout
            // params.
            int g_width = (width * 92) / 100;
            int g_height = (width * 92) / 100;
            int padding_left = (g_width * 6) / 100;
            int padding_top = (g_width * 1) / 40;
            if (width > 1080) {
                padding_left = (g_width * 4) / 100;
            }
            Gallery.LayoutParams lp = new Gallery.LayoutParams(g_width, ViewGroup.LayoutParams.MATCH_PARENT);
            viewHolder.llDubStartdub.setLayoutParams(lp);
            viewHolder.llDubStartdub.setPadding(padding_left, padding_top, padding_left, 0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final VoiceItemBean.TlackBean bean = list.get(position);
        if (bean == null) {
            return null;
        }
        // A new listener is attached on every bind, so the position it reports matches the bean
        // now shown in a reused card.
        viewHolder.img_paly.setOnClickListener(new MyOnclickListener(bean, viewHolder, position));
        // The tip shows only on the first card, and only while displayTips is true. INVISIBLE
        // keeps the tip's space, so every card keeps the same layout.
        if (displayTips && position == 0) {
            viewHolder.tvDubStartdubTips.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDubStartdubTips.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvDubStartdubNumber.setText((position + 1) + "/" + list.size());
        viewHolder.tvDubStartdubContent.setText("" + bean.getDialogueText());
        DecimalFormat df = new DecimalFormat("0.00");
        // Duration is progressmax divided by 1000 and shown to two decimals, e.g. 2350 becomes
        // "2.35s". The same value is the progress bar maximum.
        viewHolder.tvDubStartdubTime.setText(df.format(bean.getProgressmax() / 1000.0) + "s");
        viewHolder.pbDubStartdub.setMax(bean.getProgressmax());
        // A scored sentence shows the result layout with a full bar and a fish image picked by the
        // 90/80/60/40 bands; a score of 65 picks the three-fish image. Word colouring is applied
        // only when word results exist.
        if (bean.isCheck()) {
            viewHolder.pbDubStartdub.setProgress(viewHolder.pbDubStartdub.getMax());
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.layout1.setVisibility(View.GONE);
            int id = R.drawable.fuction_speak_action_fish_1;
            if (bean.getScore() >= 90) {
                id = R.drawable.fuction_speak_action_fish_5;
            } else if (bean.getScore() >= 80) {
                id = R.drawable.fuction_speak_action_fish_4;
            } else if (bean.getScore() >= 60) {
                id = R.drawable.fuction_speak_action_fish_3;
            } else if (bean.getScore() >= 40) {
                id = R.drawable.fuction_speak_action_fish_2;
            } else {
                id = R.drawable.fuction_speak_action_fish_1;
            }
            viewHolder.result_img.setBackgroundResource(id);
            if (bean.getWords() != null) {
                Utils.setViewTextColor(viewHolder.tvDubStartdubContent, bean.getWords());
            }
        } else {
            // An unscored sentence shows a full bar only when its dubbing is finished and not
            // playing; otherwise the bar is empty. Its text colour is set explicitly, because a
            // reused card keeps whatever colour it had before.
            if (bean.isDubFinishType() && !bean.isDubPlayingType()) {
                viewHolder.pbDubStartdub.setProgress(viewHolder.pbDubStartdub.getMax());
            } else {
                viewHolder.pbDubStartdub.setProgress(0);
            }
            viewHolder.layout2.setVisibility(View.GONE);
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.tvDubStartdubContent.setTextColor(context.getResources().getColor(R.color.black3));
        }
        // The playing flag overrides both branches above, so the bar follows getCurrentprogress
        // while the bean is marked as playing.
        if (bean.isDubPlayingType()) {
            viewHolder.pbDubStartdub.setProgress(bean.getCurrentprogress());
        }
        if (bean.isCheck()) {
        }

        return convertView;
    }

    public class ViewHolder {
        private ImageView img_paly, result_img;
        private PercentRelativeLayout layout2, layout1;
        private TextView tvDubStartdubNumber, tvDubStartdubContent, tvDubStartdubTips,
                tvDubStartdubTime;
        private ProgressBar pbDubStartdub;
        private PercentLinearLayout llDubStartdub;
    }

    private class MyOnclickListener implements View.OnClickListener {
        private VoiceItemBean.TlackBean subinfoBean;
        private ViewHolder holder;
        private int position;

        public MyOnclickListener(VoiceItemBean.TlackBean subinfoBean, ViewHolder holder, int position) {
            this.subinfoBean = subinfoBean;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the play icon gets this listener, and the tap does nothing if no
            // OnPlayRecorderListener has been set.
            switch (v.getId()) {
                case R.id.img_paly:
                    if (onPlayRecorderListener != null) {
                        onPlayRecorderListener.onPlayRecorder(position);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private OnPlayRecorderListener onPlayRecorderListener;

    public interface OnPlayRecorderListener {
        void onPlayRecorder(int position);
    }


    public void setOnPlayRecorderListener(OnPlayRecorderListener listener) {
        this.onPlayRecorderListener = listener;
    }


    /**
     * Colours each scored word of the text view's trimmed text by its score: 9 and above gets
     * black, at least 8 gets text_color_wonderful, at least 6 gets text_color_great, and lower
     * scores get text_color_good. Entries whose text is "sil" are skipped, and words not found
     * stay uncoloured. Each match is masked with '#' in a working copy, so a repeated word maps to
     * its next occurrence. For example, "go to go" with results go, to, go colours the offsets 0,
     * 3 and 6.
     */
    public static void setViewTextColor(TextView textView, List<WordResult> wordResults) {
        String te = textView.getText().toString().trim();
        SpannableString sp = new SpannableString(textView.getText().toString().trim());
        for (int i = 0; i < wordResults.size(); i++) {
            if (wordResults.get(i).getText().equals("sil"))
                continue;
            int start = te.indexOf(wordResults.get(i).getText());
            if (start != -1) {
                int end = start + wordResults.get(i).getText().length();// 结束长度
                String su = createLengthString(end - start);
                // Masking keeps the string length the same, so the offsets found in te still line
                // up with sp.
                te = te.substring(0, start) + su + te.substring(end);
                int blackcolor = textView.getContext().getResources().getColor(R.color.black);
                int greencolor = textView.getContext().getResources().getColor(R.color.text_color_wonderful);
                int bluecolor = textView.getContext().getResources().getColor(R.color.text_color_great);
                int redcolor = textView.getContext().getResources().getColor(R.color.text_color_good);
                if (wordResults.get(i).getScore() >= 9) {
                    sp.setSpan(new ForegroundColorSpan(blackcolor), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (wordResults.get(i).getScore() >= 8) {
                    sp.setSpan(new ForegroundColorSpan(greencolor), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (wordResults.get(i).getScore() >= 6) {
                    sp.setSpan(new ForegroundColorSpan(bluecolor), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    sp.setSpan(new ForegroundColorSpan(redcolor), start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        textView.setText(sp);
    }

    /**
     * Builds a string of length '#' characters, e.g. 3 gives "###". A length of zero or less gives
     * an empty string.
     */
    public static String createLengthString(int length) {
        String s = "";
        for (int i = 0; i < length; i++)
            s += "#";
        return s;
    }
}
