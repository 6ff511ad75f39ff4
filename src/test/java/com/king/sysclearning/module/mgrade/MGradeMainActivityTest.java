package com.king.sysclearning.module.mgrade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.module.personal.PersonalCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J19: from the personal centre a teacher opens the learning report of a class and goes down to one
 * dubbing video of a unit: who of the class dubbed it, their best scores, and the highest, lowest and
 * average, as the server computes them from the students' stored results (class/results.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MGradeMainActivityTest {

    private static void shows(Activity screen, String... texts) {
        View root = screen.getWindow().getDecorView();
        for (String text : texts) {
            assertTrue(text + " not in " + AppHost.texts(root), AppHost.waitUntil(() -> AppHost.withText(root, text) != null, 5000));
        }
    }

    @Test
    public void aTeacherSeesTheClassFiguresOfADubbedVideo() {
        AppHost.server();
        Activity home = PersonalCentre.open(Accounts.TEACHER, Accounts.TEACHER_PASSWORD);
        PersonalCentre.tapRow(home, "Learning reports");
        Activity classes = AppHost.next(5000);
        shows(classes, "三年级1班", "三年级2班");
        PersonalCentre.tapRow(classes, "三年级1班");

        Activity modules = AppHost.next(5000);
        AppHost.tap(modules.findViewById(R.id.topIndex));
        GridView books = (GridView) modules.findViewById(R.id.gridview);
        books.performItemClick(books.getChildAt(0), 0, 0);
        PersonalCentre.tapRow(modules, "课本剧");

        Activity units = AppHost.next(5000);
        PersonalCentre.tapRow(units, "Unit 1 Hello! Part A Let's talk");
        Activity videos = AppHost.next(5000);
        shows(videos, "Hello, I'm Mike", "Good morning");
        PersonalCentre.tapRow(videos, "Hello, I'm Mike");

        Activity video = AppHost.next(5000);
        shows(video, "三年级1班 > 三年级上册 > Unit 1 Hello! Part A Let's talk", "2/3", "最高分 ：92.5", "最低分 ：86", "平均分 ：89.25",
                "Tom Zhang", "92.5分", "王小红", "86分", "配音次数 ：2   2017-03-03 19:10:00");
    }
}
