/*
 * Lists ReadBean sentences in one of two row styles, chosen by the type fixed at construction.
 * Type 2 rows show a score icon, or a network-error icon when the bean's type is negative, plus a
 * speaker image that animates while the bean is marked as playing. Other types hide the icons and
 * instead highlight the text background of the playing row. Playback state is read from each
 * bean's isPlay on every bind, so the caller updates beans and calls setDate to redraw.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.dub.Bean.ReadBean;

import java.util.ArrayList;

/**
 * 朗读，跟读
 * 
 */
public class ReadAdp extends KingSoftAdp {
	private Context context;
	private ArrayList<ReadBean> beans;
	private int type;
	private LayoutInflater listContainer;
	public ReadAdp(Context tcontext,int type) {
		this.context=tcontext;
		this.type=type;
		listContainer = LayoutInflater.from(context);
	}
	
	/**
	 * Both branches refresh the list; a null argument keeps the old list but still redraws it.
	 */
	public void setDate(ArrayList<ReadBean> tbean) {
		if(tbean != null){
			beans=tbean;
			notifyDataSetChanged();
		}else{
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return beans!=null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beans!=null ? beans.get(position) :null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KingSoftInfo info;
		if (convertView == null) {
			info = new KingSoftInfo();
			// type never changes, so recycled views always have the layout this adapter's type
			// needs.
			if(type==2){
				convertView=listContainer.inflate(R.layout.read_listen_item, null);
			}else{
				convertView=listContainer.inflate(R.layout.read_listen_item2, null);
			}
			
			info.img = (ImageView) convertView.findViewById(R.id.img);
			info.img2 = (ImageView) convertView.findViewById(R.id.img2);
			info.img1 = (ImageView) convertView.findViewById(R.id.img1);
			info.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			info.layout=(PercentRelativeLayout) convertView.findViewById(R.id.prant_layout);
			
			convertView.setTag(info);
		} else {
			info = (KingSoftInfo) convertView.getTag();
		}
		
		ReadBean bean=beans.get(position);
		if(bean != null){
			info.tvContent.setText(""+bean.getContent());
			if(type==2){
				// A negative bean type shows the error icon in img1 and hides the score icon.
				if(bean.getType() < 0){
					info.img1.setBackgroundResource(R.drawable.net_err);
					info.img2.setVisibility(View.INVISIBLE);
					info.img1.setVisibility(View.VISIBLE);
				}else{
					// Bean types 1 to 5 map to yu1 to yu5; any other non-negative value, such as 0
					// or 6, falls back to yu1.
					int id=R.drawable.yu1;
					if(bean.getType()==5){
						id=R.drawable.yu5;
					}else if(bean.getType()==4){
						id=R.drawable.yu4;
					}else if(bean.getType()==3){
						id=R.drawable.yu3;
					}else if(bean.getType()==2){
						id=R.drawable.yu2;
					}else if(bean.getType()==1){
						id=R.drawable.yu1;
					}
					info.img2.setBackgroundResource(id);
					info.img1.setVisibility(View.GONE);
					info.img2.setVisibility(View.VISIBLE);
				}
					
				// While playing, the frame drawable is set as the background and started if it is
				// an AnimationDrawable.
				if(bean != null && bean.isPlay()){
					info.img.setBackgroundResource(R.drawable.frame);
					Drawable drawable = info.img.getBackground();
					AnimationDrawable animationDrawable=null;
			        if (drawable instanceof AnimationDrawable) {
			        	animationDrawable =  (AnimationDrawable) drawable;
			        }
			        if(animationDrawable != null){
			            animationDrawable.start();
			        }
				}else{
					// Any running animation is stopped before the background is replaced with the
					// still image, so a recycled row does not keep animating.
					Drawable drawable = info.img.getBackground();
					AnimationDrawable animationDrawable=null;
			        if (drawable instanceof AnimationDrawable) {
			        	animationDrawable =  (AnimationDrawable) drawable;
			        }
			        if(animationDrawable != null){
			            animationDrawable.stop();
			        }
					info.img.setBackgroundResource(R.drawable.ting3);
				}
			}else{
				// Non-type-2 rows never show icons; only the text background changes with
				// playback.
				info.img1.setVisibility(View.GONE);
				info.img2.setVisibility(View.GONE);
				if(bean != null && bean.isPlay()){
					info.tvContent.setBackgroundColor(context.getResources().getColor(R.color.white));
				}else{
					// A transparent background clears any highlight left from a recycled playing
					// row.
					info.tvContent.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
		
			return convertView;
	}


	/**
	 *
	 * ListView中每项的具体视图
	 *
	 */

	public class KingSoftInfo { // 自定义控件集合
		/**
		 * Cached child views of one row; layout is looked up but not used in binding.
		 */
		private TextView tvContent;

		private ImageView img;
		
		private ImageView img1;
		
		private ImageView img2;
		
		private PercentRelativeLayout layout;
	}


}
