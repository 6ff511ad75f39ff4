/*
 * Runs one round of word practice from the speak module through to its report. An 800 ms duration
 * is registered for each word's sound with the shadow metadata retriever. Then the lessons screen
 * is opened, and for each word the test waits until the shared player holds that word's file, taps
 * record, waits for the next-page button and taps it. On the report the test reads the marks the
 * server kept and matches each row's text and fish picture against SpeakMainUtil. It then checks
 * the lessons screen's round count and stars, and that reading again restarts at the first word.
 */
package com.king.sysclearning.module.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.MediaPlayerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/** Speaking practice: from the home's speak module, each word is recorded and scored, the marks go to the server and the report shows them. */
@RunWith(RobolectricTestRunner.class)
public class SpeakMainActivityTest {

    @Test
    public void theUnitsWordsAreRecordedScoredSubmittedAndReported() {
        StandInServer server = AppHost.server();
        HomeModules.speak();
        // each word of the unit's package lasts 0.8 s
        String sounds = Configure.folder_Res + "101/1011/10111/10/sound/";
        for (String word : new String[] {"hello", "goodbye"}) {
            ShadowMediaMetadataRetriever.addMetadata(sounds + word + ".mp3",
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "800");
        }
        // Module "10" opens the lessons screen, which must list all three practice kinds.
        Activity lessons = HomeModules.open("10");
        assertTrue(AppHost.texts(lessons.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Words", "Sentences", "Text")));
        AppHost.tap(lessons.findViewById(R.id.fuction_speak_words));
        Activity words = AppHost.next(10000);
        // the round's target shows, then closes by itself
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.target_num) != null
                && !ShadowDialog.getLatestDialog().isShowing(), 10000);
        View record = words.findViewById(R.id.recordAudio);
        View next = words.findViewById(R.id.rightPage);
        String[] texts = {"hello", "goodbye"};
        for (String text : texts) {
            // the word is read out, then the child repeats it
            assertTrue(AppHost.waitUntil(() -> DataSource.toDataSource(sounds + text + ".mp3").equals(shadowOf(MediaPlayerUtil.getInstance()).getDataSource()), 30000));
            AppHost.tap(record);
            // The next-page button turning visible is what ends the word's turn; the wait allows
            // up to a minute for recording and scoring.
            assertTrue(AppHost.waitUntil(() -> next.getVisibility() == View.VISIBLE, 60000));
            AppHost.tap(next);
        }
        Activity report = AppHost.next(10000);

        // The marks sit under a key joining user 10001 with the book, unit, sub-unit and lesson
        // IDs; the first entry's Achievement array holds one mark per word in order.
        JsonArray marks = server.kept("speak.marks", JsonObject.class).getAsJsonArray("10001/101/1011/10111/1001")
                .get(0).getAsJsonObject().getAsJsonArray("Achievement");
        ListView rows = (ListView) report.findViewById(R.id.my_list);
        // Index 0 is a placeholder so the result of getScoreFishType indexes the array directly; a
        // type of 3, say, picks yu3.
        int[] fish = {0, R.drawable.yu1, R.drawable.yu2, R.drawable.yu3, R.drawable.yu4, R.drawable.yu5};
        for (int i = 0; i < 2; i++) {
            JsonObject mark = marks.get(i).getAsJsonObject();
            float score = mark.get("Score").getAsFloat();
            assertTrue(score > 0);
            // The mark's AudioFileID must appear in the uploads the server kept, which ties each
            // score to an uploaded recording.
            assertTrue(server.kept("speak.uploads", JsonObject.class).toString().contains(mark.get("AudioFileID").getAsString()));
            // getChildAt counts visible rows only, which matches list positions here because both
            // rows are on screen.
            View row = rows.getChildAt(i);
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(fish[SpeakMainUtil.getScoreFishType(score)],
                    shadowOf(row.findViewById(R.id.img2).getBackground()).getCreatedFromResId());
        }
        // the lessons screen counts the round: two of three to go, stars for the round's average
        float average = (marks.get(0).getAsJsonObject().get("Score").getAsFloat() + marks.get(1).getAsJsonObject().get("Score").getAsFloat()) / 2;
        // Index 0 is again a placeholder; for scores of 80 and 60 the average is 70, and
        // getScoreStartType(70) picks the star drawable.
        int[] stars = {0, R.drawable.fuction_speak_words_star_1, R.drawable.fuction_speak_words_star_2, R.drawable.fuction_speak_words_star_3, R.drawable.fuction_speak_words_star_4};
        // Images are compared by the resource they were created from, through the shadow drawable.
        assertEquals(R.drawable.fuction_speak_words_num_2, shadowOf(((ImageView) lessons.findViewById(R.id.fuction_speak_words_num)).getDrawable()).getCreatedFromResId());
        assertEquals(stars[SpeakMainUtil.getScoreStartType(average)], shadowOf(((ImageView) lessons.findViewById(R.id.fuction_speak_words_star)).getDrawable()).getCreatedFromResId());
        // with rounds to go, reading again opens the words anew
        AppHost.tap(report.findViewById(R.id.tv_again));
        Activity again = AppHost.next(10000);
        assertTrue(again != null && again.findViewById(R.id.recordAudio) != null);
        // The new words screen plays hello first, the start of a fresh round.
        assertTrue(AppHost.waitUntil(() -> DataSource.toDataSource(sounds + "hello.mp3").equals(shadowOf(MediaPlayerUtil.getInstance()).getDataSource()), 30000));
    }
}
