/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.MultiCallback (see GifDrawable): only the
 * members the app calls.
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/** A Drawable.Callback that hands each call on to every view added, so one drawable can show in many views. */
public class MultiCallback implements Drawable.Callback {
    private final CopyOnWriteArrayList<WeakReference<Drawable.Callback>> callbacks = new CopyOnWriteArrayList<>();

    public void addView(Drawable.Callback callback) {
        for (WeakReference<Drawable.Callback> ref : callbacks) {
            Drawable.Callback item = ref.get();
            if (item == null) {
                callbacks.remove(ref);
            } else if (item == callback) {
                return;
            }
        }
        callbacks.add(new WeakReference<>(callback));
    }

    /**
     * Each live view is always passed invalidateDrawable here. The library's MultiCallback can be
     * built with true so that views get View.invalidate() instead, but this stub has no such
     * constructor.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        for (WeakReference<Drawable.Callback> ref : callbacks) {
            Drawable.Callback item = ref.get();
            if (item != null) {
                item.invalidateDrawable(who);
            } else {
                callbacks.remove(ref);
            }
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        for (WeakReference<Drawable.Callback> ref : callbacks) {
            Drawable.Callback item = ref.get();
            if (item != null) {
                item.scheduleDrawable(who, what, when);
            }
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        for (WeakReference<Drawable.Callback> ref : callbacks) {
            Drawable.Callback item = ref.get();
            if (item != null) {
                item.unscheduleDrawable(who, what);
            }
        }
    }
}
