/*
 * Expandable list adapter over a list of Catalog groups. Each group's children come from its
 * getSecondCatalogList, and each child row shows the child's name and page number. Row views are
 * recycled, and their TextViews are cached in holder objects stored as view tags.
 */
package com.king.sysclearning.module.assign53;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assign53.entity.Catalog;

import java.util.ArrayList;

public class _53CatalogAdapter extends BaseExpandableListAdapter {

	/**
	 * These holder fields are reused as scratch by every getGroupView or getChildView call, not
	 * kept per row.
	 */
	ChildViewHolder childViewHolder;
	ParentViewHolder parentViewHolder;
	Context mContext;
	LayoutInflater mInflater;
	ArrayList<Catalog> mCatalogs;

	/**
	 * The caller's list is read directly, so changes to it show up after notifyDataSetChanged.
	 */
	public _53CatalogAdapter(Context mContext, ArrayList<Catalog> catalogs) {
		this.mContext = mContext;
		this.mCatalogs = catalogs;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getGroupCount() {
		return mCatalogs.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each Catalog must return a non-null second-level list, or counting its children throws.
		return mCatalogs.get(groupPosition).getSecondCatalogList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCatalogs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mCatalogs.get(groupPosition).getSecondCatalogList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the child's position, so children in different groups share ids;
		// hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false applies the row's layout params without attaching it; the
			// list adds it.
			convertView = mInflater.inflate(R.layout.item_lv_cata_parent,parent, false);
			parentViewHolder = new ParentViewHolder();
			parentViewHolder.parentTextView = (TextView) convertView.findViewById(R.id.tv_unit_name);
			convertView.setTag(parentViewHolder);
		}else{
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		parentViewHolder.parentTextView.setText(mCatalogs.get(groupPosition).getCatalogName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_cata_child,parent, false);
			childViewHolder = new ChildViewHolder();
			childViewHolder.childTextView = (TextView) convertView.findViewById(R.id.tv_part_name);
			childViewHolder.pageTextView = (TextView) convertView.findViewById(R.id.tv_part_page);
			convertView.setTag(childViewHolder);
		}else{
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Child entries are cast to Catalog, so the second-level list must hold Catalog objects.
		childViewHolder.childTextView.setText(((Catalog) mCatalogs.get(groupPosition).getSecondCatalogList().get(childPosition)).getCatalogName());
		// The page number is followed by "页", so page 12 shows "12页".
		childViewHolder.pageTextView.setText(((Catalog) mCatalogs.get(groupPosition).getSecondCatalogList().get(childPosition)).getPageNo()+"页");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Caches the group row's name view in the row tag, so findViewById runs only when a row is
	 * inflated.
	 */
	class ParentViewHolder {
		TextView parentTextView;
	}
	/**
	 * Caches the child row's name and page views in the same way.
	 */
	class ChildViewHolder{
		TextView childTextView;
		TextView pageTextView;
	}
}
