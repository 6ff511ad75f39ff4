/*
 * Stores two readings in the app's preferences the way the reading screen keeps them, then starts
 * ChoiceToReadActivity on them. It checks the list's order and that the best reading appears only
 * once. It also checks that submitting readings with no uploaded file shows the failure toast,
 * keeps nothing on the server and leaves the screen open.
 */
package com.king.sysclearning.act.hopestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.act.hopestar.entity.TaskIdEntity;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.utils.Utils;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ContestApi;
import server.StandInServer;

/** The recitation's results: the best reading first, then the others once each; one never uploaded is not taken. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HopeResultListFragmentTest {

    @Test
    public void theBestReadingComesFirstAndOneNeverUploadedIsRefused() {
        StandInServer server = AppHost.server();
        // logIn returns the user id, which prefixes every preference key below.
        String user = Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        // as the reading screen keeps them: each in its slot, the best apart, the last slot used
        String best = reading("The Little Star", "a", 90.0);
        Utils.sharePreSave(app, user + "-StoryRead-evalstroe0", best);
        Utils.sharePreSave(app, user + "-StoryRead-evalstroe1", reading("My Cat", "b", 70.0));
        Utils.sharePreSave(app, user + "-StoryRead-evalstroe-bestKey", best);
        Utils.sharePreSave(app, user + "-StoryRead-evalstroe-lastPosition", "1");

        // Started directly with an Intent rather than through the home.
        final Activity results = AppHost.start(new Intent(app, ChoiceToReadActivity.class).putExtra("index", 5));
        final View root = results.getWindow().getDecorView();
        // waitUntil returns false after 10 seconds without the row, and the failure message then
        // lists every text on screen.
        assertTrue(AppHost.texts(root).toString(), AppHost.waitUntil(() -> AppHost.withText(root, "My Cat") != null, 10000));
        List<String> shown = AppHost.texts(root);
        // The best reading's title must come before the other's in the screen's texts.
        assertTrue(shown.toString(), shown.indexOf("The Little Star") < shown.indexOf("My Cat"));
        // An equal first and last index means the best title is shown exactly once.
        assertEquals(shown.indexOf("The Little Star"), shown.lastIndexOf("The Little Star"));

        AppHost.tap(results.findViewById(R.id.audio_commit));
        // The readings' cache files are at paths the test never creates; the submit is expected to
        // show this toast within 10 seconds.
        assertTrue(AppHost.waitUntil(() -> "提交成绩失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(server.kept("contest.entries", ContestApi.Entries.class).isEmpty());
        assertFalse(results.isFinishing());
    }

    /**
     * Builds a reading as the JSON the reading screen keeps: uploadValue is its score, and
     * cacheFile is named from the task, so "a" gives "/nowhere/a.mp3".
     */
    private static String reading(String title, String task, double score) {
        EssayBean.EssayBeanResult r = new EssayBean.EssayBeanResult();
        r.essayBean = new EssayBean();
        r.essayBean.Title = title;
        r.taskIdEntity = new TaskIdEntity(task);
        r.uploadValue = score;
        r.createDate = new Date();
        r.cacheFile = "/nowhere/" + task + ".mp3";
        return new Gson().toJson(r);
    }
}
