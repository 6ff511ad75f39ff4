/*
 * Animated GIF view that plays a one-off transition GIF, then rests on a default GIF and swaps to
 * a pressed GIF on each tap before going back to the default. setGifs and setDefaultGif both fetch
 * drawables and MultiCallbacks from the shared GifLoader by resource id, register this view on
 * each callback and attach the callback to its drawable. Control then moves through animation
 * listeners: the end of a transition loop shows the default and installs the tap handler, and the
 * end of a pressed loop restores the default. The listener fields are read only when those events
 * fire, so they can be set before or after the setters.
 */
package com.king.sysclearning.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

public class MuiltDrawableGifView extends GifImageView {
    /**
     * Played first by setGifs; the end of each of its loops hands over to the default drawable.
     */
    private GifDrawable transitionDrawable;
    /**
     * Resting image, shown after the transition and again after each pressed animation ends.
     */
    private GifDrawable defaultDrawable;
    /**
     * Shown on each tap; when null, taps leave the image unchanged.
     */
    private GifDrawable pressedDrawable;

    /**
     * Loader-supplied callbacks that this view joins, so frame invalidations of the matching
     * drawable reach it.
     */
    private MultiCallback transitionCallback;
    private MultiCallback defaultCallback;
    private MultiCallback pressedCallback;

    /**
     * Called by the tap handler that setDefaultGif installs, on every tap, even when no pressed
     * GIF is loaded.
     */
    private GifClickListener gifClickListener;
    /**
     * Notified from setGifs each time a transition loop completes, after the default drawable is
     * shown.
     */
    private GifTransiteCompleteListener completeListener;


    public interface GifClickListener {
        void onGifClick(View view);
    }

    public interface GifTransiteCompleteListener {
        void onGifTransiteComplete();
    }

    public MuiltDrawableGifView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * All six fields are replaced first, but only a non-null transition GIF leads to it being
     * shown and the chain being wired; otherwise the current image and click handler stay as they
     * were.
     */
    public void setGifs(int transitionGif,int lastGif,int lastPressedGif){
        try {
            transitionDrawable = GifLoader.getInstance(getContext()).getGif(transitionGif);
            defaultDrawable = GifLoader.getInstance(getContext()).getGif(lastGif);
            pressedDrawable = GifLoader.getInstance(getContext()).getGif(lastPressedGif);

            transitionCallback = GifLoader.getInstance(getContext()).getCallback(transitionGif);
            defaultCallback = GifLoader.getInstance(getContext()).getCallback(lastGif);
            pressedCallback = GifLoader.getInstance(getContext()).getCallback(lastPressedGif);

            if (transitionDrawable != null) {
                setImageDrawable(transitionDrawable);
                // Clearing first keeps listeners from piling up when repeated calls get the same
                // drawable back from the loader.
                transitionDrawable.clearAnimationListener();
                transitionDrawable.addAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        if (defaultDrawable != null) {
                            setImageDrawable(defaultDrawable);
                        }

                        if (completeListener != null){
                            completeListener.onGifTransiteComplete();
                        }

                        // Taps get this handler only once a transition loop has finished; until
                        // then any earlier click listener on the view stays in effect.
                        setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (pressedDrawable == null) {
                                    return;
                                }
                                setImageDrawable(pressedDrawable);
                                // Cleared on every tap, since otherwise each tap would add one
                                // more listener to the pressed drawable.
                                pressedDrawable.clearAnimationListener();
                                pressedDrawable.addAnimationListener(new AnimationListener() {

                                    @Override
                                    public void onAnimationCompleted(int loopNumber) {
                                        if (defaultDrawable != null) {
                                            setImageDrawable(defaultDrawable);
                                        }


                                    }
                                });
                            }
                        });
                    }
                });



                // setCallback runs after setImageDrawable because ImageView makes itself the
                // drawable's callback when the drawable is set; the MultiCallback lets one loaded
                // drawable redraw every view registered on it.
                transitionCallback.addView(this);
                transitionDrawable.setCallback(transitionCallback);

                if (defaultDrawable != null) {
                    defaultCallback.addView(this);
                    defaultDrawable.setCallback(defaultCallback);
                }

                if (pressedDrawable != null) {
                    pressedCallback.addView(this);
                    pressedDrawable.setCallback(pressedCallback);
                }
            }

        } catch (Resources.NotFoundException e) {
            // A missing resource only prints the trace; fields assigned before the failing lookup
            // keep their new values.
            e.printStackTrace();
        }
    }


    public void setGifClickListener(GifClickListener gifClickListener) {
        this.gifClickListener = gifClickListener;
    }

    public void setCompleteListener(GifTransiteCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Skips the transition: shows the default GIF at once and makes it tappable straight away.
     */
    public void setDefaultGif(int defaultGif,int pressedGif) {

        try {
            defaultDrawable = GifLoader.getInstance(getContext()).getGif(defaultGif);
            pressedDrawable = GifLoader.getInstance(getContext()).getGif(pressedGif);
            defaultCallback = GifLoader.getInstance(getContext()).getCallback(defaultGif);
            pressedCallback = GifLoader.getInstance(getContext()).getCallback(pressedGif);
            if (defaultDrawable != null) {
                setImageDrawable(defaultDrawable);
                // Ensures the resting GIF's loops trigger no listener here.
                defaultDrawable.clearAnimationListener();
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (pressedDrawable != null) {
                            setImageDrawable(pressedDrawable);
                            pressedDrawable.clearAnimationListener();
                            pressedDrawable.addAnimationListener(new AnimationListener() {

                                @Override
                                public void onAnimationCompleted(int loopNumber) {
                                    if (defaultDrawable != null) {
                                        setImageDrawable(defaultDrawable);
                                    }
                                }
                            });
                        }
                        // Runs right after the swap, without waiting for the pressed animation to
                        // finish.
                        if (gifClickListener != null) {
                            gifClickListener.onGifClick(v);
                        }
                    }
                });

                defaultCallback.addView(this);
                defaultDrawable.setCallback(defaultCallback);

                if (pressedDrawable != null) {
                    pressedCallback.addView(this);
                    pressedDrawable.setCallback(pressedCallback);
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

}
