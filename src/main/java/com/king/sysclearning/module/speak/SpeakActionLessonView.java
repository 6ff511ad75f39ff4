/*
 * Shows one lesson's sentences in a scrolling list and plays each sentence's original audio in
 * turn for the speaking module. getView inflates the layout and binds the adapter once.
 * doPalyOriginAudio plays and highlights the sentence at currentPalyIndex, and onCompletion hands
 * the finished index to SpeakActionFragment. palyNextAudioOperation restyles the previous sentence
 * as read, then advances or ends the lesson. The evaluation setters write the score, recording
 * path and upload id onto the adapter item at the current index. The isPause flag, set by
 * onPauseProgress, blocks playback and advancing until onResumeProgress clears it.
 */
package com.king.sysclearning.module.speak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.LineResult;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity.GetListenSpeakListEntityDataList;
import com.king.sysclearning.utils.AnimationUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.LinearListView;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;

import java.io.File;
import java.util.ArrayList;

public class SpeakActionLessonView implements View.OnClickListener,SpeakActionView,MediaPlayer.OnCompletionListener {
	
	boolean isAllowedPalyAudio=true;
	/**
	 * Adapter index of the sentence being played or evaluated; all per-sentence getters and
	 * setters work on it, and it returns to 0 after the last sentence finishes.
	 */
	private int currentPalyIndex=0;
	/**
	 * True between onPauseProgress and onResumeProgress; while it is set, playback, advancing and
	 * completion callbacks return without doing anything.
	 */
	private boolean isPause=false;
	public View rootView;
	int position;
	ArrayList<GetListenSpeakListEntityDataList> datas;
	Activity activity;
	GetListenSpeakListEntityDataList entityData;
	ModularInfor mModularInfor;
	GetListenSpeakAchievementEntityDataSubModules mSubModules;
	/**
	 * The annotated views are assigned through HelperUtil.injectView in createView, and
	 * initViewData and the styling methods use them, so createView must run first.
	 */
	@InV(id = R.id.content)
	LinearListView content;
	@InV(id = R.id.rootScroll)
	ScrollView rootScroll;
	SpeakActionLessonAdapter lessonAdapter;
	@InV(id = R.id.fuction_speak_action_fish)
	ImageView fuction_speak_action_fish;
	@InV(id = R.id.fuction_speak_action_fish_bg)
	ImageView fuction_speak_action_fish_bg;
	public SpeakActionLessonView(int position,Activity activity,ArrayList<GetListenSpeakListEntityDataList> datas,GetListenSpeakListEntityDataList entityData,ModularInfor mModularInfor,GetListenSpeakAchievementEntityDataSubModules mSubModules) {
		
		this.position=position;
		this.datas=datas;
		this.activity=activity;
		this.entityData=entityData;
		this.mModularInfor=mModularInfor;
		this.mSubModules=mSubModules;
		 
		
	}
	@Override
	public String getType() {
		return mSubModules.SecondModuleID;
	}
	public void createView() {
		// Inflation happens only once, but the injection below runs on every call and rebinds the
		// annotated fields against the same rootView.
		if(rootView==null){
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.activity_fuction_speak_action_fragment_view_lesson, null);
		}
		HelperUtil.injectView(this, rootView,com.sz.syslearning.R.id.class);
	}

	@Override
	public void onClick(View v) {
	}

	public View getView(){
		// Both steps run only on the first call; later calls return the cached view without
		// rebuilding the adapter.
		if(rootView==null){
			createView();
			initViewData();
		}
		return rootView;
	}

	@Override
	public void onPauseProgress() {
		isPause=true;
		// Stops the shared player; onResumeProgress only clears the flag, so sound starts again
		// only when doPalyOriginAudio is called.
		MediaPlayerUtil.stop();
	}

	@Override
	public void onResumeProgress() {
		
		isPause=false;
	}
	/**
	 * 初始化数据
	 */
	public void initViewData() {
		// The adapter is built over entityData's sentence list, and every later lookup by
		// currentPalyIndex goes through it.
		lessonAdapter=new SpeakActionLessonAdapter(activity,entityData.List);
		content.setAdapter(lessonAdapter);
		//设置鱼不显示
		controlFishShow(View.INVISIBLE);
	}
	
	@Override
	public void setNotAllowedPlay() {
		this.isAllowedPalyAudio=false;
	}
	@Override
	public void setAllowedPlay() {
		this.isAllowedPalyAudio=true;
	}
	
	@Override
	public void doPalyOriginAudio() {
		//当前播放位置无效或已暂停时，不做任何操作
		if(!indexIsEffect()||isPause)
			return;
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(currentPalyIndex);
		File audio=getAudioFileInfo(entityData);
		if(audio!=null){
			// Registering this view as completion listener routes the end of each sentence to
			// onCompletion; when the audio file cannot be found, nothing is played or highlighted.
			MediaPlayerUtil.getInstance().setOnCompletionListener(this);
			MediaPlayerUtil.playFromSdCard(activity,audio.getAbsolutePath() );
			updatePalyShowState(currentPalyIndex);
		}
	}
	
	@Override
	public void palyNextAudioOperation() {
		if(isPause){
			return;
		}
		if(indexIsEffect()){
			//修改前一条记录的样式
			updateReadedText(currentPalyIndex);
		}
		// Example with 3 sentences: at index 1 the index moves to 2 and that sentence plays; at
		// index 2 the lesson ends and the index is reset to 0.
		if(currentPalyIndex<lessonAdapter.getCount()-1)
		{
			currentPalyIndex++;
			doPalyOriginAudio();
		}else{//标识结束播放
			onFinishLesson();
			currentPalyIndex=0;
		}
	}

	private void onFinishLesson() {
		// Notifies only when hosted by SpeakMainActivity with a non-null SpeakActionFragment;
		// otherwise the end of the lesson passes silently.
		if(activity instanceof SpeakMainActivity)
		{
			SpeakActionFragment frament=((SpeakMainActivity)activity).getSpeakActionFragment();
			if(frament!=null)
			{
				frament.onFinishLesson();
			}
		}
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Does not advance by itself; the fragment receives the player and the finished index and
		// decides what follows.
		if(isPause)
		{
			return;
		}else{
		if(activity instanceof SpeakMainActivity)
		{
			SpeakActionFragment frament=((SpeakMainActivity)activity).getSpeakActionFragment();
			if(frament!=null)
			{
				frament.onCompletionMediaPlayer(mp,currentPalyIndex);
				
			}
		}
		}
	}

	@Override
	public long getCurrentPalyTime() {
		if(!indexIsEffect()){
			return 0;
		}
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(currentPalyIndex);
		File audio=getAudioFileInfo(entityData);
		if(audio==null)
		{
			return 0;
		}
		// Length of the original audio file as measured by MediaPlayerUtil; 0 when the index is
		// invalid or the file is missing.
		long timesecond=MediaPlayerUtil.getMP3Duration(audio.getAbsolutePath());
		return timesecond;
	}
	
	private File getAudioFileInfo(GetListenSpeakListEntityDataList entityData) {
		
		try{
			 // The path is <unzip dir>/sound/<Audio>, with AudioFileID used when Audio is null;
			 // null comes back if any level is missing, the target is not a regular file, or an
			 // exception is thrown.
			 File fileUnzip=new File(mModularInfor.getUnzipFileName());
			 if(fileUnzip.exists())
			 {
				 File audioFile=new File(fileUnzip,"sound");
				 if(audioFile.exists())
				 {
					 File audio=new File(audioFile,entityData.Audio!=null?entityData.Audio:entityData.AudioFileID);
					 if(entityData.Audio==null)
					 {
						 audio=new File(audioFile,entityData.AudioFileID);
					 }
					 if(audio.exists()&&audio.isFile())
					 {
							return audio;
					 }
				 }
			 }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	@Override
	public long getCurrentRecordTime() {
		if(!indexIsEffect()){
			return 0;
		}
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(currentPalyIndex);
		File audio=getAudioFileInfo(entityData);
		if(audio==null)
		{
			return 0;
		}
		long timesecond=MediaPlayerUtil.getMP3Duration(audio.getAbsolutePath());
		if(timesecond!=0)
		{
			// Recording gets 1.5 times the original length, e.g. 4000 becomes 6000; a zero
			// duration stays zero.
			timesecond=Double.valueOf(timesecond*1.5f).longValue();
		}
		return timesecond;
	
	}
	@Override
	public String getEvaluationContent() {
		if(!indexIsEffect())
		{
			return "";
		}
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(currentPalyIndex);
		return entityData.Content;
		
	}
	@Override
	public void setEvaluationResultAndPath(LineResult result, String recordPath) {
		if(indexIsEffect()){
			GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(currentPalyIndex);
			File file=new File(recordPath);
			// The evaluation result is stored even if the recording file is missing, but the score
			// and path are kept only when the file exists; a null result is stored as score -1.0.
			entityData.lastLineResult=result;
			if(file!=null&&file.exists()){
				if(result!=null){
					entityData.lastScore=result.getScore();
					entityData.lastRecordAudioAddress=recordPath;
				}else{
					entityData.lastScore=-1.0;
					entityData.lastRecordAudioAddress=recordPath;
				}
			}
		}
	}
	
	@Override
	public void setUploadFileID(String fileID) {
		if(indexIsEffect()){
			GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(currentPalyIndex);
			// Stored on the current sentence only; nothing happens when currentPalyIndex does not
			// point at a valid row.
			entityData.uploadAudioFileID=fileID;
		}
	}

	@Override
	public String getUserAudioAddress() {
		if(!indexIsEffect()){
			return "";
		}
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(currentPalyIndex);
		return entityData.lastRecordAudioAddress;
	}
	
	@Override
	public void dismissFishScore() {
		controlFishShow(View.INVISIBLE);
	}
	@Override
	public void doShowFishDrawable(Float avgScore) {
		// The fish reflects the average over all sentences in the adapter, computed here rather
		// than taken from the argument; a negative fish type from SpeakMainUtil hides the fish
		// again.
		Float avgSocre=getEffectAvgScore();
		controlFishShow(View.VISIBLE);
		int fishNum=SpeakMainUtil.getScoreFishType(avgSocre);
		if(fishNum<0)
		{
			controlFishShow(View.INVISIBLE);
		}else{
			showFishDrawable(fishNum);	
		}
	}
	
	private Float getEffectAvgScore() {
		
		ArrayList<GetListenSpeakListEntityDataList> lists=lessonAdapter.getList();
		Float result=SpeakMainUtil.getComputionAvgScore(lists);
		return result;
	}
	
	/**
	 * 控制元素显示
	 */
	private void controlFishShow(int invisible) {
		fuction_speak_action_fish.setVisibility(invisible);
		fuction_speak_action_fish_bg.setVisibility(invisible);
	}
	/**
	 * 显示对应分数的鱼并执行动画
	 * @param num
	 */
	private void showFishDrawable(int num) {
		// The drawable name is built from the fish type, e.g. type 2 gives
		// fuction_speak_action_fish_2; if no drawable is found, the image and animation are
		// skipped but the fish stays visible.
		String id="fuction_speak_action_fish_"+num;
		Drawable showNUm=SpeakMainView.getDrawableSrc(activity,id); 
		if(showNUm!=null){
			fuction_speak_action_fish.setImageDrawable(showNUm);
			executueAnimation();
		}
	}
	/**
	 * 执行动画
	 */
	private void executueAnimation() {
		AnimationUtil.setScaleAndTranXY(fuction_speak_action_fish_bg);
		AnimationUtil.setScaleAndTranXY(fuction_speak_action_fish);
	}
	/**
	 * 是否有效
	 */
	private boolean indexIsEffect() {
		return indexIsEffect(currentPalyIndex);
	}
	private boolean indexIsEffect(int currentPalyIndex) {
		// A row is valid only if its view is found under rootScroll, carries the string tag "tag"
		// under R.id.tagid, and the adapter has a non-null item at that index.
		View show=ViewHolder.findViewById(rootScroll,currentPalyIndex);
		return (show!=null&&"tag".equals(""+show.getTag(R.id.tagid))&&lessonAdapter.getItem(currentPalyIndex)!=null);
	}
	
	public void updatePalyShowState(int currentPalyIndex) {
		
		//前面显示 已读的数据，后面显示未读取的数据，中间显示正在读
		for(int i=0;i<currentPalyIndex;i++)
		{	
			updateReadedText(i);
		}
		
		if(indexIsEffect(currentPalyIndex)){
			updateReadingText(currentPalyIndex);
		}
		for(int j=currentPalyIndex+1;j<lessonAdapter.getCount();j++)
		{
			updateUnReadText(j);
		}
	
	}

	/**
	 * 找到当前显示的TextView
	 * @param currentPalyIndex
	 */
	private TextView findShowTextView(ScrollView rootScroll,int currentPalyIndex) {
		View show=ViewHolder.findViewById(rootScroll,currentPalyIndex);
		if(show==null)
		{
			return null;
		}
		TextView text=(TextView) ViewHolder.findViewById(show,cn.visualing.R.id.text);
		return text;
	}
	private View findShowView(ScrollView rootScroll,int currentPalyIndex) {
		View show=ViewHolder.findViewById(rootScroll,currentPalyIndex);
		return show;
	}
	/**
	 * 更新已读文字样式
	 */
	@SuppressLint("NewApi")
	public void updateReadedText(int position) {
		TextView tvColor=findShowTextView(rootScroll,position);
		View root=findShowView(rootScroll,position);
		if(tvColor==null||root==null)
		{
			return;
		}
		// The background is cleared with the call that matches the device's API level, because
		// setBackground is only available from Jelly Bean on.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) 
		{
			root.setBackground(null);
		} else {
			root.setBackgroundDrawable(null);
		}
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(position);
		String str=entityData.Content;
		tvColor.setText(str);
		// Word-level colouring is applied only when an evaluation result exists; otherwise the
		// sentence stays plain text.
		if(entityData.lastLineResult!=null)
		{
			Utils.setViewTextColor(tvColor,entityData.lastLineResult.getWords());
		}
	}
	/**
	 * 更新当前文字样式
	 */
	private void updateReadingText(int position) {
		TextView tvColor=findShowTextView(rootScroll,position);
		View root=findShowView(rootScroll,position);
		if(tvColor==null||root==null)
		{
			return;
		}
			root.setBackgroundResource(R.drawable.bg_shape_blue_frame);	
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(position);
		String str=entityData.Content;
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		// The whole sentence gets one colour, and the blue frame set above marks the row as being
		// read.
		style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color._865555)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvColor.setText(style);
		
		//加入滚动支持，防止当前的项目出现在屏外
		final View parent=ViewHolder.findViewById(rootScroll,position);
		// Scrolls to the row's top only when needScroll reports it outside the viewport and the
		// ScrollView can still move down or the row lies above the current offset.
		if(parent!=null&&needScroll(parent))
		{
			int y=parent.getTop();
			if(rootCanScroll()||(y<rootScroll.getScrollY()))
			{	
				Log.e("smoothScrollTo",""+position);
				rootScroll.smoothScrollTo(0, y);
			}
		}
	}
	/**
	 * 主滚动区可以滚动
	 */
	private boolean rootCanScroll() {
		int ScrollViewMeasuredHeight=rootScroll.getHeight();
		int scrollViewInnerHeight=rootScroll.getChildAt(0).getHeight() ;
        // Example: viewport 800 and content 2000 give a maximum offset of 1200; at scrollY 1200
        // this returns false, and at 500 it returns true.
        if(ScrollViewMeasuredHeight<scrollViewInnerHeight)
        {
        	int scrollY= rootScroll.getScrollY();
        	if(scrollY<(scrollViewInnerHeight-ScrollViewMeasuredHeight))
        	{
        		return true;
        	}else{
        		return false;
        	}
        }else{
        	return false;
        }
        
	}
	private boolean needScroll(View v) {
		int yTop=v.getTop();
		int yBottom=v.getBottom();
		int scrollY=rootScroll.getScrollY();
		int ScrollViewMeasuredHeight=rootScroll.getHeight();
		// Example: with viewport height 800, scrollY 0, row top 750 and bottom 850, this returns
		// true because the bottom exceeds 800.
		if(yBottom>ScrollViewMeasuredHeight||scrollY>yTop)
		{
			return true;
		}
		return false;
	}
	/**
	 * 更新未读文字
	 */
	@SuppressLint("NewApi")
	private void updateUnReadText(int position) {
		TextView tvColor=findShowTextView(rootScroll,position);
		View root=findShowView(rootScroll,position);
		if(tvColor==null||root==null)
		{
			return;
		}
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) 
		{
			root.setBackground(null);
		} else {
			root.setBackgroundDrawable(null);
		}
		GetListenSpeakListEntityDataList entityData=lessonAdapter.getItem(position);
		String str=entityData.Content;
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		// Unread rows lose their frame and get the same single-colour span as the reading row,
		// replacing any word colouring from an earlier evaluation.
		style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color._865555)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvColor.setText(style);
	}
	/**
	 * 返回当前课文的句子列表
	 */
	public ArrayList<GetListenSpeakListEntityDataList> getPlayUserAudioAddressList(){
		// Returns entityData's sentence list, the list initViewData gave to the adapter.
		return  entityData.List;
	}
	@Override
	public boolean isEndPosition() {
		// True only at the last row; with an empty adapter the comparison is against -1, so it is
		// false.
		return currentPalyIndex==lessonAdapter.getCount()-1;
	}

}
