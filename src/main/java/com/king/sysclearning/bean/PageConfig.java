/*
 * Pairs a page number of a reading with the button settings shown on that page.
 */
package com.king.sysclearning.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 读物某页包含按钮类
 *
 */
public class PageConfig {
	/**
	 * 对应页码
	 */
	private int page;
	/**
	 * 对应按钮参数
	 */
	private List<DialogButtonConfig> buttonConfigs=new ArrayList<DialogButtonConfig>();

	public PageConfig() {
		super();
	}

	public PageConfig(int page, List<DialogButtonConfig> buttonConfigs) {
		super();
		this.page = page;
		// Copies the given list, so later changes to the caller's list do not reach this page; a
		// null list throws NullPointerException.
		this.buttonConfigs= new ArrayList<DialogButtonConfig>(buttonConfigs);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Returns the internal list itself, so callers that add or remove buttons change this page.
	 */
	public List<DialogButtonConfig> getButtonConfigs() {
		return buttonConfigs;
	}

	public void setButtonConfigs(List<DialogButtonConfig> buttonConfigs) {
		this.buttonConfigs = new ArrayList<DialogButtonConfig>(buttonConfigs);
	}

	@Override
	public String toString() {
		return "PageConfig [page=" + page + ", buttonConfigs=" + buttonConfigs
				+ "]";
	}	
	
	
}
