package com.king.sysclearning.module.workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.adapter.FunctionModuleHolderTest;
import com.king.sysclearning.controler.ModularDownloadManager;
import com.king.sysclearning.module.workbook.bean.SonItemFromAcEventMsg;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.MediaPlayerUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home's workbook lists the items of the chosen lesson from its package's config.json
 * (the other lessons' items not) and plays a tapped one from the package; a unit with no sub-units
 * (Recycle 1) lists the pages of the whole unit and plays them in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBookActivityTest {

    @Test
    public void listsTheLessonsItemsAndPlaysOne() {
        AppHost.server();
        Activity book = HomeModules.open("13");

        assertTrue(book instanceof WorkBookActivity);
        assertEquals(Arrays.asList("Unit 1/Part A Let's talk", "Let's talk | Page2", "Listen and say", "Let's chant"),
                AppHost.texts(book.getWindow().getDecorView()));
        AppHost.tap(AppHost.withText(book.getWindow().getDecorView(), "Let's chant"));
        assertEquals(DataSource.toDataSource(Configure.folder_Res + "101/13/a2.mp3"), shadowOf(MediaPlayerUtil.getInstance()).getDataSource());

        Activity home = AppHost.back();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(SonItemFromAcEventMsg.class)); // the rows let go with the screen
        AppHost.tap(AppHost.withText(home.getWindow().getDecorView(), "Unit 1/Part A Let's talk"));
        ExpandableListView catalogue = (ExpandableListView) home.findViewById(R.id.elv_main_catalogue);
        catalogue.setSelection(catalogue.getCount() - 1); // scrolled down to the last unit
        AppHost.settle();
        AppHost.tap(AppHost.withText(home.getWindow().getDecorView(), "Recycle 1"));
        assertTrue(AppHost.waitUntil(() -> "1014".equals(FunctionModuleHolderTest.module(home, "13").getData().getFirstTitleID()), 10000));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(ModularDownloadManager.getInstance(home), "observers")).size()); // the new grid's adapter alone
        AppHost.tap(FunctionModuleHolderTest.module(home, "13").getRootView().findViewById(R.id.sdv_item_grid_module));
        Activity recycle = AppHost.next(10000);
        assertEquals(Arrays.asList("Recycle 1", "Let's check | Page16", "Listen and tick", "Let's sing", "Let's play | Page17", "Find and say"),
                AppHost.texts(recycle.getWindow().getDecorView()));
        AppHost.tap(recycle.findViewById(R.id.ib_exercise_play)); // plays the unit's items, page after page
        assertTrue(AppHost.waitUntil(() -> DataSource.toDataSource(Configure.folder_Res + "101/13/b1.mp3")
                .equals(shadowOf(MediaPlayerUtil.getInstance()).getDataSource()), 10000));
    }
}
