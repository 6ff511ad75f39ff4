/*
 * Checks, on the 360x640 dp xxhdpi screen the qualifiers set, that ResolutionUtil's initial web
 * scale is the smaller of two side ratios, given as a truncated percent.
 */
package com.king.sysclearning.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ResolutionUtilTest {

    @Test
    public void webPagesScaleByTheTighterSideOfTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolutionUtil util = new ResolutionUtil(activity);
        DisplayMetrics dm = util.getDm();
        float width = dm.widthPixels / 720f;
        float height = (dm.heightPixels - util.getStatusBarHeight()) / 1280f;
        // At 3x density the screen is 1080x1920 px, so width gives 1.5 and height gives 1.5 less
        // the status bar over 1280; height wins whenever the status bar has any height.
        assertEquals((int) (Math.min(width, height) * 100), util.getInitialScale());
    }
}
