/*
 * Sets LaunchActivity.isTestNet before launching, so the launcher opens TestNetActivity with a
 * list of four requests. Tapping the first shows a success with the formatted answer. Tapping the
 * fourth shows a failure with the server's own message. The flag is static, so normalStart clears
 * it after each test.
 */
package com.king.sysclearning.module.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.LaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network test: the launcher opens it in test mode; a tapped request shows the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class TestNetActivityTest {

    @After
    public void normalStart() {
        // @After runs even when an assertion fails, so a failing test never leaves later tests
        // starting in test mode.
        LaunchActivity.isTestNet = false;
    }

    @Test
    public void aTappedRequestShowsWhatTheServerAnswered() {
        AppHost.server();
        // Set before launch so the launcher sees test mode when it starts.
        LaunchActivity.isTestNet = true;
        AppHost.launch();
        Activity tests = AppHost.next(10000);
        assertTrue(tests instanceof TestNetActivity);
        ListView list = (ListView) tests.findViewById(R.id.net_test);
        // The list must hold four requests; the taps below use positions 0 and 3.
        assertEquals(4, list.getAdapter().getCount());

        // the achievement of user 9527 in book 106's unit
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity result = AppHost.next(10000);
        // resultString carries the app's verdict, resultFormatString the answer body laid out as
        // indented JSON.
        assertEquals("访问成功", ((TextView) result.findViewById(R.id.resultString)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.resultFormatString)).getText().toString().contains("\"SecondModuleName\": \"单词跟读\""));

        // the file to confirm was never uploaded
        list.performItemClick(list.getChildAt(3), 3, 3);
        result = AppHost.next(10000);
        assertEquals("访问失败", ((TextView) result.findViewById(R.id.resultString)).getText().toString());
        // resultFromServerString shows the message the server returned with its failure.
        assertEquals("文件不存在", ((TextView) result.findViewById(R.id.resultFromServerString)).getText().toString());
    }
}
