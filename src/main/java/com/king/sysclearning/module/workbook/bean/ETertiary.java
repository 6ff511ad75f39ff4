package com.king.sysclearning.module.workbook.bean;

public class ETertiary {
	private String Title;
	private String Sound;
	/**
	 * Set while this item's sound is the one playing; the son adapter highlights it.
	 */
	public boolean isplay;

	public String getTitle() {
		return Title;
	}

	/**
	 * The sound file, relative to the workbook's resource folder.
	 */
	public String getSound() {
		return Sound;
	}

	@Override
	public String toString() {
		return "ETertiary [Title=" + Title + ", Sound=" + Sound + "]";
	}
}
