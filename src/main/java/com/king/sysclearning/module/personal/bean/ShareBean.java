/*
 * Mutable share-target holder; unlike the personal beans it extends no base class, so it cannot
 * join lists typed on PersonalBase.
 */
package com.king.sysclearning.module.personal.bean;

/**
 * @ClassName: ShareBean
 * @Description: 分享平台：图标资源id、标题与ShareSDK平台名
 */
public class ShareBean {
	private int icon;
	private String title;
	private String platform;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
