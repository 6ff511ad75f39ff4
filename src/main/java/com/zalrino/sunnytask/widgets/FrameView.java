package com.zalrino.sunnytask.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The "playing" animation of the one voice button that plays at a time: the button pulses while
 * its audio plays. getInstance2 picks the button; start and stop run and end the pulse.
 */
public class FrameView {
	private static View target;
	private static ObjectAnimator animator;

	public static void getInstance2(View view) {
		stop();
		target = view;
	}

	public static void start() {
		if (target == null) {
			return;
		}
		if (animator == null || animator.getTarget() != target) {
			animator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.3f);
			animator.setDuration(400);
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.setRepeatCount(ValueAnimator.INFINITE);
		}
		if (!animator.isStarted()) {
			animator.start();
		}
	}

	/** Ends the pulse and shows the button as it was. */
	public static void stop() {
		if (animator != null) {
			animator.cancel();
		}
		if (target != null) {
			target.setAlpha(1f);
		}
	}

	/** Ends the pulse of the speaking page's listen button. */
	public static void stop2() {
		stop();
	}

	/** Lets go of the button when its screen closes. */
	public static void onDestrory() {
		stop();
		animator = null;
		target = null;
	}
}
