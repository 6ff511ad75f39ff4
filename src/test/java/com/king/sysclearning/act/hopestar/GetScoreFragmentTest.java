package com.king.sysclearning.act.hopestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContestApi;
import server.StandInServer;

/** The recitation's scores page: the readings the contest kept, oldest first, and the best of them. */
@RunWith(RobolectricTestRunner.class)
public class GetScoreFragmentTest {

    @Test
    public void theStartPageAsksForTheScoresAndTheBestIsShown() {
        StandInServer server = AppHost.server();
        Activity start = HomeModules.open("11");
        String user = Utils.sharePreGet(start, "UserID");
        // The test relies on this being the list the server answers from, so entries added here
        // reach the app.
        ContestApi.Entries entries = server.kept("contest.entries", ContestApi.Entries.class);
        // The later reading is added first. The page shows readings oldest first, so 71.0 lands in
        // the first slot and 92.6 in the second.
        entries.add(entry(user, "2026-12-02 09:00:00", 92.6));
        entries.add(entry(user, "2026-12-01 09:00:00", 71.0));

        HomeModules.pageCalls(start, "inquireResult");
        Activity scores = AppHost.next(10000);
        // Scores show without their fraction: 71.0 as "71" and 92.6 as "92", not rounded up to 93.
        assertEquals("71", ((TextView) scores.findViewById(R.id.tv_score1)).getText().toString());
        assertEquals("92", ((TextView) scores.findViewById(R.id.tv_score2)).getText().toString());
        assertEquals("92", ((TextView) scores.findViewById(R.id.highestscore)).getText().toString());
    }

    /** A student who has no reading kept taps the first score slot: nothing plays and the page stays. */
    @Test
    public void withNoScoresKeptTappingAScoreSlotLeavesThePageEmpty() {
        Activity start = HomeModules.open("11");

        HomeModules.pageCalls(start, "inquireResult");
        Activity scores = AppHost.next(10000);
        // The first slot has no reading behind it, so no wave image is set and the best score
        // stays empty.
        AppHost.tap(scores.findViewById(R.id.bg_score1));
        assertFalse(scores.isFinishing());
        assertNull(((ImageView) scores.findViewById(R.id.wave1)).getDrawable());
        assertEquals("", ((TextView) scores.findViewById(R.id.highestscore)).getText().toString());
    }

    /**
     * Builds one kept entry as the server's list holds it, with the score as a number rather than
     * text.
     */
    private static JsonObject entry(String user, String date, double score) {
        JsonObject e = new JsonObject();
        e.addProperty("UserID", user);
        e.addProperty("Type", "1");
        e.addProperty("DubbingFilePath", "http://files.example/GetFiles.ashx?FileID=1");
        e.addProperty("DubbingScore", score);
        e.addProperty("CreateDate", date);
        return e;
    }
}
