/*
 * Serializable holder for a list of dubbing rows, each a BoxBean with user, video, score, praise
 * and play-count fields.
 */
package com.king.sysclearning.dub.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 声音盒子接口
 */
public class VoiceBoxBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<BoxBean> rows;// 配音列表集合

	public ArrayList<BoxBean> getRows() {
		return rows;
	}

	public void setRows(ArrayList<BoxBean> rows) {
		this.rows = rows;
	}

	/**
	 * Declares no accessors, so its private fields can only be reached by reflection or by code
	 * inside VoiceBoxBean. Being an inner class, it also serializes its enclosing object.
	 */
	public class BoxBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String ID;
		private String VideoID;
		private String UserID;
		private String UserName;
		private String UserNickName;
		private String VideoFileID;// 配音录音
		private String VersionID;// 版本Id
		private String VideoReleaseAddress;// 配音发布的视频
		private String CreateTime;// 创建时间
		private boolean State;// 是否播放
		private String TotalScore;// 评分
		/**
		 * Counts are kept as strings and need parsing before arithmetic.
		 */
		private String NumberOfOraise;// 点赞数量
		private String PlayTimes;// 播放次数

	}
}
