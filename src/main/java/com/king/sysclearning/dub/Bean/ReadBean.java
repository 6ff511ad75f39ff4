package com.king.sysclearning.dub.Bean;

import java.io.Serializable;

/**
 * One read-along sentence of the speaking report: its text, the recording and the score band
 * (type -1 for none, else 1 to 5).
 */
public class ReadBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String playUrl;
	public String content;
	public int type;
	private boolean isPlay;

	public String getPlayUrl() {
		return playUrl;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
}
