/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener (the served 1.2.17 needs
 * Android's native libraries and lacks GifDrawable.clearAnimationListener): only the members the app calls.
 */
package pl.droidsonroids.gif;

/** Told each time a GifDrawable has played one loop of its frames. */
public interface AnimationListener {
    /** @param loopNumber 0-based number of the loop that has just ended */
    void onAnimationCompleted(int loopNumber);
}
