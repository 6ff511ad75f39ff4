package com.king.sysclearning.dub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.DubApi;
import server.StandInServer;

/** Fun dubbing, from the home's module on a unit to its videos, back to their list and to the rank list. */
@RunWith(RobolectricTestRunner.class)
public class FunDubbingTest {

    @Test
    public void aDubbingIsRecordedScoredComposedSavedUploadedAndRanked() {
        StandInServer server = AppHost.server();
        HomeModules.speak();
        // the home on Unit 2 Part A, as its catalogue keeps the user's choice
        Context app = RuntimeEnvironment.getApplication();
        Utils.sharePreSave(app, "CurrStairID", "1012");
        Utils.sharePreSaveInteger(app, "currStairIndex", 1);
        Utils.sharePreSave(app, "CurrSecondaryID", "10121");
        Activity list = HomeModules.open("2");
        final AdapterView<?> videos = (AdapterView<?>) list.findViewById(R.id.gallery);
        assertTrue(AppHost.waitUntil(() -> videos.getCount() == 2, 10000));
        assertEquals("This is my family", ((VoiceItemBean) videos.getItemAtPosition(0)).getVideoTitle());
        Activity result = dub(videos, 0);
        assertTrue(Float.parseFloat(((TextView) result.findViewById(R.id.tv_resut)).getText().toString()) >= 60);

        // kept, then found in the voice box and published from there
        AppHost.tap(result.findViewById(R.id.ib_save));
        final Activity box = AppHost.next(10000);
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(box.getWindow().getDecorView(), "This is my family") != null, 5000));
        AppHost.tap(((View) AppHost.withText(box.getWindow().getDecorView(), "This is my family").getParent()).findViewById(R.id.tv_send));
        assertTrue(AppHost.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        DubApi.Dubbings published = server.kept("dub.dubbings", DubApi.Dubbings.class);
        assertEquals(1, published.size());
        assertEquals(2, published.get("1").getAsJsonArray("children").size());

        // the box's back returns to the running list, whose second video is dubbed and published
        AppHost.tap(box.findViewById(R.id.back_layout));
        assertSame(list, AppHost.next(5000));
        AppHost.tap(dub(videos, 1).findViewById(R.id.btn_publish));
        assertTrue(AppHost.waitUntil(() -> published.size() == 2, 10000));
        assertEquals("4", published.get("2").get("VideoNumber").getAsString());

        // the video's newest dubbings show it, and praise on it is counted
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        final View ranks = AppHost.next(5000).getWindow().getDecorView();
        assertTrue(AppHost.waitUntil(() -> AppHost.texts(ranks).contains("Lily Wang"), 10000));
        AppHost.tap(AppHost.withText(ranks, "Lily Wang"));
        final TextView praise = (TextView) AppHost.next(5000).findViewById(R.id.tv_num);
        assertTrue(AppHost.waitUntil(() -> "0".equals(praise.getText().toString()), 10000));
        AppHost.tap(praise);
        assertTrue(AppHost.waitUntil(() -> published.get("1").get("NumberOfOraise").getAsInt() == 1, 10000));
    }

    /** Dubs the list's video at that position line by line and previews it; returns the preview screen. */
    private static Activity dub(AdapterView<?> videos, int position) {
        videos.performItemClick(videos.getChildAt(position), position, position);
        AppHost.tap(AppHost.next(5000).findViewById(R.id.btn_start));
        // each line is recorded and scored, then the takes are laid over the background
        Activity dubbing = AppHost.next(5000);
        final TextView left = (TextView) dubbing.findViewById(R.id.tv_num);
        for (int line = 0; line < 2; line++) {
            ((AdapterView<?>) dubbing.findViewById(R.id.myGallery)).setSelection(line);
            AppHost.settle();
            dubbing.findViewById(R.id.img_record).performClick();
            final String rest = String.valueOf(1 - line);
            assertTrue(AppHost.waitUntil(() -> rest.equals(left.getText().toString()), 10000));
        }
        AppHost.tap(dubbing.findViewById(R.id.right_img));
        return AppHost.next(10000);
    }
}
