/*
 * Ties one MediaPlayer to the view: setUp stores a URL, the first tap creates a player and
 * prepares it in the background, onPrepared starts it, and later taps pause or resume. A static
 * field holds the one view whose player is live, so starting another view first releases that one.
 * The TextureView surface and the player can appear in either order, and whichever comes second
 * joins them. Completion, error, detach, a new URL and a failed prepare all end in release, which
 * also resets the button through onStateChanged.
 */
package cn.visualing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;

/**
 * A video player view: the picture (a TextureView) under a start button; a tap on it plays the URL given
 * to setUp through Android's MediaPlayer, a second tap pauses. Only one player plays at a time.
 */
public class JZVideoPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * The view whose player play last created. Only that view's release clears it, so it is null
     * when nothing is playing or preparing.
     */
    private static JZVideoPlayer current;

    protected final TextureView textureView;
    public final ImageView startButton;
    public final ImageView fullscreenButton;
    protected String url;
    protected MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * True only between onPrepared and release. onClick allows pause and resume only then, because
     * start and pause are invalid while a player is still preparing.
     */
    private boolean prepared;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(this);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * @param url    what to play: a file:// or http(s):// address
     * @param screen 0 in a plain layout, 1 in a list; both play in place
     */
    public void setUp(String url, int screen, Object... objects) {
        // A repeated non-null URL leaves playback running. A different URL, or null, releases the
        // player first: setUp(a) then setUp(a) does nothing, but setUp(b) releases.
        if (url != null && url.equals(this.url)) {
            return;
        }
        release();
        this.url = url;
    }

    /** Stops and frees the player that is playing, if any. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    @Override
    public void onClick(View v) {
        // Before setUp, taps on both buttons do nothing.
        if (url == null) {
            return;
        }
        // Opens the URL in another app's video viewer in a new task. If no app can handle it, the
        // exception is only logged.
        if (v == fullscreenButton) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (mediaPlayer == null) {
            play();
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            onStateChanged(false);
        } else if (prepared) {
            mediaPlayer.start();
            onStateChanged(true);
        }
    }

    private void play() {
        // Releasing the live view first means at most one MediaPlayer exists across all players.
        if (current != this) {
            releaseAllVideos();
        }
        current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            // The surface may not exist yet, in which case onSurfaceTextureAvailable attaches it
            // later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // The result arrives later through onPrepared or onError; the button shows play until
            // then.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad URL or a failed setDataSource ends here, and release frees the half-built
            // player and clears current.
            e.printStackTrace();
            release();
        }
    }

    /** Frees this player's MediaPlayer and shows the start button again. */
    public void release() {
        if (current == this) {
            current = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Runs even when there was no player, so setUp always returns the button to the idle look.
        onStateChanged(false);
    }

    /** Called when playing starts or stops; subclasses show or hide their parts. */
    protected void onStateChanged(boolean playing) {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        onStateChanged(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playing to the end frees the player, so the next tap builds a new one and starts again
        // from the beginning.
        release();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops playback only if this view owns it.
        if (current == this) {
            release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // The surface is detached from the player before it is freed, so the player never
            // draws into a released surface.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
