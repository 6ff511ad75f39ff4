package com.king.sysclearning;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host here, Robolectric. Starts the stand-in server and the manifest's
 * launcher activity, runs the main looper until the next screen shows, and for each screen prints the
 * activity and the texts on it and saves a screenshot in app/target/screens. -Dtaps="text,text"
 * taps views by their text, one per screen, as a user would (e.g. to choose a textbook).
 * Run it with the README's start command; `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHost.server();
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        Activity screen = AppHost.launch();
        int n = 0;
        show(screen, n++);
        for (int i = 0; i <= taps.length; i++) {
            Activity next = AppHost.next(10000);
            if (next != null) {
                screen = next;
                show(screen, n++);
            }
            if (i < taps.length) {
                android.view.View target = AppHost.withText(screen.getWindow().getDecorView(), taps[i].trim());
                System.out.println("tap \"" + taps[i].trim() + "\"" + (target == null ? ": not on screen" : ""));
                if (target != null) {
                    AppHost.tap(target);
                    AppHost.waitUntil(() -> false, 1000);
                    show(screen, n++);
                }
            }
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        File png = new File("app/target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
        AppHost.screenshot(screen, png);
        System.out.println("screen " + n + ": " + screen.getClass().getName());
        System.out.println("  texts: " + AppHost.texts(screen.getWindow().getDecorView()));
        System.out.println("  screenshot: " + png.getPath());
    }
}
