/*
 * Lists the selected pages, one row each, with a row title built from the page title and page
 * range and a nested list of the page's clips. Each row's nested list is driven by a
 * WorkBookSonAdapter, created once per row view and rebound to another page when the row view is
 * reused. All of them are kept in a set so the activity can unregister them from EventBus when it
 * is destroyed.
 */
package com.king.sysclearning.module.workbook;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.module.workbook.bean.EPage;
import com.king.sysclearning.module.workbook.bean.ETertiary;
import com.king.sysclearning.widght.LinSpecListView;
import com.sunshine.paypkg.HelperUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkBookParentAdapter extends BaseAdapter {

	// Every item adapter handed out, so that their EventBus registrations end with the screen.
	Set<WorkBookSonAdapter> contents = new HashSet<WorkBookSonAdapter>();
	private LayoutInflater inflater;
	private Activity context;
	private List<EPage> ePages;
	private int page;
	private int currLocation;

	public WorkBookParentAdapter(Activity context, List<EPage> ePages) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ePages = ePages;
	}

	@Override
	public int getCount() {
		return ePages.size();
	}

	public List<EPage> getEPages() {
		return ePages;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_fuction_workbook_act_adapter_item_parent, null);
		}
		TextView title = (TextView) ViewHolder.findViewById(convertView, R.id.tv_parent);
		LinSpecListView linearAbsView = (LinSpecListView) ViewHolder.findViewById(convertView, R.id.content);
		EPage ePage = ePages.get(position);
		List<ETertiary> eTertiaries = ePages.get(position).getTertiaries();
		String secondtitle = ePage.Title + " | " + "Page"+ePage.getPageRange();
		HelperUtil.initSetText(title,secondtitle);
		// A reused row already carries an adapter, so it gets the new page's clips and index
		// instead of a new adapter that would register again.
		WorkBookSonAdapter workBookSonAdapter = (WorkBookSonAdapter) linearAbsView.getAdapter();
		if (workBookSonAdapter == null) {
			workBookSonAdapter = new WorkBookSonAdapter(context, this, eTertiaries, ePages);
			// Item taps post this page index back to the activity, so it must match this row's
			// position.
			workBookSonAdapter.setDetailLocation(position);
			linearAbsView.setAdapter(workBookSonAdapter);
		} else {
			workBookSonAdapter.setData(eTertiaries);
			workBookSonAdapter.setDetailLocation(position);
			workBookSonAdapter.notifyDataSetChanged();
		}
		// The set ignores duplicates, so rebinding a reused adapter adds nothing.
		contents.add(workBookSonAdapter);
		return convertView;
	}

	/**
	 * Call this when the screen closes: each item adapter registered in its constructor.
	 */
	public void onDestoryEventBus() {
		for (WorkBookSonAdapter workBookSonAdapter : contents) {
			EventBus.getDefault().unregister(workBookSonAdapter);
		}
	}
	
}
