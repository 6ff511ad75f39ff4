/*
 * Drives a module tile on the home grid through its download path and checks disk, database and
 * badge afterwards. In the first test, module 1 of book 101 has never been fetched: after a tap,
 * the badge disappears, the row reaches state 8, and every file of the served package appears
 * under the book's resource folder. In the second test, a row in state 4 points to a temp zip
 * whose bytes cannot match its recorded MD5; a tap deletes the zip, leaves no resource folder,
 * resets the row to 0, and shows the badge again. The module helper, which is shared with other
 * tests, polls the grid adapter until the wanted holder exists.
 */
package com.king.sysclearning.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.MainActivity;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.dao.LargeModularInfoDao;
import com.king.sysclearning.fragment.Courses;
import com.king.sysclearning.utils.Configure;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The home's module grid: a module's package is downloaded, checked against its MD5 and unzipped on
 * its tap; one that fails the check is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionModuleHolderTest {

    @Test
    public void aModuleNotDownloadedIsDownloadedCheckedAndUnzippedUnderRes() throws Exception {
        StandInServer server = AppHost.server();
        Courses.choose("101");
        AppHost.launch();
        Activity home = AppHost.next(5000);
        assertTrue(home instanceof MainActivity);
        FunctionModuleHolder ebook = module(home, "1");
        View badge = ebook.getRootView().findViewById(R.id.ib_item_grid_module);
        assertEquals(View.VISIBLE, badge.getVisibility());

        AppHost.tap(ebook.getRootView().findViewById(R.id.sdv_item_grid_module));

        // The badge turning invisible is the only signal that download and unzip are done, so the
        // wait is longer than for the other steps.
        assertTrue(AppHost.waitUntil(() -> badge.getVisibility() == View.INVISIBLE, 20000));
        List<LargeModularInfo> stored = new LargeModularInfoDao().getList(new LargeModularInfo("1", "101"));
        // The row is found by indexOf against a fresh instance with the same module and book ids,
        // so it depends on LargeModularInfo's equals matching on those ids.
        assertEquals(8, stored.get(stored.indexOf(new LargeModularInfo("1", "101"))).getDownloadingState());
        Path pkg = new File(server.dataDir, "course/packages/1").toPath();
        try (Stream<Path> files = Files.walk(pkg)) {
            // Each served file is mapped by its path relative to the package root, so
            // course/packages/1/a/b.mp3 must exist at folder_Res + "101/1/a/b.mp3".
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                assertTrue(new File(Configure.folder_Res + "101/1/" + pkg.relativize(f)).isFile());
            }
        }
        // The request log records each call as method plus host and path, so the exact string pins
        // the zip's URL.
        assertTrue(server.requests().contains("GET api.example/Resources/Packages/1.zip"));
    }

    @Test
    public void aPackageFailingItsMd5CheckIsRefusedAndOfferedForDownloadAgain() throws Exception {
        AppHost.server();
        Courses.choose("101");
        // downloaded before, not yet unzipped (as the app keeps it when space was short), and damaged since
        File zip = new File(Configure.folder_Temp, "0123456789abcdef0123456789abcdef.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), "not the package".getBytes("UTF-8"));
        LargeModularInfo kept = new LargeModularInfo("1", "101");
        kept.setMD5("0123456789abcdef0123456789abcdef");
        kept.setZipPath(zip.getPath());
        // State 4 with a zip path and no resource folder makes the tap go straight to the check
        // instead of a download.
        kept.setDownloadingState(4);
        new LargeModularInfoDao().update(kept);
        AppHost.launch();
        FunctionModuleHolder ebook = module(AppHost.next(5000), "1");

        AppHost.tap(ebook.getRootView().findViewById(R.id.sdv_item_grid_module));

        assertTrue(AppHost.waitUntil(() -> "校验失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(zip.exists());
        assertFalse(new File(Configure.folder_Res + "101/1").exists());
        List<LargeModularInfo> stored = new LargeModularInfoDao().getList(kept);
        // After the refusal, the row is back at 0, the same state as a module never downloaded,
        // which is why the badge shows again.
        assertEquals(0, stored.get(stored.indexOf(kept)).getDownloadingState());
        assertEquals(View.VISIBLE, ebook.getRootView().findViewById(R.id.ib_item_grid_module).getVisibility());
    }

    /** The holder of a module on the home's grid, once the grid shows. */
    public static FunctionModuleHolder module(Activity home, String moduleId) {
        GridView grid = (GridView) home.findViewById(R.id.gv_main_modules);
        // The lambda can only capture effectively final locals, so the match is written into a
        // one-element array.
        final FunctionModuleHolder[] found = new FunctionModuleHolder[1];
        // The waitUntil result is ignored, so an id that never shows within 10000 ms makes the
        // method return null. If several holders match, the last one wins.
        AppHost.waitUntil(() -> {
            if (grid.getAdapter() != null) {
                for (FunctionModuleHolder h : ((FunctionModuleAdapter) grid.getAdapter()).getDisplayHolders()) {
                    if (moduleId.equals(h.getData().getModuleID())) {
                        found[0] = h;
                    }
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }
}
