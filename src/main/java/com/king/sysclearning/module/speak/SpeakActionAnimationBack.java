/*
 * Drives the sea scene of the speaking exercise. Two pairs of image strips scroll sideways without
 * end, two gif views loop an idle clip, and after a recording the idle clips give way to one-shot
 * progress clips and then to a score clip in the result view. initAnimation starts the scrolling
 * and the looping gifs, exectueDubRecordAnim chains the progress and result stages through gif
 * completion listeners, and initStatic ends a run by stopping the scroll and swapping in still
 * images. Every running scroll animator is kept in seaAnimators, so the next start or stop can
 * cancel it first.
 */
package com.king.sysclearning.module.speak;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.SimpleAnimatorListener;
import com.king.sysclearning.utils.GifLoader;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SpeakActionAnimationBack
{
	SpeakActionFragment												speakActionFragment;
	public Activity													rootActivity;

	@InV (id = R.id.fuction_speak_action_sea_lang)
	ImageView														fuction_speak_action_sea_lang;
	@InV (id = R.id.fuction_speak_action_sea_lang_copy)
	ImageView														fuction_speak_action_sea_lang_copy;

	@InV (id = R.id.fuction_speak_action_sea_lang_0)
	ImageView														fuction_speak_action_sea_lang_0;
	@InV (id = R.id.fuction_speak_action_sea_lang_0_copy)
	ImageView														fuction_speak_action_sea_lang_0_copy;

	@InV (id = R.id.fuction_speak_action_sea_yu_result)
	GifImageView													fuction_speak_action_sea_yu_result;
	@InV (id = R.id.fuction_speak_action_sea_xie_normal)
	GifImageView													fuction_speak_action_sea_xie_normal;
	@InV (id = R.id.fuction_speak_action_sea_yu_normal)
	GifImageView													fuction_speak_action_sea_yu_normal;
	View															view;

	/**
	 * Holds the endless translationX animators made by setTranslationX and setTranslationXCopy;
	 * cancelSeaAnimators empties it, so animators from an earlier run stop moving the strips.
	 */
	private final List<ObjectAnimator>								seaAnimators	= new ArrayList<ObjectAnimator>();

	public SpeakActionAnimationBack(SpeakActionFragment speakActionFragment, View mRootView) {
		this.speakActionFragment = speakActionFragment;
		// Every later getResources and GifLoader call goes through this Activity, taken once when
		// the object is built.
		this.rootActivity = speakActionFragment.getActivity();
		HelperUtil.injectView(this, mRootView, com.sz.syslearning.R.id.class);
	}

	public void initStatic() {

		// Any exception here is swallowed, and control goes straight on to the still-image swap.
		try {
			// Stops the scrolling animators started by initAnimation. clearAnimation does nothing
			// for a view with no Animation set.
			cancelSeaAnimators();
			fuction_speak_action_sea_lang.clearAnimation();
			fuction_speak_action_sea_lang_copy.clearAnimation();
			fuction_speak_action_sea_lang_0.clearAnimation();
			fuction_speak_action_sea_lang_0_copy.clearAnimation();
		}
		catch (Exception e) {
		}

		// Runs even if stopping the strips threw, so the fade and the still drawables follow every
		// call.
		initNormalStaticDrawable();
	}

	private void initNormalStaticDrawable() {

		// Fades the result view from alpha 1 to 0 over 500 ms. Only when the fade ends is the view
		// marked INVISIBLE and both gif views given static drawables.
		final ObjectAnimator translationX = ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_result, "alpha", new float[] { 1f, 0f });
		translationX.addListener(new SimpleAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator arg0) {
				super.onAnimationEnd(arg0);
				fuction_speak_action_sea_yu_result.setVisibility(View.INVISIBLE);

				fuction_speak_action_sea_xie_normal.setImageDrawable(rootActivity.getResources().getDrawable(R.drawable.fuction_speak_action_sea_xie_normal_static));
				fuction_speak_action_sea_yu_normal.setImageDrawable(rootActivity.getResources().getDrawable(R.drawable.fuction_speak_action_sea_yu_normal_static));

			}
		});
		translationX.setDuration(500);
		translationX.start();
	}

	public void initAnimation() {

		// Cancelling first keeps repeated calls from stacking two animators on the same strip
		// property.
		cancelSeaAnimators();
		// Each strip is paired with a copy. For width w the strip runs from 0 to w while the copy
		// runs from -w to 1, so the copy fills the gap the strip leaves, and both restart together
		// every 10 s. With w = 400, at 5 s the strip sits near 200 and the copy near -200.
		setTranslationX(fuction_speak_action_sea_lang);
		setTranslationXCopy(fuction_speak_action_sea_lang_copy);

		setTranslationX(fuction_speak_action_sea_lang_0);
		setTranslationXCopy(fuction_speak_action_sea_lang_0_copy);

		initNormalAnimationDrawable();
	}

	private void initNormalAnimationDrawable() {

		final ObjectAnimator translationX = ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_result, "alpha", new float[] { 1f, 0f });
		translationX.addListener(new SimpleAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator arg0) {
				super.onAnimationEnd(arg0);
				fuction_speak_action_sea_yu_result.setVisibility(View.INVISIBLE);
				// Keeps the looping gifs exectueDubRecordAnim already set and listens on.
				if ( fuction_speak_action_sea_xie_normal.getDrawable() instanceof GifDrawable ) {
					return;
				}

				GifDrawable gifDrawable = GifLoader.getInstance(rootActivity).getGif(rootActivity, R.drawable.fuction_speak_action_sea_xie_normal);
				fuction_speak_action_sea_xie_normal.setImageDrawable(gifDrawable);
				gifDrawable.setLoopCount(0);

				gifDrawable = GifLoader.getInstance(rootActivity).getGif(rootActivity, R.drawable.fuction_speak_action_sea_yu_normal);
				fuction_speak_action_sea_yu_normal.setImageDrawable(gifDrawable);
				gifDrawable.setLoopCount(0);
			}
		});
		translationX.setDuration(500);
		translationX.start();
	}

	public void setTranslationX(View view) {
		// getWidth is read once, when the animator is built. Before layout it is 0, which gives a
		// 0 to 0 animation that does not move.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", new float[] { 0, view.getWidth() });
		translationX.setDuration(10000);
		translationX.setInterpolator(new LinearInterpolator());
		// -1 is ObjectAnimator.INFINITE, so the animator runs until cancelled. In the default
		// RESTART mode each cycle jumps back to the start value.
		translationX.setRepeatCount(-1);
		seaAnimators.add(translationX);
		translationX.start();
	}

	public void setTranslationXCopy(View view) {
		// The end value is 1, not 0, so each cycle of the copy ends one pixel right of its resting
		// place.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", new float[] { -view.getWidth(), 1 });
		translationX.setDuration(10000);
		translationX.setInterpolator(new LinearInterpolator());
		translationX.setRepeatCount(-1);
		seaAnimators.add(translationX);
		translationX.start();
	}

	/**
	 * Cancels each stored animator and empties the list; on an empty list it does nothing.
	 */
	private void cancelSeaAnimators() {
		for ( ObjectAnimator animator : seaAnimators ) {
			animator.cancel();
		}
		seaAnimators.clear();
	}

	// When the current gif loop ends, switches to the progress gifs and then shows the score result
	public void exectueDubRecordAnim(final Float floatValue, final DubRecordAnimListener listener) {
		// Restarts the scroll and queues the 500 ms fade. When that fade ends, its callback finds
		// gifs already in place and leaves them alone.
		initAnimation();

		// These are read immediately. Still images left by initStatic are first replaced with the
		// looping gifs, so a listener can be attached; the fade in initAnimation keeps them.
		if ( !(fuction_speak_action_sea_xie_normal.getDrawable() instanceof GifDrawable) ) {
			GifDrawable gifDrawable = GifLoader.getInstance(rootActivity).getGif(rootActivity, R.drawable.fuction_speak_action_sea_xie_normal);
			fuction_speak_action_sea_xie_normal.setImageDrawable(gifDrawable);
			gifDrawable.setLoopCount(0);

			gifDrawable = GifLoader.getInstance(rootActivity).getGif(rootActivity, R.drawable.fuction_speak_action_sea_yu_normal);
			fuction_speak_action_sea_yu_normal.setImageDrawable(gifDrawable);
			gifDrawable.setLoopCount(0);
		}
		// Both drawables are captured now. yudrawabel is later handed to execute, which recycles
		// it once the xie clip finishes a loop.
		final Drawable yudrawabel = fuction_speak_action_sea_yu_normal.getDrawable();
		final Drawable xiedrawabel = fuction_speak_action_sea_xie_normal.getDrawable();
		if ( xiedrawabel instanceof GifDrawable ) {
			final GifDrawable xiegifDrawable = (GifDrawable)xiedrawabel;
			// Fires when the looping xie gif completes a loop. The listener is removed first, so
			// the switch to the progress clips happens only once.
			xiegifDrawable.addAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationCompleted(int arg0) {
					xiegifDrawable.clearAnimationListener();

					// execute recycles each old gif before installing its one-shot progress clip,
					// so the captured drawables must not be drawn after these calls.
					execute(xiegifDrawable, fuction_speak_action_sea_xie_normal, R.drawable.fuction_speak_action_sea_xie_progress);
					execute( (GifDrawable)yudrawabel, fuction_speak_action_sea_yu_normal, R.drawable.fuction_speak_action_sea_yu_progress);

					final Drawable nextDrawable_xie = fuction_speak_action_sea_xie_normal.getDrawable();
					final Drawable nextDrawable = fuction_speak_action_sea_yu_normal.getDrawable();
					// Only the yu drawable is type-checked. The new clips have their listeners
					// cleared and are started, and the score stage begins 1000 ms later through
					// the yu view's message queue.
					if ( nextDrawable != null && nextDrawable instanceof GifDrawable ) {
						final GifDrawable gifnextDrawable = (GifDrawable)nextDrawable;
						gifnextDrawable.clearAnimationListener();

						final GifDrawable gifnextDrawable_xie = (GifDrawable)nextDrawable_xie;
						gifnextDrawable_xie.clearAnimationListener();

						gifnextDrawable.start();
						gifnextDrawable_xie.start();

						fuction_speak_action_sea_yu_normal.postDelayed(new Runnable()
						{
							@Override
							public void run() {
								doNextResult(floatValue, listener);
							}
						}, 1000);
					}
				}
			});
		}
	}

	private void doNextResult(final Float averageScore, final DubRecordAnimListener listener) {
		// Scores map to a fish type. Types 4 and 5 get their own clips, while 3 and every other
		// value use xie_3; for example, a type of 2 shows xie_3.
		int scoreType = SpeakMainUtil.getScoreFishType(averageScore);

		int idResult = R.drawable.fuction_speak_action_sea_xie_3;
		if ( scoreType == 3 ) {
			idResult = R.drawable.fuction_speak_action_sea_xie_3;
		} else if ( scoreType == 4 ) {
			idResult = R.drawable.fuction_speak_action_sea_xie_4;
		} else if ( scoreType == 5 ) {
			idResult = R.drawable.fuction_speak_action_sea_xie_5;
		}

		// Fades the result view in from alpha 0 to 1. The view is made VISIBLE before start so the
		// fade can be seen.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(fuction_speak_action_sea_yu_result, "alpha", new float[] { 0f, 1f });
		translationX.addListener(new SimpleAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator arg0) {
				super.onAnimationEnd(arg0);
				fuction_speak_action_sea_yu_result.setVisibility(View.VISIBLE);
			}
		});
		fuction_speak_action_sea_yu_result.setVisibility(View.VISIBLE);
		translationX.start();

		// Passing null skips recycling, and the result view gets a clip that plays once.
		execute(null, fuction_speak_action_sea_yu_result, idResult);

		final Drawable resultDrawable = fuction_speak_action_sea_yu_result.getDrawable();
		if ( resultDrawable != null && resultDrawable instanceof GifDrawable ) {
			final GifDrawable gifnextDrawable = (GifDrawable)resultDrawable;
			// When the result clip ends, initStatic stops the scene and onNext tells the caller. A
			// null listener is skipped.
			gifnextDrawable.addAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationCompleted(int arg0) {
					gifnextDrawable.clearAnimationListener();

					initStatic();

					if ( listener != null ) {
						listener.onNext();
					}
				}
			});
		}
	}

	/**
	 * Recycles the outgoing gif if one is given, then loads id through GifLoader with a loop count
	 * of 1, so it plays once. The idle clips use loop count 0, which means endless.
	 */
	private void execute(final GifDrawable xiedrawabel, GifImageView gifview, int id) {

		if ( xiedrawabel != null ) {
			xiedrawabel.recycle();
		}
		GifDrawable gifDrawable = GifLoader.getInstance(rootActivity).getGif(rootActivity, id);
		gifview.setImageDrawable(gifDrawable);
		gifDrawable.setLoopCount(1);
	}

	/**
	 * Callback for the end of the exectueDubRecordAnim chain. onNext runs from the result gif's
	 * completion listener, after initStatic.
	 */
	public static interface DubRecordAnimListener
	{
		void onNext();
	}
}
