/*
 * Lists students' results for one module assignment, using two row layouts chosen by each
 * student's IsStudy flag. A case-insensitive "true" gives a ranked result row, and anything else,
 * null included, gives a not-studied row. The ranked row shows rank art for the first ten list
 * positions, plus the student's name, avatar, practice count, time and score. Clicking it opens
 * that student's assignment report, using the book and catalog fields of the
 * MGradeGradeParamEntity given at construction. One grayscale color filter is built in the
 * constructor and shared by all rows to dim images.
 */
package com.king.sysclearning.module.mgrade;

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
import com.king.sysclearning.module.assignment.net.EndAssignmentAction;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleAssignmentDetailEntity.MGradeUnitModuleAssignmentDetailStudentEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块作业
 */
public class MGradeUnitModuleAssignmentDetailAdapter extends BaseAdapter{
	private Context context = null;
	private List<MGradeUnitModuleAssignmentDetailStudentEntity> results;
	private LayoutInflater inflater;
	MGradeGradeParamEntity gradeParamEntity;
	ColorMatrixColorFilter filter;
	public MGradeUnitModuleAssignmentDetailAdapter(Context context,MGradeGradeParamEntity gradeParamEntity, 
			ArrayList<MGradeUnitModuleAssignmentDetailStudentEntity> results) {
		this.context = context;
		this.results = results;
		this.gradeParamEntity=gradeParamEntity;
		this.inflater = LayoutInflater.from(context);
		// Saturation 0 removes all color, so images drawn with this filter appear in gray; this
		// one instance is reused by every row.
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		filter = new ColorMatrixColorFilter(colorMatrix);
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
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MGradeUnitModuleAssignmentDetailStudentEntity entity=results.get(position);
		// Calling equalsIgnoreCase on the literal keeps a null IsStudy from throwing, and such a
		// student counts as not studied.
		if(!"true".equalsIgnoreCase(entity.IsStudy)){
			return 0;
		}else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides the layout, and because convertView is recycled only within the same
		// type, each branch receives a view inflated from its own layout.
		if(getItemViewType( position)==0){
			return doTypeZero(position,convertView,parent);
		}else{
			return doTypeOne(position,convertView,parent);
		}
	}

	/**
	 * 已学习的学生
	 */
	private View doTypeOne(int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_fuction_grade_m_unit_module_assignment_detail_adapter_i_1
						,null);
		}//end if
		final MGradeUnitModuleAssignmentDetailStudentEntity assEntity=results.get(position);
		ImageView left = ViewHolder.findViewById(convertView, 
				xl.kings.gif.R.id.left);
		ImageView rankText = ViewHolder.findViewById(convertView, 
				R.id.rankText);
		TextView rankTextSort=(TextView)ViewHolder.findViewById(convertView, 
				R.id.rankTextSort);
		FrameLayout rankLayout=ViewHolder.findViewById(convertView,R.id.rankLayout);
		FrameLayout clickLayout=ViewHolder.findViewById(convertView,R.id.clickLayout);
		// Rank comes from list position, not from the score, so it follows the order in which
		// results were supplied: position 0 gives rank 1 and position 10 gives rank 11.
		int sort=position+1;
		HelperUtil.initSetText(rankTextSort,sort+"");
		// Ranks 11 and above hide the badge with INVISIBLE, so it still takes up its space in the
		// row. Ranks 1 to 3 get their own images, and ranks 4 to 10 share a generic one.
		if(sort>=11){
			rankLayout.setVisibility(View.INVISIBLE);
		}else{
			rankLayout.setVisibility(View.VISIBLE);
			if("1".equals(""+sort)){
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank1);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg1);
			}else if("2".equals(""+sort)){
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank2);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg2);
			}else if("3".equals(""+sort)){
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank3);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg3);
			}else{
				left.setImageResource(R.drawable.activity_fuction_grade_m_question_rank);
				rankText.setImageResource(R.drawable.activity_fuction_grade_m_question_rank_bg);
			}
		}
		/******头像与用户************************************************************************/
		SimpleDraweeView head = ViewHolder.findViewById(convertView, 
				R.id.head);
		TextView name = ViewHolder.findViewById(convertView, 
				R.id.name);
		HelperUtil.initSetText(name,assEntity.ShowName);
		// If parsing the avatar address throws, a fixed placeholder address is set instead, so a
		// recycled row does not keep the previous student's picture.
		try{
			Uri imageUri= Uri.parse(assEntity.UserImg);
			head.setImageURI(imageUri);
		}catch(Exception e){
			head.setImageURI("http://abc");
		}//end try 

		TextView desc = ViewHolder.findViewById(convertView, 
				R.id.desc);
		TextView score = ViewHolder.findViewById(convertView, 
				R.id.score);
		ImageView paly = ViewHolder.findViewById(convertView, 
				R.id.paly);
		if(!"true".equalsIgnoreCase(assEntity.IsStudy)){
			left.setColorFilter(filter); 
			head.setColorFilter(filter);
			paly.setColorFilter(filter);
			rankText.setColorFilter(filter);
			clickLayout.setOnClickListener(null);
			HelperUtil.initSetText(desc ," ");
			HelperUtil.initSetText(score," ");
		}
		else{
			// Filters are cleared and the listener is replaced on each bind, because a recycled
			// row may carry the dimmed state or the click target of another student.
			left.setColorFilter(null); 
			head.setColorFilter(null);
			paly.setColorFilter(null);
			rankText.setColorFilter(null);
			clickLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click captures this row's student id together with the book and catalog
					// of the shared grade parameters, so each row opens its own student's report.
					EndAssignmentAction.goAndViewEndAssignmentReportFragment(context,assEntity.UserId,
							 gradeParamEntity.BookId, gradeParamEntity.CatalogID, gradeParamEntity.CatalogName);
				}
			});
			HelperUtil.initSetText(desc,"练习次数 ："+ assEntity.AnswerNum+"   "+assEntity.CreateTime);
			HelperUtil.initSetText(score,MGradeAction.getFiveDataScore(assEntity.Score)+"分");
		}
		return convertView;
	}

	/**
	 * 未学习的学生
	 */
	private View doTypeZero(int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_fuction_grade_m_unit_module_assignment_detail_adapter_i_0
						,null);
		}//end if
		MGradeUnitModuleAssignmentDetailStudentEntity oneDayEntity=results.get(position);
		TextView tips = ViewHolder.findViewById(convertView, 
				R.id.tips);
		TextView noLearFirst = ViewHolder.findViewById(convertView, 
				R.id.ddddd);//第一次未学习
		SimpleDraweeView bottom_dolphin=(SimpleDraweeView)ViewHolder.findViewById(convertView,
				R.id.bottom_dolphin);
		RelativeLayout bgLayout = ViewHolder.findViewById(convertView, R.id.bgLayout);
		HelperUtil.initSetText(tips, oneDayEntity.ShowName);
		try{
			Uri imageUri= Uri.parse(oneDayEntity.UserImg);
			bottom_dolphin.setImageURI(imageUri);
		}catch(Exception e){
			bottom_dolphin.setImageURI("http://abc");
		}//end try
		// Not-studied avatars are always dimmed with the shared grayscale filter.
		bottom_dolphin.setColorFilter(filter);
		// A student marked isFirstNoLearn opens the not-studied group, so its header text shows
		// and the row takes the top background. Otherwise, the last row of the whole list takes
		// the bottom background and other rows are plain white. Each branch sets both values, so a
		// recycled row keeps none of an earlier row's look.
		if(oneDayEntity.isFirstNoLearn){
			noLearFirst.setVisibility(View.VISIBLE);
			bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_top);
		}else {
			noLearFirst.setVisibility(View.GONE);
			if(position==getCount()-1){
				bgLayout.setBackgroundResource(R.drawable.fuction_grade_m_booket_i1_sub_bottom);
			}else{
			    bgLayout.setBackgroundColor(Color.WHITE);
			}
		}
			
		return convertView;
	}

}
