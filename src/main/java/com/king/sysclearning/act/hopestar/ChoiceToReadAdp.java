/*
 * List adapter that shows essay titles numbered from 1 over a background that cycles through five
 * drawables. setDate swaps in a new list and refreshes; a null list is ignored, so the old rows
 * stay. Rows are reused through the KingInfo holder kept in each row's tag.
 */
package com.king.sysclearning.act.hopestar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.act.hopestar.entity.EssayBean;

import java.util.ArrayList;

public class ChoiceToReadAdp extends BaseAdapter {

	private ArrayList<EssayBean> beans;
	private LayoutInflater listContainer; // 视图容器
	/** Context对象 */
	private Context context;



	public ChoiceToReadAdp(Context tcontext) {
		super();
		this.context = tcontext;
		listContainer = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list appear on the next
	 * refresh.
	 */
	public void setDate(ArrayList<EssayBean> tbean) {
		if (tbean != null) {
			beans = tbean;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Until setDate receives a list, the count is 0 and getItem returns null.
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

	@SuppressWarnings("ResourceType")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KingInfo info = null;
		if (convertView == null) {
			info = new KingInfo();
			// Inflating with a null parent means the row root's layout params are ignored.
			convertView = listContainer.inflate(R.layout.act_fragment_hopestair_choice_adp, null);
			info.bgImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_main_bg);
			info.teView = (TextView) convertView.findViewById(R.id.module_title);
			convertView.setTag(info);
		} else {
			info = (KingInfo) convertView.getTag();
		}
		
		// Positions start at 0, so row 0 shows "1." followed by its Title.
		int ii= position+1;
		info.teView.setText(ii+"."+beans.get(position).Title);
		
		// 背景颜色按位置循环使用五种
		if(position % 5 == 0){
			// Position 7 gives 7 % 5 = 2, the thin-blue background. Every non-negative position
			// matches exactly one of the five branches.
			info.bgImage.setBackgroundResource(R.drawable.act_hopestar_blue_itembg);
		}else if(position % 5 == 1){
			info.bgImage.setBackgroundResource(R.drawable.act_hopestar_orange_itembg);
		}else if(position % 5 == 2){
			info.bgImage.setBackgroundResource(R.drawable.act_hopestar_thinblue_itembg);
		}else if(position % 5 == 3){
			info.bgImage.setBackgroundResource(R.drawable.act_hopestar_red_itembg);
		}else if(position % 5 == 4){
			info.bgImage.setBackgroundResource(R.drawable.act_hopestar_purple_itembg);
		}
		
		return convertView;
	}

	/**
	 * View holder; its fields are filled once for each newly inflated row.
	 */
	public final class KingInfo {
		SimpleDraweeView bgImage;
		TextView teView;
	}
}
