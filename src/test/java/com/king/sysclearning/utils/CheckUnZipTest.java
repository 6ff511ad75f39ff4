/*
 * Runs Check_UnZip twice on the calling thread. The first package carries a digest that is not its
 * own; the second carries its real MD5. The messages it posts go to a main-looper handler, and the
 * looper is idled only after both runs, so results holds the two messages in run order. The
 * refused package must be deleted and report arg1 0. The accepted one must be unpacked under
 * folder_Res by book, first title, second title and module ID, with its zip deleted and arg1 1.
 */
package com.king.sysclearning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.king.sysclearning.bean.ModularInfor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** A downloaded module package: checked against its MD5, then unzipped under Res. */
@RunWith(RobolectricTestRunner.class)
public class CheckUnZipTest {

    @Test
    public void aPackageIsUnzippedOnlyWhenItsMd5Matches() throws Exception {
        // Registers block counts for ROOT_DIRECTORY so StatFs queries on that path see space
        // during the runs.
        ShadowStatFs.registerStats(Configure.ROOT_DIRECTORY, 1000, 1000, 1000);
        List<Message> results = new ArrayList<>();
        // Message.obtain(msg) copies each message because Android recycles the original once
        // dispatch returns.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> results.add(Message.obtain(msg)));

        File zip = writeZip();
        ModularInfor bad = module(zip, "00000000000000000000000000000000");
        new Check_UnZip(bad, handler, null).run();
        File good = writeZip();
        // The digest is computed from the same file, so this package's MD5 matches.
        ModularInfor info = module(good, Utils.getFileMD5String(good));
        new Check_UnZip(info, handler, null).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1048598, results.get(0).what);
        assertEquals(0, results.get(0).arg1);
        assertFalse(zip.exists());
        assertEquals(1, results.get(1).arg1);
        String root = Configure.folder_Res + "b1/f1/s1/1/book/";
        // The unpack path is the canonical form of Res/b1/f1/s1/1/book/ with a trailing separator,
        // book being the zip's top folder.
        assertEquals(new File(root).getCanonicalPath() + File.separator, info.getUnzipFileName());
        assertTrue(new File(root, "page001/page.xml").isFile());
        assertFalse(good.exists());
    }

    private static ModularInfor module(File zip, String md5) {
        ModularInfor info = new ModularInfor();
        info.setZipPath(zip.getAbsolutePath());
        info.setMD5(md5);
        info.setBookID("b1");
        info.setFirstTitleID("f1");
        info.setSecondTitleID("s1");
        info.setModuleID("1");
        return info;
    }

    private static File writeZip() throws Exception {
        // nanoTime gives each call its own file name, so the second zip never overwrites the
        // first.
        File zip = new File(Configure.folder_Temp, System.nanoTime() + ".zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("book/page001/page.xml"));
            out.write("<page/>".getBytes("UTF-8"));
            out.closeEntry();
        }
        return zip;
    }
}
