/*
 * Binds each RPQuesInfo of the report to a row that shows its title and a score icon. getView
 * inflates tt_item_report only when no recycled view is given, and caches the two child views in a
 * ViewHolder stored as the row's tag. The shared viewHolder field holds the row being bound, and
 * setStar writes to it. So setStar must only be called inside getView, after that field is set.
 */
package com.king.sysclearning.module.assign53;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assign53.entity.RPQuesInfo;
import com.zalrino.sunnytask.bean.QuestionTypes;

import java.util.ArrayList;

public class _53TTReportAdapter extends BaseAdapter implements ListAdapter {
    LayoutInflater mInflater;
    /**
     * The list is held by reference, not copied, and item ids are simply the positions.
     */
    ArrayList<RPQuesInfo> mQuestionList;
    Context mContext;
    ViewHolder viewHolder;

    public _53TTReportAdapter(Context context, ArrayList<RPQuesInfo> questionList) {
        this.mQuestionList = questionList;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tt_item_report, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.iv_rating = (ImageView) convertView.findViewById(R.id.rb_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(mQuestionList.get(position).getQuestionTitle());

        // The score must be an integer string. parseInt throws NumberFormatException on anything
        // else, including decimals.
        int star = Integer.parseInt(mQuestionList.get(position).getScore());
        RPQuesInfo infos = mQuestionList.get(position);
        QuestionTypes questionType = QuestionTypes.getType(infos.getQuestionModel().trim());
        if (star >= 0) {
            viewHolder.iv_rating.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_rating.setVisibility(View.INVISIBLE);
        }
        // This switch sets visibility after the check above; M30 and M31 always hide the icon.
        switch (questionType) {
            case M30:
            case M31:
                viewHolder.iv_rating.setVisibility(View.INVISIBLE);
                break;
            default:
                // Scores outside 0–100 hide the icon and setStar picks no image, so a recycled row
                // keeps its previous image while hidden.
                viewHolder.iv_rating.setVisibility(star >= 0 && star <= 100 ? View.VISIBLE : View.INVISIBLE);
                setStar(star);
                break;
        }
        return convertView;
    }

    /**
     * Maps score bands to images: 0–39 gives yu1, 40–59 yu2, 60–79 yu3, 80–89 yu4 and 90–100 yu5.
     * For example, 85 gives yu4. The bands don't overlap, so at most one branch applies.
     */
    private void setStar(int score) {
        if (score >= 0 && score <= 39) {
            viewHolder.iv_rating.setImageResource(R.drawable.yu1);
        }
        if (score >= 40 && score <= 59) {
            viewHolder.iv_rating.setImageResource(R.drawable.yu2);
        }
        if (score >= 60 && score <= 79) {
            viewHolder.iv_rating.setImageResource(R.drawable.yu3);
        }
        if (score >= 80 && score <= 89) {
            viewHolder.iv_rating.setImageResource(R.drawable.yu4);
        }
        if (score >= 90 && score <= 100) {
            viewHolder.iv_rating.setImageResource(R.drawable.yu5);
        }
    }

    class ViewHolder {
        ImageView iv_rating;
        TextView tv_name;
    }
}
