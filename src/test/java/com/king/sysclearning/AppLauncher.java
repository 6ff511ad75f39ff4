package com.king.sysclearning;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import server.AccountApi;
import server.StandInServer;

/**
 * The start: runs the app in its host here, Robolectric. Starts the stand-in server and the manifest's
 * launcher activity, runs the main looper until the next screen shows, and for each screen prints the
 * activity and the texts on it and saves a screenshot (with its dialog and toasts over it) in app/target/screens. -Dtaps="text,text"
 * taps views by their text, one per screen, as a user would (e.g. to choose a textbook); "#id" taps
 * the view of that id, "#id=words" types the words into it, a module's name taps its picture, "@name"
 * has the screen's H5 page call the app's handler of that name, with the data of the page's control for it
 * (the pages' scripts don't run here); while a
 * dialog shows over the screen, the taps go to it. "#id>N" swipes that pager to its page N, "words@N" and
 * "#id@N" take the N-th of the views that match, "#id=%sms" types the last code the server sent to a number
 * typed before, "%restart" closes the app and starts it again. A screen that closes goes back to the one
 * under it. It prints the toasts shown since the last step. Recording is allowed, and -Dmic=file.wav is
 * what the microphone hears.
 * Run it with the README's start command; `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen: at Robolectric's default density (1) the home's title, which swings 50 pixels to the
// left every few seconds, lay over the head, and a touch on the head then opened the catalogue instead
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.server();
        microphone(System.getProperty("mic", ""));
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        Activity screen = AppHost.launch();
        List<String> typedValues = new ArrayList<>();
        int n = 0;
        show(screen, n++);
        for (int i = 0; i <= taps.length; i++) {
            Activity next = AppHost.next(5000);
            if (next != null) {
                screen = next;
                // what the screen loads from the server
                AppHost.waitUntil(() -> false, 3000);
                show(screen, n++);
            }
            if (i < taps.length && taps[i].trim().equals("%restart")) {
                System.out.println("restart");
                screen = AppHost.restart();
                show(screen, n++);
            } else if (i < taps.length && taps[i].trim().startsWith("@")) {
                // "@name": the screen's H5 page calls the app's handler of that name
                boolean page = screen.findViewById(com.gd.syslearning.R.id.webview) != null;
                System.out.println("page calls \"" + taps[i].trim().substring(1) + "\"" + (page ? "" : ": no page on screen"));
                if (page) {
                    HomeModules.pageCalls(screen, taps[i].trim().substring(1));
                }
                AppHost.waitUntil(() -> false, 3000);
                // what the call shows over the page (a dialog, a toast), unless it opens a screen
                if (!AppHost.starting()) {
                    show(screen, n++);
                }
            } else if (i < taps.length) {
                // a dialog that shows over the screen takes the taps
                android.app.Dialog dialog = dialog(screen);
                final android.view.View window = (dialog != null ? dialog.getWindow() : screen.getWindow()).getDecorView();
                // "#name" is the view of that id (one with no text), "#name=words" types the words into it,
                // "#name>N" turns that pager to its page N; "...@N" is the N-th of the views that match
                String[] typed = taps[i].trim().startsWith("#") ? taps[i].trim().split("=", 2) : new String[] {taps[i].trim()};
                String[] turn = typed.length == 1 && typed[0].startsWith("#") ? typed[0].split(">", 2) : new String[] {typed[0]};
                Matcher nth = Pattern.compile("(.+)@(\\d+)").matcher(turn[0]);
                final String name = nth.matches() ? nth.group(1) : turn[0];
                final int index = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
                final int id = name.startsWith("#") ? screen.getResources().getIdentifier(name.substring(1), "id", screen.getPackageName()) : -1;
                final String text = name.startsWith("#") ? null : name;
                AppHost.waitUntil(() -> find(window, id, text, index) != null, 10000);
                android.view.View target = find(window, id, text, index);
                System.out.println("tap \"" + taps[i].trim() + "\"" + (target == null ? ": not on screen" : ""));
                if (target != null && typed.length == 2) {
                    // "%sms": the last code the server sent to a number typed before, as that phone's inbox shows it
                    String value = typed[1];
                    for (int k = typedValues.size() - 1; value.equals("%sms") && k >= 0; k--) {
                        String code = AccountApi.code(server, typedValues.get(k));
                        value = code != null ? code : value;
                    }
                    // the field the user types in has the focus (the one left loses it)
                    target.requestFocus();
                    ((android.widget.TextView) target).setText(value);
                    typedValues.add(value);
                    AppHost.waitUntil(() -> false, 1000);
                } else if (target != null && turn.length == 2) {
                    swipe(window, (android.support.v4.view.ViewPager) target, Integer.parseInt(turn[1]));
                    AppHost.waitUntil(() -> false, 3000);
                    show(screen, n++);
                } else if (target != null) {
                    // a module's name on the home: its picture above takes the tap
                    android.view.View picture = target.getId() != com.gd.syslearning.R.id.tv_item_grid_module ? null
                            : ((android.view.View) target.getParent().getParent()).findViewById(com.gd.syslearning.R.id.sdv_item_grid_module);
                    if (picture != null) {
                        AppHost.tap(picture);
                    } else {
                        touch(window, target);
                    }
                    AppHost.waitUntil(() -> false, 3000);
                    // a screen that closed goes back to the one under it, which gets its result
                    // (one that the closed screen started shows next instead)
                    boolean closed = screen.isFinishing();
                    if (closed) {
                        Activity below = AppHost.closeFinished();
                        if (below == null) {
                            System.out.println("the app closed");
                        }
                        screen = below == null ? screen : below;
                    }
                    if (!closed || !AppHost.starting()) {
                        show(screen, n++);
                    }
                }
            }
        }
    }

    /**
     * The user allowed recording in the phone's settings; the microphone hears the WAV file given
     * (16 kHz 16-bit mono PCM), over again while a recording goes on, or silence without one.
     */
    private static void microphone(String wav) throws IOException {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        if (wav.isEmpty()) {
            return;
        }
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(Paths.get(wav))).order(ByteOrder.LITTLE_ENDIAN);
        byte[] pcm = null;
        boolean format = false;
        for (int at = 12; at + 8 <= file.limit(); at += 8 + ((file.getInt(at + 4) + 1) & ~1)) {
            String chunk = new String(file.array(), at, 4, StandardCharsets.US_ASCII);
            if (chunk.equals("fmt ")) {
                format = file.getShort(at + 8) == 1 && file.getShort(at + 10) == 1 && file.getInt(at + 12) == 16000 && file.getShort(at + 22) == 16;
            } else if (chunk.equals("data")) {
                pcm = Arrays.copyOfRange(file.array(), at + 8, at + 8 + (Math.min(file.limit() - at - 8, file.getInt(at + 4)) & ~1));
            }
        }
        if (!format || pcm == null || pcm.length < 2) {
            throw new IllegalArgumentException(wav + ": not a 16 kHz 16-bit mono PCM WAV file");
        }
        AppHost.microphone(pcm);
    }

    /** The device reads the length of each sound and video the app keeps as it plays them: a second. */
    private static void soundLengths(File folder) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                soundLengths(files[i]);
            } else if (files[i].getName().matches("(?i).*\\.(mp3|wav|mp4)")) {
                ShadowMediaMetadataRetriever.addMetadata(files[i].getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            }
        }
    }

    /** The index-th (from 1) shown view under root of that id, or with that text when id is -1; null if none. */
    private static android.view.View find(android.view.View root, int id, String text, int index) {
        List<android.view.View> found = new ArrayList<>();
        collect(root, id, text, found);
        return found.size() < index ? null : found.get(index - 1);
    }

    private static void collect(android.view.View view, int id, String text, List<android.view.View> found) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (id != -1 ? view.getId() == id
                : view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()).trim())) {
            found.add(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), id, text, found);
        }
    }

    /** A finger's swipes across a pager, one page each, until it shows its page (from 1) or turns no further. */
    private static void swipe(android.view.View window, android.support.v4.view.ViewPager pager, int page) {
        int[] at = new int[2];
        while (pager.getCurrentItem() != page - 1) {
            int was = pager.getCurrentItem();
            boolean forward = was < page - 1;
            pager.getLocationInWindow(at);
            float y = at[1] + pager.getHeight() / 2f;
            float from = at[0] + pager.getWidth() * (forward ? 0.9f : 0.1f);
            float to = at[0] + pager.getWidth() * (forward ? 0.1f : 0.9f);
            long now = android.os.SystemClock.uptimeMillis();
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
            for (int step = 1; step <= 10; step++) {
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 20,
                        android.view.MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0));
            }
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 220, android.view.MotionEvent.ACTION_UP, to, y, 0));
            AppHost.settle();
            if (pager.getCurrentItem() == was) {
                System.out.println("  the pager does not turn");
                return;
            }
        }
    }

    /** The dialog that shows over the screen, if one does. */
    private static android.app.Dialog dialog(Activity screen) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && owner != screen) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return owner == screen ? dialog : null;
    }

    /** A finger's tap on the middle of a view: the window hands it to whatever takes touches there. */
    private static void touch(android.view.View window, android.view.View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }

    private static int toastsShown;

    private static void show(Activity screen, int n) throws Exception {
        soundLengths(new File(com.king.sysclearning.utils.Configure.folder_Root));
        File png = new File("app/target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
        // the screen with what shows over it: its dialog and the toasts shown since the last step
        android.app.Dialog over = dialog(screen);
        List<android.widget.Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<android.view.View> toastViews = new ArrayList<>();
        for (int k = toastsShown; k < toasts.size(); k++) {
            if (toasts.get(k).getView() != null) {
                toastViews.add(toasts.get(k).getView());
            }
        }
        AppHost.screenshot(screen, png, over == null ? null : over.getWindow().getDecorView(), toastViews);
        System.out.println("screen " + n + ": " + screen.getClass().getName());
        System.out.println("  texts: " + AppHost.texts(screen.getWindow().getDecorView()));
        if (dialog(screen) != null) {
            System.out.println("  dialog: " + AppHost.texts(dialog(screen).getWindow().getDecorView()));
        }
        // the toasts shown since the last step
        for (; toastsShown < toasts.size(); toastsShown++) {
            android.widget.Toast toast = toasts.get(toastsShown);
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("  toast: " + (text != null || toast.getView() == null ? text : AppHost.texts(toast.getView())));
        }
        System.out.println("  screenshot: " + png.getPath());
    }
}
