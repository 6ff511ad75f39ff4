/*
 * Builds the rows of a student list for a dubbing report, choosing between two layouts by each
 * student's DubTimes. Rows whose DubTimes is exactly "0" use the type zero layout, with a
 * grayscale avatar and a section background. All other rows use the type one layout, with a rank
 * badge, name, dub count, score and a click that opens ranking details. The adapter reads the list
 * it was given directly, so the fragment edits that list and then calls notifyDataSetChanged to
 * redraw. The isFirstNoLearn flag read here is set on the entities by that fragment.
 */
package com.king.sysclearning.module.mgrade;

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
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingDetailEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;
import java.util.List;

public class MGradeUnitModuleDubbingDetailAdapter extends BaseAdapter{
	private Context context = null;
	/**
	 * Held by reference, not copied, so adds and clears made by the owner are what getCount and
	 * getView see after notifyDataSetChanged.
	 */
	private List<MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity> results;
	private LayoutInflater inflater;
	/**
	 * One grayscale filter, built in the constructor and shared by every view it is applied to.
	 */
	ColorMatrixColorFilter filter;
	public MGradeUnitModuleDubbingDetailAdapter(Context context,
			ArrayList<MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity> results) {
		this.context = context;
		this.results = results;
		this.inflater = LayoutInflater.from(context);

//参照值，就是灰度值。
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
		return results.get(position);
	}

	@Override
	public int getCount() {
		return results.size();
	}
	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so the list only recycles views
		// between rows that use the same layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only an exact "0" gives type 0. Any other value, including a null DubTimes, gives type
		// 1, because equalsIgnoreCase(null) returns false.
		return "0".equalsIgnoreCase(results.get(position).DubTimes)?0:1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because of getItemViewType, a recycled convertView passed in always came from the same
		// layout as the branch that fills it.
		return getItemViewType(position)==0? doTypeZero(position, convertView, parent):doTypeOne(position, convertView, parent);
	}
	/**
	 * Fills the row for a student whose DubTimes is anything other than "0", including null.
	 */
	private View doTypeOne(int position, View convertView, ViewGroup parent){
		if(convertView == null){
			// Inflated with no parent, so the layout params on the XML root are not applied.
			convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_detail_adapter_i_1, null);
		}
		final MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity oneDayEntity = results.get(position);
		ImageView left = (ImageView)ViewHolder.findViewById(convertView, xl.kings.gif.R.id.left);
		ImageView rankText = (ImageView)ViewHolder.findViewById(convertView, R.id.rankText);
		TextView rankTextSort = (TextView)ViewHolder.findViewById(convertView, R.id.rankTextSort);
		FrameLayout rankLayout = (FrameLayout)ViewHolder.findViewById(convertView, R.id.rankLayout);
		FrameLayout clickLayout = (FrameLayout)ViewHolder.findViewById(convertView, R.id.clickLayout);
		// Rank is list position plus one and counts every row above, so it follows list order, not
		// Score. Example: position 3 gives sort 4, which shows the generic badge; position 10
		// gives sort 11, which hides the badge.
		int sort = position+1;
		HelperUtil.initSetText(rankTextSort, sort+"");
		if(sort>=11){
			rankLayout.setVisibility(View.INVISIBLE);
		}else{
			rankLayout.setVisibility(View.VISIBLE);
			// Compares the number's string form. Ranks 1 to 3 each get their own image pair, and
			// ranks 4 to 10 share the generic pair.
			if("1".equals(sort+"")){
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank1);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg1);
			}else if("2".equals(sort+"")){
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank2);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg2);
			}else if("3".equals(sort+"")){
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank3);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg3);
			} else{
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg);
			}
		}
		SimpleDraweeView head = (SimpleDraweeView) ViewHolder.findViewById(convertView, R.id.head);
		TextView name = (TextView) ViewHolder.findViewById(convertView, R.id.name);
 		HelperUtil.initSetText(name, oneDayEntity.UserName);
		// A null UserImg makes Uri.parse throw, and the catch then sets a fixed URI string
		// instead.
		try {
			Uri imageUri = Uri.parse(oneDayEntity.UserImg);
			head.setImageURI(imageUri);
		} catch (Exception e) {
			head.setImageURI("http://abc");
		}

		TextView desc = (TextView) ViewHolder.findViewById(convertView, R.id.desc);
		TextView score = (TextView) ViewHolder.findViewById(convertView, R.id.score);
 		ImageView paly = (ImageView)ViewHolder.findViewById(convertView, R.id.paly);
		if("0".equals(oneDayEntity.DubTimes)){
			left.setColorFilter(filter);
			head.setColorFilter(filter);
			paly.setColorFilter(filter);
			rankText.setColorFilter(filter);
			clickLayout.setOnClickListener(null);
			HelperUtil.initSetText(desc, " ");
			HelperUtil.initSetText(score, " ");
		}
		else{
			left.setColorFilter(null);
			head.setColorFilter(null);
			paly.setColorFilter(null);
			rankText.setColorFilter(null);
			// A new listener on each bind replaces the one left from the view's previous row. The
			// cast needs the adapter's context to be an Activity.
			clickLayout.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MGradeAction.goToRankingListInfoAty((Activity)context,oneDayEntity.VedioId);
				}
			});
			// Shows the dub count followed by CreateTime exactly as received, with no date
			// formatting.
			HelperUtil.initSetText(desc, "配音次数 ："+oneDayEntity.DubTimes+"   "+oneDayEntity.CreateTime);
			HelperUtil.initSetText(score, MGradeAction.getFiveDataScore(oneDayEntity.Score)+"分");
		}
		return convertView;
	}
	/**
	 * Fills the row for a student whose DubTimes is exactly "0".
	 */
	private View doTypeZero(int position, View convertView, ViewGroup parent){
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_fuction_grade_m_booket_detail_adapter_i_0, null);
		}
		final MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity oneDayEntity = results.get(position);
		TextView tips = (TextView) ViewHolder.findViewById(convertView, R.id.tips);
		TextView noLearFirst = (TextView) ViewHolder.findViewById(convertView, R.id.ddddd);
		SimpleDraweeView bottom_dolphin = (SimpleDraweeView)  ViewHolder.findViewById(convertView, R.id.bottom_dolphin);
		RelativeLayout bgLayout = (RelativeLayout)  ViewHolder.findViewById(convertView, R.id.bgLayout);
 		HelperUtil.initSetText(tips,  oneDayEntity.UserName);
		try {
			Uri imageUri = Uri.parse(oneDayEntity.UserImg);
			bottom_dolphin.setImageURI(imageUri);
		} catch (Exception e) {
			bottom_dolphin.setImageURI("http://abc");
		}
		// Every type zero avatar is drawn in grayscale, unlike the avatars in type one rows.
		bottom_dolphin.setColorFilter(filter);
		// Both branches set visibility and background because a recycled view keeps whatever its
		// previous row set. The first not-learned row gets the label and the top background even
		// when it is also the last row.
		if(oneDayEntity.isFirstNoLearn){
			noLearFirst.setVisibility(View.VISIBLE);
			bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_top);
		}else{
			noLearFirst.setVisibility(View.GONE);
			// Rows that are not the first not-learned row but are last in the list get the bottom
			// background. Any other row is plain white.
			if(position == getCount()-1){
				bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_bottom);
			}else{ bgLayout.setBackgroundColor(Color.WHITE); }
		}
		return convertView;
	}
}
