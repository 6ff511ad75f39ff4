package com.king.sysclearning.bean;

/**
 * 点读按钮配置: one sentence area of a reading page, read from the page's XML. The position and
 * size are in the page image's own pixels; mulriple and the offsets are the zoom worked out for
 * the area when it is shown enlarged.
 */
public class DialogButtonConfig {

	private int id;
	private float width;
	private float height;
	private float cX;
	private float cY;
	private String soundFilePath;// 点读音频(相对资源目录)
	private float mulriple = 1;// 放大倍数
	private float offsetX;
	private float offsetY;
	private boolean calculate;// 放大参数是否已计算

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getcX() {
		return cX;
	}

	public void setcX(float cX) {
		this.cX = cX;
	}

	public float getcY() {
		return cY;
	}

	public void setcY(float cY) {
		this.cY = cY;
	}

	public String getSoundFilePath() {
		return soundFilePath;
	}

	public void setSoundFilePath(String soundFilePath) {
		this.soundFilePath = soundFilePath;
	}

	public float getMulriple() {
		return mulriple;
	}

	public void setMulriple(float mulriple) {
		this.mulriple = mulriple;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public boolean isCalculate() {
		return calculate;
	}

	public void setCalculate(boolean calculate) {
		this.calculate = calculate;
	}
}
