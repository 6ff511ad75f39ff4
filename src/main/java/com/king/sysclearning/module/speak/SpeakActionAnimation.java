/*
 * Drives the score animations of a speaking screen. Two pairs of image views slide sideways
 * without end, while two GIF views and a result GIF view switch between play-once GIFs, static
 * images and fades according to a score. SpeakMainUtil.getScoreFishType maps the score to a type:
 * type -1 finishes at once, types 1 and 2 play replacement GIFs on the two normal views, and other
 * types play progress GIFs and then, one second later, fade in a result GIF. The animated paths
 * call DubRecordAnimListener.onNext when the watched GIF ends its single loop, and the select and
 * reset methods show the same outcomes with static drawables. Each image swap recycles any
 * GifDrawable it replaces.
 */
package com.king.sysclearning.module.speak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.SimpleAnimatorListener;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SpeakActionAnimation {
	
	/**
	 * The annotated view fields are only assigned by the injectView call in the constructor, so
	 * they are null until it has run.
	 */
	@InV(id=R.id.fuction_speak_action_sea_lang)
	ImageView fuction_speak_action_sea_lang;
	@InV(id=R.id.fuction_speak_action_sea_lang_copy)
	ImageView fuction_speak_action_sea_lang_copy;
	
	@InV(id=R.id.fuction_speak_action_sea_lang_0)
	ImageView fuction_speak_action_sea_lang_0;
	@InV(id=R.id.fuction_speak_action_sea_lang_0_copy)
	ImageView fuction_speak_action_sea_lang_0_copy;
	
	@InV(id=R.id.fuction_speak_action_sea_yu_normal)
	GifImageView fuction_speak_action_sea_yu_normal;
	@InV(id=R.id.fuction_speak_action_sea_xie_normal)
	GifImageView fuction_speak_action_sea_xie_normal;
	
	@InV(id=R.id.fuction_speak_action_sea_yu_result)
	GifImageView fuction_speak_action_sea_yu_result;
	
	/**
	 * Infinite translation animators for the sliding views, created once by initAnimation and kept
	 * here.
	 */
	ObjectAnimator fuction_speak_action_sea_lang_ANX;
	ObjectAnimator fuction_speak_action_sea_lang_0_ANX;
	ObjectAnimator fuction_speak_action_sea_lang_copy_ANX;
	ObjectAnimator fuction_speak_action_sea_lang_0_copy_ANX;
	
	View view;
	/**
	 * Guards initAnimation, so later calls do not start a second set of infinite animators on the
	 * same views.
	 */
	boolean isFirst=true;
	
	/**
	 * Used to load GIFs and drawables and to play the sound effects.
	 */
	public Activity rootActivity;
	public SpeakActionAnimation(Activity activity,View view){
		this.rootActivity=activity;
		HelperUtil.injectView(this, view,com.sz.syslearning.R.id.class);
	}
	
	/**
	 * Starts the sliding views, if they are not already running, and then brings the two normal
	 * views back to their static images.
	 */
	public void initStatic(){
		initAnimation();
		initNormalStaticDrawable();
	}
	
	/**
	 * If the result view is showing, the static images are set only after its 500 ms fade-out
	 * ends; otherwise they are set at once.
	 */
	private void initNormalStaticDrawable() {
		if(fuction_speak_action_sea_yu_result.getVisibility()==View.VISIBLE){
			ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_result, "alpha", 1.0f,0.0f);
			alphaANX.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					super.onAnimationEnd(arg0);
					fuction_speak_action_sea_yu_result.setVisibility(View.INVISIBLE);
					
					executeStatic(fuction_speak_action_sea_xie_normal.getDrawable(),fuction_speak_action_sea_xie_normal,R.drawable.fuction_speak_action_sea_xie_normal_static);
					executeStatic(fuction_speak_action_sea_yu_normal.getDrawable(),fuction_speak_action_sea_yu_normal,R.drawable.fuction_speak_action_sea_yu_normal_static);
				}
			});
			alphaANX.setDuration(500);
			alphaANX.start();
			
		}else{
			
			executeStatic(fuction_speak_action_sea_xie_normal.getDrawable(),fuction_speak_action_sea_xie_normal,R.drawable.fuction_speak_action_sea_xie_normal_static);
			executeStatic(fuction_speak_action_sea_yu_normal.getDrawable(),fuction_speak_action_sea_yu_normal,R.drawable.fuction_speak_action_sea_yu_normal_static);
		}
	}

	/**
	 * Reached from initStatic and exectueDubRecordAnim, so whichever runs first starts the
	 * sliders.
	 */
	public void initAnimation() {
		if(isFirst){
			fuction_speak_action_sea_lang_ANX=setTranslationX(fuction_speak_action_sea_lang);
			fuction_speak_action_sea_lang_copy_ANX=setTranslationXCopy(fuction_speak_action_sea_lang_copy);
			
			fuction_speak_action_sea_lang_0_ANX=setTranslationX(fuction_speak_action_sea_lang_0);
			fuction_speak_action_sea_lang_0_copy_ANX=setTranslationXCopy(fuction_speak_action_sea_lang_0_copy);
			isFirst=false;
		}
	}
	
	/**
	 * The distance is the view's width as read at this call, and the animator keeps that value.
	 * For a width of 400 the view moves by 0 to 400 px over 20 s, then jumps back and repeats.
	 */
	public ObjectAnimator setTranslationX(View object) {
		ObjectAnimator transPonderAnimatorX = ObjectAnimator.ofFloat(object, "translationX", 0f, object.getWidth());
		transPonderAnimatorX.setDuration(20000);
		transPonderAnimatorX.setInterpolator(new LinearInterpolator());
		transPonderAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		transPonderAnimatorX.start();
		return transPonderAnimatorX;
	}

	/**
	 * Moves from minus one width to 1 px over the same 20 s. For a width of 400 the offsets run
	 * from -400 to 1, so at any moment the copy's offset is about one width less than the
	 * original's.
	 */
	public ObjectAnimator setTranslationXCopy(View object) {
		ObjectAnimator transPonderAnimatorX = ObjectAnimator.ofFloat(object, "translationX", 
				-object.getWidth(),1);
		transPonderAnimatorX.setDuration(20000);
		transPonderAnimatorX.setInterpolator(new LinearInterpolator());
		transPonderAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
		transPonderAnimatorX.start();
		return transPonderAnimatorX;
	}
	
	/**
	 * The five keyframes are evenly spaced over 2000 ms, giving four linear 500 ms steps. Width
	 * goes 0.8 to 1.6, then to 1.0, 1.3 and 1.0, and height follows the same pattern starting from
	 * 0.7 and 1.8.
	 */
	public void scaleShowScore(FrameLayout scoreView){
		AnimatorSet scoreAnimator = new AnimatorSet();
		ObjectAnimator scoreAnimatorScaleX = ObjectAnimator.ofFloat(scoreView, "scaleX", 0.8f,1.6f,1.0f,1.3f,1.0f);
		ObjectAnimator scoreAnimatorScaleY = ObjectAnimator.ofFloat(scoreView, "scaleY", 0.7f,1.8f,1.0f,1.3f,1.0f);
		scoreAnimator.setDuration(2000);
		scoreAnimator.setInterpolator(new LinearInterpolator());
		scoreAnimator.play(scoreAnimatorScaleX).with(scoreAnimatorScaleY);
		scoreAnimator.start();
	}
	
	/**
	 * Type -1 calls onNext straight away, without any animation or sound. Here the listener is
	 * used without a null check, unlike the GIF callbacks further down.
	 */
	public void exectueDubRecordAnim(Float averageScore,final DubRecordAnimListener listener){
		initAnimation();
		int fishtype=SpeakMainUtil.getScoreFishType(averageScore);
		if(fishtype==-1){
			listener.onNext();
			return;
		}
		switch (fishtype) {
		case 1:
			doNext12(fishtype,listener);
			break;
		case 2:
			doNext12(fishtype,listener);
			break;
		default:
			doNext345(averageScore,listener);
			break;
		}
	}
	
	/**
	 * Puts the progress GIFs on both normal views. If they loaded as GifDrawables, it starts them
	 * and shows the result one second later, whatever the progress GIFs are doing at that point.
	 */
	public void doNext345(final Float averageScore,final DubRecordAnimListener listener) {
		Drawable yudrawabel=fuction_speak_action_sea_yu_normal.getDrawable();
		Drawable xiedrawabel=fuction_speak_action_sea_xie_normal.getDrawable();
		execute(xiedrawabel,fuction_speak_action_sea_xie_normal,R.drawable.fuction_speak_action_sea_xie_progress);
		execute(yudrawabel,fuction_speak_action_sea_yu_normal,R.drawable.fuction_speak_action_sea_yu_progress);
		
		// Read again after execute, because execute has replaced the drawables.
		final Drawable xie=fuction_speak_action_sea_xie_normal.getDrawable();
		final Drawable yu=fuction_speak_action_sea_yu_normal.getDrawable();
		// Only yu is checked for GifDrawable, and xie is cast on the same assumption.
		if(yu!=null&&yu instanceof GifDrawable){
			((GifDrawable) yu).clearAnimationListener();
			((GifDrawable) xie).clearAnimationListener();
			((GifDrawable) yu).start();
			((GifDrawable) xie).start();
			
			fuction_speak_action_sea_yu_normal.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					doNextResult(averageScore,listener);
				}
			}, 1000);
		}
	}
	
	/**
	 * Types 3, 4 and 5 each pick a GIF and a sound. Any other type keeps the type-3 GIF and plays
	 * no sound.
	 */
	private void doNextResult(Float averageScore,final DubRecordAnimListener listener){
		int fishtype=SpeakMainUtil.getScoreFishType(averageScore);
		int id=R.drawable.fuction_speak_action_sea_xie_3;
		switch (fishtype) {
		case 3:
			id=R.drawable.fuction_speak_action_sea_xie_3;
			MediaPlayerUtil.play(rootActivity, "soundEffect/fuction_speak_action_sea_xie_3.mp3");
			break;
		case 4:
			id=R.drawable.fuction_speak_action_sea_xie_4;
			MediaPlayerUtil.play(rootActivity, "soundEffect/fuction_speak_action_sea_xie_4.mp3");
			break;
		case 5:
			id=R.drawable.fuction_speak_action_sea_xie_5;
			MediaPlayerUtil.play(rootActivity, "soundEffect/fuction_speak_action_sea_xie_5.mp3");
			break;
		default:
			break;
		}
		// No duration is set here, so this fade uses the animator default, and the view becomes
		// VISIBLE only once it ends.
		ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_result, "alpha", 0.0f,1.0f);
		alphaANX.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator arg0) {
				super.onAnimationEnd(arg0);
				fuction_speak_action_sea_yu_result.setVisibility(View.VISIBLE);
			}
		});
		alphaANX.start();
		
		Drawable yudrawabel=fuction_speak_action_sea_yu_result.getDrawable();
		execute(yudrawabel,fuction_speak_action_sea_yu_result,id);
		
		final Drawable resultDrawable=fuction_speak_action_sea_yu_result.getDrawable();
		// If the result drawable is not a GifDrawable, no listener is attached and this path never
		// calls onNext.
		if(resultDrawable!=null&&resultDrawable instanceof GifDrawable){
			((GifDrawable) resultDrawable).addAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationCompleted(int loopNumber) {
					((GifDrawable) resultDrawable).clearAnimationListener();
					if(listener!=null)
					listener.onNext();
					
				}
			});
		}
	}

	/**
	 * Only the xie GIF is watched, so onNext follows its single loop, whatever the yu GIF is
	 * doing. A type other than 1 or 2 would leave both ids at -1.
	 */
	private void doNext12(int fishtype,final DubRecordAnimListener listener){
		int yudrawabelId=-1;
		int xiedrawabelId=-1;
		if(fishtype==1){
			xiedrawabelId=R.drawable.fuction_speak_action_sea_xie_1;
			yudrawabelId=R.drawable.fuction_speak_action_sea_yu_1;
			MediaPlayerUtil.play(rootActivity,"soundEffect/fuction_speak_action_sea_xie_1.mp3");
		}else if(fishtype==2){
			xiedrawabelId=R.drawable.fuction_speak_action_sea_xie_2;
			yudrawabelId=R.drawable.fuction_speak_action_sea_yu_2;
			MediaPlayerUtil.play(rootActivity,"soundEffect/fuction_speak_action_sea_xie_2.mp3");
		}
		Drawable yudrawabel=fuction_speak_action_sea_yu_normal.getDrawable();
		Drawable xiedrawabel=fuction_speak_action_sea_xie_normal.getDrawable();
		execute(xiedrawabel,fuction_speak_action_sea_xie_normal,xiedrawabelId);
		execute(yudrawabel,fuction_speak_action_sea_yu_normal,yudrawabelId);
		
		final Drawable result=fuction_speak_action_sea_xie_normal.getDrawable();
		
		if(result!=null&&result instanceof GifDrawable){
			((GifDrawable) result).addAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationCompleted(int loopNumber) {
					((GifDrawable) result).clearAnimationListener();
					if(listener!=null)
					listener.onNext();
					
				}
			});
		}
	}
	
	/**
	 * Recycles the old GIF before loading the new one. The loop count of 1 makes the GIF play
	 * once, which is what makes onAnimationCompleted fire a single time.
	 */
	private void execute(Drawable xiedrawabel,GifImageView view,int id){
		if(xiedrawabel!=null&&xiedrawabel instanceof GifDrawable){
			((GifDrawable)xiedrawabel).recycle();
		}
		
		GifDrawable drawable=GifLoader.getInstance(rootActivity).getGif(rootActivity,id);
		view.setImageDrawable(drawable);
		drawable.setLoopCount(1);
	}
	
	@SuppressLint("NewApi")
	private void executeStatic(Drawable xiedrawabel,GifImageView view,int id){
		if(xiedrawabel!=null&&xiedrawabel instanceof GifDrawable){
			((GifDrawable)xiedrawabel).recycle();
		}
		Drawable drawable=null;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			drawable=rootActivity.getResources().getDrawable(id,rootActivity.getTheme());
		}else{
			drawable=rootActivity.getResources().getDrawable(id);
		}
		view.setImageDrawable(drawable);
	}
	
	/**
	 * Type -1 goes down the type 1 and 2 branch and is drawn as type 1. Types 3, 4 and 5, and any
	 * other value, go to the result branch.
	 */
	public void exectueSelectImage(Float averageScore) {
		int fishtype=SpeakMainUtil.getScoreFishType(averageScore);
		if(fishtype==-1||fishtype==1||fishtype==2){
			doStaticNext12(fishtype);
		}else{
			doStaticNext345(averageScore);
		}
	}
	
	/**
	 * Hides the result view and shows the two normal views with their default static images.
	 */
	public void resetSelectImage() {
		int xiedrawabelId=R.drawable.fuction_speak_action_sea_xie_normal_static;
		int yudrawabelId=R.drawable.fuction_speak_action_sea_yu_normal_static;
		hideResult();
		
		Drawable yudrawabel=fuction_speak_action_sea_yu_normal.getDrawable();
		Drawable xiedrawabel=fuction_speak_action_sea_xie_normal.getDrawable();
		executeStatic(xiedrawabel,fuction_speak_action_sea_xie_normal,xiedrawabelId);
		executeStatic(yudrawabel,fuction_speak_action_sea_yu_normal,yudrawabelId);
		
		showYuAndXieResult();
	}
	
	/**
	 * Fades out the normal views and fades the result view in with the static image for the type.
	 * Unmatched types get the type-3 image.
	 */
	private void doStaticNext345(Float averageScore) {
		int fishtype=SpeakMainUtil.getScoreFishType(averageScore);
		int id=R.drawable.fuction_speak_action_sea_xie_3_static;
		switch (fishtype) {
		case 3:
			id=R.drawable.fuction_speak_action_sea_xie_3_static;
			break;
		case 4:
			id=R.drawable.fuction_speak_action_sea_xie_4_static;
			break;
		case 5:
			id=R.drawable.fuction_speak_action_sea_xie_5_static;
			break;
		default:
			break;
		}
		
		hideYuAndXieResult();
		
		Drawable yudrawabel=fuction_speak_action_sea_yu_result.getDrawable();
		executeStatic(yudrawabel,fuction_speak_action_sea_yu_result,id);
		
		showResult();
		
	}
	
	/**
	 * Turns -1 into 1 here so that a score with no type still has an image to show.
	 */
	private void doStaticNext12(int fishtype) {
		if(fishtype==-1){
			fishtype=1;
		}
		
		int yudrawabelId=-1;
		int xiedrawabelId=-1;
		if(fishtype==1){
			xiedrawabelId=R.drawable.fuction_speak_action_sea_xie_1_static;
			yudrawabelId=R.drawable.fuction_speak_action_sea_yu_1_static;
		}else if(fishtype==2){
			xiedrawabelId=R.drawable.fuction_speak_action_sea_xie_2_static;
			yudrawabelId=R.drawable.fuction_speak_action_sea_yu_2_static;
		}
		
		hideResult();
		
		Drawable yudrawabel=fuction_speak_action_sea_yu_normal.getDrawable();
		Drawable xiedrawabel=fuction_speak_action_sea_xie_normal.getDrawable();
		executeStatic(xiedrawabel,fuction_speak_action_sea_xie_normal,xiedrawabelId);
		executeStatic(yudrawabel,fuction_speak_action_sea_yu_normal,yudrawabelId);
		
		showYuAndXieResult();
		
	}

	/**
	 * Each view is faded in only if it is not already VISIBLE. Visibility changes only when a fade
	 * ends, so a call made during a running fade reads the state from before that fade.
	 */
	private void showYuAndXieResult() {
		if(fuction_speak_action_sea_yu_normal.getVisibility()!=View.VISIBLE){
			ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_normal, "alpha", 0.0f,1.0f);
			alphaANX.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					super.onAnimationEnd(arg0);
					fuction_speak_action_sea_yu_normal.setVisibility(View.VISIBLE);
				}
			});
			alphaANX.setDuration(500);
			alphaANX.start();
		}
		
		if(fuction_speak_action_sea_xie_normal.getVisibility()!=View.VISIBLE){
			ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_xie_normal, "alpha", 0.0f,1.0f);
			alphaANX.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					super.onAnimationEnd(arg0);
					fuction_speak_action_sea_xie_normal.setVisibility(View.VISIBLE);
				}
			});
			alphaANX.setDuration(500);
			alphaANX.start();
		}
	}
	
	/**
	 * These fades end by setting the views INVISIBLE, not GONE, so the views keep their space in
	 * the layout.
	 */
	private void hideYuAndXieResult() {
		if(fuction_speak_action_sea_yu_normal.getVisibility()==View.VISIBLE){
			ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_normal, "alpha", 1.0f,0.0f);
			alphaANX.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					super.onAnimationEnd(arg0);
					fuction_speak_action_sea_yu_normal.setVisibility(View.INVISIBLE);
				}
			});
			alphaANX.setDuration(500);
			alphaANX.start();
		}
		if(fuction_speak_action_sea_xie_normal.getVisibility()==View.VISIBLE){
			ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_xie_normal, "alpha", 1.0f,0.0f);
			alphaANX.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					super.onAnimationEnd(arg0);
					fuction_speak_action_sea_xie_normal.setVisibility(View.INVISIBLE);
				}
			});
			alphaANX.setDuration(500);
			alphaANX.start();
		}
	}
	
	private void showResult(){
		if(fuction_speak_action_sea_yu_result.getVisibility()!=View.VISIBLE){
			ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_result, "alpha", 0.0f,1.0f);
			alphaANX.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					super.onAnimationEnd(arg0);
					fuction_speak_action_sea_yu_result.setVisibility(View.VISIBLE);
				}
			});
			alphaANX.setDuration(500);
			alphaANX.start();
		}
	}
	
	private void hideResult(){
		if(fuction_speak_action_sea_yu_result.getVisibility()==View.VISIBLE){
			ObjectAnimator alphaANX=ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_result, "alpha", 1.0f,0.0f);
			alphaANX.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					super.onAnimationEnd(arg0);
					fuction_speak_action_sea_yu_result.setVisibility(View.INVISIBLE);
				}
			});
			alphaANX.setDuration(500);
			alphaANX.start();
		}
	}
	
	/**
	 * Called once per animated run, at the end of the watched GIF or at once for type -1.
	 */
	public interface DubRecordAnimListener{
		public abstract void onNext();
	}
}
