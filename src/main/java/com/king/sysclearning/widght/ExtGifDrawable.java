/*
 * A GIF drawable loaded from a resource that plays at normal speed and repeats for loops cycles,
 * which is 65535.
 */
package com.king.sysclearning.widght;

import android.content.res.Resources;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ExtGifDrawable extends GifDrawable {
    final static public int loops = 0xffff;

    public ExtGifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, id);
        setSpeed(1.0f);
        setLoopCount(loops);
    }
}
