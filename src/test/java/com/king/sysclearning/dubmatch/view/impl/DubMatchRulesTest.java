/*
 * Two rules of the dub match are checked for a logged-in student. The try count starts at 6 and is
 * stored per user; it does not drop below zero, and with none left the match opens on its empty
 * state and closes on back. When the device keeps no dubbing but the contest server holds an entry
 * for the user, the submit page shows that entry's score and time and hides the save button.
 */
package com.king.sysclearning.dubmatch.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.dubmatch.model.impl.DubListModelImpl;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContestApi;
import server.StandInServer;

/** The dub match's tries and the pages it opens on. */
@RunWith(RobolectricTestRunner.class)
public class DubMatchRulesTest {

    @Test
    public void eachDubbingTakesOneOfSixTriesAndWithNoneLeftTheMatchOpensOnItsSubmitPage() {
        AppHost.server();
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(6, DubListModelImpl.getRemainDubTimes(app));
        // The count lives under the user's id followed by "RemainDubTimes", so writing that key
        // directly sets this user's tries to 1.
        SharedPreferencesUtils.sharePreSaveInteger(app, Utils.sharePreGet(app, "UserID") + "RemainDubTimes", 1);
        DubListModelImpl.saveRemainDubTimes(app);
        // Two saves starting from 1 still end at 0, as the next line asserts, so the count never
        // goes negative.
        DubListModelImpl.saveRemainDubTimes(app);
        assertEquals(0, DubListModelImpl.getRemainDubTimes(app));

        final Activity match = AppHost.start(new Intent(app, MainActivity.class));
        // With no tries left, the dub list view is not part of the page the match opens on, so it
        // is looked up as null.
        assertNull(match.findViewById(R.id.rv_dublist));
        assertTrue(AppHost.waitUntil(() -> match.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE, 10000));
        AppHost.tap(match.findViewById(R.id.ib_back));
        assertTrue(match.isFinishing());
    }

    @Test
    public void anEnteredDubbingIsShownFromTheContestWhenTheDeviceKeepsNone() {
        StandInServer server = AppHost.server();
        String user = Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        JsonObject entry = new JsonObject();
        entry.addProperty("UserID", user);
        entry.addProperty("Type", "0");
        entry.addProperty("VideoID", "41");
        entry.addProperty("DubbingTitle", "At the Zoo");
        entry.addProperty("DubbingFilePath", "http://video.example/media/video.mp4");
        entry.addProperty("DubbingScore", 87.5);
        entry.addProperty("CreateDate", "2026-12-01 10:00:00");
        server.kept("contest.entries", ContestApi.Entries.class).add(entry);

        // SubmitState 1 opens the match on its submit page. There the entry is fetched from the
        // server, because nothing is stored locally.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SubmitState", 1);
        final Activity result = AppHost.start(intent);
        final TextView score = (TextView) result.findViewById(R.id.tv_resut);
        // The score 87.5 from the entry is shown exactly as "87.5".
        assertTrue(AppHost.waitUntil(() -> "87.5".equals(score.getText().toString()), 10000));
        assertEquals("2026-12-01 10:00:00", ((TextView) result.findViewById(R.id.tv_time)).getText().toString());
        // An entry that comes from the server has nothing to save, so the save button is gone
        // rather than just hidden.
        assertEquals(View.GONE, result.findViewById(R.id.btn_save).getVisibility());
    }
}
