/*
 * Binds a list of ActionBeanRenJiao items to list rows, showing each item's image, title and
 * content and switching the row's background, icon and text colours on the item's state flag.
 * setDate swaps in the list and asks for a redraw. getCount, getItem and getView then read that
 * same list, so getView must only be asked for positions below getCount. Rows are recycled through
 * a KingSoftInfo holder kept as the view tag.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.ActionBeanRenJiao;
import com.valrelio.sysclearning.dub.weight.RoundImageViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActionListAdpRenJiao extends KingSoftAdpRenJiao {
	
	private ArrayList<ActionBeanRenJiao> beans;
	private LayoutInflater listContainer;
private Context context;
	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	public ActionListAdpRenJiao(Context tcontext) {
		super();
		context = tcontext;
		this.listContainer = LayoutInflater.from(context);
	
		// The loader and the display options built below are created once per adapter and reused
		// for every row. The options show the default drawable while loading, for an empty URI and
		// on failure, and cache images in memory and on disk.
		imageLoader = SysApplicationRenJiao.initImageLoader(context,1);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.kingsoft_defalt_renjiao)
				.showImageForEmptyUri(R.drawable.kingsoft_defalt_renjiao)
				.showImageOnFail(R.drawable.kingsoft_defalt_renjiao)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
		
	}
	
	/**
	 * A null list is ignored and the previous data is kept; an empty list is accepted and makes
	 * getCount return 0.
	 */
	public void setDate(ArrayList<ActionBeanRenJiao> tbean){
		if(tbean!=null){
			beans = tbean;
			notifyDataSetChanged();
		}
		
	}
	
	
	@Override
	public int getCount() {
		return beans!=null?beans.size():0;
	}

	@Override
	public Object getItem(int position) {
		return beans!=null? beans.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KingSoftInfo info = null;
		// A row is inflated only when no recycled view is offered. A recycled view carries its
		// KingSoftInfo in the tag, so the layout is searched for its child views once per inflated
		// row.
		if (convertView == null) {
			info = new KingSoftInfo();
			convertView = listContainer.inflate(
					R.layout.action_list_item_renjiao, null);
			info.view1 = convertView.findViewById(R.id.view1);
			info.img_photo = (RoundImageViewRenJiao) convertView.findViewById(R.id.img_bg2);
			info.img_connect = (ImageView) convertView
					.findViewById(R.id.img_connect);
			info.title_layout = (PercentRelativeLayout) convertView
					.findViewById(R.id.title_layout);
			
			info.tv_dub_play_intro = (TextView)convertView.findViewById(R.id.tv_title);
			info.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(info);
		} else {
			info = (KingSoftInfo) convertView.getTag();
		}
		ActionBeanRenJiao bean = beans.get(position);
		// Visibility is set in both branches because a recycled row may come from another
		// position; only the first row shows view1.
		if (position != 0) {
			info.view1.setVisibility(View.GONE);
		} else {
			info.view1.setVisibility(View.VISIBLE);
		}
		
		if(bean!=null){
			imageLoader.displayImage(bean.getImage(), info.img_photo,
					options);
			info.tv_dub_play_intro.setText(bean.getTitle()+"");
			info.tv_content.setText(bean.getContent()+"");
			// Both branches set the icon, the background and both text colours, so a recycled row
			// never keeps the look of the row it showed before.
			if (bean.isState()) {
				info.img_connect.setVisibility(View.VISIBLE);
				info.title_layout
						.setBackgroundResource(R.drawable.connect_action_bg_renjiao);
				info.tv_dub_play_intro.setTextColor(context.getResources()
						.getColor(R.color.white));
				info.tv_content.setTextColor(context.getResources()
						.getColor(R.color.white));

			} else {
				info.img_connect.setVisibility(View.INVISIBLE);
				info.title_layout
						.setBackgroundResource(R.drawable.no_connect_action_bg_renjiao);
				info.tv_dub_play_intro.setTextColor(context.getResources()
						.getColor(R.color.blue_voice));
				info.tv_content.setTextColor(context.getResources()
						.getColor(R.color.black1));
			}
		}
		

		
		return convertView;
	}

	/**
	 * Holds the child views of one row so getView need not search the layout again when the row is
	 * reused.
	 */
	public final class KingSoftInfo {
		private ImageView img_connect;
		private PercentRelativeLayout title_layout;
		private TextView tv_dub_play_intro;
		private TextView tv_content;
		private RoundImageViewRenJiao img_photo;
		private View view1;
	}
	
	
}
