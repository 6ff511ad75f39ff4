/*
 * Binds a feed of ActionBeanRenJiao entries, each row showing the author's avatar, nick name,
 * video title, creation time, play count and getNumberOfOraise value. setDate replaces the backing
 * list and refreshes. getCount and getItem read that list, and getView fills a recycled row
 * through the KingSoftInfo holder kept as the view tag. Avatars load asynchronously through the
 * shared image loader, with a default image as placeholder.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.ActionBeanRenJiao;
import com.valrelio.sysclearning.dub.weight.RoundImageViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TheNewAdpRenJiao extends KingSoftAdpRenJiao {
	private Context context;
	private ArrayList<ActionBeanRenJiao> beans;
	private LayoutInflater listContainer;// 视图容器
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TheNewAdpRenJiao(Context tcontext) {
		context = tcontext;
		listContainer = LayoutInflater.from(context);
		imageLoader = SysApplicationRenJiao.initImageLoader(context, 1);
		// The default image covers loading, an empty URL and a failed load; images are cached in
		// memory and on disk, so rows scrolled back into view can redraw from cache.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.kingsoft_defalt_renjiao)
				.showImageForEmptyUri(R.drawable.kingsoft_defalt_renjiao)
				.showImageOnFail(R.drawable.kingsoft_defalt_renjiao)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * A null argument keeps the current list and skips the refresh.
	 */
	public void setDate(ArrayList<ActionBeanRenJiao> tbean) {
		if (null != tbean) {
			beans = tbean;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return null == beans ? 0 : beans.size();
	}

	public Object getItem(int position) {
		return null == beans ? null : (ActionBeanRenJiao) beans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		KingSoftInfo listItemView = null;
		if (convertView == null) {
			listItemView = new KingSoftInfo();
			convertView = listContainer.inflate(R.layout.the_new_adp_renjiao, null);
			listItemView.img_photo = (RoundImageViewRenJiao) convertView
					.findViewById(R.id.img_photo);
			listItemView.tv_dub_play_intro = (TextView) convertView
					.findViewById(R.id.tv_dub_play_intro);
			listItemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItemView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			listItemView.tv_tile = (TextView) convertView.findViewById(R.id.tv_tile);
			listItemView.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			convertView.setTag(listItemView);
		} else {
			listItemView = (KingSoftInfo) convertView.getTag();
		}
		// getView runs only for positions below getCount, which is 0 while beans is null, so beans
		// is already set when this line runs.
		ActionBeanRenJiao bean = beans.get(position);
		if (null != bean) {
			// The image is requested on every bind, including recycled rows, so the view is
			// pointed at this row's URL rather than keeping the previous avatar.
			imageLoader.displayImage(bean.getUserImage(),
					listItemView.img_photo, options);
			// Prefixing "" turns each value into text, so numeric counts display as digits and a
			// null field shows as the word null.
			listItemView.tv_dub_play_intro.setText("" + bean.getNickName());
			listItemView.tv_tile.setText("" + bean.getVideoTitle());
			listItemView.tv_time.setText("" + bean.getCreateTime());
			listItemView.tv_num.setText("" + bean.getPlayTimes());
			listItemView.tv_zan.setText("" + bean.getNumberOfOraise());
		}
		return convertView;
	}

	public final class KingSoftInfo {
		private RoundImageViewRenJiao img_photo;
		private TextView tv_dub_play_intro, tv_time, tv_num, tv_tile, tv_zan;

	}
}
