package com.king.sysclearning.dub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.DubApi;
import server.StandInServer;

/** J7 fun dubbing, from the home's module to the rank list. */
@RunWith(RobolectricTestRunner.class)
public class FunDubbingTest {

    @Test
    public void aDubbingIsRecordedScoredComposedSavedUploadedAndRanked() {
        StandInServer server = AppHost.server();
        HomeModules.speak();
        Activity list = HomeModules.open("2");
        final AdapterView<?> videos = (AdapterView<?>) list.findViewById(R.id.gallery);
        assertTrue(AppHost.waitUntil(() -> videos.getCount() == 2, 10000));
        videos.performItemClick(videos.getChildAt(0), 0, 0);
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
        Activity result = AppHost.next(10000);
        assertTrue(Float.parseFloat(((TextView) result.findViewById(R.id.tv_resut)).getText().toString()) >= 60);

        // kept, then found in the voice box and published from there
        AppHost.tap(result.findViewById(R.id.ib_save));
        final Activity box = AppHost.next(10000);
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(box.getWindow().getDecorView(), "Hello, Sam!") != null, 5000));
        AppHost.tap(((View) AppHost.withText(box.getWindow().getDecorView(), "Hello, Sam!").getParent()).findViewById(R.id.tv_send));
        assertTrue(AppHost.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        DubApi.Dubbings published = server.kept("dub.dubbings", DubApi.Dubbings.class);
        assertEquals(1, published.size());
        assertEquals(2, published.get("1").getAsJsonArray("children").size());

        // the video's newest dubbings now show it
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        final View ranks = AppHost.next(5000).getWindow().getDecorView();
        assertTrue(AppHost.waitUntil(() -> AppHost.texts(ranks).contains("Lily Wang"), 10000));
    }
}
