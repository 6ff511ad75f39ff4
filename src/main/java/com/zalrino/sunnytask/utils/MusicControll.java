/*
 * Drives an audio player bar: it plays a file found under the stored resource root and keeps a
 * rotating disc image, a seek bar and two time labels in step with playback. play() starts loading
 * the file. onPrepared seeks to the start offset, starts playback and schedules a one-second timer
 * whose task posts message 1 to myHandler. handleMessage then refreshes the bar, or switches to
 * the complete state once the player is neither paused nor playing. The play button moves between
 * play, pause and complete states, which are kept both in TYPE and in the button's tag.
 */
package com.zalrino.sunnytask.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.zalrino.sunnytask.callback.MyHandlerCallBack;
import com.zalrino.sunnytask.widgets.MyHandler;

import java.util.Timer;
import java.util.TimerTask;

public class MusicControll implements MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener,View.OnClickListener,SeekBar.OnSeekBarChangeListener,MyHandlerCallBack {

	TextView titleTextView,tv_time_current,tv_time_total;	
	SeekBar	music_seekbar;public ImageView playImageView;ImageView iv_cd;RelativeLayout rl_cd;
	/**
	 * These values serve both as values of TYPE and as the tag on playImageView: onClick reads the
	 * tag, while handleMessage and the timer task read TYPE.
	 */
	final  int TYPE_PLAY=1;final int TYPE_PAUSE=2;final int TYPE_COMPLETE=4;
	final  int CHANGE_SEKKBAR_PROGRESS=3;
	int TYPE=TYPE_PLAY;Context mContext;
	String mPathString;
	/**
	 * lastPostion is the start offset in milliseconds given to the constructor as dragProgress;
	 * onPrepared seeks there before starting.
	 */
	int lastPostion;ObjectAnimator objectAnimator;
	MyHandler myHandler;
	float mCurrentRotation=0;
	// The screen that shows this bar cancels it when it closes.
	public Timer timer;
	/**
	 * Runs on the Timer's own thread once per second and only posts message 1 while TYPE is
	 * TYPE_PLAY. This one TimerTask instance is scheduled in onPrepared, and a TimerTask can be
	 * scheduled only once.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			if (TYPE==TYPE_PLAY) {
				myHandler.sendEmptyMessage(1);
			}
		}
		
	};		
	/**
	 * The controls are looked up inside include_controll, and the disc starts turning here, before
	 * play() is called.
	 */
	public MusicControll(Context context,RelativeLayout include_controll,String path,int dragProgress) {
		mContext=context;
		mPathString=path;
		lastPostion=dragProgress;
		tv_time_current=(TextView)include_controll.findViewById(R.id.tv_time_current);
		tv_time_total=(TextView)include_controll.findViewById(R.id.tv_time_total);
		playImageView=(ImageView)include_controll.findViewById(R.id.tt_play);
		iv_cd=(ImageView) include_controll.findViewById(R.id.iv_cd);
		music_seekbar=(SeekBar)include_controll.findViewById(R.id.music_seekbar);
		music_seekbar.setOnSeekBarChangeListener(this);
		playImageView.setTag(TYPE_PLAY);
		playImageView.setOnClickListener(this);
		setCDAnimation();
		rl_cd=(RelativeLayout)include_controll.findViewById(R.id.rl_cd);
		myHandler=new MyHandler(this);
	}
	private void setCDAnimation() {
		// One full turn takes 60000 ms, so the disc turns once a minute, repeating until it is
		// cancelled or paused.
		objectAnimator= ObjectAnimator.ofFloat(iv_cd, "rotation", new float[]{0,360});
		objectAnimator.setDuration(60000);
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator.start();
	}
	private void setAnimationStop() {
		// Turns the disc from its current angle back to 0 in 10 ms, so it snaps upright. The new
		// animator replaces objectAnimator, so later cancel, pause and resume calls act on it.
		objectAnimator= ObjectAnimator.ofFloat(iv_cd, "rotation", new float[]{iv_cd.getRotation(),0});
		objectAnimator.setDuration(10);
		objectAnimator.setRepeatCount(0);
		objectAnimator.start();
	}
	public void play(){
		String bookNameString=SharedPreferencesUtil.getCatalogModelName();
		// Keeps the part of mPathString after the catalog model name and puts the resource root in
		// front. For example, "x/Book1/a.mp3" with name "Book1" gives 2 + 5 = 7, so the kept part
		// is "/a.mp3". An empty name gives index 0, and the whole path is kept.
		String somePath=mPathString.substring(bookNameString.length() + mPathString.indexOf(bookNameString), mPathString.length());
		String fullPath=SharedPreferencesUtil.getResRoot() + somePath ;
		MediaPlayerUtil.playFromSdCard(mContext, fullPath);
		// No completion listener is registered; the end of playback is detected in handleMessage
		// instead.
		MediaPlayerUtil.getInstance().setOnPreparedListener(this);
		MediaPlayerUtil.getInstance().setOnErrorListener(this);
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Seek before start so that playback begins at the offset passed in, then begin the
		// periodic progress updates.
		mp.seekTo(lastPostion);
		mp.start();
		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, 1000);
		tv_time_total.setText(StringUtils.getShowTime(mp.getDuration()));
		// Duration and seek bar progress are both in milliseconds, so progress values can go
		// straight to seekTo.
		music_seekbar.setMax(mp.getDuration());
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tt_play:
			if ((Integer)playImageView.getTag()==TYPE_PLAY) {
				playImageView.setTag(TYPE_PAUSE);
				playImageView.setImageResource(R.drawable.tt_seletor_play);
				// pause keeps the current angle so that resume continues from it.
				objectAnimator.pause();
				MediaPlayerUtil.getInstance().pause();
				TYPE=TYPE_PAUSE;
			}else if((Integer)playImageView.getTag()==TYPE_PAUSE){
				playImageView.setTag(TYPE_PLAY);
				playImageView.setImageResource(R.drawable.tt_seletor_pause);
				objectAnimator.resume();
				MediaPlayerUtil.getInstance().start();
				TYPE=TYPE_PLAY;
			}else if((Integer)playImageView.getTag()==TYPE_COMPLETE){
				playImageView.setTag(TYPE_PLAY);
				playImageView.setImageResource(R.drawable.tt_seletor_pause);
				// After completion the disc was reset by setAnimationStop, so a fresh
				// one-turn-per-minute animator is built. The player was rewound to 0, so it
				// restarts from the beginning.
				objectAnimator.cancel();
				iv_cd.clearAnimation();
				setCDAnimation();
				MediaPlayerUtil.getInstance().start();
				TYPE=TYPE_PLAY;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Both the start and the end of a drag seek and update the label; onProgressChanged does
		// nothing, so the label does not follow the thumb in between.
		int dragProgress=seekBar.getProgress();
		MediaPlayerUtil.getInstance().seekTo(dragProgress);
		tv_time_current.setText(StringUtils.getShowTime(dragProgress));
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int dragProgress=seekBar.getProgress();
		MediaPlayerUtil.getInstance().seekTo(dragProgress);
		tv_time_current.setText(StringUtils.getShowTime(dragProgress));
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (TYPE!=TYPE_COMPLETE) {
				// While paused the position is still shown. In TYPE_PLAY with the player not
				// playing, playback is taken as finished.
				if (TYPE==TYPE_PAUSE || MediaPlayerUtil.getInstance().isPlaying()) {
					tv_time_current.setText(StringUtils.getShowTime(MediaPlayerUtil.getInstance().getCurrentPosition()));					
					music_seekbar.setProgress(MediaPlayerUtil.getInstance().getCurrentPosition());
				}else{//播放完成
					TYPE=TYPE_COMPLETE;
					objectAnimator.cancel();
					iv_cd.clearAnimation();
					setAnimationStop();
					// Rewinds and pauses so that the next click, in the TYPE_COMPLETE state, plays
					// again from 0.
					MediaPlayerUtil.getInstance().seekTo(0);
					music_seekbar.setProgress(0);
					tv_time_current.setText(StringUtils.getShowTime(0));
					playImageView.setTag(TYPE_COMPLETE);
					playImageView.setImageResource(R.drawable.tt_seletor_play);
					MediaPlayerUtil.getInstance().pause();
				}
			}
			break;

		default:
			break;
		}
	}
}
