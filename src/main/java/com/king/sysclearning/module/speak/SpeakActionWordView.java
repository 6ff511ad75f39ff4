/*
 * Shows one practice item as a pager page: its text, an image and an audio file found in the
 * unzipped module folder, a position counter and a fish badge for the last score. The pager calls
 * createView once, then initViewData, and may then call setSentence or setLetter. Tapping the
 * picture or the text plays the source audio, and sentence pages also scroll through long text
 * while it plays. Recording results are written back into the shared item entity, so the score
 * survives when the page is rebuilt. Playback can be switched off with setNotAllowedPlay.
 */
package com.king.sysclearning.module.speak;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.bean.LineResult;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;
import com.king.sysclearning.utils.AnimationUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SpeakActionWordView implements View.OnClickListener,SpeakActionView{

	/**
	 * Only these two views are marked on = true, and they are the two that onClick reacts to.
	 */
	@InV(id = R.id.fuction_speak_action_defaultpic,on = true) SimpleDraweeView fuction_speak_action_defaultpic;
	@InV(id = R.id.fuction_speak_action_world,on = true) TextView fuction_speak_action_world;
	@InV(id = R.id.fuction_speak_action_fish)ImageView fuction_speak_action_fish;
	@InV(id = R.id.fuction_speak_action_fish_bg) ImageView fuction_speak_action_fish_bg;
	@InV(id = R.id.fuction_speak_action_code)ImageView fuction_speak_action_code;
	@InV(id = R.id.fuction_speak_action_code_text)TextView fuction_speak_action_code_text;

	@InV(id = R.id.rootScroll) ScrollView rootScroll;
	@InV(id = R.id.line2) View line2;

	public View rootView;
	Timer timer;
	File img,audio;
	boolean isSentence = false;
	private boolean isLetter = false;
	boolean isAllowedPalyAudio=true;
	private long timeLong = 0;
	int position;
	ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> datas;
	Activity activity;
	GetListenSpeakListEntity.GetListenSpeakListEntityDataList entityData;
	ModularInfor mModularInfor;
	GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules mSubModules;
	public SpeakActionWordView(int position,Activity activity,ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> datas,GetListenSpeakListEntity.GetListenSpeakListEntityDataList entityData,ModularInfor mModularInfor,GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules mSubModules) {
		this.position = position;
		this.datas = datas;
		this.activity = activity;
		this.entityData = entityData;
		this.mModularInfor = mModularInfor;
		this.mSubModules = mSubModules;
	}

	@Override
	public String getType() {
		return mSubModules.SecondModuleID;
	}

	public void createView() {
		// Inflation happens only once per instance. Injection runs on every call and rebinds the
		// annotated fields to the same root.
		if(rootView == null) {
			rootView = LayoutInflater.from(activity).inflate(R.layout.activity_fuction_speak_action_fragment_view, null);
		}
		HelperUtil.injectView(this,rootView,com.sz.syslearning.R.id.class);
	}


	public void initViewData() {
		HelperUtil.initSetText(fuction_speak_action_world,entityData.Content);
		controlFishShow(View.INVISIBLE);
		// The counter is one-based: position 0 in a list of 5 reads 1/5.
		HelperUtil.initSetText(fuction_speak_action_code_text, (position+1) + "/" + datas.size());
		initFileInfo();
		if(img != null){
			fuction_speak_action_defaultpic.setImageURI(Uri.fromFile(img));
		}
		// A score from this session wins over the stored one. A stored Score of -1 or 0 means no
		// score, and the fish stays hidden.
		if(entityData.lastScore != null){
			doShowFishDrawable(Double.valueOf(entityData.lastScore).floatValue());
		}else if(entityData.Score != -1 && entityData.Score!=0){
			doShowFishDrawable(Integer.valueOf(entityData.Score).floatValue());
		}


	}

	public void playWorldAudio() {
		// Nothing happens if no audio file was found or if playback has been switched off.
		if(audio != null && isAllowedPalyAudio) {
			MediaPlayerUtil.playFromSdCard(activity,audio.getAbsolutePath());
			if(isSentence ) {
				doScrollAnim();
			}
			AnimationUtil.setMinScale(fuction_speak_action_defaultpic);
			// Tells the action fragment to stop its own audio-related work, but only when this
			// page sits in SpeakMainActivity and that fragment exists.
			if(activity instanceof SpeakMainActivity){
			SpeakActionFragment frament = ((SpeakMainActivity)activity).getSpeakActionFragment();
				if(frament !=null){
					frament.stopAudioRelative();
				}
		}
			}
	}

	@Override
	public void onPauseProgress() {
		MediaPlayerUtil.stop();
	}

	@Override
	public void onResumeProgress() {
	}

	private void doScrollAnim() {
		// Needs a non-null audio file; playWorldAudio checks this before calling here.
		final long time = getCurrentPalyTime();
		rootScroll.smoothScrollTo(0, 0);
		int rootHeight = rootScroll.getHeight();
		View childScroll = rootScroll.getChildAt(0);
		final int childHeight = childScroll.getHeight();
		// Scrolls only when the text is taller than the viewport. With a playback length of 3000
		// the task fires every 50 ms and counts is 60. The timer cancels itself on the tick where
		// count reaches 60, which is the 61st run. Each tick asks to scroll by the whole overflow
		// height.
		if(rootHeight < childHeight){
			if(time !=0){
				final long counts = time / 50;
				final int scrollHeight =  childHeight - rootHeight;
				// Cancelling the previous timer keeps replays from stacking two scroll loops.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.scheduleAtFixedRate(new TimerTask() {
					int count = 0;

					@Override
					public void run() {
						try {
							if(timer != null) {
								// The timer task runs off the UI thread, so the scroll is posted
								// to the view.
								rootScroll.post(() -> rootScroll.smoothScrollBy(0, scrollHeight));
								if (count >= counts && timer != null) {
									timer.cancel();
									timer = null;
								}
								count++;
							}
						}catch (Exception e){

						}
					}
				}, 0, 50);
			}

		}
	}

	public View getView() {
		// Lets the page build itself if getView is called before createView.
		if(rootView == null){
			createView();
			initViewData();
		}
		return this.rootView;
	}

	public SpeakActionWordView getAllowView(){
		return this;
	}

    @Override
    public void onClick(View v) {
        if(v == fuction_speak_action_defaultpic || v == fuction_speak_action_world){
            playWorldAudio();
        }
    }

	private void controlFishShow(int invisible) {
		fuction_speak_action_fish.setVisibility(invisible);
		fuction_speak_action_fish_bg.setVisibility(invisible);
	}

    @Override
	public long getCurrentRecordTime() {
		// The recording length is cached at 1.5 times the source audio length, so 2000 becomes
		// 3000. A zero length is not cached, so the next call tries again.
		if(timeLong == 0 && audio != null ) {
			long dure = MediaPlayerUtil.getMP3Duration(audio.getAbsolutePath());
			if(dure !=0) {
				timeLong = Double.valueOf(dure * 1.5F).longValue();//录音时长取原音的1.5倍
				return timeLong;
			}
		}
		return timeLong;
	}

	@Override
	public void palyNextAudioOperation() {
	}

	@Override
	public long getCurrentPalyTime() {
		return MediaPlayerUtil.getMP3Duration(audio.getAbsolutePath());
	}

	@Override
	public void setNotAllowedPlay() {
		isAllowedPalyAudio = false;
	}

	@Override
	public void setAllowedPlay() {
		isAllowedPalyAudio = true;
	}

	@Override
	public String getEvaluationContent() {
		return entityData.Content;
	}

	@Override
	public void dismissFishScore() {
		controlFishShow(View.INVISIBLE);
	}

	@Override
	public void doShowFishDrawable(Float averageScore) {
		controlFishShow(View.VISIBLE);
		// A negative fish type means the score maps to no badge, so both fish views are hidden
		// again.
		int scoreType = SpeakMainUtil.getScoreFishType(averageScore);
		if(scoreType <0){
			controlFishShow(View.INVISIBLE);
		}else{
			showFishDrawable(scoreType);
		}

	}

	private void showFishDrawable(int num){
		// The badge image is looked up by name, so type 2 uses fuction_speak_action_fish_2. If no
		// image is found, the image stays as it was and no animation runs.
		String id = "fuction_speak_action_fish_"+num;
		Drawable showNUm = SpeakMainView.getDrawableSrc(activity, id);
		if(showNUm != null){
			fuction_speak_action_fish.setImageDrawable(showNUm);
			executueAnimation();
		}
	}

	private void executueAnimation(){
		AnimationUtil.setScaleAndTranXY(fuction_speak_action_fish_bg);
		AnimationUtil.setScaleAndTranXY(fuction_speak_action_fish);
	}

	@Override
	public void setEvaluationResultAndPath(LineResult result, String recordPath) {
		File audio = new File(recordPath);
		// The evaluation result is stored even when the recording file is missing. The score and
		// recording path are updated only when the file exists, and a null result records -1.0 as
		// the score.
		entityData.lastLineResult = result;
		if(audio != null && audio.exists() ){
			if(result != null){
				entityData.lastScore = result.getScore();
				entityData.lastRecordAudioAddress = recordPath;
			}else{
				entityData.lastScore = -1.0;
				entityData.lastRecordAudioAddress = recordPath;
			}
		}
	}

	@Override
	public String getUserAudioAddress() {
		return entityData.lastRecordAudioAddress;
	}

	@Override
	public void doPalyOriginAudio() {
		// Goes through onClick, so the same allow and file checks as a tap apply.
		onClick(fuction_speak_action_defaultpic);
	}

	public void setSentence() {
		isSentence = true;
		fuction_speak_action_world.setTextSize(20f);
		line2.setVisibility(View.GONE);
	}

	public void setLetter() {
		isLetter = true;
		// Letter items hide the word text but keep its space, as INVISIBLE does.
		fuction_speak_action_world.setVisibility(View.INVISIBLE);
	}

	private void initFileInfo(){
		try {
			File imgAll;
			File soundAll;
			// Files live in the img and sound subfolders of the unzipped module folder. A name
			// that is not an existing regular file leaves the field null.
			File all = new File(mModularInfor.getUnzipFileName());
			if (all.exists()) {
				imgAll = new File(all, "img");
				if (imgAll.exists()) {
					img = new File(imgAll, entityData.Image);
					if (!img.exists() || !img.isFile()) {
						img = null;
					}
				}

				soundAll = new File(all, "sound");
				if (soundAll.exists()) {
					audio = new File(soundAll, entityData.Audio != null ? entityData.Audio : entityData.AudioFileID);
					/*Audio为空时改用AudioFileID*/
					if(entityData.Audio == null ){
						audio = new File(soundAll, entityData.AudioFileID);
					}

					if (!audio.exists() || !audio.isFile()) {
						audio = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUploadFileID(String uploadFileID) {
		this.entityData.uploadAudioFileID = uploadFileID;
	}

	@Override
	public boolean isEndPosition() {
		// True only for the last index, such as position 4 in a list of 5.
		return datas.size()-1 == position;
	}
}
