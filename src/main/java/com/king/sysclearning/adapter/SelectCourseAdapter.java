/*
 * Feeds a list of courses to an AdapterView. It inflates a cell only when no recycled view is
 * passed in, and fills the cell on every call. setDatas swaps the whole list and redraws, and a
 * null list counts as empty.
 */
package com.king.sysclearning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.CourseInfor;
import com.king.sysclearning.utils.Constant;

import java.util.List;

/**
 * 课本选择: one grid cell per course, an icon (the course icons in turn) over the grade and book
 * name.
 */
public class SelectCourseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseInfor> courseInfors;

	public SelectCourseAdapter(Context context, List<CourseInfor> courseInfors) {
		this.inflater = LayoutInflater.from(context);
		this.courseInfors = courseInfors;
	}

	public void setDatas(List<CourseInfor> courseInfors) {
		this.courseInfors = courseInfors;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courseInfors == null ? 0 : courseInfors.size();
	}

	@Override
	public Object getItem(int position) {
		return courseInfors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells still hold an earlier course, so every field is set below each time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select_course, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_select_course_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_select_course_name);
		// The icons repeat in order. With three drawables, positions 0, 3 and 6 all get the first
		// icon.
		icon.setImageResource(Constant.SELECT_COURSE_DRAWABLES[position % Constant.SELECT_COURSE_DRAWABLES.length]);
		CourseInfor course = courseInfors.get(position);
		// The grade and the book name are joined with no separator between them.
		name.setText(course.getJuniorGrade() + course.getTeachingBooks());
		return convertView;
	}
}
