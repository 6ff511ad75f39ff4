/*
 * Shows VoicePraiseBean records as rows. Each row has the user's avatar, a badge tier from the
 * total score, the nickname, the creation time cut at its last colon, and a praise count. Data
 * arrives through setDate, which ignores null, and rows are recycled through a view holder kept in
 * each row's tag.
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
import com.king.sysclearning.dub.Bean.VoicePraiseBean;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;

public class VoiceListAdp extends KingSoftAdp {
	private Context context;
	private LayoutInflater listContainer;
	private ArrayList<VoicePraiseBean> beans;

	public VoiceListAdp(Context tcontext) {
		this.context = tcontext;
		this.listContainer = LayoutInflater.from(this.context);
	}

	public void setDate(ArrayList<VoicePraiseBean> tbean) {
		if (tbean != null) {
			this.beans = tbean;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.beans != null ? this.beans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.beans != null ? this.beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		KingSoftInfo info = null;
		if (convertView == null) {
			// 获取list_item布局文件的视图
			info = new KingSoftInfo();
			convertView = listContainer.inflate(R.layout.voice_list_adp, null);
			// 获取控件对象
			info.img_photo = (SimpleDraweeView) convertView
					.findViewById(R.id.img_photo);
			info.img_notilc = (ImageView) convertView
					.findViewById(R.id.img_notilc);
			info.tv_dub_play_intro = (TextView) convertView
					.findViewById(R.id.tv_dub_play_intro);
			info.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			info.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(info);
		} else {
			info = (KingSoftInfo) convertView.getTag();
		}
		
		VoicePraiseBean bean = beans.get(position);
		if (bean != null) {
			String imgTag = null;
			// The avatar view's tag remembers the image address last loaded into it, so a recycled
			// row reloads only when the address differs. An empty address clears both the image
			// and the tag.
			if (info.img_photo.getTag() != null) {
				imgTag = (String) info.img_photo.getTag();
			}
			if (isNull(bean.getUserImage())) {
				info.img_photo.setImageURI((android.net.Uri) null);
				info.img_photo.setTag(null);
			} else if (!bean.getUserImage().equals(imgTag)) {
				Utils.setUserImage(bean.getUserImage(), info.img_photo);
				info.img_photo.setTag(bean.getUserImage());
			}
			int res = 0;
			// Same thresholds as the box list, e.g. a score of 75 fails 90 and 80 and passes 60,
			// giving good2.
			if (bean.getTotalScore() >= 90) {
				res = R.drawable.good4;
			} else if (bean.getTotalScore() >= 80) {
				res = R.drawable.good3;

			} else if (bean.getTotalScore() >= 60) {
				res = R.drawable.good2;
			} else {
				res = R.drawable.good1;
			}
			info.img_notilc.setBackgroundResource(res);
			info.tv_dub_play_intro.setText("" + bean.getNickName());

			String mtime = "";
			// Everything from the last colon on is dropped, e.g. "12:30:45" becomes "12:30"; a
			// null time shows as an empty string.
			if (bean.getCreateTime() != null) {
				mtime = bean.getCreateTime().substring(0,
						bean.getCreateTime().lastIndexOf(":"));
			}
			info.tv_time.setText("" + mtime);
			info.tv_num.setText("" + bean.getNumberOfOraise());
		}
		return convertView;
	}

	public final class KingSoftInfo {
		private ImageView img_notilc;
		private TextView tv_dub_play_intro, tv_time, tv_num;
		private SimpleDraweeView img_photo;
	}

}
