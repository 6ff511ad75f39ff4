/*
 * Checks ExtGifImageView's press cycle: the view starts on its default drawable, and a click swaps
 * in the pressed GIF. Once that GIF has run for its own duration on the main looper, the default
 * drawable is back and the completion listener has fired exactly once.
 */
package com.king.sysclearning.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.GifLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class ExtGifImageViewTest {

    @Test
    public void aClickPlaysThePressedGifOnceThenShowsTheDefaultAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExtGifImageView view = new ExtGifImageView(activity, null);
        activity.setContentView(view);
        view.setGifs(R.drawable.icon_pumpkin_default, R.drawable.icon_pumpkin_pressed);
        // A one-element array, because a lambda can only capture effectively final locals but may
        // change an array's element.
        final int[] completed = {0};
        view.setGifAnimationCompletedListener(() -> completed[0]++);
        GifDrawable pressed = GifLoader.getInstance(activity).getGif(R.drawable.icon_pumpkin_pressed);
        assertSame(view.getDefaultDrawable(), view.getDrawable());

        view.performClick();
        // assertSame passes only because GifLoader gives the view and the test the same
        // GifDrawable for this resource.
        assertSame(pressed, view.getDrawable());
        // The paused main looper runs only tasks due within the advanced time, so moving it by one
        // playback length lets the pressed animation end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressed.getDuration()));

        assertSame(view.getDefaultDrawable(), view.getDrawable());
        assertEquals(1, completed[0]);
    }
}
