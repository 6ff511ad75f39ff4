/*
 * Tests the end-of-term module that opens as home module "14". It checks the paper list and its
 * submission count, then opens "Final Test A" and waits for its four page holders. It taps the
 * first question's picture and checks the zoomed view has an image. It answers the questions,
 * hands the paper in, and checks the stored attempts, the report's group rows and total, and the
 * coupon dialog. page() and option() find a page's container and click an option in it, as in the
 * daily-practice test.
 */
package com.king.sysclearning.module.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.zalrino.sunnytask.widgets.QuesBaseHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * From the home's end-of-term test, a paper shows its questions (a picture from the module's
 * package) and is answered and handed in; the server keeps the answers, the report shows each big
 * question's small answers and marks and the paper's mark, and a mark that earns the course's
 * coupon pops it up.
 */
@RunWith(RobolectricTestRunner.class)
public class EndTaskDetailActivityTest {

    @Test
    public void aPaperIsHandedInMarkedAndEarnsTheCoupon() {
        StandInServer server = AppHost.server();
        Activity papers = HomeModules.open("14");
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(papers.getWindow().getDecorView(), "Final Test A") != null, 5000));
        // Before anything is handed in, the paper list reports zero submissions.
        assertTrue(AppHost.texts(papers.getWindow().getDecorView()).contains("已交卷：0人"));

        AppHost.tap(AppHost.withText(papers.getWindow().getDecorView(), "Final Test A"));
        final EndTaskDetailActivity paper = (EndTaskDetailActivity) AppHost.next(5000);
        // The paper has four pages, and every holder must be set before the pages are touched.
        assertTrue(AppHost.waitUntil(() -> paper.viewPagerListionerList.size() == 4 && !paper.viewPagerListionerList.contains(null), 5000));
        // the first question's picture is the unzipped package's: tapped, it shows full size
        AppHost.tap(page(paper, 0).findViewById(R.id.imageView_pic));
        // The zoomed picture is a fragment tagged "imageFragment" inside the paper activity, not a
        // new screen.
        View zoomed = paper.getSupportFragmentManager().findFragmentByTag("imageFragment").getView();
        assertTrue(((ImageView) zoomed.findViewById(R.id.image)).getDrawable() != null);
        option(paper, 0, 1); // an apple: right
        option(paper, 1, 0); // How old: right
        option(paper, 2, 1); // ×: wrong
        // The fill-in page holds two blanks, each with its own input.
        ViewGroup blanks = (ViewGroup) page(paper, 3).findViewById(R.id.ll_small);
        ((EditText) blanks.getChildAt(0).findViewById(R.id.small_input)).setText("you"); // right
        ((EditText) blanks.getChildAt(1).findViewById(R.id.small_input)).setText("soon"); // wrong
        AppHost.tap(paper.findViewById(R.id.item_homework_public_resultbtn));
        Activity report = AppHost.next(5000);

        assertTrue(report instanceof AssignmentMainActivity);
        String kept = server.state.get("homework.attempts").toString();
        // Records are matched as JSON substrings, so field order matters. Each record carries both
        // Score and IsRight, and the right blank "you" scores 50.
        assertTrue(kept, kept.contains("\"QuestionID\":\"qa2a\",\"ParentID\":\"qa2\",\"Answer\":\"0\",\"Score\":\"0\",\"IsRight\":0")
                && kept.contains("\"QuestionID\":\"qa3a\",\"ParentID\":\"qa3\",\"Answer\":\"you\",\"Score\":\"50\",\"IsRight\":1"));
        ListView groups = (ListView) report.findViewById(R.id.listview);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View row = groups.getAdapter().getView(i, null, groups);
            // Rows from getView are not attached to the list, so each is measured at the list's
            // width and laid out by hand before its texts are read.
            row.measure(View.MeasureSpec.makeMeasureSpec(groups.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            shown.addAll(AppHost.texts(row));
        }
        // Each group shows its heading, its mark and its numbered small answers. The marks add up
        // to 200 + 0 + 50 = 250, the total checked next.
        assertEquals(Arrays.asList("一、Look and choose", "200分", "1.B", "2.A", "二、True or false",
                "0分", "1.×", "三、Fill in the blanks", "50分", "1.you", "2.soon"), shown);
        assertEquals("250", ((TextView) report.findViewById(R.id.totalscore)).getText().toString());
        // The coupon dialog appears after the report, so it is polled for. The check then requires
        // the amount "10" and a visible use button.
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) coupon.findViewById(R.id.tv_yh_content)).getText().toString());
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.btn_use).getVisibility());
    }

    static ViewGroup page(EndTaskCommonActivity paper, int position) {
        return (ViewGroup) ((QuesBaseHolder) paper.viewPagerListionerList.get(position)).getContainer();
    }

    static void option(EndTaskCommonActivity paper, int position, int index) {
        ((ViewGroup) page(paper, position).findViewById(R.id.ll_options)).getChildAt(index).performClick();
    }
}
