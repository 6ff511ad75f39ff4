/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable: the served 1.2.17 needs Android's
 * native libraries and lacks clearAnimationListener. Pure Java, only the members the app calls: the frames
 * are decoded and drawn by Android's own android.graphics.Movie (the first frame by BitmapFactory where
 * Movie can't decode); the loop timing is read from the GIF's own frame delays.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

/** An animated GIF; it starts playing as soon as it is made and tells its listeners at the end of each loop. */
public class GifDrawable extends Drawable implements Animatable {
    private static final int FRAME_DELAY = 40;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final int width;
    private final int height;
    private final int duration;
    private Movie movie;
    private Bitmap firstFrame;
    private int loopCount;
    private int loopIndex;
    private float speed = 1f;
    private boolean running;
    private boolean recycled;
    /** uptime at which the current loop began (while running) */
    private long loopStart;
    /** position in the loop, in GIF time, while stopped */
    private long pausedPosition;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            onLoopEnd();
        }
    };
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        byte[] data = readAll(res.openRawResource(id));
        int[] info = readInfo(data);
        width = info[0];
        height = info[1];
        duration = info[2];
        loopCount = info[3];
        try {
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException | LinkageError e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0) {
            movie = null;
            firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Walks the GIF's blocks: {width, height, one loop's duration in ms, loop count (0 = forever)}.
     * A delay under 2/100 s counts as 1/10 s, as browsers play it.
     */
    private static int[] readInfo(byte[] d) throws IOException {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            throw new IOException("not GIF data");
        }
        int[] info = {u16(d, 6), u16(d, 8), 0, 0};
        int p = 13 + colorTableSize(d[10]);
        int delay = 0;
        try {
            while (p < d.length && d[p] != 0x3B) {
                if (d[p] == 0x21) {
                    int label = d[p + 1] & 0xff;
                    if (label == 0xF9) {
                        delay = u16(d, p + 4);
                    } else if (label == 0xFF && d[p + 2] == 11 && new String(d, p + 3, 8, "US-ASCII").equals("NETSCAPE")) {
                        info[3] = u16(d, p + 16);
                    }
                    p = skipSubBlocks(d, p + 2);
                } else if (d[p] == 0x2C) {
                    info[2] += (delay < 2 ? 10 : delay) * 10;
                    delay = 0;
                    p = skipSubBlocks(d, p + 10 + colorTableSize(d[p + 9]) + 1);
                } else {
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // a truncated file plays the frames read so far
        }
        return info;
    }

    private static int colorTableSize(byte packed) {
        return (packed & 0x80) != 0 ? 3 << ((packed & 7) + 1) : 0;
    }

    private static int skipSubBlocks(byte[] d, int p) {
        while (d[p] != 0) {
            p += (d[p] & 0xff) + 1;
        }
        return p + 1;
    }

    private static int u16(byte[] d, int p) {
        return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void clearAnimationListener() {
        listeners.clear();
    }

    /** @param loopCount how many loops to play; 0 plays forever */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** @return one loop's length in milliseconds at normal speed */
    public int getDuration() {
        return duration;
    }

    public void setSpeed(float factor) {
        long position = position();
        speed = factor;
        if (running) {
            loopStart = SystemClock.uptimeMillis() - (long) (position / speed);
            scheduleLoopEnd();
        }
    }

    private long position() {
        if (!running) {
            return pausedPosition;
        }
        return Math.min(duration, (long) ((SystemClock.uptimeMillis() - loopStart) * speed));
    }

    @Override
    public void start() {
        if (running || recycled || duration <= 0) {
            return;
        }
        running = true;
        loopStart = SystemClock.uptimeMillis() - (long) (pausedPosition / speed);
        scheduleLoopEnd();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (running) {
            pausedPosition = position();
            running = false;
        }
        handler.removeCallbacks(loopEnd);
        handler.removeCallbacks(nextFrame);
    }

    /** The same as stop(): start() goes on from here. */
    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void reset() {
        stop();
        loopIndex = 0;
        pausedPosition = 0;
        start();
    }

    private void scheduleLoopEnd() {
        handler.removeCallbacks(loopEnd);
        handler.postAtTime(loopEnd, loopStart + (long) (duration / speed));
    }

    private void onLoopEnd() {
        int ended = loopIndex++;
        if (loopCount > 0 && loopIndex >= loopCount) {
            running = false;
            pausedPosition = duration;
        } else {
            loopStart += (long) (duration / speed);
            scheduleLoopEnd();
        }
        invalidateSelf();
        for (AnimationListener listener : listeners) {
            listener.onAnimationCompleted(ended);
        }
    }

    /**
     * Hidden, it stops, as the library does (a view that swaps it out hears of no more loops); shown
     * again, it goes on (with restart, from the start), as the library does.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible && changed && restart) {
            reset();
        } else if (visible && changed) {
            start();
        } else if (!visible && changed) {
            stop();
        }
        return changed;
    }

    public void recycle() {
        stop();
        recycled = true;
        movie = null;
        if (firstFrame != null) {
            firstFrame.recycle();
            firstFrame = null;
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** @return the bytes that one frame's pixels take (ARGB, 4 bytes a pixel) */
    public long getAllocationByteCount() {
        return (long) width * height * 4;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            int movieDuration = movie.duration();
            movie.setTime(duration == 0 ? 0 : (int) (position() * movieDuration / duration));
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restoreToCount(save);
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
        if (running && movie != null) {
            handler.removeCallbacks(nextFrame);
            handler.postDelayed(nextFrame, FRAME_DELAY);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
