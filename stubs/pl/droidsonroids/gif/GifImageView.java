/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifImageView (see GifDrawable): an ImageView
 * whose android:src, when it names GIF data, is shown as an animated GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadGifSource(attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadGifSource(attrs);
    }

    private void loadGifSource(AttributeSet attrs) {
        int id = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (id == 0 || isInEditMode()) {
            return;
        }
        try {
            setImageDrawable(new GifDrawable(getResources(), id));
        } catch (IOException | Resources.NotFoundException e) {
            // not GIF data: ImageView has already shown it as a plain drawable
        }
    }
}
