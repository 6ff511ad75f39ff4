package com.king.sysclearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.db.DbManagerImpl;

import com.king.sysclearning.controler.ModularDownloadManager;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.MediaPlayerUtil;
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

    /**
     * Starts the stand-in server (once per JVM) and forgets what earlier tests left in it and in the
     * app's folders and databases (the app fixes their place once per process, so the tests of a JVM
     * share them) and event bus (the screens of earlier tests, still subscribed, would take this
     * test's events) and the last tap's time (the host's clock starts near 0 in each test, a device's
     * far from it): call it first.
     */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", Long.MIN_VALUE / 2);
        closeDatabases();
        FileOperate.deleteFileOrDir(new File(Configure.folder_Root));
        return server;
    }

    private static void closeDatabases() {
        Map<?, DbManagerImpl> open = ReflectionHelpers.getStaticField(DbManagerImpl.class, "DAO_MAP");
        for (DbManagerImpl db : new ArrayList<>(open.values())) {
            try {
                db.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The app is closed (its screens destroyed, its process ended: the open databases closed, the
     * event bus gone) and started again from the launcher as launch() does. What the device stores,
     * preferences, files and databases, stays.
     */
    public static Activity restart() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            if (!c.get().isDestroyed()) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        settle();
        // the starts the closed app asked for die with it
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        closeDatabases();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        return launch();
    }

    /**
     * Starts the activity the manifest declares as launcher, as the home screen would, in a new
     * process: what the app keeps in static fields from an earlier test (a singleton made with that
     * test's Application, the download manager, the module icons' animations, the shared sound player
     * with its listeners, the animations that NineOldAndroids keeps per thread: left running, they made
     * it skip the frames of this test's) starts anew. The device plays every sound and video
     * (each lasts a second unless a test says otherwise after this).
     */
    public static Activity launch() {
        ReflectionHelpers.setStaticField(UserControlService.class, "instance", null);
        ReflectionHelpers.setStaticField(ModularDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GifLoader.class, "loader", null);
        ReflectionHelpers.setStaticField(GifLoader.class, "mCacheInit", false);
        ReflectionHelpers.setStaticField(MediaPlayerUtil.class, "INSTANCE", null);
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        ShadowMediaPlayer.setMediaInfoProvider(source -> aSecond());
        Application app = RuntimeEnvironment.getApplication();
        runServicesOnBind(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /**
     * A screen that binds one of the app's services gets its binder, as Android makes the service on
     * the first bind (Robolectric connects only a binder named beforehand, else null): each service
     * the manifest declares and the build holds is made and its binder named.
     */
    private static void runServicesOnBind(Application app) {
        try {
            for (ServiceInfo s : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                try {
                    Class<? extends Service> type = Class.forName(s.name).asSubclass(Service.class);
                    Intent intent = new Intent(app, type);
                    shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), Robolectric.setupService(type).onBind(intent));
                } catch (ClassNotFoundException leftOutOfTheBuild) {
                    // no screen can bind it either
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A second of sound. At its end a looping player starts over with one next loop (the shadow's own
     * looping schedules it twice, so a looping sound, the home's music, doubled its events each second).
     */
    private static ShadowMediaPlayer.MediaInfo aSecond() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        info.events.clear();
        info.scheduleEventAtOffset(1000, (player, shadow) -> {
            if (player.isLooping()) {
                shadow.setCurrentPosition(0);
                shadow.setCurrentPosition(-shadow.getCurrentPositionRaw());
            } else {
                shadow.doStop();
                shadow.invokeCompletionListener();
            }
        });
        return info;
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
        ShadowStatFs.registerStats(Configure.ROOT_DIRECTORY, 1 << 20, 1 << 19, 1 << 19);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        stack.removeIf(c -> c.get().getApplication() != app || c.get().isDestroyed());
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            for (int i = 0; info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i < stack.size(); i++) {
                ActivityController<? extends Activity> running = stack.get(i);
                if (running.get().getClass().getName().equals(intent.getComponent().getClassName()) && !running.get().isFinishing()) {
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

    /** The activity on top of the task: the last started that is not finishing, or null. */
    public static Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) {
                return stack.get(i).get();
            }
        }
        return null;
    }

    /**
     * Runs the main looper (and lets the app's worker threads and timers run) until the app starts
     * another of its activities, then starts it; null when none is started within the time.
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

    /**
     * The user leaves the screen on top (which finishes, if the app did not finish it), as Android
     * returns: see closeFinished. Returns the activity then on top.
     */
    public static Activity back() {
        if (!stack.get(stack.size() - 1).get().isFinishing()) {
            stack.get(stack.size() - 1).get().finish();
        }
        return closeFinished();
    }

    /**
     * Each screen that finished leaves the task as Android has it: it is destroyed, the activity below
     * gets its result if it started it for one (its onActivityResult, or its fragment's), and the one
     * that comes to the top is in front again (paused and resumed: the host doesn't pause what a new
     * screen covers), unless a screen the app started is about to cover it. Returns the activity on
     * top, or null when none is left.
     */
    public static Activity closeFinished() {
        boolean starting = starting();
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> closed = stack.get(i);
            if (!closed.get().isFinishing()) {
                continue;
            }
            stack.remove(i);
            if (i > 0) {
                try {
                    shadowOf(stack.get(i - 1).get()).receiveResult(closed.get().getIntent(),
                            shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // it was started without asking for a result
                }
            }
            closed.pause().stop().destroy();
            if (i > 0 && i == stack.size() && !stack.get(i - 1).get().isFinishing() && !starting) {
                stack.get(i - 1).pause().resume();
            }
        }
        settle();
        return top();
    }

    /** Whether a screen the app started is about to show. */
    public static boolean starting() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null;
    }

    /** When the microphone was last read (System.nanoTime), by a recording of the app. */
    private static volatile long heard = Long.MIN_VALUE / 2;

    /**
     * The microphone hears this sound (16 kHz 16-bit mono PCM), from its start at each recording and
     * over again while the recording goes on, as it comes in real time.
     */
    public static void microphone(byte[] pcm) {
        // the shadow asks for the source at each read
        Map<android.media.AudioRecord, int[]> heardUpTo = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                heard = System.nanoTime();
                int[] at = heardUpTo.computeIfAbsent(record, r -> new int[1]);
                for (int k = 0; k < size; k++, at[0] = (at[0] + 1) % pcm.length) {
                    data[offset + k] = pcm[at[0]];
                }
                return size;
            }
        });
    }

    /** Runs the main looper, in steps of real and looper time, until the condition holds; false on time-out. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        long last = System.nanoTime();
        while (true) {
            // while the microphone records, the looper's clock keeps to the real time in which it hears
            long now = System.nanoTime();
            long step = now - heard < 500_000_000L ? Math.max(1, (now - last) / 1_000_000) : 50;
            last = now;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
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

    /**
     * Taps a view as a user would, then lets the looper run: a view that takes no clicks passes the
     * tap to the nearest ancestor that does, or to the row of a list it lies in.
     */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            (target.isClickable() || target.hasOnClickListeners() ? target : view).performClick();
        }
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

    /** Draws the activity's window, with a dialog's window and toasts' views over it (either may be none), into a PNG file. */
    public static void screenshot(Activity activity, File png, View dialog, List<View> toasts) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a first frame starts the images' fade-in (Fresco), the second shows them
        root.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        root.draw(canvas);
        // what shows over the screen: a dialog in the middle of the dimmed screen, toasts near the bottom
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            over(canvas, dialog, -1);
        }
        for (View toast : toasts) {
            over(canvas, toast, bitmap.getHeight() / 8);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws a window's view centred across the canvas, in its middle or that far above its bottom. */
    private static void over(Canvas canvas, View view, int fromBottom) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate((canvas.getWidth() - view.getWidth()) / 2f,
                fromBottom < 0 ? (canvas.getHeight() - view.getHeight()) / 2f : canvas.getHeight() - fromBottom - view.getHeight());
        view.draw(canvas);
        canvas.restore();
    }
}
