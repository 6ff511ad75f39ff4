/*
 * Binds the per-student rows of a class speaking report to a ListView, choosing one of two row
 * layouts from each student's DubTimes value. A DubTimes of exactly "0" gets the greyed "not
 * learned" layout built by doTypeZero. Any other value, including null, gets the ranked layout
 * built by doTypeOne. That layout shows the rank, avatar, name, practice count, time and score,
 * and a click opens the record's LinkURL. The adapter reads the caller's list directly, so the
 * caller must call notifyDataSetChanged after changing it. One grayscale filter, built in the
 * constructor, is reused for every greyed view.
 */
package com.king.sysclearning.module.mgrade.ui.speak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学追踪 - 单个单元 - 班级报表
 *
 */
public class MGradeSpeakFunctionDetailAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private List<MGradeSpeakFunctionDetailEntity.MGradeSpeakFunctionDetailStudentEntity> results;
  private Context context = null;
  /**
   * Grayscale filter built once in the constructor (saturation 0) and shared by every row that
   * needs to look disabled.
   */
  ColorMatrixColorFilter filter;

  /**
   * The context is kept and later cast to Activity when a ranked row is clicked, so a non-Activity
   * context would make that click throw a ClassCastException.
   */
  public MGradeSpeakFunctionDetailAdapter(Context context,
                                          ArrayList<MGradeSpeakFunctionDetailEntity.MGradeSpeakFunctionDetailStudentEntity> results) {
    this.context = context;
    this.results = results;
    this.inflater = LayoutInflater.from(context);
    ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(0);
    filter = new ColorMatrixColorFilter(matrix);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public Object getItem(int position) {
    return this.results.get(position);
  }

  @Override
  public int getCount() {
    return this.results.size();
  }

  @Override
  public int getViewTypeCount() {
    // Two types let the ListView recycle each layout only into rows of the same type, so a
    // convertView handed to doTypeZero or doTypeOne was always inflated from that method's own
    // layout.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // equalsIgnoreCase on a null DubTimes returns false, so students with no DubTimes value fall
    // into type 1, the ranked layout.
    return "0".equalsIgnoreCase(this.results.get(position).DubTimes) ? 0 : 1;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    return getItemViewType(position) == 0 ? doTypeZero(position, convertView, parent) : doTypeOne(position,
        convertView, parent);
  }

  private View doTypeOne(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // The view is inflated only when no recycled view exists, so every branch below must set or
      // clear each property; otherwise a recycled row would keep the previous student's images,
      // filters or listener.
      convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_detail_adapter_i_1, null);
    }

    final MGradeSpeakFunctionDetailEntity.MGradeSpeakFunctionDetailStudentEntity oneDayEntity = results
        .get(position);

    ImageView left = ViewHolder.findViewById(convertView, xl.kings.gif.R.id.left);
    ImageView rankText = ViewHolder.findViewById(convertView, R.id.rankText);
    TextView rankTextSort = ViewHolder.findViewById(convertView, R.id.rankTextSort);

    FrameLayout rankLayout = ViewHolder.findViewById(convertView, R.id.rankLayout);
    FrameLayout clickLayout = ViewHolder.findViewById(convertView, R.id.clickLayout);
    // The rank is the 1-based list position, so the order the list already has is the ranking; for
    // example, position 0 gives rank 1.
    int sort = position + 1;
    HelperUtil.initSetText(rankTextSort, sort + "");

    // Only ranks 1 to 10 show a badge. Rank 11 and higher use INVISIBLE, which keeps the badge's
    // space so rows stay aligned. Ranks 1, 2 and 3 get their own images, and ranks 4 to 10 share a
    // generic pair.
    if (sort >= 11) {
      rankLayout.setVisibility(View.INVISIBLE);
    } else {
      rankLayout.setVisibility(View.VISIBLE);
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

    // Uri.parse throws on a null string, so a missing UserImg falls through to the fixed
    // placeholder URI instead of crashing the row.
    try {
      Uri imageUri = Uri.parse(oneDayEntity.UserImg);
      head.setImageURI(imageUri);
    } catch (Exception e) {
      head.setImageURI("http://abc");
    }

    TextView desc = ViewHolder.findViewById(convertView, R.id.desc);
    TextView score = ViewHolder.findViewById(convertView, R.id.score);

    ImageView paly = ViewHolder.findViewById(convertView, R.id.paly);

    // A DubTimes of "0" greys the icons and removes the click listener. Any other value clears the
    // filters, because this view may have been recycled from a greyed row.
    if ("0".equals(oneDayEntity.DubTimes)) {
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
      clickLayout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          MGradeAction.goToSpeakFunctionDetail((Activity) MGradeSpeakFunctionDetailAdapter.this.context,
              oneDayEntity.LinkURL);
        }
      });
      // Shows the practice count followed by CreateTime, separated by spaces, in the desc field.
      HelperUtil.initSetText(desc, "学习次数 ：" + oneDayEntity.DubTimes + "   " + oneDayEntity.CreateTime);
      // The raw Score string is formatted by MGradeAction.getFiveDataScore before the "分" suffix
      // is added.
      HelperUtil.initSetText(score, MGradeAction.getFiveDataScore(oneDayEntity.Score) + "分");
    }
    return convertView;
  }

  private View doTypeZero(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Rows of this type share the not-learned layout. Its background is picked so that the first
      // such row and the last row of the list get their own top and bottom images.
      convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_detail_adapter_i_0, null);
    }

    MGradeSpeakFunctionDetailEntity.MGradeSpeakFunctionDetailStudentEntity oneDayEntity = results
        .get(position);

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

    // The avatar is always grey here, because every row of this type belongs to a student who has
    // not practised.
    bottom_dolphin.setColorFilter(filter);
    // The fragment sets isFirstNoLearn on only the first DubTimes "0" row. For example, if rows 3
    // and 4 of a 5-row list are "0", row 3 gets the top background and row 4, being last, gets the
    // bottom one.
    if (oneDayEntity.isFirstNoLearn) {
      noLearFirst.setVisibility(View.VISIBLE);
      bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_top);
    } else {
      noLearFirst.setVisibility(View.GONE);
      // A row that is both the first not-learned row and the last row keeps the top background,
      // because isFirstNoLearn is checked first.
      if (position == getCount() - 1) {
        bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_bottom);
      } else {
        bgLayout.setBackgroundColor(Color.WHITE);
      }
    }

    return convertView;
  }

}
