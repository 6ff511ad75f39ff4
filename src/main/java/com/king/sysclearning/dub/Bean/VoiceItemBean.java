/*
 * Carries one dubbing video and its dialogue lines as plain serializable data, with no logic of
 * its own. When Gson reads it, as KingSoftParasJson does, each JSON key lands in the private field
 * of exactly the same name, so renaming a field cuts it off from its key. Fields that come only
 * from the server have getters alone, while the ones the app fills in locally also have setters.
 * Each TlackBean in children holds the timing of one line and the state of the take dubbed for it.
 */
package com.king.sysclearning.dub.Bean;

import com.king.sysclearning.bean.WordResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One dubbing video of a unit, as the video list returns it. The same bean is kept in the drafts
 * file (Res/dub_drafts.json) with the local fields (paths, scores, dates) filled in.
 */
public class VoiceItemBean implements Serializable {
	/**
	 * Fixed at 1, so Java serialization still reads instances written before fields were added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String BookID;
	private String VideoNumber;// 影片编号
	private String VideoTitle;
	private String VideoDesc;
	private int VideoDifficulty;
	private String VideoCover;// 封面图片
	private String MuteVideo;// 无声视频
	private String BackgroundAudio;// 背景音
	private String CompleteVideo;// 完整视频
	private String ModuleAddress;// 活动模块的下载地址
	/**
	 * Null when the reply carries no children key; an empty list only when it carries an empty
	 * array.
	 */
	private ArrayList<TlackBean> children;// 对白片段
	private String PlayURL;// 合成后的视频
	private String HeadSource;// 资源目录
	private String CacheFile;// 录音目录
	/**
	 * Stored as given; nothing here rounds it or ties it to the line scores.
	 */
	private float TotalScore;
	/**
	 * Month and Day are kept as text, exactly as their setters received them.
	 */
	private String Month;
	private String Day;
	private int SaveType;// 1 草稿箱, 2 已发布
	private int VideoType;// 1 万圣节活动

	public String getID() {
		return ID;
	}

	public String getBookID() {
		return BookID;
	}

	public String getVideoNumber() {
		return VideoNumber;
	}

	public String getVideoTitle() {
		return VideoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		VideoTitle = videoTitle;
	}

	public String getVideoDesc() {
		return VideoDesc;
	}

	public int getVideoDifficulty() {
		return VideoDifficulty;
	}

	public String getVideoCover() {
		return VideoCover;
	}

	public String getMuteVideo() {
		return MuteVideo;
	}

	public String getBackgroundAudio() {
		return BackgroundAudio;
	}

	public String getCompleteVideo() {
		return CompleteVideo;
	}

	public String getModuleAddress() {
		return ModuleAddress;
	}

	/**
	 * Hands out the stored list itself, not a copy, so edits to its lines change this bean and
	 * anything later saved from it.
	 */
	public ArrayList<TlackBean> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<TlackBean> children) {
		this.children = children;
	}

	public String getPlayURL() {
		return PlayURL;
	}

	public void setPlayURL(String playURL) {
		PlayURL = playURL;
	}

	public String getHeadSource() {
		return HeadSource;
	}

	public void setHeadSource(String headSource) {
		HeadSource = headSource;
	}

	public String getCacheFile() {
		return CacheFile;
	}

	public void setCacheFile(String cacheFile) {
		CacheFile = cacheFile;
	}

	public float getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(float totalScore) {
		TotalScore = totalScore;
	}

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getDay() {
		return Day;
	}

	public void setDay(String day) {
		Day = day;
	}

	public int getSaveType() {
		return SaveType;
	}

	public void setSaveType(int saveType) {
		SaveType = saveType;
	}

	public int getVideoType() {
		return VideoType;
	}

	public void setVideoType(int videoType) {
		VideoType = videoType;
	}

	/**
	 * One line of dialogue: its time span in seconds and, once dubbed, the take, its score and
	 * the scored words.
	 */
	public static class TlackBean implements Serializable {
		/**
		 * Fixed at 1 for the same reason as the outer class, since each line is serialized inside
		 * children.
		 */
		private static final long serialVersionUID = 1L;
		private String DialogueNumber;
		private String DialogueText;
		/**
		 * StartTime and EndTime are floats, so a line may start part way through a second, e.g.
		 * 2.5.
		 */
		private float StartTime;
		private float EndTime;
		private String RecordUrl;
		private float Score;
		private boolean Check;// 已评分
		private List<WordResult> Words;
		private int Progressmax;// 片段时长 ms
		/**
		 * Stored as given; nothing in this class keeps it within Progressmax.
		 */
		private int Currentprogress;
		/**
		 * Like Check, these three flags start false and stay so unless set, whether the bean was
		 * built in code or read from JSON.
		 */
		private boolean PlayingRecordType;
		private boolean DubPlayingType;
		private boolean DubFinishType;

		public String getDialogueNumber() {
			return DialogueNumber;
		}

		public String getDialogueText() {
			return DialogueText;
		}

		public float getStartTime() {
			return StartTime;
		}

		public float getEndTime() {
			return EndTime;
		}

		public String getRecordUrl() {
			return RecordUrl;
		}

		public void setRecordUrl(String recordUrl) {
			RecordUrl = recordUrl;
		}

		public float getScore() {
			return Score;
		}

		public void setScore(float score) {
			Score = score;
		}

		public boolean isCheck() {
			return Check;
		}

		public void setCheck(boolean check) {
			Check = check;
		}

		public List<WordResult> getWords() {
			return Words;
		}

		public void setWords(List<WordResult> words) {
			Words = words;
		}

		public int getProgressmax() {
			return Progressmax;
		}

		public void setProgressmax(int progressmax) {
			Progressmax = progressmax;
		}

		public int getCurrentprogress() {
			return Currentprogress;
		}

		public void setCurrentprogress(int currentprogress) {
			Currentprogress = currentprogress;
		}

		public boolean isPlayingRecordType() {
			return PlayingRecordType;
		}

		public void setPlayingRecordType(boolean playingRecordType) {
			PlayingRecordType = playingRecordType;
		}

		public boolean isDubPlayingType() {
			return DubPlayingType;
		}

		public void setDubPlayingType(boolean dubPlayingType) {
			DubPlayingType = dubPlayingType;
		}

		public boolean isDubFinishType() {
			return DubFinishType;
		}

		public void setDubFinishType(boolean dubFinishType) {
			DubFinishType = dubFinishType;
		}
	}
}
