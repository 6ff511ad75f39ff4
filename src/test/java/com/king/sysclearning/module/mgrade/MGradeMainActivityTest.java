package com.king.sysclearning.module.mgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.module.mgrade.ui.speak.MGradeSpeakReportActivity;
import com.king.sysclearning.module.personal.PersonalCentre;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the personal centre a teacher opens the learning report of a class and goes down to one
 * dubbing video of a unit: who of the class dubbed it, their best scores, and the highest, lowest and
 * average, as the server computes them from the students' stored results (class/results.json); a
 * spoken lesson's student opens that student's work (a unit that students did shows a red dot until the
 * teacher opens it that day); class management opens the platform's class page.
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

    /** The visibility of the red dot in the row that shows the text. */
    private static int redDot(Activity screen, String text) {
        return ((View) AppHost.withText(screen.getWindow().getDecorView(), text).getParent()).findViewById(R.id.tipsred).getVisibility();
    }

    /** A teacher opens the learning reports, class 三年级1班 and its first book; returns the screen of its modules. */
    private static Activity modulesOfTheFirstClass() {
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
        return modules;
    }

    @Test
    public void aTeacherSeesTheClassFiguresOfADubbedVideo() {
        Activity modules = modulesOfTheFirstClass();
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

    @Test
    public void aTeacherOpensTheWorkOfAStudentWhoSpokeALesson() {
        Activity modules = modulesOfTheFirstClass();
        PersonalCentre.tapRow(modules, "说说看");
        Activity units = AppHost.next(5000);
        String unit = "Unit 1 Hello! Part A Let's talk";
        shows(units, unit);
        assertEquals(View.VISIBLE, redDot(units, unit));
        PersonalCentre.tapRow(units, unit);
        Activity lessons = AppHost.next(5000);
        AppHost.settle();
        assertEquals("a unit opened today keeps no red dot", View.INVISIBLE, redDot(units, unit));
        PersonalCentre.tapRow(lessons, "Let's talk 跟读");
        Activity students = AppHost.next(5000);
        shows(students, "90分", "学习次数 ：1   2017-03-04 18:00:00");
        PersonalCentre.tapRow(students, "90分");

        Activity work = AppHost.next(5000);
        assertSame(MGradeSpeakReportActivity.class, work.getClass());
        shows(work, "作品详情");
        assertEquals("http://report.example/HearWork/10003/101/11.html", shadowOf((WebView) work.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aTeacherManagesTheClassesOnThePlatformsPage() {
        AppHost.server();
        Activity home = PersonalCentre.open(Accounts.TEACHER, Accounts.TEACHER_PASSWORD);
        PersonalCentre.tapRow(home, "Class management");
        Activity manage = AppHost.next(5000);
        assertSame(GradeClassInfoJSActivity.class, manage.getClass());
        AppHost.waitUntil(() -> manage.findViewById(R.id.webview) != null, 3000);
        assertEquals("https://platform.example/StudyReportManagement/ClassList.aspx?UserID=10002&AppID=" + Configure.AppID,
                shadowOf((WebView) manage.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("ib_manage", Utils.sharePreGet(manage, "ib_manage"));
    }
}
