/*
 * Plays the sound of a module by matching its trimmed ID against Constant.MODULAR_ID and playing
 * the sound at the same index of Constant.MODULAR_SOUND.
 */
package com.king.sysclearning.utils;

import android.content.Context;

/**
 * 播放模块对应的音效
 * */
public class SoundEffectUtil {

	
	public static void setModularSound(Context context,String modularID){
		// The two arrays are matched by index and only the first match plays; a null modularID
		// throws at trim().
		for (int j = 0; j < Constant.MODULAR_SOUND.length; j++) {
			if (modularID.trim().equals(Constant.MODULAR_ID[j])) {
				MediaPlayerUtil.play(context, Constant.MODULAR_SOUND[j]);
				break;
			}
		}
	}
}
