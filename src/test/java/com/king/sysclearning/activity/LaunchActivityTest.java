/*
 * Two tests seed the preferences and purchase table before launching the app, wait for the home
 * activity, and check what the launcher left behind. With App_Version at 37 and a stored user, the
 * purchases the server keeps for that user replace the local table. With App_Version at 36, the
 * stored user and token are cleared, the version is raised to 37, and the request log shows no
 * QueryUserCombo call.
 */
package com.king.sysclearning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.utils.Utils;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CourseApi;
import server.StandInServer;

/** The app's start: the launcher refreshes a stored user's purchases, then opens the home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void aStoredUsersPurchasesAreRefreshedBeforeTheHomeOpens() {
        StandInServer server = AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        Utils.sharePreSaveInteger(app, "App_Version", 37);
        Utils.sharePreSave(app, "UserID", "u1");
        // A stale row for course 999 is written first, so the one-row result with course 101 shows
        // the old row did not survive the refresh.
        new PurchaseInfoDao().cover(Collections.singletonList(new PurchaseInfo("999")));
        // paid, set by the test: the user bought course 101
        JsonObject bought = new JsonObject();
        bought.addProperty("UserID", "u1");
        bought.addProperty("CourseID", "101");
        bought.addProperty("EndDate", 1893456000000L);
        bought.addProperty("Months", 12);
        JsonArray purchases = new JsonArray();
        purchases.add(bought);
        // The list is keyed by "u1", the same id saved as UserID above, so the launcher's query
        // for the stored user finds it.
        server.kept("course.purchases", CourseApi.Purchases.class).put("u1", purchases);

        AppHost.launch();

        // next waits up to 10000 ms for the following activity; reaching MainActivity marks the
        // end of the launch sequence before the table is read.
        assertTrue(AppHost.next(10000) instanceof MainActivity);
        List<PurchaseInfo> stored = new PurchaseInfoDao().getList();
        assertEquals(1, stored.size());
        assertEquals("101", stored.get(0).getCourseID());
        // Unlike the version-36 case, the stored user survives the launch.
        assertEquals("u1", Utils.sharePreGet(app, "UserID"));
    }

    @Test
    public void anAppVersionBelow37ClearsTheStoredUser() {
        StandInServer server = AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        Utils.sharePreSaveInteger(app, "App_Version", 36);
        Utils.sharePreSave(app, "UserID", "u1");
        Utils.sharePreSave(app, "user_Token", "t1");

        AppHost.launch();

        assertTrue(AppHost.next(10000) instanceof MainActivity);
        assertNull(Utils.sharePreGet(app, "UserID"));
        assertNull(Utils.sharePreGet(app, "user_Token"));
        assertEquals(37, Utils.sharePreGetInteger(app, "App_Version"));
        // With the user cleared, the purchase query is never sent, so its name is absent from the
        // joined request log.
        assertFalse(server.requests().toString().contains("QueryUserCombo"));
    }
}
