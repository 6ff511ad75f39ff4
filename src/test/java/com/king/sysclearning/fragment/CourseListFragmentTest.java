/*
 * Tests picking a textbook under Robolectric. openCourseList starts the app with no textbook
 * stored, checks that the home offers to add one and taps its add button. Each test then takes the
 * SelectCourseActivity that opens. One test picks the second grid entry and checks that the same
 * home comes back, that four preferences hold the choice and that a unit of that book appears. The
 * other empties the server's course list first and checks that nothing is offered or stored.
 */
package com.king.sysclearning.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonArray;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.MainActivity;
import com.king.sysclearning.activity.SelectCourseActivity;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Choosing the textbook: from the home's "add" to the server's list, and back to its home. */
@RunWith(RobolectricTestRunner.class)
public class CourseListFragmentTest {

    @Test
    public void aTextbookChosenFromTheListIsStoredAndTheHomeOpensOnIt() {
        AppHost.server();
        Activity home = openCourseList();
        Activity select = AppHost.next(5000);
        assertTrue(select instanceof SelectCourseActivity);
        GridView list = (GridView) select.findViewById(R.id.gv_fecl_content);
        // The grid fills only after the course request returns, so the test polls up to ten
        // seconds for all five children instead of counting them at once.
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == 5, 10000));
        assertEquals("Grade 3B", ((TextView) list.getChildAt(1).findViewById(R.id.tv_select_course_name)).getText().toString());

        // Position 1 with id 1 picks the same entry whose name was just read as "Grade 3B".
        list.performItemClick(list.getChildAt(1), 1, 1);

        // The same home instance must come back, not a new one, and the selection screen must be
        // finished.
        assertSame(home, AppHost.next(5000));
        assertTrue(select.isDestroyed());
        Context app = RuntimeEnvironment.getApplication();
        // These four keys are the ones Courses.choose writes, so tests set up through it see what
        // a real pick leaves behind.
        assertEquals("102", Utils.sharePreGet(app, "CurrentCourseID"));
        assertEquals("Grade 3B", Utils.sharePreGet(app, "CurrentCourseName"));
        assertEquals("E1", Utils.sharePreGet(app, "CurrentEditionID"));
        assertEquals("New Horizons English", Utils.sharePreGet(app, "CurrentEditionName"));
        // The home loads the chosen book's content asynchronously, so the unit title is polled
        // for.
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(home.getWindow().getDecorView(), "Unit 2 At the Zoo") != null, 10000));
    }

    @Test
    public void anEmptyCourseListOffersNoTextbookAndStoresNone() {
        StandInServer server = AppHost.server();
        // The empty array must be in place before openCourseList, because the selection screen
        // asks for the list as soon as it opens.
        server.state.put("course.courses", new JsonArray());
        openCourseList();
        Activity select = AppHost.next(5000);
        GridView list = (GridView) select.findViewById(R.id.gv_fecl_content);

        // An empty grid has no children to wait for, so the wait is on the adapter being set,
        // which shows the response has arrived.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter() != null, 10000));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(select.getString(R.string.str_select_course),
                ((TextView) select.findViewById(R.id.tv_select_course_title)).getText().toString());
        // The key must be absent, not merely empty: no choice was written.
        assertNull(Utils.sharePreGet(RuntimeEnvironment.getApplication(), "CurrentCourseID"));
    }

    /** Launches the app with no textbook stored and taps the home's "add". */
    private static Activity openCourseList() {
        AppHost.launch();
        Activity home = AppHost.next(10000);
        assertTrue(home instanceof MainActivity);
        // Finding the add prompt confirms that the home started without a stored textbook.
        assertNotNull(AppHost.withText(home.getWindow().getDecorView(), home.getString(R.string.str_start_add_course)));
        AppHost.tap(home.findViewById(R.id.ib_add_course));
        return home;
    }
}
