package com.king.sysclearning.module.workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.MediaPlayerUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/**
 * J15: the home's workbook lists the items of the chosen lesson from its package's config.json
 * (the other lessons' items not) and plays a tapped one from the package.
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
    }
}
