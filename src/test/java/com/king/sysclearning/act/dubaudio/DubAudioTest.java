package com.king.sysclearning.act.dubaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dubbing contest's start and sign-up pages, from the home's module. */
@RunWith(RobolectricTestRunner.class)
public class DubAudioTest {

    @Test
    public void theContestOpensItsPagesForTheStudentWhoSignsUp() {
        AppHost.server();
        Activity start = HomeModules.open("16");
        // The expected addresses are built from the id the login stored under "UserID", so they
        // hold for whatever id the server hands out.
        String user = Utils.sharePreGet(start, "UserID");
        String query = "?UserID=" + user + "&AppID=" + Configure.AppID + "&Version=V1";
        WebView startPage = (WebView) start.findViewById(R.id.webview);
        assertEquals("https://dubbing.example/InterestDubbingGameWeb/StartIndex/Index" + query, shadowOf(startPage).getLastLoadedUrl());
        // The start fragment keeps this value under its own canonical class name, used as the
        // preferences key.
        assertEquals("2027-06-30", Utils.sharePreGet(start, DubAudioGameStartFragment.class.getCanonicalName()));

        HomeModules.pageCalls(start, "gotoDubAudio");
        // AppHost.next waits up to 5 seconds for the screen the call starts.
        Activity signUp = AppHost.next(5000);
        assertEquals("https://dubbing.example/InterestDubbingGameWeb/Apply/Index" + query,
                shadowOf((WebView) signUp.findViewById(R.id.webview)).getLastLoadedUrl());
        // the sign-up page sends the student to choose a class, told why
        HomeModules.pageCalls(signUp, "ChangeClass");
        Activity join = AppHost.next(5000);
        assertSame(JoinClassActivity.class, join.getClass());
        assertEquals(View.VISIBLE, join.findViewById(R.id.invisiabledf).getVisibility());
        // Closes the class screen, so the sign-up screen is in front again for its next call.
        AppHost.back();
        // signed up, the start page shows it anew
        HomeModules.pageCalls(signUp, "regeditSuccess");
        // Counts reload() calls on the start screen's web view: the sign-up page's call reaches
        // the start page exactly once.
        assertEquals(1, shadowOf(startPage).getReloadInvocations());
    }

    @Test
    public void backGoesToAPageOnceItsBridgeIsInElseItClosesTheScreen() {
        AppHost.server();
        Activity start = HomeModules.open("16");
        WebView startPage = (WebView) start.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing, so the page's finish is reported by hand; the back
        // key only goes to the page after this.
        shadowOf(startPage).getWebViewClient().onPageFinished(startPage, startPage.getUrl()); // the page is in
        AppHost.settle();
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.settle();
        // The back key is handed to the page as a script naming "returnClick", and the screen
        // stays open.
        assertFalse(start.isFinishing());
        assertTrue(shadowOf(startPage).getLastEvaluatedJavascript().contains("\"returnClick\""));

        HomeModules.pageCalls(start, "gotoDubAudio");
        Activity signUp = AppHost.next(5000);
        // The sign-up page never reported finishing, so the back key closes its screen.
        signUp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(signUp.isFinishing());
    }
}
