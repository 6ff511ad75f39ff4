/*
 * Backs the settings list, with one row per title in Constant.SYSTEM_SETTING_STR. Each row is
 * inflated once and then recycled through a holder kept in the view tag. Row 0 shows the app
 * version, and row 1 shows the cache size set through refreshData(double). Row 2 swaps the arrow
 * for a switch bound to the shared-preference boolean "isBgMusic", which defaults to true. Other
 * rows show only the title and an arrow.
 */
package com.king.sysclearning.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Constant;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.SwitchView;

public class SystemSettingAdapter extends BaseAdapter {
	
	private Activity context;
	
	private LayoutInflater inflater;

	/**
	 * Shown as the double followed by "M": 12.5 displays as "12.5M", and the initial value
	 * displays as "0.0M".
	 */
	private double cacheSize = 0.00;

	public SystemSettingAdapter(Activity context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return Constant.SYSTEM_SETTING_STR.length;
	}

	@Override
	public Object getItem(int position) {
		return Constant.SYSTEM_SETTING_STR[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Redraws the rows without changing the cached size, for example after the version or the
	 * preference changes.
	 */
	public void refreshData() {
		this.notifyDataSetChanged();
	}

	public void refreshData(double cacheSize) {
		this.cacheSize = cacheSize;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup layout;

		// A null convertView means a fresh row, so the holder is built and stored in the tag; a
		// recycled row reuses the holder from its tag.
		PersonalCenterHolder holder = null;
		if (convertView == null) {
			holder = new PersonalCenterHolder();
			layout = (ViewGroup) inflater.inflate(R.layout.item_personal, null);
			holder.icon = (ImageView) layout.findViewById(R.id.iv_ipc_img);
			holder.title = (TextView) layout.findViewById(R.id.tv_ipc_title);
			holder.data = (TextView) layout.findViewById(R.id.tv_ipc_data);
			holder.arrows = (ImageView) layout
					.findViewById(R.id.iv_ipc_arrows);
			holder.onOff = (SwitchView) layout.findViewById(R.id.ssv_ipc_on_off);
			holder.onOff = (SwitchView) layout.findViewById(R.id.ssv_ipc_on_off);
			holder.line = layout.findViewById(R.id.driver_line);

			layout.setTag(holder);
		} else {
			layout = (ViewGroup) convertView;
			holder = (PersonalCenterHolder) layout.getTag();
		}

		// Every bind first restores the default look, because a recycled row may have been set up
		// as a different position before.
		holder.icon.setVisibility(View.GONE);
		holder.title.setText(Constant.SYSTEM_SETTING_STR[position]);
		holder.onOff.setVisibility(View.GONE);
		holder.arrows.setVisibility(View.VISIBLE);
		holder.line.setVisibility(View.VISIBLE);

		if (position == 0) {
			// The first row hides its divider line.
			holder.line.setVisibility(View.GONE);
			holder.data.setText(Utils.getVersion(context));
			holder.data.setVisibility(View.VISIBLE);
		} else if(position == 1){

			holder.data.setText(cacheSize + "M");

			holder.data.setVisibility(View.VISIBLE);
		}else if(position == 2){
			holder.data.setVisibility(View.GONE);
			holder.arrows.setVisibility(View.GONE);
			holder.onOff.setVisibility(View.VISIBLE);
			final PersonalCenterHolder clickHolder = holder;
			boolean isBgMusic = Utils.sharePreGetBoolean(context, "isBgMusic", true);
			holder.onOff.setOpened(isBgMusic);

			holder.onOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The switch is flipped from its current state, and the state read after the
					// flip is saved, so the preference matches what the user sees.
					clickHolder.onOff.toggleSwitch(clickHolder.onOff.isOpened());
					Utils.sharePreSaveBoolean(context, "isBgMusic", clickHolder.onOff.isOpened());
				}
			});
		}

		return layout;
	}

}
