/*
 * Drives the Hope Star recitation end to end under Robolectric. Home module 11 is opened and made
 * to call startMatch, and the test then follows the activities AppHost.next hands back, in order:
 * the story list, the reading screen and the results screen. Each step waits with
 * AppHost.waitUntil for a visible effect (list count, recording drawable, score visibility) before
 * going on. The test ends on the server's kept contest.entries, which must hold exactly one entry
 * titled after the story that was read.
 */
package com.king.sysclearning.act.hopestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContestApi;
import server.StandInServer;

/** Hope Star recitation, from the home's module to the entry the contest keeps. */
@RunWith(RobolectricTestRunner.class)
public class HopeStarTest {

    @Test
    public void aStoryIsReadAloudScoredAndEntered() {
        // The server handle is taken before anything opens, because the final assertions read its
        // kept store.
        StandInServer server = AppHost.server();
        HomeModules.speak();
        Activity start = HomeModules.open("11");
        HomeModules.pageCalls(start, "startMatch");

        // the contest's stories; the first is read aloud, then scored
        Activity choice = AppHost.next(5000);
        final ListView stories = (ListView) choice.findViewById(R.id.ltview);
        // Two stories are expected in the list, and clicking position 0 picks the first, whose
        // title the reading screen must then show.
        assertTrue(AppHost.waitUntil(() -> stories.getCount() == 2, 10000));
        stories.performItemClick(stories.getChildAt(0), 0, 0);
        final Activity reading = AppHost.next(5000);
        assertEquals("The Little Star", ((TextView) reading.findViewById(R.id.hopetitle)).getText().toString());
        View record = reading.findViewById(R.id.recordAudio);
        // The record button toggles: this first tap starts recording, which shows the progress
        // gif's drawable, and the second tap after the wait stops it.
        AppHost.tap(record);
        final ImageView recording = (ImageView) reading.findViewById(R.id.audio_progress_gif);
        assertTrue(AppHost.waitUntil(() -> recording.getDrawable() != null, 5000));
        final long read = System.currentTimeMillis() + 4000; // the student reads for four seconds
        // This wait is on wall-clock time rather than on a view, so the recording lasts at least
        // four seconds; the 8000 ms cap leaves margin, and the result is ignored because only the
        // elapsed time matters.
        AppHost.waitUntil(() -> System.currentTimeMillis() > read, 8000);
        AppHost.tap(record);
        final TextView score = (TextView) reading.findViewById(R.id.hopescore);
        assertTrue(AppHost.waitUntil(() -> score.getVisibility() == View.VISIBLE, 10000));
        // The score text must parse as a number of at least 60; text that is not a number throws
        // instead.
        assertTrue(Double.parseDouble(score.getText().toString()) >= 60);

        // once the score's show is over, the reading is handed in from the results
        final View hand = reading.findViewById(R.id.rightPage);
        // performClick is retried inside the wait until a started activity is pending;
        // peekNextStartedActivity leaves that intent queued, so AppHost.next can still take it.
        assertTrue(AppHost.waitUntil(() -> hand.performClick() && shadowOf(reading.getApplication()).peekNextStartedActivity() != null, 30000));
        final Activity results = AppHost.next(5000);
        assertTrue(AppHost.waitUntil(() -> results.findViewById(R.id.audio_commit) != null, 5000));
        AppHost.tap(results.findViewById(R.id.audio_commit));
        final ContestApi.Entries entries = server.kept("contest.entries", ContestApi.Entries.class);
        // The same Entries object is polled, so the wait relies on it showing entries added after
        // it was fetched; a size of 1 means the commit produced a single entry.
        assertTrue(AppHost.waitUntil(() -> entries.size() == 1, 10000));
        assertEquals("The Little Star", entries.get(0).get("DubbingTitle").getAsString());
        // The results screen must close itself after the commit.
        assertTrue(AppHost.waitUntil(results::isFinishing, 5000));
    }
}
