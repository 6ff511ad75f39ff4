/*
 * Contract between the speaking screens and one page of content: view creation, pause and resume,
 * original-audio playback, and evaluation data, with the playback and evaluation calls aimed at
 * the page's current sentence.
 */
package com.king.sysclearning.module.speak;

import android.view.View;

import com.king.sysclearning.bean.LineResult;

public interface SpeakActionView {

	public void createView();
	public View getView();
	//告诉当前需要停止课程播放
	public void onPauseProgress();
	//告诉当前需要继续播放
	public void onResumeProgress();
	//当前的类型
	public String getType();
	//初始化View内容
	public void initViewData();
	//隐藏鱼的得分以及动画
	void dismissFishScore();
	//显示鱼以及动画
	void doShowFishDrawable(Float avg);
	//设置当前的类型禁止播放
	void setNotAllowedPlay();
	//设置允许播放
	void setAllowedPlay();
	//播放原声音频
	void doPalyOriginAudio();
	//播放下一首原声课文
	void palyNextAudioOperation();
	//获取当前播放的时长
	long getCurrentPalyTime();
	
	/**
	 * Time allowed for recording the current sentence; SpeakActionLessonView returns 1.5 times the
	 * original audio length.
	 */
	long getCurrentRecordTime();
	//获取评测的内容
	String getEvaluationContent();
	//设置评测的结果
	void setEvaluationResultAndPath(LineResult result,String cpos);
	
	void setUploadFileID(String cpos);
	
	String getUserAudioAddress();
	
	// 判断是否是最后一句
	boolean isEndPosition();
	
}
