package com.king.sysclearning;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.adapter.FunctionModuleHolderTest;
import com.king.sysclearning.fragment.Courses;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test set-up for the jobs that start from a module of the home: a student logged in with a textbook
 * chosen, the app launched, and the module tapped as a user would
 * (a module with a package downloads it on the first tap, the next tap opens it). Also a voice at the
 * microphone, for the recording jobs.
 */
public final class HomeModules {

    private HomeModules() {
    }

    /** Opens the home's module of that id for the logged-in student; returns the screen it opens. */
    public static Activity open(String moduleId) {
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        Courses.choose("101");
        AppHost.launch();
        View tile = FunctionModuleHolderTest.module(AppHost.next(10000), moduleId).getRootView();
        View icon = tile.findViewById(R.id.sdv_item_grid_module);
        View download = tile.findViewById(R.id.ib_item_grid_module);
        if (download.getVisibility() == View.VISIBLE) {
            AppHost.tap(icon);
            AppHost.waitUntil(() -> download.getVisibility() != View.VISIBLE, 20000);
        }
        AppHost.tap(icon);
        return AppHost.next(10000);
    }

    /** The microphone hears a steady voice (and recording is allowed). */
    public static void speak() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private int t;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, t++) {
                    short v = (short) (6000 * Math.sin(t * 0.2));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    /**
     * The screen's H5 page calls the app's handler of that name, as a tap on the page's control for it does:
     * with the data that control sends (its data-send, in the page the screen loaded) and a callback for
     * the answer, or {} where the page names no such control.
     */
    public static void pageCalls(Activity screen, String handler) {
        WebView page = (WebView) screen.findViewById(R.id.webview);
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("_WVJBInterface");
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        String sent = sends(Shadows.shadowOf(page).getLastLoadedUrl(), handler);
        if (sent != null) {
            // the page's control passes a callback for the answer
            message.addProperty("callbackId", "js_cb_" + handler);
            message.addProperty("data", sent);
        } else {
            message.add("data", new JsonObject());
        }
        ReflectionHelpers.callInstanceMethod(bridge, "send", ClassParameter.from(String.class, message.toString()));
        AppHost.settle();
    }

    /** What the page at that address sends from its first control for the handler, or null. */
    private static String sends(String url, String handler) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            Matcher control = Pattern.compile("data-handler=\"" + Pattern.quote(handler) + "\" data-send=\"([^\"]*)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return control.find() ? control.group(1).replace("&quot;", "\"").replace("&amp;", "&") : null;
        } catch (IOException e) {
            return null;
        }
    }
}
