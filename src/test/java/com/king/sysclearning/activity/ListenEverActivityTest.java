package com.king.sysclearning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.adapter.FunctionModuleHolderTest;
import com.king.sysclearning.fragment.Courses;
import com.king.sysclearning.utils.MediaPlayerUtil;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Listen anywhere: from the home, the student's tap on the module: the unit's tracks play in order through the service, once more or once, and stop on the timer. */
@RunWith(RobolectricTestRunner.class)
public class ListenEverActivityTest {

    private static final String SOUNDS = "http://files.learning.example/listen/101/sound/";

    @Test
    public void theUnitsTracksPlayInOrderAndStopOnTheTimer() {
        AppHost.server();
        Activity listen = HomeModules.open("8");
        assertTrue(listen instanceof ListenEverActivity);
        View play = listen.findViewById(R.id.ib_listen_play);
        View model = listen.findViewById(R.id.ib_listen_model);
        assertTrue(AppHost.waitUntil(() -> ((ListView) listen.findViewById(R.id.pelv_content)).getCount() > 0, 10000));

        // the current part (pages 2 and 3) plays in order, then over again
        AppHost.tap(play);
        for (String track : new String[] {"p2_1", "p2_2", "p3_1", "p2_1"}) {
            assertTrue(track, AppHost.waitUntil(() -> playing(track), 10000));
        }
        // played once, it stops after the last track and the play button shows it
        AppHost.tap(model);
        assertEquals("Repeat one", ((TextView) listen.findViewById(R.id.tv_listen_model)).getText().toString());
        assertTrue(AppHost.waitUntil(() -> !play.isSelected() && !MediaPlayerUtil.getInstance().isPlaying(), 10000));
        assertTrue(playing("p3_1"));

        // played over and over for 10 minutes: the time counts down, and at its end the playing stops
        AppHost.tap(model);
        AppHost.tap(play);
        tenMinutesSleepTimerRunsOut(listen);
        assertFalse(play.isSelected());
        assertFalse(MediaPlayerUtil.getInstance().isPlaying());
        AppHost.tap(listen.findViewById(R.id.ib_back));
    }

    /** Paused, the player stays off when the sleep timer ends. */
    @Test
    public void theSleepTimerEndingWhilePausedLeavesThePlayButtonOff() {
        AppHost.server();
        Activity listen = HomeModules.open("8");
        View play = listen.findViewById(R.id.ib_listen_play);
        assertTrue(AppHost.waitUntil(() -> ((ListView) listen.findViewById(R.id.pelv_content)).getCount() > 0, 10000));
        AppHost.tap(play);
        assertTrue(AppHost.waitUntil(() -> playing("p2_1"), 10000));
        AppHost.tap(play);
        assertFalse(play.isSelected());

        tenMinutesSleepTimerRunsOut(listen);
        assertFalse(play.isSelected());
        assertFalse(MediaPlayerUtil.getInstance().isPlaying());
    }

    @Test
    public void aBookWithoutTracksOrATrackThatFailsSaysSo() {
        AppHost.server();
        // book 103 has no listening folder: the module says it is coming and opens nothing
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        Courses.choose("103");
        AppHost.launch();
        AppHost.tap(FunctionModuleHolderTest.module(AppHost.next(10000), "8").getRootView().findViewById(R.id.sdv_item_grid_module));
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_expect_img) != null, 10000));
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("ListenEver"));
        }

        // book 101's first track can't be played: the app says so and the play button goes off
        ShadowMediaPlayer.addException(DataSource.toDataSource(SOUNDS + "p2_1.mp3"), new IOException("not found"));
        Activity listen = HomeModules.open("8");
        View play = listen.findViewById(R.id.ib_listen_play);
        AppHost.waitUntil(() -> ((ListView) listen.findViewById(R.id.pelv_content)).getCount() > 0, 10000);
        AppHost.tap(play);
        assertEquals("播放器错误~", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.waitUntil(() -> !play.isSelected(), 5000));
    }

    /** The 10-minute sleep timer is set: the time counts down, and ten minutes on it runs out. */
    private static void tenMinutesSleepTimerRunsOut(Activity listen) {
        AppHost.tap(listen.findViewById(R.id.ib_listen_timing));
        ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selects);
        AppHost.settle();
        AppHost.tap(times.getChildAt(1));
        TextView timer = (TextView) listen.findViewById(R.id.tv_timing);
        assertTrue(AppHost.waitUntil(() -> timer.getText().toString().startsWith("09:"), 10000));
        // ten minutes on (the service's timer runs on the machine's clock): its last second
        ReflectionHelpers.setField(ReflectionHelpers.getField(listen, "listenEverService"), "mills", 1000L);
        assertTrue(AppHost.waitUntil(() -> "Sleep timer".equals(timer.getText().toString()), 10000));
    }

    private static boolean playing(String track) {
        return DataSource.toDataSource(SOUNDS + track + ".mp3").equals(shadowOf(MediaPlayerUtil.getInstance()).getDataSource());
    }
}
