/*
 * Adapts a list of TestNetEntity items to a list view, filling each recycled item_test_net row
 * with the item's fuctionName and netAddress.
 */
package com.king.sysclearning.module.speak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.TestNetEntity;

import java.util.List;

public class TestNetBaseAdapter extends BaseAdapter {
	List<TestNetEntity> list;
	Context context;

	public TestNetBaseAdapter(Context context, List<TestNetEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public List<TestNetEntity> getList(){
		return list;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, because this and getItem use it
		// directly.
		return list.size();
	}

	@Override
	public TestNetEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates a row only when there is no recycled view, so rows are reused while
			// scrolling.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_test_net, null);
		}
		TextView name = (TextView) ViewHolder.findViewById(convertView, R.id.name);
		TextView address = (TextView) ViewHolder.findViewById(convertView, R.id.address);
		
		HelperUtil.initSetText(name, getItem(position).fuctionName);
		HelperUtil.initSetText(address, getItem(position).netAddress);
		return convertView;
	}
	
}
