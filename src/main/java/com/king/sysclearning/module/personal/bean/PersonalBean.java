/*
 * Plain mutable row holder; until set, each field keeps its default of 0, false, 0.0 or null, so a
 * row with no size or extend shows those defaults.
 */
package com.king.sysclearning.module.personal.bean;

/**
 * @ClassName: PersonalBean
 * @Description: 个人中心、系统设置的一行：图标与标题为资源id，size与extend为右侧显示的数据
 */
public class PersonalBean extends PersonalBase {
	/**
	 * icon and title are int resource ids, not text, so they must be resolved through Resources
	 * before display.
	 */
	private int icon;
	private int title;
	private boolean is_top;
	/**
	 * A double, so fractional amounts such as 12.5 fit.
	 */
	private double size;
	private String extend;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public boolean isIs_top() {
		return is_top;
	}

	public void setIs_top(boolean is_top) {
		this.is_top = is_top;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
