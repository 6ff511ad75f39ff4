/*
 * Backs a list that shows either a teacher's classes or a class's students, as chosen by the type
 * passed to the constructor: 0 means classes and any other value means students. Callers fill the
 * matching list through setDate or setStuDate, and getCount, getItem and getView each read only
 * the list that type selects. Rows are recycled through a KingSoftInfo holder stored as the view
 * tag. Student avatars load through the shared image loader, with a default portrait as
 * placeholder.
 */
package com.valrelio.sysclearning.dub.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.dub.Bean.ClassStuBeanRenJiao;
import com.valrelio.sysclearning.dub.Bean.TeacherInfoBeanRenJiao;
import com.valrelio.sysclearning.dub.weight.RoundImageViewRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JoinTeacherClassAdpRenJiao extends KingSoftAdpRenJiao {
	private Context context;
	private ArrayList<TeacherInfoBeanRenJiao.ClassInfo> beans;
	private ArrayList<ClassStuBeanRenJiao.stuInfoBean> stuBeans;
	private LayoutInflater listContainer;// 视图容器
	/**
	 * Set only in the constructor, so every recycled row was inflated with the same layout as the
	 * row being bound.
	 */
	private int type = 0;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public JoinTeacherClassAdpRenJiao(Context tcontext, int type) {
		context = tcontext;
		this.type = type;
		listContainer = LayoutInflater.from(context);
		imageLoader = SysApplicationRenJiao.initImageLoader(context, 1);
		// The same default portrait shows while an avatar loads, when its URL is empty and when
		// loading fails; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.man_renjiao)
				.showImageForEmptyUri(R.drawable.man_renjiao)
				.showImageOnFail(R.drawable.man_renjiao)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * A null list is ignored and the previous data stays on screen; a non-null list is kept by
	 * reference.
	 */
	public void setDate(ArrayList<TeacherInfoBeanRenJiao.ClassInfo> tbean) {
		if (null != tbean) {
			beans = tbean;
			notifyDataSetChanged();
		}
	}

	public void setStuDate(ArrayList<ClassStuBeanRenJiao.stuInfoBean> tbean) {
		if (null != tbean) {
			stuBeans = tbean;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		if (type == 0) {
			return null == beans ? 0 : beans.size();
		} else {
			return null == stuBeans ? 0 : stuBeans.size();
		}
	}

	public Object getItem(int position) {
		if (type == 0) {
			return null == beans ? null : (TeacherInfoBeanRenJiao.ClassInfo) beans
					.get(position);
		} else {
			return null == stuBeans ? null
					: (ClassStuBeanRenJiao.stuInfoBean) stuBeans.get(position);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		KingSoftInfo listItemView = null;
		if (convertView == null) {
			listItemView = new KingSoftInfo();
			if (type == 0) {
				convertView = listContainer.inflate(R.layout.join_teacher_text_renjiao,
						null);
			} else {
				convertView = listContainer.inflate(
						R.layout.teacher_class_info_renjiao, null);
				// Only the student layout has an avatar view, so img stays null for class rows and
				// is used only when type is not 0.
				listItemView.img = (RoundImageViewRenJiao) convertView
						.findViewById(R.id.img_photo);
			}

			listItemView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(listItemView);
		} else {
			listItemView = (KingSoftInfo) convertView.getTag();
		}
		if (type == 0) {
			TeacherInfoBeanRenJiao.ClassInfo bean = beans.get(position);
			if (null != bean) {
				// The "" + prefix turns a null class name into the text null instead of throwing.
				listItemView.tv_num.setText("" + bean.getClassName());
			}
		} else {
			ClassStuBeanRenJiao.stuInfoBean bean = stuBeans.get(position);
			if (null != bean) {
				String name = "";
				// The label falls back from true name to nick name to user name, taking the first
				// one that isNull does not reject; if all three are rejected, the row shows an
				// empty string.
				if (!isNull(bean.getTrueName())) {
					name = bean.getTrueName();
				} else if (!isNull(bean.getNickName())) {
					name = bean.getNickName();
				} else if (!isNull(bean.getUserName())) {
					name = bean.getUserName();
				}
				listItemView.tv_num.setText("" + name);
				imageLoader.displayImage(bean.getHeadImage(), listItemView.img,
						options);
			}
		}
		return convertView;
	}

	public final class KingSoftInfo {
		private RoundImageViewRenJiao img;
		private TextView tv_num;
	}
}
