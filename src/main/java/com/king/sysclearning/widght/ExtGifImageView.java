/*
 * An image view that shows a default GIF and, when tapped, switches to a pressed GIF. After the
 * pressed animation completes a loop, it returns to the default and notifies a listener. Drawables
 * and their MultiCallback objects come from GifLoader by resource id. The view registers itself on
 * each callback so that drawables shared with other views still redraw this one. setGifs enables
 * the tap behaviour, while setGif shows one animation with no click handling.
 */
package com.king.sysclearning.widght;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.king.sysclearning.utils.GifLoader;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

public class ExtGifImageView extends GifImageView {
    public interface GifClickListener {
        void onGifClick(View view);
    }

    public interface GifAnimationCompletedListener {
        void onGifAnimationCompleted();
    }

    private GifAnimationCompletedListener gifAnimationCompletedListener;
    private GifClickListener gifClickListener;
    private GifDrawable defaultDrawable;
    private GifDrawable pressedDrawable;
    private MultiCallback defaultCallback;
    private MultiCallback pressedCallback;

    public ExtGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifAnimationCompletedListener(GifAnimationCompletedListener gifAnimationCompletedListener) {
        this.gifAnimationCompletedListener = gifAnimationCompletedListener;
    }

    public void setGifClickListener(GifClickListener gifClickListener) {
        this.gifClickListener = gifClickListener;
    }

    public void setGifs(int defaultId, int pressedId) {
        try {
            defaultDrawable = GifLoader.getInstance(getContext()).getGif(defaultId);
            pressedDrawable = GifLoader.getInstance(getContext()).getGif(pressedId);
            defaultCallback = GifLoader.getInstance(getContext()).getCallback(defaultId);
            pressedCallback = GifLoader.getInstance(getContext()).getCallback(pressedId);
            // The click handling is installed only when both GIFs load. The fields are still
            // overwritten, so a null result replaces any drawable loaded earlier.
            if (defaultDrawable != null && pressedDrawable != null) {
                setImageDrawable(defaultDrawable);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pressedDrawable != null) {
                            setImageDrawable(pressedDrawable);
                            // Removes earlier listeners so repeated taps do not stack handlers and
                            // fire the completion callback more than once.
                            pressedDrawable.clearAnimationListener();
                            pressedDrawable.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int loopNumber) {
                                    // A loop completing restores the default GIF, and the
                                    // completion listener is then notified.
                                    setImageDrawable(defaultDrawable);
                                    if (gifAnimationCompletedListener != null) {
                                        gifAnimationCompletedListener.onGifAnimationCompleted();
                                    }
                                }
                            });
                        }
                        // The click listener fires on every tap straight away, without waiting for
                        // the pressed animation to finish.
                        if (gifClickListener != null) {
                            gifClickListener.onGifClick(view);
                        }
                    }
                });
                // setImageDrawable sets this view as the drawable's callback. Setting the
                // MultiCallback afterward replaces it so that every registered view is
                // invalidated, and this order must be kept.
                defaultCallback.addView(this);
                defaultDrawable.setCallback(defaultCallback);
                pressedCallback.addView(this);
                pressedDrawable.setCallback(pressedCallback);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setGif(int id) {
        try {
            defaultDrawable = GifLoader.getInstance(getContext()).getGif(id);
            defaultCallback = GifLoader.getInstance(getContext()).getCallback(id);
            // Assumes GifLoader returns a non-null callback whenever it returns a drawable for the
            // same id.
            if (defaultDrawable != null) {
                setImageDrawable(defaultDrawable);
                defaultCallback.addView(this);
                defaultDrawable.setCallback(defaultCallback);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public GifDrawable getDefaultDrawable() {
        return defaultDrawable;
    }

    /**
     * setBackground exists only from Jelly Bean onward, so older versions use
     * setBackgroundDrawable. Any exception is swallowed, which leaves the previous background in
     * place.
     */
    @Override
    public void setBackground(Drawable background) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                super.setBackground(background);
            } else {
                super.setBackgroundDrawable(background);
            }
        } catch (Exception e) {

        }
    }
}
