/*
 * Builds the personal-centre menu from two parallel arrays in Constant, string and icon resource
 * IDs matched by index. The row whose string is str_change_course also shows the current course
 * name stored in shared preferences under CurrentCourseName. Other rows hide that text.
 */
package com.king.sysclearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Constant;
import com.king.sysclearning.utils.Utils;

/**
 * 个人中心
 * */
public class PercentCenterAdapter extends BaseAdapter
{
	/**图标*/
	public int[] PERSONAL_CENTER_LIST_ICON = Constant.PERSONAL_CENTER_LIST_ICON;
	/**文字内容*/
	public int[] PERSONAL_CENTER_LIST_STR = Constant.PERSONAL_CENTER_LIST_STR;

	private LayoutInflater inflater;
	private boolean isAdd;
	private Activity context;

	public PercentCenterAdapter(Activity context)
	{
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setAdd(boolean isAdd)
	{
		this.isAdd = isAdd;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Row count comes from the string array, and getView indexes the icon array with the same
		// position, so the icon array must be at least as long.
		return PERSONAL_CENTER_LIST_STR.length;
	}

	@Override
	public Object getItem(int position)
	{
		return PERSONAL_CENTER_LIST_STR[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final PersonalCenterHolder holder;
		if (convertView == null)
		{
			holder = new PersonalCenterHolder();
			convertView = inflater.inflate(R.layout.item_personal_center, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_ipc_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_ipc_title);
			holder.data=(TextView)convertView.findViewById(R.id.tv_ipc_data);
			holder.arrows = (ImageView) convertView
					.findViewById(R.id.iv_ipc_arrows);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PersonalCenterHolder) convertView.getTag();
		}
		holder.icon.setImageResource(PERSONAL_CENTER_LIST_ICON[position]);
		holder.title.setText(PERSONAL_CENTER_LIST_STR[position]);
		holder.data.setVisibility(View.GONE);
		// Both sides are int resource IDs, so == compares values.
		if (PERSONAL_CENTER_LIST_STR[position]==R.string.str_change_course)
		{
			// Read from shared preferences on every bind, so a changed course name shows on the
			// next redraw.
			holder.data.setText(Utils.sharePreGet(context, "CurrentCourseName"));
			holder.data.setVisibility(View.VISIBLE);
		}else{
			 // INVISIBLE still keeps the text's space in the layout, unlike GONE.
			 holder.data.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

}
