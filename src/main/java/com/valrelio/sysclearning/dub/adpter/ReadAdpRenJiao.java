/*
 * Binds a list of reading items, each a line of text, in one of two layouts picked by the
 * constructor's type. For type 2, a row also shows a score image or a network-error image chosen
 * by the bean's type, plus a speaker icon that animates while the item plays. For any other type
 * the row is text only, and the playing item is marked by a white background. setDate swaps the
 * list and refreshes, and getView reads each bean's content, type and play flag to redraw the row.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.dub.Bean.ReadBeanRenJiao;
import com.valrelio.sysclearning.fuction.R;

import java.util.ArrayList;

public class ReadAdpRenJiao extends KingSoftAdpRenJiao {
	private Context context;
	private ArrayList<ReadBeanRenJiao> beans;
	private LayoutInflater listContainer;// 视图容器
	private int type = 0;

	public ReadAdpRenJiao(Context tcontext, int type) {
		context = tcontext;
		this.type = type;
		listContainer = LayoutInflater.from(context);
	}

	/**
	 * A null list still triggers a refresh but keeps the previous data; a non-null list is kept by
	 * reference.
	 */
	public void setDate(ArrayList<ReadBeanRenJiao> tbean) {
		if (null != tbean) {
			beans = tbean;
			notifyDataSetChanged();
		} else {
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return null == beans ? 0 : beans.size();
	}

	public Object getItem(int position) {
		return null == beans ? null : (ReadBeanRenJiao) beans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		KingSoftInfo listItemView = null;
		if (convertView == null) {
			listItemView = new KingSoftInfo();
			// Type decides the layout only when a row is first inflated; because it is set once in
			// the constructor, recycled rows always match.
			if (type == 2) {
				convertView = listContainer.inflate(R.layout.read_listen_item_renjiao,
						null);
			} else {
				convertView = listContainer.inflate(
						R.layout.read_listen_item2_renjiao, null);
			}
			listItemView.img = (ImageView) convertView.findViewById(R.id.img);
			listItemView.img2 = (ImageView) convertView.findViewById(R.id.img2);
			listItemView.img1 = (ImageView) convertView.findViewById(R.id.img1);
			listItemView.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			listItemView.layout = (PercentRelativeLayout) convertView
					.findViewById(R.id.prant_layout);

			convertView.setTag(listItemView);
		} else {
			listItemView = (KingSoftInfo) convertView.getTag();
		}

		ReadBeanRenJiao bean = beans.get(position);
		if (null != bean) {
			listItemView.tvContent.setText("" + bean.getContent());
			if (type == 2) {
				// A negative bean type shows the error image in img1 and hides img2; each branch
				// sets both visibilities, so a recycled row never keeps the other state.
				if (bean.getType() < 0) {
					listItemView.img1
							.setBackgroundResource(R.drawable.net_err_renjiao);
					listItemView.img2.setVisibility(View.INVISIBLE);
					listItemView.img1.setVisibility(View.VISIBLE);
				} else {
					// Types 1 to 5 pick yu1 to yu5; any other non-negative value, such as 0 or 6,
					// falls back to yu1.
					int id = R.drawable.yu1_renjiao;
					if (bean.getType() == 5) {
						id = R.drawable.yu5_renjiao;
					} else if (bean.getType() == 4) {
						id = R.drawable.yu4_renjiao;
					} else if (bean.getType() == 3) {
						id = R.drawable.yu3_renjiao;
					} else if (bean.getType() == 2) {
						id = R.drawable.yu2_renjiao;
					} else if (bean.getType() == 1) {
						id = R.drawable.yu1_renjiao;
					}

					listItemView.img2.setBackgroundResource(id);
					listItemView.img1.setVisibility(View.GONE);
					listItemView.img2.setVisibility(View.VISIBLE);
				}
				if (bean.isPlay()) {
					// Setting frame_renjiao and then reading it back as the background lets
					// start() run on the animation just attached; if the background is not an
					// AnimationDrawable, nothing is started.
					listItemView.img
							.setBackgroundResource(R.drawable.frame_renjiao);
					Drawable drawable = listItemView.img.getBackground();
					AnimationDrawable background = null;
					if (drawable instanceof AnimationDrawable) {
						background = (AnimationDrawable) drawable;
					}
					if (null != background)
						background.start();
				} else {
					// The running animation is stopped before the background is replaced, because
					// after setBackgroundResource the old drawable can no longer be reached from
					// the view.
					Drawable drawable = listItemView.img.getBackground();
					AnimationDrawable background = null;
					if (drawable instanceof AnimationDrawable) {
						background = (AnimationDrawable) drawable;
					}
					if (null != background)
						background.stop();
					listItemView.img
							.setBackgroundResource(R.drawable.ting3_renjiao);
				}
			} else {
				listItemView.img1.setVisibility(View.GONE);
				listItemView.img2.setVisibility(View.GONE);
				if (bean.isPlay()) {
					listItemView.tvContent.setBackgroundColor(context
							.getResources().getColor(R.color.white));
				} else {
					// Colour 0 is fully transparent, which clears a highlight that a recycled row
					// may carry over from a playing item.
					listItemView.tvContent.setBackgroundColor(0);
				}
			}
		}

		return convertView;
	}

	public class KingSoftInfo {
		private ImageView img, img1, img2;
		private TextView tvContent;
		private PercentRelativeLayout layout;
	}
}
