/*
 * Fills a gallery with one page per VoiceItemBeanRenJiao. Each page shows a default background
 * and, when the item names a video number and cover, a cover image loaded from a local file.
 * setDate stores the list and asks for a redraw, and getCount and getView read that same list by
 * position. Recycled views keep their child views in a ListItemView holder kept as the tag.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.AppCipherRenJiao;
import com.valrelio.sysclearning.utils.PayCodeUtils;
import com.valrelio.sysclearning.utils.UtilsRenJiao;

import java.util.ArrayList;

public class GalleryImageAdpRenJiao extends KingSoftAdpRenJiao {
	
	private ArrayList<VoiceItemBeanRenJiao> liBeans;
	private Context context;
	public GalleryImageAdpRenJiao(Context mcontext) {
		super();
		context = mcontext;
	}
	
	/**
	 * A null list is ignored and the previous one is kept.
	 */
	public void setDate(ArrayList<VoiceItemBeanRenJiao> beans){
		if(beans!=null){
			liBeans = beans;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return liBeans!=null?liBeans.size():0;
	}

	@Override
	public Object getItem(int position) {
		return liBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView tItemView = null;
		if (convertView == null) {
			tItemView = new ListItemView();
			convertView = View.inflate(context, R.layout.gallery_item_renjiao_renjiao, null);
			tItemView.title = (TextView)convertView.findViewById(R.id.tv_title);
			tItemView.img3 = (SimpleDraweeView)convertView.findViewById(R.id.item_img3_img);
			tItemView.bg_img  =(ImageView)convertView.findViewById(R.id.bg_img);
			tItemView.prantlayout = (PercentRelativeLayout)convertView.findViewById(R.id.prantlayout);
			tItemView.img_layout3 = (PercentRelativeLayout)convertView.findViewById(R.id.img_layout3);
			convertView.setTag(tItemView);
		} else {
			tItemView = (ListItemView) convertView.getTag();
		}
		// The background and the cover are reset on every bind so a recycled page does not keep
		// the image of the page it showed before.
		tItemView.bg_img.setImageResource(R.drawable.grallery_bg_default_renjiao);
		VoiceItemBeanRenJiao bean = liBeans.get(position);
		tItemView.img3.setImageURI((Uri) null);
		// The cover is set only when the bean, video number and cover name are all present.
		// Otherwise img3 is left cleared.
		if(bean!=null&&bean.getVideoNumber()!=null&&bean.getVideoCover()!=null){
			// The cover path is the application's head source followed by the video number, a
			// slash and the cover name.
			String imgUrl = SysApplicationRenJiao.getRenjiaoInstance().getHeadSource()+bean.getVideoNumber()+"/"+bean.getVideoCover();
			UtilsRenJiao.sharePreGet(context, "CurrentCourseID");
			UtilsRenJiao.sharePreGet(context, "UserID");
			String key = PayCodeUtils.pchKey;
			// The path returned by getDecryptedPath for the Dub label and key is turned into a
			// file URI for the drawee view.
			String newImgUrl = AppCipherRenJiao.getDecryptedPath("Dub", imgUrl, key);
			Uri imageUri = Uri.parse("file://" + newImgUrl);
			
			if(imgUrl!=null&&!imgUrl.equals("")){
				tItemView.img3.setImageURI(imageUri);
			}
		}
		return convertView;
	}

	
	class Myclick implements View.OnClickListener{

		ListItemView listItemView ;
		int slect = 0;
		public Myclick(ListItemView listItem,int po) {
			listItemView = listItem;
			slect = po;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.img_layout) {
			}
			
		}
		
	}
	

	/**
	 * Holds one page's child views so they are looked up only when the page is inflated.
	 */
	public final class ListItemView { //自定义控件集合 

		public TextView title; 
		public SimpleDraweeView img3; 
		public ImageView bg_img;
		public PercentRelativeLayout prantlayout;
		public PercentRelativeLayout img_layout3;
	  
	} 
	
}
