package com.king.sysclearning;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host here, Robolectric. Starts the stand-in server and the manifest's
 * launcher activity, runs the main looper until the next screen shows, and for each screen prints the
 * activity and the texts on it and saves a screenshot in app/target/screens. -Dtaps="text,text"
 * taps views by their text, one per screen, as a user would (e.g. to choose a textbook); "#id" taps
 * the view of that id, "#id=words" types the words into it, a module's name taps its picture, "@name"
 * has the screen's H5 page call the app's handler of that name (the pages' scripts don't run here); while a
 * dialog shows over the screen, the taps go to it.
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
        AppHost.server();
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        Activity screen = AppHost.launch();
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
            if (i < taps.length && taps[i].trim().startsWith("@")) {
                // "@name": the screen's H5 page calls the app's handler of that name
                boolean page = screen.findViewById(com.gd.syslearning.R.id.webview) != null;
                System.out.println("page calls \"" + taps[i].trim().substring(1) + "\"" + (page ? "" : ": no page on screen"));
                if (page) {
                    HomeModules.pageCalls(screen, taps[i].trim().substring(1));
                }
                AppHost.waitUntil(() -> false, 3000);
            } else if (i < taps.length) {
                // a dialog that shows over the screen takes the taps
                android.app.Dialog dialog = dialog(screen);
                final android.view.View window = (dialog != null ? dialog.getWindow() : screen.getWindow()).getDecorView();
                final String text = taps[i].trim();
                // "#name" is the view of that id (one with no text), "#name=words" types the words into it
                final String[] typed = text.startsWith("#") ? text.substring(1).split("=", 2) : null;
                final int id = typed == null ? 0 : screen.getResources().getIdentifier(typed[0], "id", screen.getPackageName());
                AppHost.waitUntil(() -> (typed == null ? AppHost.withText(window, text) : window.findViewById(id)) != null, 10000);
                android.view.View target = typed == null ? AppHost.withText(window, text) : window.findViewById(id);
                System.out.println("tap \"" + taps[i].trim() + "\"" + (target == null ? ": not on screen" : ""));
                if (target != null && typed != null && typed.length == 2) {
                    ((android.widget.TextView) target).setText(typed[1]);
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
                    // a screen that closed shows the one under it
                    screen = screen.isFinishing() && AppHost.top() != null ? AppHost.top() : screen;
                    show(screen, n++);
                }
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

    private static void show(Activity screen, int n) throws Exception {
        File png = new File("app/target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
        AppHost.screenshot(screen, png);
        System.out.println("screen " + n + ": " + screen.getClass().getName());
        System.out.println("  texts: " + AppHost.texts(screen.getWindow().getDecorView()));
        if (dialog(screen) != null) {
            System.out.println("  dialog: " + AppHost.texts(dialog(screen).getWindow().getDecorView()));
        }
        System.out.println("  screenshot: " + png.getPath());
    }
}
