/*
 * Feeds a two-level expandable list. Each CatalogueInforRenJiao is a group showing its first
 * title, and each entry of its configlist is a child showing a second title and a starting page.
 * setDate stores the list and asks for a redraw. The count and view methods all read that list by
 * group position, and child views index into the group's configlist. Group rows and child rows use
 * separate holder classes kept as view tags.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.sysclearning.bean.CatalogueInforRenJiao;
import com.valrelio.sysclearning.bean.SecondCatalogueInforRenJiao;
import com.valrelio.sysclearning.fuction.R;

import java.util.List;

public class DianDuAdpRenJiao extends BaseExpandableListAdapter{
	
	private Context mContext;
	
	private List<CatalogueInforRenJiao> list;
	
	public DianDuAdpRenJiao(Context nContext) {
		mContext = nContext;
	}
	
	/**
	 * Null or empty input is ignored, so the adapter keeps whatever list it had before.
	 */
	public void setDate(List<CatalogueInforRenJiao> catalogueInfors){
		if(catalogueInfors!=null&&catalogueInfors.size()>0){
			this.list = catalogueInfors;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getGroupCount() {
		return list!=null? list.size():0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when there is no list, when the group entry is null or when it has no
		// configlist; otherwise returns the configlist size, so 3 entries give 3 children.
		int count = 0;
		if(list!=null&&list.size()>0){
			CatalogueInforRenJiao centerOrderBean = list.get(groupPosition);
			if(centerOrderBean!=null){
				if(centerOrderBean.getConfiglist()!=null){
					count = centerOrderBean.getConfiglist().size();
				}
				
			}
		}
		
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.diandu_father_renjiao,
					null);
			holder.tv_FartherContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		CatalogueInforRenJiao bean = list.get(groupPosition);
		if (bean != null) {
			
			// Concatenating with an empty string turns the title into a String for setText.
			holder.tv_FartherContent.setText(bean.getFirstTitle()+"");
		}
		return convertView;
		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.diandu_child_renjiao, null);
			holder.tv_ChildContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_ChildNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.viewLine = (ImageView) convertView.findViewById(R.id.img_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The child's data is found by first taking the group at groupPosition and then the
		// configlist entry at childPosition.
		CatalogueInforRenJiao bean = list.get(groupPosition);
		if (bean != null) {
			if(bean.getConfiglist()!=null){
				List<SecondCatalogueInforRenJiao> secondCatalogueInfors = bean.getConfiglist();
				SecondCatalogueInforRenJiao secondBean = secondCatalogueInfors.get(childPosition);
				if(secondBean!=null){
					holder.tv_ChildContent.setText(secondBean.getSecondTitle()+"");
					// The starting page is shown followed by a fixed suffix character.
					holder.tv_ChildNum.setText(secondBean.getStartingPage()+"页");
				}
				// The divider is hidden for the last child of the group, judged from the
				// configlist size rather than the isLastChild argument. With 3 children, position
				// 2 hides it and positions 0 and 1 show it. Both branches set it, so recycled rows
				// are reset.
				if(childPosition==secondCatalogueInfors.size()-1){
					holder.viewLine.setVisibility(View.GONE);
				}else{
					holder.viewLine.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class GroupHolder {
		TextView tv_FartherContent;
	}
	
	private class Holder {
		TextView tv_ChildContent, tv_ChildNum;
		ImageView viewLine;
	}
	
	
	
}
