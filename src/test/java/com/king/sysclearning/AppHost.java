package com.king.sysclearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Utils;

import server.StandInServer;

/**
 * The host's part, as Android would do it, for the start and the tests: the stand-in server, the
 * launcher activity that the manifest declares, the activities the app starts, the main looper, taps,
 * what the screen shows and a screenshot. The app's own classes do the rest.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server (once per JVM) and forgets what earlier tests left in it. */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        return server;
    }

    /**
     * Starts the activity the manifest declares as launcher, as the home screen would, in a new
     * process: what the app keeps in static fields from an earlier test (a singleton made with that
     * test's Application, the last tap's time) starts anew. The device plays every sound and video
     * (each lasts a second unless a test says otherwise after this).
     */
    public static Activity launch() {
        ReflectionHelpers.setStaticField(UserControlService.class, "instance", null);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** The activities started, in order (the task's back stack). */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Creates, starts and resumes the activity an intent names (what Android does on startActivity).
     * An activity the manifest makes singleTask that is already running gets the intent in onNewIntent
     * instead, and the activities above it finish. The device is on Wi-Fi with free storage.
     */
    public static Activity start(Intent intent) {
        // frames come as the looper's clock moves, so the app's endless animations don't hold the looper
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory() + File.separator, 1 << 20, 1 << 19, 1 << 19);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        stack.removeIf(c -> c.get().getApplication() != app || c.get().isDestroyed());
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            for (int i = 0; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < stack.size(); i++) {
                ActivityController<? extends Activity> running = stack.get(i);
                if (running.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    running.newIntent(intent);
                    settle();
                    return running.get();
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper (and lets the app's worker threads and timers run) until the app starts
     * another activity, then starts it; null when none is started within the time.
     */
    public static Activity next(long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        // what isn't one of the app's screens (the system's permission dialog) is left to the system
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null, timeoutMillis);
        if (started[0] != null && started[0].getComponent() == null) {
            started[0] = null;
        }
        return started[0] == null ? null : start(started[0]);
    }

    /** Runs the main looper, in steps of real and looper time, until the condition holds; false on time-out. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Taps a view as a user would, then lets the looper run. */
    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Runs the main looper for a few frames, so that what was posted runs and the views are laid out. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first shown view whose text is the given one, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under a view, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // a first frame starts the images' fade-in (Fresco), the second shows them
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
