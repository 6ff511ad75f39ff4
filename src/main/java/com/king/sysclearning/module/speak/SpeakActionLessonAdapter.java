/*
 * Shows lesson lines in a list, one row per entry, each with its Content text. When AdditionInfo
 * is not empty, a label holding AdditionInfo followed by a colon appears in front of the text.
 * Rows are reused from convertView, and child views are looked up through ViewHolder.
 */
package com.king.sysclearning.module.speak;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class SpeakActionLessonAdapter extends BaseAdapter
{
	Activity																	activity;
	ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList>		list;

	public SpeakActionLessonAdapter(Activity activity, ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> list) {
		this.activity = activity;
		// The caller's list is stored as it is, so getList and the adapter share the same entries.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GetListenSpeakListEntity.GetListenSpeakListEntityDataList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null ) {
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_fuction_speak_action_fragment_view_lesson_item, parent, false);
		}

		TextView text = ViewHolder.findViewById(convertView, cn.visualing.R.id.text);
		TextView textName = ViewHolder.findViewById(convertView, R.id.textName);
		PercentFrameLayout textNameLayout = ViewHolder.findViewById(convertView, R.id.textNameLayout);

		final GetListenSpeakListEntity.GetListenSpeakListEntityDataList entityData = list.get(position);

		// Null and "" both hide the label layout with GONE, so it takes no space; any other value,
		// even whitespace, shows it.
		if ( entityData.AdditionInfo == null || "".equals(entityData.AdditionInfo) ) {
			textNameLayout.setVisibility(View.GONE);
		} else {
			textNameLayout.setVisibility(View.VISIBLE);
			textName.setTextColor(activity.getResources().getColor(R.color._865555));
			HelperUtil.initSetText(textName, entityData.AdditionInfo + ":");
		}

		String str = entityData.Content;

		text.setTextColor(activity.getResources().getColor(R.color._865555));
		text.setText(str);

		// Each row's view id is set to its position, so a reused row takes its new position here.
		// A "tag" marker is also stored under R.id.tagid.
		convertView.setId(position);
		convertView.setTag(R.id.tagid, "tag");
		return convertView;
	}

	public ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> getList() {
		return list;
	}
}
