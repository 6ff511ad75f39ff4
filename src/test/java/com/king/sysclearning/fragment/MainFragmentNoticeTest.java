/*
 * Tests the home's notice dialog. launchHome starts the app, takes the first activity, waits until
 * the server has seen a given total of GetNewMessage requests, and lets pending work settle. That
 * total counts requests from every launch in a test, so the second launch waits for 2. notices()
 * goes through every dialog Robolectric has recorded and keeps the ones holding a notice title
 * view. This lets the test count notices across both launches and ignore other dialogs.
 */
package com.king.sysclearning.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.activity.ActivityInfoActivity;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.NoticeApi;
import server.StandInServer;

/** The home shows the notice in effect once it is logged in, counts the showing and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentNoticeTest {

    /** The notice dialogs shown so far. */
    private static List<Dialog> notices() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts as a notice only if it has the notice title view. Other dialogs
            // shown at launch are therefore ignored.
            if (d.findViewById(R.id.tv_notification_title) != null) {
                out.add(d);
            }
        }
        return out;
    }

    private static void launchHome(StandInServer server, int asked) {
        AppHost.launch();
        AppHost.next(5000);
        // The wait's result is not asserted here. A missing request instead shows up in the
        // notice-count checks that follow.
        AppHost.waitUntil(() -> server.requests().stream().filter(r -> r.endsWith("GetNewMessage")).count() == asked, 5000);
        AppHost.settle();
    }

    @Test
    public void theNoticeInEffectShowsAndOpensItsPageAndNotAgainOnceTheUserSaysNoMore() {
        StandInServer server = AppHost.server();
        Accounts.logIn("13800000003", "student3");
        // Log-in and course 101 are both set before launch, so the home starts already logged in
        // with a book.
        Utils.sharePreSave(RuntimeEnvironment.getApplication(), "CurrentCourseID", "101");

        launchHome(server, 1);
        assertEquals(1, notices().size());
        Dialog dialog = notices().get(0);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("春季英语配音大赛"));
        // The server records the showing asynchronously, so the test waits for key m2 before
        // checking that it was counted once.
        AppHost.waitUntil(() -> server.kept("notice.opens", NoticeApi.Opens.class).containsKey("m2"), 3000);
        assertEquals(Integer.valueOf(1), server.kept("notice.opens", NoticeApi.Opens.class).get("m2"));

        // "No more" is ticked before confirming. This is what the second launch relies on: it must
        // show no further notice.
        AppHost.tap(dialog.findViewById(R.id.tv_notification_no_more));
        AppHost.tap(dialog.findViewById(R.id.btn_notification_confirm));
        Activity page = AppHost.next(3000);
        assertSame(ActivityInfoActivity.class, page.getClass());
        assertEquals("http://h5.learning.example/activity/dubbing-contest.html",
                shadowOf((WebView) page.findViewById(R.id.wv_help)).getLastLoadedUrl());

        // The total rises to 2 requests, yet the list still holds only the first dialog, so this
        // launch showed no new notice.
        launchHome(server, 2);
        assertEquals(1, notices().size());
    }
}
