/*
 * Shows a ranked list of students in a drama contest, with two row layouts. The layout is chosen
 * by each entry's IsStudy string. Rows whose IsStudy is "false" in any letter case get the compact
 * type-zero layout, which has a greyscale avatar and an optional section header. Every other row
 * gets the ranked type-one layout, which has medal images and a click-through to the student's
 * entry. One desaturating colour filter is built in the constructor and shared by every row that
 * is greyed out.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDramaContestDetailEntity.MGradeUnitModuleDramaContestDetailStudentEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;
import java.util.List;

public class MGradeUnitModuleDramaContestDetailAdapter extends BaseAdapter {
    private Context context = null;
    private List<MGradeUnitModuleDramaContestDetailStudentEntity> results;
    private LayoutInflater inflater;
    /**
     * Built once with saturation 0, so any view it is applied to is drawn in greyscale instead of
     * colour.
     */
    ColorMatrixColorFilter filter ;

    public MGradeUnitModuleDramaContestDetailAdapter(Context context, ArrayList<MGradeUnitModuleDramaContestDetailStudentEntity> results) {
        this.context = context;
        this.results = results;
        inflater = LayoutInflater.from(context);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
         filter = new ColorMatrixColorFilter(
                matrix);
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the ListView only hands a recycled
        // row to getView for an item of the same layout.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        MGradeUnitModuleDramaContestDetailStudentEntity oneDayEntity = results.get(position);
        // The comparison ignores case, so "False" or "FALSE" gives 0, while "true", an empty
        // string or a null IsStudy gives 1.
        return "false".equalsIgnoreCase(oneDayEntity.IsStudy) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 0 ? doTypeZero(position, convertView, parent) : doTypeOne(position, convertView, parent);
    }

    private View doTypeOne(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_detail_adapter_i_1, null);
        }
        final MGradeUnitModuleDramaContestDetailStudentEntity oneDayEntity = results.get(position);
        ImageView left = ViewHolder.findViewById(convertView, R.id.left);
        ImageView rankText = ViewHolder.findViewById(convertView, R.id.rankText);
        TextView rankTextSort = ViewHolder.findViewById(convertView, R.id.rankTextSort);
        FrameLayout rankLayout = ViewHolder.findViewById(convertView, R.id.rankLayout);
        FrameLayout clickLayout = ViewHolder.findViewById(convertView, R.id.clickLayout);
        // The rank is 1-based: position 0 shows 1 and position 9 shows 10.
        int sort = position + 1;
        HelperUtil.initSetText(rankTextSort, "" + sort);
        // From rank 11 onward the badge is made INVISIBLE, not GONE, so it keeps its space and the
        // avatars and names still line up with the rows above.
        if (sort >= 11) {
            rankLayout.setVisibility(View.INVISIBLE);
        } else {
            rankLayout.setVisibility(View.VISIBLE);
            // The rank is compared as text, so sort 2 becomes "2" and selects the second-place
            // images; ranks 4 to 10 fall through to the plain images.
            if ("1".equals(sort + "")) {
                left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank1);
                rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg1);
            } else if ("2".equals(sort + "")) {
                left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank2);
                rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg2);
            } else if ("3".equals(sort + "")) {
                left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank3);
                rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg3);
            } else {
                left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank);
                rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg);
            }
        }
        SimpleDraweeView head = ViewHolder.findViewById(convertView, R.id.head);
        TextView name = ViewHolder.findViewById(convertView, R.id.name);
        HelperUtil.initSetText(name, oneDayEntity.UserName);
        // If parsing the avatar address throws, a fixed fallback address is loaded instead, so a
        // recycled row does not keep the previous student's image.
        try {
            Uri imageUri = Uri.parse(oneDayEntity.UserImg);
            head.setImageURI(imageUri);
        } catch (Exception e) {
            head.setImageURI("http://abc");
        }
        TextView desc = ViewHolder.findViewById(convertView, R.id.desc);
        TextView score = ViewHolder.findViewById(convertView, R.id.score);
        ImageView paly = ViewHolder.findViewById(convertView, R.id.paly);
        // The filters, click listener and text are set in both branches because a recycled view
        // still carries whatever the earlier item left on it.
        if ("false".equals(oneDayEntity.IsStudy)) {
            left.setColorFilter(filter);
            head.setColorFilter(filter);
            paly.setColorFilter(filter);
            rankText.setColorFilter(filter);
            clickLayout.setOnClickListener(null);
            HelperUtil.initSetText(desc, " ");
            HelperUtil.initSetText(score, " ");
        } else {
            left.setColorFilter(null);
            head.setColorFilter(null);
            paly.setColorFilter(null);
            rankText.setColorFilter(null);
            // The context is cast to Activity here, so this adapter must be built with an Activity
            // context or the click fails.
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGradeAction.goToDramaContestDetailAty((Activity)context, oneDayEntity.UserID);
                }
            });
            // The entry time goes through Utils.getShowTime, and the score goes through
            // MGradeAction.getFiveDataScore before the "分" suffix is added.
            HelperUtil.initSetText(desc, "参赛时间 ："+ Utils.getShowTime(oneDayEntity.CreateTime));
            HelperUtil.initSetText(score, MGradeAction.getFiveDataScore(oneDayEntity.TotalScore)+"分");
        }
        return convertView;
    }

    private View doTypeZero(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_detail_adapter_i_0, null);
        }

        MGradeUnitModuleDramaContestDetailStudentEntity oneDayEntity = results.get(position);
        TextView tips = ViewHolder.findViewById(convertView, R.id.tips);
        TextView noLearFirst = ViewHolder.findViewById(convertView, R.id.ddddd);
        SimpleDraweeView bottom_dolphin = ViewHolder.findViewById(convertView, R.id.bottom_dolphin);
        RelativeLayout bgLayout = ViewHolder.findViewById(convertView, R.id.bgLayout);
        HelperUtil.initSetText(tips, oneDayEntity.UserName);
        try {
            Uri imageUri = Uri.parse(oneDayEntity.UserImg);
            bottom_dolphin.setImageURI(imageUri);
        } catch (Exception e) {
            bottom_dolphin.setImageURI("http://abc");
        }
        // Rows of this type always show the avatar in greyscale, whatever the image is.
        bottom_dolphin.setColorFilter(filter);
        // isFirstNoLearn is set by the owning fragment on at most one row. That row shows the
        // header text and the top-rounded background.
        if (oneDayEntity.isFirstNoLearn) {
            noLearFirst.setVisibility(View.VISIBLE);
            HelperUtil.initSetText(noLearFirst, "以下为未完成的学生");
            bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_top);
        } else {
            noLearFirst.setVisibility(View.GONE);
            // The final row of the whole list gets the bottom background, which closes the block
            // of rows that have not studied.
            if (position == getCount() - 1) {
                bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_bottom);
            } else {
                // The explicit opaque white resets any top or bottom background left on a recycled
                // view.
                bgLayout.setBackgroundColor(0xffffffff);
            }
        }
        return convertView;
    }
}
