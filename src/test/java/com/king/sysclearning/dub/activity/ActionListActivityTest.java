/*
 * Routes the square-record endpoint to a handler that logs each PageIndex/PageCount pair and
 * returns two rows whose ids come from PageIndex. The test then opens the list, waits for the
 * first two rows, scrolls to the last one and drags upward. It expects four rows in total and
 * exactly two requests, where the second starts one past the rows already shown.
 */
package com.king.sysclearning.dub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.dub.weight.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The square of published dubbings: its pages over the dubbing API, and pulling for more. */
@RunWith(RobolectricTestRunner.class)
public class ActionListActivityTest {

    @Test
    public void aPullUpAsksForTheRowsAfterTheLoadedOnesAndAddsThem() {
        StandInServer server = AppHost.server();
        final List<String> pages = new ArrayList<>();
        // For PageIndex n, the handler returns videos vn and vn+1, so page 1 gives v1 and v2 and
        // page 3 gives v3 and v4.
        server.route("/api/ActiveVideoInfo/GetSquareRecord", request -> {
            pages.add(request.field("PageIndex") + "/" + request.field("PageCount"));
            int first = Integer.parseInt(request.field("PageIndex"));
            return "{\"Success\":true,\"Message\":\"\",\"data\":["
                    + "{\"VideoID\":\"v" + first + "\",\"NickName\":\"Tom\",\"VideoTitle\":\"Hello\",\"PlayTimes\":3,\"NumberOfOraise\":\"2\"},"
                    + "{\"VideoID\":\"v" + (first + 1) + "\",\"NickName\":\"Ann\",\"VideoTitle\":\"Bye\",\"PlayTimes\":1,\"NumberOfOraise\":\"0\"}]}";
        });
        ActionListActivity activity = (ActionListActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), ActionListActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.ltview);
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getCount() == 2, 10000));

        // scrolled to the end of the list, the user pulls up
        list.setSelection(1);
        AppHost.settle();
        // Moving from y 400 to y 100 is an upward drag on the refresh view.
        drag((PullToRefreshView) activity.findViewById(R.id.pullrefresh_lv), 400, 100);

        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getCount() == 4, 10000));
        // The second request starts at index 3, which is 1 plus the 2 rows already loaded, and
        // both requests keep the page size of 15.
        assertEquals("[1/15, 3/15]", pages.toString());
    }

    /**
     * Sends one down event, ten moves 10 ms apart and one up event at 120 ms, all at x 50. For 400
     * to 100, each move steps 30 px: 370, 340, down to 100.
     */
    private static void drag(PullToRefreshView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
