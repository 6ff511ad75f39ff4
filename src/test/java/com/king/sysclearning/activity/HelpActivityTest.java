/*
 * Opens the personal centre as the logged-in student, taps its Help centre row, and checks the
 * help activity's title and the URL its WebView loaded. It then goes back and taps Recommend to
 * friends, checking the share through the log lines under the OnekeyShare tag and checking that
 * the share picture file was written. The tall screen qualifier lets more of the personal centre's
 * rows be laid out at once.
 */
package com.king.sysclearning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.module.personal.PersonalCentre;
import com.king.sysclearning.utils.Configure;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The personal centre's help centre opens the FAQ page, and recommending the app shares its store link with the share picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HelpActivityTest {

    @Test
    public void theHelpCentreOpensTheFaqAndRecommendingSharesTheStoreLink() {
        AppHost.server();
        Activity home = PersonalCentre.open(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        PersonalCentre.tapRow(home, "Help centre");
        Activity help = AppHost.next(5000);
        assertSame(HelpActivity.class, help.getClass());
        assertEquals(help.getString(R.string.str_product_help), ((TextView) help.findViewById(R.id.tv_personal_center_name)).getText().toString());
        assertEquals("http://app.learning.example/FAQ/helpcenter.html", shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());

        AppHost.back();
        PersonalCentre.tapRow(home, "Recommend to friends");
        // Only the first log line under that tag is checked; it must contain the store link, built
        // from the app's package name.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("url=http://a.app.qq.com/o/simple.jsp?pkgname=" + home.getPackageName()));
        // The share picture must exist and have content, since a missing file reports length 0.
        assertTrue(new File(Configure.file_dub_share_img).length() > 0);
    }
}
