/*
 * Bundles the settings of a point-reading session: entry mode, playback speed, a translate flag, a
 * repeat flag and range, a list of PurchaseInfo entries, and two bitmaps. The four-argument
 * constructor and both list setters copy the given list into a new ArrayList. The getters hand out
 * the live internal lists, so callers can change them in place.
 */
package com.king.sysclearning.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 点读范围数据集
 * 
 *
 */
public class DianDuModeConfig {

	/**
	 * The constructor documentation lists values 0 to 3; nothing here checks the range.
	 */
	private int mode = 0;// 0:点读模式，1：连读跟读

	private float speed = 1f;

	private boolean translate = false;

	private boolean fuduFlag = false;// 复读标记（原生界面数据，用于复位操作）

	private List<FuDuPoint> fuDuRange = new ArrayList<FuDuPoint>();// 复读集

	private List<PurchaseInfo> purchaseInfos = new ArrayList<PurchaseInfo>();// 笔记集

	private Bitmap startIcon;// 热区图标（原生界面数据）

	private Bitmap endIcon;// 热区图标（原生界面数据）

	/**
	 * Repeats the field initialisers, so a default instance has mode 0, speed 1, both flags false
	 * and two empty lists.
	 */
	public DianDuModeConfig() {
		super();
		mode = 0;
		speed = 1f;
		translate = false;
		fuduFlag = false;
		fuDuRange = new ArrayList<FuDuPoint>();
		purchaseInfos = new ArrayList<PurchaseInfo>();
	}

	/**
	 * 点读配置信息
	 * 
	 * @param mode
	 *            （0:点读进入，1：连读进入，2:笔记进入，3,多点进入）
	 * @param speed
	 *            复读速度
	 * @param translate
	 *            是否适应屏幕
	 * @param fuDuRange
	 *            复读范围
	 */
	public DianDuModeConfig(int mode, float speed, boolean translate,
			List<FuDuPoint> fuDuRange) {
		super();
		this.mode = mode;
		this.speed = speed;
		this.translate = translate;
		// Copies the list, so later changes to the caller's list do not reach this config; passing
		// null throws NullPointerException. fuduFlag and purchaseInfos keep their initial values.
		this.fuDuRange = new ArrayList<FuDuPoint>(fuDuRange);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public boolean isTranslate() {
		return translate;
	}

	public void setTranslate(boolean translate) {
		this.translate = translate;
	}

	public List<FuDuPoint> getFuDuRange() {
		return fuDuRange;
	}

	public void setFuDuRange(List<FuDuPoint> fuDuRange) {
		this.fuDuRange = new ArrayList<FuDuPoint>(fuDuRange);
	}

	public List<PurchaseInfo> getPurchaseInfos() {
		return purchaseInfos;
	}

	public void setPurchaseInfos(List<PurchaseInfo> purchaseInfos) {
		this.purchaseInfos = new ArrayList<PurchaseInfo>(purchaseInfos);
	}

	public Bitmap getStartIcon() {
		return startIcon;
	}

	public void setStartIcon(Bitmap startIcon) {
		this.startIcon = startIcon;
	}

	public Bitmap getEndIcon() {
		return endIcon;
	}

	public void setEndIcon(Bitmap endIcon) {
		this.endIcon = endIcon;
	}

	public boolean isFuduFlag() {
		return fuduFlag;
	}

	public void setFuduFlag(boolean fuduFlag) {
		this.fuduFlag = fuduFlag;
	}

	@Override
	public String toString() {
		// Leaves out purchaseInfos, and the bitmaps print through Bitmap's own toString.
		return "DianDuModeConfig [mode=" + mode + ", speed=" + speed
				+ ", translate=" + translate + ", fuDuRange=" + fuDuRange
				+ ", fuduFlag=" + fuduFlag + ", startIcon=" + startIcon
				+ ", endIcon=" + endIcon + "]";
	}

}
