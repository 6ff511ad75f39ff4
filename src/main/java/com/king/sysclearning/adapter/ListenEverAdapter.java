/*
 * Drives a two-level catalogue list: groups are CatalogueInfor entries and children are their
 * config lists. A row's checkbox is only usable when isExistSound finds, in the row's page range,
 * a page config with buttons, found by subtracting startPage from each page number. Toggling a
 * selection redraws the list and sends a message to the handler. refreshTrumpet stores which group
 * and child are playing, and the row views show an animated sound icon for them. Each group's
 * expand or collapse state lives in groupStatusMap, which both the title clicks and the
 * pinned-header callbacks read.
 */
package com.king.sysclearning.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.CatalogueInfor;
import com.king.sysclearning.bean.PageConfig;
import com.king.sysclearning.bean.SecondCatalogueInfor;
import com.king.sysclearning.widght.ExtGifImageView;
import com.king.sysclearning.widght.PinnedHeaderExpandableListView;
import com.king.sysclearning.widght.Toast_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 听听岭南——专门处理ExpandableListView的一级跟二级条目设置
 * */
public class ListenEverAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter
{
	private Context context;// 上下文
	private ExpandableListView listView;// listview控件
	private LayoutInflater inflater;// 布局工具类
	private List<CatalogueInfor> catalogueInfors = new ArrayList<CatalogueInfor>();// 目录
	private List<PageConfig> pageConfigs = new ArrayList<PageConfig>();// 页面信息
	/**
	 * Per group, 1 after a title click collapsed it and 0 after one expanded it.
	 */
	private SparseIntArray groupStatusMap;//组点击记录键值对
	private Handler handler;
	/**
	 * Page number that maps to index 0 of pageConfigs.
	 */
	private int startPage = 0;
	//========播放控制=========
	private int stairPosition = -1;// 正在播放的一级条目的位置
	private int secondaryPosition = -1;// 正在播放的二级条目的位置
	//========播放控制=========
	/**
	 * @param context 上下文
	 * @param listView
	 *            ExpandableListView本身
	 * @param catalogueInfors
	 *            条目数据
	 * */
	public ListenEverAdapter(Context context, ExpandableListView listView,
			List<CatalogueInfor> catalogueInfors,
			List<PageConfig> pageConfigs, int page,
			Handler handler)
	{
		this.context = context;
		this.listView = listView;
		this.handler=handler;
		if (catalogueInfors != null)
		{
			this.catalogueInfors = catalogueInfors;
		}
		if (pageConfigs != null)
		{
			this.pageConfigs = pageConfigs;
		}
		this.startPage = page;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (catalogueInfors != null)
		{
			// Sized to the group count only as an initial capacity; the map still grows as needed.
			groupStatusMap = new SparseIntArray(catalogueInfors.size());
		}else{
			groupStatusMap = new SparseIntArray();
		}
	}

	@Override
	public int getGroupCount()
	{
		return catalogueInfors.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Gives 0 both when there are no groups and when a group's config list is null.
		return catalogueInfors.size()>0? (catalogueInfors.get(groupPosition).getConfiglist()!=null?catalogueInfors.get(groupPosition).getConfiglist().size():0):0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return catalogueInfors.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return catalogueInfors.get(groupPosition).getConfiglist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	
	//=======设置播放图标=========
	/**
	* 向外层暴露接口，通知改变
	* @param stairPosition
	* 		一级条目位置
	* @param secondaryPosition
	*  		二级条目位置
	 */
	public void refreshTrumpet(int stairPosition, int secondaryPosition)
	{

		// Only stored here; getGroupView and getChildView compare these against their positions on
		// the redraw that notifyDataSetChanged triggers.
		this.stairPosition = stairPosition;
		this.secondaryPosition = secondaryPosition;
		notifyDataSetChanged();
	}
	//=======设置播放图标=========
	/**
	 * 展示一级条目信息
	 * 
	 * */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent)
	{
		final GroupViewHolder holder;
		if (convertView == null)
		{
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_suishenting_stair, null);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_ck_stair_checkbox);
			holder.title = (TextView) convertView.findViewById(R.id.tv_ck_stair_title);
			holder.arrows = (ImageView) convertView.findViewById(R.id.iv_ck_stair_arrows);
			holder.sound = (ImageView) convertView.findViewById(R.id.iv_ck_secondary_sound);
			holder.gifSound = (ExtGifImageView) convertView.findViewById(R.id.egiv_stair_sound);
			holder.line = convertView.findViewById(R.id.view_ck_stair_bottomline_default);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.title.setText(catalogueInfors.get(groupPosition).getFirstTitle());

		// When the page range has no sound the checkbox shows unchecked, but the stored selected
		// flag is left as it was.
		if (isExistSound(catalogueInfors.get(groupPosition).getStartingPage(),
				catalogueInfors.get(groupPosition).getEndingPage()))
		{
			holder.check.setSelected(catalogueInfors.get(groupPosition).isSelected());
		}
		else
		{
			holder.check.setSelected(false);
		}
		
		// Only the last group hides its bottom divider.
		if (groupPosition < catalogueInfors.size() - 1)
			holder.line.setVisibility(View.VISIBLE);
		else
			holder.line.setVisibility(View.GONE);
		// A group without children is itself a playable item, so it hides the arrow and shows the
		// sound icon when it is the playing group.
		if (catalogueInfors.get(groupPosition).getConfiglist() == null
				|| catalogueInfors.get(groupPosition).getConfiglist().size() == 0)
		{
			holder.arrows.setVisibility(View.GONE);
			if (stairPosition == groupPosition)
			{
				setGifDisplay(holder.gifSound,true);
			}
			else{
				setGifDisplay(holder.gifSound,false);
			}
		}
		else
		{
			holder.arrows.setVisibility(View.VISIBLE);
			// Status 1 shows the collapse drawable; groups not yet in the map read as 0 and show
			// the expand drawable.
			holder.arrows.setImageResource(getGroupClickStatus(groupPosition) == 1
					? R.drawable.icon_suishenting_arrows_collapse
					: R.drawable.icon_suishenting_arrows_expand);
			// A group with children never shows the icon; its playing child does.
			setGifDisplay(holder.gifSound,false);
		}
		
		// ====================条目的勾选事件==================
		// 当条目的勾选时
		holder.check.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Listeners are set again on every bind, so a recycled row acts on the group it
				// now shows.
				if (isExistSound(catalogueInfors.get(groupPosition).getStartingPage(),
						catalogueInfors.get(groupPosition).getEndingPage()))
				{
					catalogueInfors.get(groupPosition).setSelected(
							!catalogueInfors.get(groupPosition).isSelected());
					notifyDataSetChanged();
					// Sent after the redraw request; what the message code triggers is up to the
					// handler.
					handler.sendEmptyMessage(1048641);
				}
				else
				{
					// Rows without sound refuse selection and show a tip instead.
					Toast_Util.ToastString(context, context
							.getResources().getString(R.string.str_listenever_select_tips));
				}
			}
		});
		// ====================条目的勾选事件==================
		// ====================条目的点击事件==================
		holder.title.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Status 1 means the last click collapsed the group, so this click expands it and
				// records 0; unseen groups read 0, so their first click collapses them.
				if (getGroupClickStatus(groupPosition) == 1)
				{
					holder.arrows.setImageResource(R.drawable.icon_suishenting_arrows_expand);
					listView.expandGroup(groupPosition);
					setGroupClickStatus(groupPosition, 0);
				}
				else
				{
					holder.arrows.setImageResource(R.drawable.icon_suishenting_arrows_collapse);
					listView.collapseGroup(groupPosition);
					setGroupClickStatus(groupPosition, 1);

				}
			}
		});
		// ====================条目的点击事件==================
		// ====================箭头的点击事件==================
		holder.arrows.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The arrow shares the title's toggle so both stay in step.
				holder.title.performClick();
			}
		});
		
		// ====================箭头的点击事件==================
		return convertView;
	}

	/**
	 * 
	 * 二级条目的布局
	 * 
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		ChildViewHolder holder;
		if (convertView == null)
		{
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.item_suishenting_secondary, null);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_ck_secondary_checkbox);
			holder.title = (TextView) convertView.findViewById(R.id.tv_ck_secondary_title);
			holder.sound = (ImageView) convertView.findViewById(R.id.iv_ck_secondary_sound);
			holder.gifSound = (ExtGifImageView) convertView.findViewById(R.id.egiv_secondary_sound);
			holder.shadow = (View) convertView.findViewById(R.id.view_ck_unfold_shadow);
			holder.line = convertView.findViewById(R.id.view_ck_stair_bottomline_default);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Cast once and captured for the click listener below.
		final SecondCatalogueInfor secondCatalogueInfor = (SecondCatalogueInfor) catalogueInfors
				.get(groupPosition).getConfiglist().get(childPosition);
		if (isExistSound(secondCatalogueInfor.getStartingPage(),
				secondCatalogueInfor.getEndingPage()))
			holder.check.setSelected(catalogueInfors.get(groupPosition).getConfiglist()
					.get(childPosition).isSelected());
		else
			holder.check.setSelected(false);

		// Reads the child from the config list again rather than through the cast reference.
		holder.title.setText(catalogueInfors.get(groupPosition).getConfiglist().get(childPosition)
				.getSecondTitle());

		// Only the first child shows the shadow under its group.
		if (childPosition == 0)
			holder.shadow.setVisibility(View.VISIBLE);
		else
			holder.shadow.setVisibility(View.GONE);
		// The last child of a group hides its divider.
		if (childPosition < catalogueInfors.get(groupPosition).getConfiglist().size() - 1)
		{
			holder.line.setVisibility(View.VISIBLE);
		}
		else
			holder.line.setVisibility(View.GONE);
		// ================播放控制====================
		if (childPosition == secondaryPosition && groupPosition == stairPosition)
		{
			// Needs both positions to match; with stairPosition 2 and secondaryPosition 0, only
			// child 0 of group 2 plays.
			setGifDisplay(holder.gifSound,true);
		}
		else{
			setGifDisplay(holder.gifSound,false);
		}
		// ================播放控制====================
		// ====================当进行条目勾选的时==============
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same rule as the group checkbox: only children whose pages have sound can be
				// toggled.
				if (isExistSound(secondCatalogueInfor.getStartingPage(),
						secondCatalogueInfor.getEndingPage()))
				{
					catalogueInfors.get(groupPosition).getConfiglist().get(childPosition)
							.setSelected(
									!catalogueInfors.get(groupPosition).getConfiglist()
											.get(childPosition).isSelected());
					notifyDataSetChanged();
					// Same message code as the group toggle, so the handler receives the same code
					// for both levels.
					handler.sendEmptyMessage(1048641);
				}
				else
				{
					Toast_Util.ToastString(context, context
							.getResources().getString(R.string.str_listenever_select_tips));
				}
			}
		});

		// ====================当进行条目勾选的时==============

		return convertView;
	}
	/**设置声音图标
	 * @param iv 图标对象
	 * @param visiable 是否显示gif
	 * 
	 * */
	private void setGifDisplay(ExtGifImageView iv,boolean visiable){
		if (visiable)
		{
			// The gif is loaded only the first time a view shows it; later shows reuse the loaded
			// drawable and only change visibility.
			if (iv.getDefaultDrawable()==null)
			{
				iv.setGif(R.drawable.gif_listenever_play);
			}
			// Hiding below only changes visibility and leaves the loaded gif in place.
			iv.setVisibility(View.VISIBLE);
		}
		else
		{
			iv.setVisibility(View.GONE);
		}
	}
	/**
	 * 判断条目是否存在声音
	 * */
	private boolean isExistSound(int sPage, int ePage)
	{
		boolean isExist = false;
		int num = 0;
		// Checks each page in the inclusive range; if sPage is greater than ePage the loop never
		// runs and the result is false.
		for (int i = sPage; i <= ePage; i++)
		{
			// With startPage 5 and pages 4 to 6, page 4 gives index -1 and is skipped, while pages
			// 5 and 6 read indexes 0 and 1.
			int index = i - startPage;
			if (index < 0 || index >= pageConfigs.size())
			{
				continue;
			}
			PageConfig pageConfig = pageConfigs.get(index);
			if (pageConfig.getButtonConfigs() != null
					&& pageConfig.getButtonConfigs().size() > 0)
			{
				num++;
			}
		}
		// One page with buttons is enough for the whole range to count as having sound.
		if (num > 0)
		{
			isExist = true;
		}
		return isExist;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * 
	 * 一级条目视图容器
	 * 
	 */
	private class GroupViewHolder
	{
		TextView title;
		ImageView arrows;
		ImageView check;
		ImageView sound;
		ExtGifImageView gifSound;
		View line;
	}

	/**
	 * 
	 * 二级条目视图容器
	 */
	private class ChildViewHolder
	{
		TextView title;
		ImageView sound;
		ImageView check;
		ExtGifImageView gifSound;
		View line;
		View shadow;
	}
	/**
	 * 更改悬浮布局的内容，这个方法是抛给外面实现的
	 */
	@Override
	public void configureHeader(View header, int groupPosition, int childPosition,
			int alpha)
	{
	}
	/**
	 * 悬浮条目默认不可点击，这个方法是抛给外面实现的
	 */
	@Override
	public void headerViewClickCheck(int groupPosition, int childPosition)
	{
	}
	/**
	 * 获取该view的显示模式
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition)
	{
		// A group with no children gives childCount 0, so childPosition -1 equals childCount - 1
		// and the state is 2 even on the group row.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1)
		{
			// State 2 is returned for the last child of a group.
			return 2;
		}
		else if (childPosition == -1
				&& !listView.isGroupExpanded(groupPosition))
		{
			// State 0 is returned for a group row whose group is collapsed; every other row gets
			// 1.
			return 0;
		}
		else
		{
			return 1;
		}
	}
	/**
	 * 保存所有一级条目的伸缩状态
	 */
	@Override
	public void setGroupClickStatus(int groupPosition, int status)
	{
		groupStatusMap.put(groupPosition, status);
	}
	/**
	 * 获取一级条目的伸缩状态
	 */
	@Override
	public int getGroupClickStatus(int groupPosition)
	{
		// Groups never stored fall back to 0, the same value an expand click records.
		return groupStatusMap.indexOfKey(groupPosition) >= 0 ? groupStatusMap
				.get(groupPosition) : 0;
	}

}
