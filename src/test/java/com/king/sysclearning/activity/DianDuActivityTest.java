/*
 * Exercises the DianDuActivity e-book reader in two ways. In the first, the test starts at the
 * home, finds module 1 on the grid, downloads and opens it, taps a sentence, swipes a page and
 * starts whole-book play. In the second, it posts a sticky ReadingEventMsg carrying pages 2 to 5,
 * a FreeRange, the course catalogue and the unzipped package path, then starts the activity
 * directly. prepare stores the chosen edition and course in prefs, swipeToNext sends a synthetic
 * drag, playing reads the data source of the shared MediaPlayerUtil player, and lastPageReached
 * turns the page widget's 0-based position back into a book page number.
 */
package com.king.sysclearning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.adapter.FunctionModuleAdapter;
import com.king.sysclearning.adapter.FunctionModuleHolder;
import com.king.sysclearning.bean.FreeRange;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.module.pay.PayFragmentActivity;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.PageWidget;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/** The E-Book reader on the e-book package of textbook 101 (pages 2 to 5; unit 1 has parts A on 2-3, B on 4-5). */
@RunWith(RobolectricTestRunner.class)
public class DianDuActivityTest {

    /** Textbook 101 chosen, as the textbook screen stores it. */
    public static void prepare() {
        AppHost.server();
        Context app = RuntimeEnvironment.getApplication();
        Utils.sharePreSave(app, "CurrentEditionID", "E1");
        Utils.sharePreSave(app, "CurrentEditionName", "New Horizons English");
        Utils.sharePreSave(app, "CurrentCourseID", "101");
        Utils.sharePreSave(app, "CurrentCourseName", "Grade 3A");
    }

    /**
     * Returns the sentence views of the page now shown; a child's index is its sentence order on
     * that page.
     */
    static ViewGroup sentences(Activity reader) {
        PageWidget page = (PageWidget) reader.findViewById(R.id.rvp_reading_page);
        return (ViewGroup) page.getCurrentView().findViewById(R.id.pvg_item_reading_page);
    }

    /** A finger's swipe from right to left over the bottom of the page. */
    static void swipeToNext(Activity reader) {
        View page = reader.findViewById(R.id.rvp_reading_page);
        long t = SystemClock.uptimeMillis();
        // The drag runs 5 px above the bottom edge, from 10 px inside the right edge to 10 px from
        // the left, as three events 50 ms apart; settle lets the page turn finish before positions
        // are read.
        float y = page.getHeight() - 5;
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() - 10, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, page.getWidth() / 2, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        AppHost.settle();
    }

    static DataSource playing() {
        return shadowOf(MediaPlayerUtil.getInstance()).getDataSource();
    }

    @Test
    public void fromTheHomeReadsTheFreePagesAndOpensThePayPageBeyondThem() {
        prepare();
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        AppHost.launch();
        Activity home = AppHost.next(10000);
        GridView grid = (GridView) home.findViewById(R.id.gv_main_modules);
        FunctionModuleHolder[] ebook = new FunctionModuleHolder[1];
        // The grid's adapter fills in after loading, so the holder for module 1 is searched again
        // on each poll, and the last matching holder is the one kept.
        AppHost.waitUntil(() -> {
            if (grid.getAdapter() != null) {
                for (FunctionModuleHolder h : ((FunctionModuleAdapter) grid.getAdapter()).getDisplayHolders()) {
                    ebook[0] = "1".equals(h.getData().getModuleID()) ? h : ebook[0];
                }
            }
            return ebook[0] != null;
        }, 10000);
        View tile = ebook[0].getRootView().findViewById(R.id.sdv_item_grid_module);
        View download = ebook[0].getRootView().findViewById(R.id.ib_item_grid_module);
        // The first tap downloads the package and hides the download badge; only the second tap
        // opens the reader.
        AppHost.tap(tile);
        assertTrue(AppHost.waitUntil(() -> download.getVisibility() != View.VISIBLE, 20000));
        AppHost.tap(tile);
        Activity reader = AppHost.next(5000);
        // Package folder from which the expected audio data sources are built.
        String book = Configure.folder_Res + "101/1/";

        PageWidget page = (PageWidget) reader.findViewById(R.id.rvp_reading_page);
        assertEquals(0, page.getCurrentPosition());
        // After mTogBtn is tapped, tapping child 1 of page 2 plays page002_2.mp3 and shows that
        // sentence's translation.
        AppHost.tap(reader.findViewById(R.id.mTogBtn));
        AppHost.tap(sentences(reader).getChildAt(1));
        assertEquals(DataSource.toDataSource(book + "page002/page002_2.mp3"), playing());
        assertEquals("你好！我是萨拉。", ((TextView) reader.findViewById(R.id.tv_diandu_translate)).getText().toString());

        // Position 0 is book page 2, so after the swipe, position 1 shows page 3.
        swipeToNext(reader);
        assertEquals(1, page.getCurrentPosition());

        // whole-book reading: the mode panel, the whole-book mode, play
        AppHost.tap(reader.findViewById(R.id.img_pz));
        AppHost.tap(reader.findViewById(R.id.imgview_zc));
        assertTrue(AppHost.waitUntil(() -> reader.findViewById(R.id.imgview_zc).isSelected(), 5000));
        // Starting whole-book play on page 3 opens the pay page. The player still holds
        // page003_2.mp3, the position stays at 1, and the play button ends up unselected.
        AppHost.tap(reader.findViewById(R.id.img_px));
        Activity pay = AppHost.next(10000);

        assertTrue(pay instanceof PayFragmentActivity);
        assertEquals(DataSource.toDataSource(book + "page003/page003_2.mp3"), playing());
        assertEquals(1, page.getCurrentPosition());
        assertFalse(reader.findViewById(R.id.img_px).isSelected());
    }

    /** Opens the reader on the package as the home hands it over, then swipes on; the last page reached. */
    public static int lastPageReached(FreeRange free) throws Exception {
        StandInServer server = StandInServer.start();
        ReadingEventMsg msg = new ReadingEventMsg();
        msg.setsPage(2);
        msg.setePage(5);
        msg.setFreeRange(free);
        // The catalogue for course 101 is read from the server's data file and passed on as a JSON
        // array.
        msg.setCatalogueArray(new JSONArray(server.json("course/catalogues.json").getAsJsonObject().get("101").toString()));
        msg.setModularInfor(new ModularInfor());
        LargeModularInfo book = new LargeModularInfo("1", "101");
        book.setUnzipFileName(new File(server.dataDir, "course/packages/1").getAbsolutePath() + File.separator);
        msg.setLargeModularInfo(book);
        // The message is posted as sticky before the activity starts, so it is still delivered to
        // a subscriber that registers later.
        EventBus.getDefault().postSticky(msg);
        Activity reader = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DianDuActivity.class));
        // Three swipes would reach position 3 (page 5) if nothing stopped them; a stopped swipe
        // leaves the position unchanged.
        for (int i = 0; i < 3; i++) {
            swipeToNext(reader);
        }
        // Position 0 is page 2, so the page number is 2 plus the position; reaching the end,
        // position 3, gives 5.
        return 2 + ((PageWidget) reader.findViewById(R.id.rvp_reading_page)).getCurrentPosition();
    }

    @Test
    public void theFreeRangeCountsPagesOrEndsWithAUnitPartAndABoughtCourseReadsOn() throws Exception {
        prepare();
        // Each FreeRange is judged by the page it lets the reader reach. The first stops at page
        // 4, and the swipe beyond it starts an activity; the next two stop at 3 and 5, the ends of
        // parts A and B.
        assertEquals(4, lastPageReached(new FreeRange(0, 0, 3, 1)));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertEquals(3, lastPageReached(new FreeRange(1, 1, 0, 0)));
        assertEquals(5, lastPageReached(new FreeRange(1, 2, 0, 0)));

        // With a purchase of course 101 saved, the range that stopped at page 3 no longer limits
        // the reader, and page 5 is reached.
        new PurchaseInfoDao().save(new PurchaseInfo("101"));
        assertEquals(5, lastPageReached(new FreeRange(1, 1, 0, 0)));
    }
}
