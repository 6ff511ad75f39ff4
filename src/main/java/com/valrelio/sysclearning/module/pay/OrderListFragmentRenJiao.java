/*
 * Order history screen: it takes the order list from the host PayFragmentActivityRenJiao, sorts it
 * and groups consecutive orders by year into group titles and child rows. These are shown in an
 * ExpandableListView with every group expanded and group clicks ignored. initView runs init after
 * the base injection, and init fills the groups through initGC before building the adapter.
 */
package com.valrelio.sysclearning.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.SpeakModuleFragmentRenJiao;
import com.valrelio.sysclearning.module.pay.entity.ChildContentBeanRenJiao;
import com.valrelio.sysclearning.module.pay.entity.OrderListEntityRenJiao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderListFragmentRenJiao extends SpeakModuleFragmentRenJiao
{
	
	PayFragmentActivityRenJiao payFragmentActivity;
	ExpandableListView listView;
	TextView mTextView;
	ArrayList<OrderListEntityRenJiao> orderList = new ArrayList<OrderListEntityRenJiao>();
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a PayFragmentActivityRenJiao; any other activity makes this cast throw.
		payFragmentActivity = (PayFragmentActivityRenJiao) activity;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_fuction_payinfo_orderlist_renjiao;
	}
	
	@Override
	protected void initView(View root, Bundle savedInstanceState)
	{
		super.initView(root, savedInstanceState);
		listView = (ExpandableListView) root.findViewById(R.id.elv_listview);
		mTextView = (TextView) root.findViewById(R.id.tv_nolist);
		init();
	}
	
	private void init()
	{
		orderList = payFragmentActivity.getOrderList();
		// getOrderList returns the activity's field, so this sort reorders the activity's own
		// list, in the order given by the entity's compareTo.
		Collections.sort(orderList);
		
		if (null == orderList || orderList.size() == 0)
		{
			// An empty list only reveals the no-orders text; the list view is still set up, with
			// an empty adapter.
			mTextView.setVisibility(View.VISIBLE);
		}
		
		listView.setGroupIndicator(null);
		// 点击父类item时，不会收缩或展开
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Returning true consumes the click, so groups cannot be collapsed and stay
				// expanded as set below.
				return true;
			}
		});
		
		List<String> groups = new ArrayList<String>();
		List<List<ChildContentBeanRenJiao>> childs = new ArrayList<List<ChildContentBeanRenJiao>>();
		initGC(groups, childs);
		// 实例化适配器
		final PurchaseHistoryAdapterRenJiao adapter = new PurchaseHistoryAdapterRenJiao(getActivity(), groups, childs);
		listView.setAdapter(adapter);
		// 将group展开
		for (int i = 0; i < adapter.getGroupCount(); i++)
		{
			listView.expandGroup(i);
		}
	}
	
	private void initGC(List<String> groups, List<List<ChildContentBeanRenJiao>> childs)
	{
		// 标识，避免重复
		int lastyear = 0;
		List<ChildContentBeanRenJiao> lastBeans = null;
		for (int i = 0; i < orderList.size(); i++)
		{
			OrderListEntityRenJiao cur = orderList.get(i);
			// Only a change of year opens a new group, so this relies on the sort putting equal
			// years together: years 2020, 2020, 2019 give groups "2020" and "2019" with 2 and 1
			// rows.
			int year = cur.getYear();
			// 按年分组
			if (year != lastyear)
			{
				groups.add(year + "");
				lastyear = year;
				// 创建年下要购买的课程
				List<ChildContentBeanRenJiao> beans = new ArrayList<ChildContentBeanRenJiao>();
				childs.add(beans);
				// 添加课程
				lastBeans = beans;
				lastBeans.add(getChildContentBean(cur));
			}
			else
			{
				// lastyear starts at 0, so an order with year 0 that comes before any group finds
				// lastBeans null and is left out.
				if (null != lastBeans)
				{
					lastBeans.add(getChildContentBean(cur));
				}
			}
		}
	}
	
	private ChildContentBeanRenJiao getChildContentBean(OrderListEntityRenJiao cur)
	{
		ChildContentBeanRenJiao childContentBean = new ChildContentBeanRenJiao();
		childContentBean.setDate(cur.getMouthDay());
		childContentBean.setTitle(cur.getCourseName(getActivity()));
		// time_quantum is filled from getDeadLine and deadline from getMonths.
		childContentBean.setTime_quantum(cur.getDeadLine());
		childContentBean.setDeadline(cur.getMonths());
		childContentBean.setMoney(cur.getMoney());
		return childContentBean;
	}
}
