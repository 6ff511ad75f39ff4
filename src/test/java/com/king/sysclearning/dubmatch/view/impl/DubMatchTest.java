package com.king.sysclearning.dubmatch.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonArray;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.dubmatch.model.impl.DubListModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ContestApi;
import server.StandInServer;

/** Dub match, from the contest's start page to the entry the contest keeps. */
@RunWith(RobolectricTestRunner.class)
public class DubMatchTest {

    @Test
    public void aDramaIsDubbedLineByLineComposedAndEnteredUsingOneOfSixTries() {
        StandInServer server = AppHost.server();
        final Activity match = startDubbing();
        assertEquals(5, DubListModelImpl.getRemainDubTimes(match));
        assertTrue(dubTheLinesAndPreview(match) >= 60);

        // kept, then the best dubbing is entered
        AppHost.tap(match.findViewById(R.id.btn_save));
        assertTrue(AppHost.waitUntil(() -> match.findViewById(R.id.btn_submit) != null, 10000));
        AppHost.tap(match.findViewById(R.id.btn_submit));
        final ContestApi.Entries entries = server.kept("contest.entries", ContestApi.Entries.class);
        assertTrue(AppHost.waitUntil(() -> entries.size() == 1, 10000));
        assertEquals("At the Zoo", entries.get(0).get("DubbingTitle").getAsString());
        assertTrue(AppHost.waitUntil(match::isFinishing, 5000));
    }

    /** The user records a line and leaves the dubbing before its take is scored: the list stays, the late score is dropped. */
    @Test
    public void leavingTheDubbingWhileALineIsRecordedGoesBackToTheDramasAndStaysThere() {
        AppHost.server();
        final Activity match = startDubbing();

        // the first line is being recorded, its bar filling, when the user leaves
        AppHost.tap(match.findViewById(R.id.ib_record));
        final ProgressBar take = (ProgressBar) match.findViewById(R.id.pb_progress);
        assertTrue(AppHost.waitUntil(() -> take.getProgress() > 0, 10000));
        AppHost.tap(match.findViewById(R.id.ib_back));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel));

        final RecyclerView list = (RecyclerView) match.findViewById(R.id.rv_dublist);
        assertTrue(AppHost.waitUntil(() -> list != null && list.getChildCount() == 1, 10000));
        // the take ends and is scored meanwhile
        assertFalse(AppHost.waitUntil(() -> !list.isShown() || match.isFinishing(), 3000));
    }

    /** A drama line with no words to say (a pause) scores as a silent one: the composed dubbing still gets its score. */
    @Test
    public void aDramaWithAWordlessLineIsDubbedAndComposedToAScore() {
        final StandInServer server = AppHost.server();
        server.route("/InterestDubbingGameWeb/api/InterestDubbingGameMatchApi/GetBookDramatList", request -> {
            JsonArray dramas = server.json("contest/contest.json").getAsJsonObject().getAsJsonArray("dramas");
            dramas.get(0).getAsJsonObject().getAsJsonArray("children").get(1).getAsJsonObject().addProperty("DialogueText", "……");
            return "{\"Success\":true,\"Message\":\"\",\"data\":" + dramas + "}";
        });
        try {
            float score = dubTheLinesAndPreview(startDubbing());
            assertTrue(score > 0 && score < 60);
        } finally {
            new ContestApi().register(server);
        }
    }

    /** From the home's contest module, the drama is chosen and its dubbing started. */
    private static Activity startDubbing() {
        HomeModules.speak();
        HomeModules.pageCalls(HomeModules.open("16"), "gotoDubAction");
        final Activity match = AppHost.next(5000);
        final RecyclerView dramas = (RecyclerView) match.findViewById(R.id.rv_dublist);
        assertTrue(AppHost.waitUntil(() -> dramas.getChildCount() == 1, 10000));
        AppHost.tap(dramas.getChildAt(0));
        // the drama's video and background come down, then the dubbing starts
        assertTrue(AppHost.waitUntil(() -> match.findViewById(R.id.btn_start) != null && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        AppHost.tap(match.findViewById(R.id.btn_start));
        return match;
    }

    /** Each line is recorded and scored while its part of the video plays; the preview's score of the composed dubbing. */
    private static float dubTheLinesAndPreview(Activity match) {
        final TextView left = (TextView) match.findViewById(R.id.tv_remain);
        for (int line = 0; line < 2; line++) {
            ((DialogViewPager) match.findViewById(R.id.vp_dialog)).setCurrentItem(line, false);
            AppHost.settle();
            AppHost.tap(match.findViewById(R.id.ib_record));
            final String rest = String.valueOf(1 - line);
            assertTrue(AppHost.waitUntil(() -> rest.equals(left.getText().toString()), 10000));
        }
        AppHost.tap(match.findViewById(R.id.tv_preview));
        assertTrue(AppHost.waitUntil(() -> match.findViewById(R.id.btn_save) != null, 20000));
        return Float.parseFloat(((TextView) match.findViewById(R.id.tv_resut)).getText().toString());
    }
}
