/*
 * Tests the daily-practice module that opens as home module "12". lesson() waits for "Lesson 1",
 * taps it and waits until the task has five page holders, none of them null. page() returns a
 * holder's container, and option() clicks a child of a list inside that page. The tests answer and
 * hand in lessons, then read the server's homework.attempts as JSON text and the report rows as
 * text plus drawable id. Other tests call the score sum directly, leave a lesson and resume it,
 * record a spoken lesson, and switch tabs before opening a lesson.
 */
package com.king.sysclearning.module.assign53;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.module.assign53.net._53QuestionUtil;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.utils.Session;
import com.zalrino.sunnytask.widgets.QuesBaseHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * From the home's daily practice, a lesson's questions are answered (some right, some wrong)
 * and handed in; the server keeps the answers and the report shows each big question's mark. A
 * lesson left unsent resumes from the answers kept on the device; a spoken lesson's recordings are
 * scored, uploaded and handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class _53MainSelectActivityTest {

    @Test
    public void aLessonIsAnsweredHandedInAndMarked() {
        StandInServer server = AppHost.server();
        Activity books = HomeModules.open("12");
        assertTrue(books instanceof _53MainSelectActivity);
        // lesson() runs before the text check because its wait for "Lesson 1" shows the list has
        // loaded, and with it the tabs and unit title.
        _53TaskDetailActivity task = lesson(books);
        assertTrue(AppHost.texts(books.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("天天练", "测评卷", "口语课课练", "Unit 1 Hello")));
        // Pages 0 and 1 are tt1's two small questions, page 2 is a true-or-false question, page 3
        // is a matching question and page 4 is a fill-in.
        option(task, 0, R.id.ll_options, 0); // cat: right
        option(task, 1, R.id.ll_options, 0); // bye: wrong
        option(task, 2, R.id.ll_options, 1); // ×: wrong
        // The matching page has one row per small question, and each row holds its own options.
        ViewGroup rows = (ViewGroup) page(task, 3).findViewById(R.id.ll_small);
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.small_options)).getChildAt(0).performClick(); // red - 红色: right
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.small_options)).getChildAt(0).performClick(); // blue - 红色: wrong
        ((EditText) page(task, 4).findViewById(R.id.small_input)).setText("am");
        AppHost.tap(task.findViewById(R.id.item_homework_public_resultbtn));
        Activity report = AppHost.next(5000);

        assertTrue(report instanceof _53TTReportActivity);
        // The records are matched as JSON substrings, so field order matters. tt1 has one of its
        // two small questions right, giving Score "50". tt3b's Answer is the clicked child index
        // plus one: child 0 gives "1" here, and child 1 gives "2" in the resume test.
        String kept = server.state.get("homework.attempts").toString();
        assertTrue(kept, kept.contains("\"QuestionID\":\"tt1\",\"ParentID\":\"\",\"Answer\":\"\",\"Score\":\"50\"")
                && kept.contains("\"QuestionID\":\"tt3b\",\"ParentID\":\"tt3\",\"Answer\":\"1\",\"Score\":\"0\""));
        ListView marks = (ListView) report.findViewById(R.id.my_list2);
        AppHost.waitUntil(() -> marks.getAdapter() != null, 5000);
        List<String> shown = new ArrayList<String>();
        // Rows are built through the adapter rather than read from the list's children, so every
        // row is covered whatever is on screen. Each row becomes its first text plus the resource
        // id its mark image came from.
        for (int i = 0; i < marks.getAdapter().getCount(); i++) {
            View row = marks.getAdapter().getView(i, null, marks);
            shown.add(AppHost.texts(row).get(0) + " " + shadowOf(((ImageView) row.findViewById(R.id.rb_item)).getDrawable()).getCreatedFromResId());
        }
        // The marks follow the answers: tt1 and the match, one right of two, show yu2; the wrong
        // true-or-false shows yu1; the fill-in shows yu5.
        assertEquals(java.util.Arrays.asList("Choose the right word " + R.drawable.yu2, "True or false " + R.drawable.yu1,
                "Match the words " + R.drawable.yu2, "Fill in the blank " + R.drawable.yu5), shown);
    }

    @Test
    public void aBigQuestionWithItsLastSmallQuestionUnansweredScoresTheAnsweredOnes() {
        // The activity is only constructed, not created, so nothing is laid out or requested; its
        // question list is set by hand.
        _53TaskCommonActivity task = Robolectric.buildActivity(_53TaskCommonActivity.class).get();
        task.SortquestionList = new Gson().fromJson("[{\"QuestionID\":\"tt3\",\"ParentID\":\"\",\"QuestionModel\":\"M9\",\"SmallQuestions\":["
                + "{\"QuestionID\":\"tt3a\",\"ParentID\":\"tt3\",\"StuAnswer\":{\"IsRight\":1,\"StuScore\":\"100\"}},{\"QuestionID\":\"tt3b\",\"ParentID\":\"tt3\"}]}]",
                new TypeToken<ArrayList<Question>>() {}.getType());
        // Session is process-wide, so the key is removed so the sum starts with no stored list.
        Session.getSession().remove("bigQuestionIDList");
        // The result is 100 from tt3a divided over two small questions, giving "50". The
        // unanswered tt3b still counts in the divisor.
        assertEquals("50", _53QuestionUtil.getSumSore(task)); // one of its two small questions right
    }

    @Test
    public void aLessonLeftUnsentKeepsItsAnswersAndSendsThemLater() {
        StandInServer server = AppHost.server();
        Activity books = HomeModules.open("12");
        _53TaskDetailActivity task = lesson(books);
        option(task, 0, R.id.ll_options, 0); // cat: right
        option(task, 1, R.id.ll_options, 1); // morning: right
        option(task, 2, R.id.ll_options, 0); // √: right
        ViewGroup rows = (ViewGroup) page(task, 3).findViewById(R.id.ll_small);
        ((ViewGroup) rows.getChildAt(0).findViewById(R.id.small_options)).getChildAt(0).performClick();
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.small_options)).getChildAt(1).performClick();
        // The lesson is left through the back image instead of being handed in. The next assertion
        // shows no upload happened, so the answers exist only on the device.
        AppHost.tap(task.findViewById(R.id.item_homework_public_layout_backimg));
        Activity again = AppHost.next(5000);
        assertFalse(server.requests().toString().contains("UploadStuAnswerList"));

        _53TaskDetailActivity resumed = lesson(again);
        // Pages 0 to 3 were answered, so the lesson resumes on page 4, the first page left.
        assertEquals(4, resumed.getViewPager().getCurrentItem()); // the fill-in, the first one left
        ((EditText) page(resumed, 4).findViewById(R.id.small_input)).setText("am");
        AppHost.tap(resumed.findViewById(R.id.item_homework_public_resultbtn));
        assertTrue(AppHost.next(5000) instanceof _53TTReportActivity);
        String kept = server.state.get("homework.attempts").toString();
        // The answers given before leaving, tt1b and tt3b, must go up together with the new
        // fill-in.
        assertTrue(kept, kept.contains("\"QuestionID\":\"tt1b\",\"ParentID\":\"tt1\",\"Answer\":\"2\"")
                && kept.contains("\"QuestionID\":\"tt3b\",\"ParentID\":\"tt3\",\"Answer\":\"2\"") && kept.contains("\"Answer\":\"am\""));
    }

    @Test
    public void aSpokenLessonIsRecordedUploadedAndHandedIn() {
        StandInServer server = AppHost.server();
        Activity books = HomeModules.open("12");
        HomeModules.speak();
        // "Lesson 2" is visible on the daily tab. Its disappearance after the next tap marks the
        // switch to the spoken tab.
        AppHost.waitUntil(() -> AppHost.withText(books.getWindow().getDecorView(), "Lesson 2") != null, 5000);
        AppHost.tap(AppHost.withText(books.getWindow().getDecorView(), "口语课课练"));
        AppHost.waitUntil(() -> AppHost.withText(books.getWindow().getDecorView(), "Lesson 2") == null, 5000);
        AppHost.tap(AppHost.withText(books.getWindow().getDecorView(), "Lesson 1"));
        final _53KeKeLianActivity task = (_53KeKeLianActivity) AppHost.next(5000);
        // A spoken lesson has two pages, and every holder must be set before the pages are used.
        assertTrue(AppHost.waitUntil(() -> task.viewPagerListionerList.size() == 2 && !task.viewPagerListionerList.contains(null), 5000));
        for (int i = 0; i < 2; i++) {
            // Each page is made current and settled before its record button is tapped.
            task.getViewPager().setCurrentItem(i);
            AppHost.settle();
            AppHost.tap(task.findViewById(R.id.btn_record_m1));
            // The loop index is copied into a final local so the lambda can capture it. The wait
            // allows 15 seconds for the recording to be scored and uploaded.
            final int uploads = i + 1;
            assertTrue(AppHost.waitUntil(() -> task.viewPagerListionerList.get(uploads - 1).onResult(), 15000));
        }
        AppHost.tap(task.findViewById(R.id.item_homework_public_resultbtn));

        assertTrue(AppHost.next(5000) instanceof _53TTReportActivity);
        String kept = server.state.get("homework.attempts").toString();
        // The answer must be an uploaded mp3 address, and the score must start with a non-zero
        // digit, so a zero score fails.
        assertTrue(kept, kept.matches(".*\"QuestionID\":\"ky1b\",\"ParentID\":\"ky1\",\"Answer\":\"http://files.example/SynchronousStudy/UpLoadFile/\\w+\\.mp3\",\"Score\":\"[1-9].*"));
        // Exactly one upload is expected for each of the two pages.
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("PUT cdn.example/SynchronousStudy/UpLoadFile/")).count());
    }

    @Test
    public void aLessonWithAudioOpensItsPageOnTheShownTabAfterAnotherTab() {
        Activity books = HomeModules.open("12");
        View screen = books.getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.withText(screen, "Lesson 2") != null, 5000);
        AppHost.tap(AppHost.withText(screen, "口语课课练"));
        AppHost.waitUntil(() -> AppHost.withText(screen, "Lesson 2") == null, 5000);
        // The test goes back to the daily tab after visiting the spoken tab, so the lesson is
        // opened from a tab that was shown again.
        AppHost.tap(AppHost.withText(screen, "天天练"));
        AppHost.waitUntil(() -> AppHost.withText(screen, "Lesson 2") != null, 5000);
        AppHost.tap(AppHost.withText(screen, "Lesson 2"));
        // Lesson 2 shows its work button inside the same activity instead of starting a new one.
        AppHost.waitUntil(() -> books.findViewById(R.id.btn_work) != null, 5000);

        View work = books.findViewById(R.id.btn_work);
        // getGlobalVisibleRect returns true only when part of the button is on screen, not merely
        // attached.
        assertTrue(work.getGlobalVisibleRect(new Rect()));
        AppHost.tap(work);
        final Activity task = AppHost.next(5000);
        assertTrue(task instanceof _53TaskDetailActivity);
        assertTrue(AppHost.waitUntil(() -> !((_53TaskDetailActivity) task).viewPagerListionerList.isEmpty(), 5000));
    }

    static _53TaskDetailActivity lesson(Activity books) {
        AppHost.waitUntil(() -> AppHost.withText(books.getWindow().getDecorView(), "Lesson 1") != null, 5000);
        AppHost.tap(AppHost.withText(books.getWindow().getDecorView(), "Lesson 1"));
        final _53TaskDetailActivity task = (_53TaskDetailActivity) AppHost.next(5000);
        // The list can reach five entries before every holder is set, so null entries are also
        // waited out.
        assertTrue(AppHost.waitUntil(() -> task.viewPagerListionerList.size() == 5 && !task.viewPagerListionerList.contains(null), 5000));
        return task;
    }

    static View page(_53TaskCommonActivity task, int position) {
        return ((QuesBaseHolder) task.viewPagerListionerList.get(position)).getContainer();
    }

    static void option(_53TaskCommonActivity task, int position, int list, int index) {
        ((ViewGroup) page(task, position).findViewById(list)).getChildAt(index).performClick();
    }
}
