/*
 * String constants for the dubbing game service: a base address, the version label "V1" and the
 * GetGameScore action path. The path starts with a slash, so it can follow the address directly.
 */
package com.king.sysclearning.act.dubaudio.net;

public class DubAudioConstant {
	
	/** =============================dubaudio链接=============================== */
	public static final String DubAudioAddress = "http://ot.learning.example/InterestDubbingGameWeb";
	/** =============================版本=============================== */
	public static final String Version = "V1";
	/** =============================动作=============================== */
	public static final String GetGameScore = "/api/InterestDubbingGameMatchApi/GetGameScore";


}
