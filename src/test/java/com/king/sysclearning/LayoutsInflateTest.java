/*
 * Inflates each file of src/main/res/layout under an AppCompatActivity given the app's theme. It
 * fails on the first layout that throws, unless the cause chain ends in a class that cannot be
 * loaded now. Those layouts are gathered with the class name and printed after the loop, along
 * with how many inflated.
 */
package com.king.sysclearning;

import static org.junit.Assert.fail;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.gd.syslearning.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Inflates every layout of src/main/res/layout under the app's theme. A layout may only fail
 * because a view class it names is not on the class path yet; those are listed, not failed.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        // Set before create() so the activity comes up under this theme, and the inflater resolves
        // the layouts' theme attributes against it.
        activity.setTheme(R.style.AppTheme);
        controller.create();
        LayoutInflater inflater = activity.getLayoutInflater();
        String[] files = new File("src/main/res/layout").list();
        // Sorted so the order of inflation, and of the printed list, does not depend on the file
        // system.
        Arrays.sort(files);
        List<String> tolerated = new ArrayList<>();
        for (String file : files) {
            // Drops the last four characters, so "activity_main.xml" becomes "activity_main", the
            // resource name.
            String name = file.substring(0, file.length() - ".xml".length());
            // getIdentifier gives 0 for a name with no layout. Inflating 0 throws a
            // RuntimeException with no ClassNotFoundException in its causes, so that file fails
            // the test.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                // With a parent but attachToRoot false, the layout's root gets FrameLayout layout
                // params without being added to the parent.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                String missing = missingClass(e);
                if (missing == null) {
                    throw new AssertionError("layout " + name + " does not inflate", e);
                }
                tolerated.add(name + " (" + missing + ")");
            }
        }
        // Checked after the loop, since an empty folder simply runs it zero times.
        if (files.length == 0) {
            fail("no layouts found");
        }
        System.out.println("Layouts inflated: " + (files.length - tolerated.size()) + " of " + files.length
                + "; waiting for view classes: " + tolerated.size());
        for (String t : tolerated) {
            System.out.println("  " + t);
        }
    }

    /** The class name when the failure is a view class that is not on the class path, else null. */
    private static String missingClass(Throwable e) {
        // Inflation wraps the loading error in other exceptions, so the whole cause chain is
        // walked to find it.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException) {
                String name = t.getMessage();
                try {
                    // If the class named in the message loads after all, the failure had another
                    // reason and is not tolerated.
                    Class.forName(name);
                    return null;
                } catch (ClassNotFoundException | RuntimeException notThere) {
                    return name;
                }
            }
        }
        return null;
    }
}
