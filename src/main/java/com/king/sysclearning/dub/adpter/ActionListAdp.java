/*
 * Binds a list of ActionBean items into list rows, each showing an image, a title and a content
 * line. The owner supplies the data through setDate, which triggers a redraw. getView then
 * inflates a row or reuses one, and caches the row's child views in a KingSoftInfo holder stored
 * as the row's tag. It styles each row by the bean's selected state and shows the top spacer view
 * only on the first row.
 */
package com.king.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.dub.Bean.ActionBean;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;

public class ActionListAdp extends KingSoftAdp {
	private LayoutInflater listContainer; 
    private ArrayList<ActionBean>  beans ;
    private Context context;
    public ActionListAdp(Context tcontext){
    	context = tcontext;
    	listContainer = LayoutInflater.from(context);
    }
    
    /**
     * Null input is ignored, so the previous list stays in place. The given list is stored by
     * reference, so changes made to it later appear after the next notify.
     */
    public void setDate( ArrayList<ActionBean>  tbean ){
    	if(tbean != null){
    		beans = tbean;
    		this.notifyDataSetChanged();
    	}
    }
    
	@Override
	public int getCount() {
		// Zero until setDate has supplied a list.
		return beans != null ? beans.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return beans != null ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 KingSoftInfo mKingSoftInfo = null;  
	        // A recycled row already carries its holder as its tag, so the findViewById lookups
	        // run only once per inflated row.
	        if (convertView == null) {  
	        	mKingSoftInfo = new KingSoftInfo();
	        	convertView = listContainer.inflate(R.layout.action_list_item, null); 
	        	mKingSoftInfo.view1 =(View) convertView.findViewById(R.id.view1);
	        	mKingSoftInfo.img_photo =(SimpleDraweeView) convertView.findViewById(R.id.img_bg2);
	        	mKingSoftInfo.img_connect =(ImageView) convertView.findViewById(R.id.img_connect);
	        	mKingSoftInfo.title_layout =(PercentRelativeLayout) convertView.findViewById(R.id.title_layout);
	        	mKingSoftInfo.tv_dub_play_intro =(TextView) convertView.findViewById(R.id.tv_title);
	        	mKingSoftInfo.tv_content =(TextView) convertView.findViewById(R.id.tv_content);
	        	
	        	convertView.setTag(mKingSoftInfo); 
	        } else {  
			 mKingSoftInfo = (KingSoftInfo) convertView.getTag();  
	        }
	        
	        ActionBean  bean = beans.get(position) ;
	        // Both branches set visibility because rows are reused; without the else, a row first
	        // used at position 0 would keep its spacer visible at any later position.
	        if(position != 0){
	        	 mKingSoftInfo.view1.setVisibility(View.GONE);
	        }else{
	        	 mKingSoftInfo.view1.setVisibility(View.VISIBLE);
	        }
	        if(bean != null){
	        	Utils.setUserImage(bean.getImage(), mKingSoftInfo.img_photo);
	        	mKingSoftInfo.tv_dub_play_intro.setText(""+bean.getTitle());
	        	mKingSoftInfo.tv_content.setText(""+bean.getContent());
	        	// Selected rows get the connector icon, the selected background and white text.
	        	// Unselected rows hide the icon with INVISIBLE, which keeps its space, and switch
	        	// to the blue_voice title and black1 content colours.
	        	if(bean.isState()){//当前选中
	        		mKingSoftInfo.img_connect.setVisibility(View.VISIBLE);
	        		mKingSoftInfo.title_layout.setBackgroundResource(R.drawable.connect_action_bg);
	        		mKingSoftInfo.tv_dub_play_intro.setTextColor(context.getResources().getColor(R.color.white));
	        		mKingSoftInfo.tv_content.setTextColor(context.getResources().getColor(R.color.white));
	        	}else{
	        		mKingSoftInfo.img_connect.setVisibility(View.INVISIBLE);
	        		mKingSoftInfo.title_layout.setBackgroundResource(R.drawable.no_connect_action_bg);
	        		mKingSoftInfo.tv_dub_play_intro.setTextColor(context.getResources().getColor(R.color.blue_voice));
	        		mKingSoftInfo.tv_content.setTextColor(context.getResources().getColor(R.color.black1));
	        	}
	        }
	        return convertView; 
	  
	}
	 public final class KingSoftInfo{  
	        private View view1;
	        private SimpleDraweeView img_photo;
	        private ImageView img_connect;
	        private PercentRelativeLayout title_layout;
	        private TextView tv_dub_play_intro,tv_content;
	    } 

}
