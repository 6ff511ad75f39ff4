/*
 * Static helpers that start nineoldandroids property animations on a View: looping pulses and
 * drifts, a one-shot shrink, a rotation, a vertical move, and a paired zoom-in/zoom-out for a
 * tapped area. Each method builds ObjectAnimators on named View properties and either starts one
 * directly or runs several in parallel through an AnimatorSet. No method returns its animator, so
 * only the two zoom methods keep a handle: they store their set in the view's tag so that the next
 * zoom call can cancel it.
 */
package com.king.sysclearning.utils;

import android.view.View;

import com.king.sysclearning.bean.DialogButtonConfig;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtil {
	
	public static void setScale(View target)
	{
		ObjectAnimator scX = ObjectAnimator.ofFloat(target , "scaleX" , 1.0f , 1.1f , 1.2f , 1.1f , 1.0f);
		ObjectAnimator scY = ObjectAnimator.ofFloat(target , "scaleY" , 1.0f , 1.1f , 1.2f , 1.1f , 1.0f);
		// Repeat is set on each child animator rather than on the set, so each axis restarts its
		// own 600 ms 1.0→1.2→1.0 cycle forever.
		scX.setRepeatCount(ObjectAnimator.INFINITE);
		scX.setDuration(600);
		scX.setRepeatMode(ObjectAnimator.RESTART);
		scY.setRepeatCount(ObjectAnimator.INFINITE);
		scY.setDuration(600);
		scY.setRepeatMode(ObjectAnimator.RESTART);
		AnimatorSet set =new AnimatorSet();
		set.setTarget(target);
		set.playTogether(scX , scY);
		set.start();
	}

	public static void setMinScale(View target)
	{
		ObjectAnimator minScaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.8f, 1.0f);
		ObjectAnimator minScaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.8f, 1.0f);
		AnimatorSet set = new AnimatorSet();
		// A duration set on the AnimatorSet applies to every child, so both axes shrink to 0.8 and
		// come back in 1200 ms, once.
		set.setDuration(1200);
		set.playTogether(minScaleX , minScaleY);
		set.start();
		
	}
	
	public static void setRotate(View target , int startPoint , int endPoint)
	{
		ObjectAnimator rotate = ObjectAnimator.ofFloat(target, "rotation", startPoint, endPoint);
		rotate.setDuration(350);
		rotate.start();
	}
	
	public static void setTranslationX(View target)
	{
		// Six keyframes split the progress into five equal steps: two 0→-50→0 swings and then a
		// 0→0 hold, with the whole loop lasting 10 s before it restarts.
		ObjectAnimator tran = ObjectAnimator.ofFloat(target, "translationX", 0.0f, -50.0f, 0.0f, -50.0f, 0.0f, 0.0f);
		tran.setDuration(10000);
		tran.setRepeatCount(ObjectAnimator.INFINITE);
		tran.setRepeatMode(ObjectAnimator.RESTART);
		tran.start();
	}

	public static void setTranslationY(View target , float ... f)
	{
		// The caller's values are used directly as keyframes in pixels; for example (0, 100)
		// slides the view 100 px down over 800 ms.
		ObjectAnimator tran = ObjectAnimator.ofFloat(target, "translationY", f);
		tran.setDuration(800);
		tran.start();
	}
	
	public static void setScaleAndTranXY(View target)
	{
		ObjectAnimator scx = ObjectAnimator.ofFloat(target, "scaleX" , 1.0f , 2.0f , 0.8f , 1.0f);
		ObjectAnimator scy = ObjectAnimator.ofFloat(target, "scaleY" , 1.0f , 2.0f , 0.8f , 1.0f);
		ObjectAnimator tranx = ObjectAnimator.ofFloat(target, "translationX", -0.0f , 0.0f);
		ObjectAnimator trany = ObjectAnimator.ofFloat(target, "translationY" , 0.0f , 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(2000);
		set.setTarget(target);
		set.playTogether(scx , scy , tranx , trany);  
		set.start();
	}
	
	public static void setDianduAreaZoomIn(View thisView , DialogButtonConfig config , float widthProportion , float heightProportion)
	{
		// The view's tag is reserved for the set started by the last zoom call, and any other
		// object there makes this cast throw. Cancelling that set first keeps two sets from
		// driving the same properties at once.
		AnimatorSet oldAnimatorSet = (AnimatorSet) thisView.getTag();
		if(oldAnimatorSet != null)
			oldAnimatorSet.cancel();
		thisView.clearAnimation();
		thisView.setSelected(true);
		ObjectAnimator scaleDianduX = ObjectAnimator.ofFloat(thisView , "scaleX", 1.0f , config.getMulriple());
		ObjectAnimator scaleDianduY = ObjectAnimator.ofFloat(thisView  , "scaleY" , 1.0f , config.getMulriple());
		// Config offsets are scaled by the caller's proportions; for example, an offset of 100
		// with widthProportion 0.5 moves the view 50 px.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(thisView  , "translationX" , 0.0f , config.getOffsetX() * widthProportion);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(thisView  , "translationY" , 0.0f , config.getOffsetY() * heightProportion);
		AnimatorSet huanshe = new AnimatorSet();
		huanshe.setTarget(thisView);
		huanshe.setDuration(500);
		huanshe.playTogether(scaleDianduX , scaleDianduY , translationX , translationY);
		huanshe.start();
		// Stored so that the matching zoom-out, or a repeated zoom-in, can cancel this set.
		thisView.setTag(huanshe);
	}
	
	public static void setDianduAreaZoomOut(View thisView , DialogButtonConfig config , float widthProportion , float heightProportion)
	{
		AnimatorSet oldAnimatorSet = (AnimatorSet) thisView.getTag();
		if(oldAnimatorSet != null)
			oldAnimatorSet.cancel();
		thisView.clearAnimation();
		thisView.setSelected(false);
		ObjectAnimator scaleDianduX = ObjectAnimator.ofFloat(thisView , "scaleX", config.getMulriple() , 1.0f);
		ObjectAnimator scaleDianduY = ObjectAnimator.ofFloat(thisView  , "scaleY" , config.getMulriple() , 1.0f);
		ObjectAnimator translationX = ObjectAnimator.ofFloat(thisView  , "translationX" , config.getOffsetX() * widthProportion , 0.0f);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(thisView  , "translationY" , config.getOffsetY() * heightProportion , 0.0f);
		// Unlike the zoom-in, this also fades the view to fully transparent while it shrinks back
		// to its original place.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(thisView, "alpha", 1.0f , 0.0f);
		AnimatorSet huanshe = new AnimatorSet();
		huanshe.setTarget(thisView);
		huanshe.setDuration(500);
		huanshe.playTogether(scaleDianduX , scaleDianduY , translationX , translationY , alpha);
		huanshe.start();
		thisView.setTag(huanshe);
	}

}
