/*
 * Binds dubbing sentences (TlackBean items) to gallery pages. Each page shows its index out of the
 * total, its dialogue text, its duration and a progress bar, plus either a record area or a result
 * area with a score image. setDate replaces the list when given a non-empty one, and
 * setDisplayTips toggles a tip on the first page; each asks for a redraw. Taps on a page's play
 * image pass the page position to the listener, if one was set through setOnPlayRecorderListener.
 * For checked sentences, setViewTextColor colours each recognised word of the dialogue by its
 * score.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.bean.WordResultRenJiao;
import com.valrelio.sysclearning.dub.Bean.VoiceItemBeanRenJiao;
import com.valrelio.sysclearning.fuction.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @describe 类描述：“开始配音”界面录音模块demogallery适配器
 */
public class DubItemStartdubAdapterRenJiao extends KingSoftAdpRenJiao {

	private static final String TAG = "DubItemStartdubAdapter";
	private ArrayList<VoiceItemBeanRenJiao.TlackBean> list = new ArrayList<VoiceItemBeanRenJiao.TlackBean>();
	/**
	 * Screen width in pixels, read once in the constructor and used to size each page when it is
	 * first inflated.
	 */
	int width;
	private boolean displayTips = true;
	
	private LayoutInflater layoutInflater;
	private Context context;
	
	public DubItemStartdubAdapterRenJiao(Context context) {
		this.context = context;
		width = context.getResources().getDisplayMetrics().widthPixels;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置数据
	 * @param fList
	 */
	public void setDate(ArrayList<VoiceItemBeanRenJiao.TlackBean> fList){
		// Null or empty input returns early, so the previous list stays in use.
		if(fList==null||fList.size()<=0){
			return;
		}
		this.list = fList;
		notifyDataSetChanged();
	}

	public void setDisplayTips(boolean displayTips) {
		this.displayTips = displayTips;
		notifyDataSetChanged();
	}
	
	public ArrayList<VoiceItemBeanRenJiao.TlackBean> getDate(){
		return list!=null?list:null;
	} 
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	public void myFinish(){
		
	}
	
	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.dub_record_item_renjiao, null);
			viewHolder.tvDubStartdubNumber = (TextView) convertView.findViewById(R.id.tv_dub_startdub_number);
			viewHolder.tvDubStartdubContent = (TextView) convertView.findViewById(R.id.tv_dub_startdub_content);
			viewHolder.pbDubStartdub = (ProgressBar) convertView.findViewById(R.id.pb_dub_startdub);
			viewHolder.tvDubStartdubTips = (TextView) convertView.findViewById(R.id.tv_dub_startdub_tips);
			viewHolder.tvDubStartdubTime = (TextView) convertView.findViewById(R.id.tv_dub_startdub_time);
			viewHolder.llDubStartdub = (PercentLinearLayout) convertView.findViewById(R.id.ll_dub_startdub);
			viewHolder.layout2 = (PercentRelativeLayout) convertView.findViewById(R.id.layout2);
			viewHolder.img_paly = (ImageView) convertView.findViewById(R.id.img_paly);
			viewHolder.result_img = (ImageView) convertView.findViewById(R.id.result_img);
			viewHolder.layout1 = (PercentRelativeLayout) convertView.findViewById(R.id.layout1);
			
			// Each page takes 92% of the screen width. Its side padding is 4% of that on screens
			// wider than 1080 pixels and 6% otherwise, all in integer maths. For 1080 pixels the
			// page is 993 wide with padding 59; for 1440 it is 1324 wide with padding 52.
			int hdpd_91 = 0;
			int hdpd5 = 0;
			if(width>1080){
				 hdpd_91 = width*92/100;
				 hdpd5 = hdpd_91*4/100;
			}else{
				 hdpd_91 = width*92/100;
				 hdpd5 = hdpd_91*6/100;
			}
			Gallery.LayoutParams lp = new Gallery.LayoutParams(
					hdpd_91, Gallery.LayoutParams.MATCH_PARENT);
			

			viewHolder.llDubStartdub.setLayoutParams(lp);
			// The top padding is a fortieth of the page width, e.g. 993 / 40 = 24 pixels.
			viewHolder.llDubStartdub.setPadding(hdpd5, hdpd_91*1/40, hdpd5, 0);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VoiceItemBeanRenJiao.TlackBean bean = list.get(position);
		if(bean==null){
			return null;
		}
		// A fresh listener is attached on every bind so that a recycled view reports its current
		// position, not the one it was created for.
		viewHolder.img_paly.setOnClickListener(new MyOnclickListener(bean,viewHolder,position));
		
		if(displayTips&&position==0){
			viewHolder.tvDubStartdubTips.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tvDubStartdubTips.setVisibility(View.INVISIBLE);
		}
		// Positions are shown counting from 1, e.g. position 0 of 5 reads 1/5.
		viewHolder.tvDubStartdubNumber.setText((position+1) + "/" + list.size());
		String textword = bean.getDialogueText();
		// Turns each literal backslash followed by n in the dialogue into a real line break.
		textword = textword.replace("\\n", "\n");
		viewHolder.tvDubStartdubContent.setText(textword);
		// The maximum progress is treated as milliseconds for the label, so 2350 becomes 2.35s.
		// The same value is also the progress bar's maximum.
		viewHolder.tvDubStartdubTime.setText(new DecimalFormat("0.00").format(bean.getProgressmax() / 1000.0) + "s");
		viewHolder.pbDubStartdub.setMax(bean.getProgressmax());
		// A checked sentence shows the full bar and the result area with a score image. A score of
		// 90 and above picks fish 5, 80 fish 4, 60 fish 3, 40 fish 2 and anything lower fish 1, so
		// a score of 75 shows fish 3.
		if(bean.isCheck()){
			viewHolder.pbDubStartdub.setProgress(viewHolder.pbDubStartdub.getMax());
			viewHolder.layout2.setVisibility(View.VISIBLE);
			viewHolder.layout1.setVisibility(View.GONE);
			int id = R.drawable.fuction_speak_action_fish_1_renjiao;
			if(bean.getScore() >= 90){
				id = R.drawable.fuction_speak_action_fish_5_renjiao;
			}else if(bean.getScore() >= 80){
				id = R.drawable.fuction_speak_action_fish_4_renjiao;
			}else if(bean.getScore() >= 60){
				id = R.drawable.fuction_speak_action_fish_3_renjiao;
			}else if(bean.getScore() >= 40){
				id = R.drawable.fuction_speak_action_fish_2_renjiao;
			}else{
				id = R.drawable.fuction_speak_action_fish_1_renjiao;
			}
			viewHolder.result_img.setBackgroundResource(id);
			// Colouring reads the text already set on the content view, so it must run after the
			// dialogue text is set above.
			if(bean.getWords()!=null)
				setViewTextColor(viewHolder.tvDubStartdubContent,bean.getWords());
		}else{
			// An unchecked sentence shows a full bar only when dubbing has finished and is not
			// playing; otherwise the bar starts empty. The record area is then shown with the
			// plain text colour.
			if(bean.isDubFinishType()&&!bean.isDubPlayingType()){
				viewHolder.pbDubStartdub.setProgress(viewHolder.pbDubStartdub.getMax());
			}else{
				viewHolder.pbDubStartdub.setProgress(0);
			}
			viewHolder.layout2.setVisibility(View.GONE);
			viewHolder.layout1.setVisibility(View.VISIBLE);
			viewHolder.tvDubStartdubContent.setTextColor(context.getResources().getColor(R.color.black3));
		}

		
		// Runs after the branches above so that a playing sentence shows its current progress,
		// overriding the full or empty value set there.
		if (bean.isDubPlayingType()) {
			viewHolder.pbDubStartdub.setProgress(bean.getCurrentprogress());
		}
		if (bean.isCheck()) {
		}
		
		return convertView;
	}
	
	private class MyOnclickListener implements View.OnClickListener {

		private  VoiceItemBeanRenJiao.TlackBean subinfoBean;
		private ViewHolder holder ;
		private int position;
		public MyOnclickListener( VoiceItemBeanRenJiao.TlackBean subinfoBean,ViewHolder holder,int position) {
			this.subinfoBean = subinfoBean;
			this.holder = holder;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Only taps on the play image are forwarded, and only when a listener has been set.
			if (v.getId() == R.id.img_paly) {
				if(onPlayRecorderListener!=null){
					onPlayRecorderListener.onPlayRecorder(position);
				}
			}

		}
	}

	public class ViewHolder{
		private TextView tvDubStartdubNumber;
		private TextView tvDubStartdubContent;
		private ProgressBar pbDubStartdub;
		private TextView tvDubStartdubTips;
		private TextView tvDubStartdubTime;
		private PercentLinearLayout llDubStartdub;
		private ImageView img_paly;
		private PercentRelativeLayout layout2;
		private PercentRelativeLayout  layout1;
		private ImageView result_img;
	}

	/**
	 * Receives the position of the page whose play image was tapped; it is null until
	 * setOnPlayRecorderListener is called.
	 */
	private OnPlayRecorderListener onPlayRecorderListener;
	public interface OnPlayRecorderListener{
		void onPlayRecorder(int pos);
	}

	public void setOnPlayRecorderListener(OnPlayRecorderListener onPlayRecorderListener) {
		this.onPlayRecorderListener = onPlayRecorderListener;
	}
	

	//用#遮住按照读出来的词找

	
	public static void setViewTextColor(TextView textView, List<WordResultRenJiao> words) {
		// tempContent starts as the same trimmed text that sp wraps, so an index found in one
		// applies to the other.
		String tempContent = textView.getText().toString().trim();
		SpannableString sp;
		sp = new SpannableString(textView.getText().toString().trim());
		for (int i = 0; i < words.size(); i++) {
			// Entries whose text is sil are skipped and get no colour.
			if (words.get(i).getText().equals("sil")) {
			} else {
				//直接找
				int start = tempContent.indexOf(words.get(i).getText());
				// Each matched word is overwritten in tempContent with the same number of #
				// characters. This keeps positions aligned with sp while making the next identical
				// word match its next occurrence. For the text go go with words go, go, the first
				// match is at 0, tempContent becomes ## go and the second match is at 3.
				if(start != -1) {
					int end = start + words.get(i).getText().length();
					String replaceMent = "";
					for (int j = 0; j < end - start; j++) {
						replaceMent += "#";
					}
					// Pattern.quote makes the word match literally, so the occurrence replaced is
					// the same first one that indexOf found.
					tempContent = tempContent.replaceFirst(Pattern.quote(words.get(i).getText()), replaceMent);

					int black = textView.getContext().getResources()
							.getColor(R.color.black);
					int text_color_wonderful = textView
							.getContext()
							.getResources()
							.getColor(R.color.text_color_wonderful);
					int text_color_great = textView.getContext().getResources()
							.getColor(R.color.text_color_great);
					int text_color_good = textView.getContext().getResources()
							.getColor(R.color.text_color_good);

					// Word scores of 9 and above use black, 8 up to 9 the wonderful colour, 6 up
					// to 8 the great colour and lower scores the good colour, so a score of 7 is
					// coloured great.
					if (words.get(i).getScore() >= 9) {
						sp.setSpan(new ForegroundColorSpan(black), start,
								end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					} else if (words.get(i).getScore() >= 8) {
						sp.setSpan(new ForegroundColorSpan(text_color_wonderful),
								start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					} else if (words.get(i).getScore() >= 6) {
						sp.setSpan(new ForegroundColorSpan(text_color_great),
								start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					} else {
						sp.setSpan(new ForegroundColorSpan(text_color_good),
								start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
			}
		}
		// The spanned copy replaces the view's text, so only words found in it are coloured.
		textView.setText(sp);
	}

	/**
	 * 根据length 构建对应数量的字符串
	 * 
	 * @return
	 */
	public static String createLengthString(int length) {
		// Builds a run of # characters of the given length, e.g. 3 gives ###, the same masking
		// used in setViewTextColor; a length of 0 or less adds none.
		String replaceMent = "";
		for (int i = 0; i < length; i++) {
			replaceMent += "#";
		}
		return replaceMent;
	}




}
