/*
 * Keeps a content view's height equal to the bottom edge of the window's visible frame.
 * assistActivity registers a global-layout listener on that view, and checkDeviceHasNavigationBar
 * reads the platform's config_showNavigationBar flag.
 */
package com.sunshine.paypkg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps an activity's content above a soft navigation bar: the content view's height follows the
 * visible part of the window.
 */
public class AndroidWorkaround {

    public static void assistActivity(final View content) {
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first measured frame always resizes the view.
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int height = r.bottom;
                // requestLayout sets off another layout pass, so only a change is applied. For
                // example, a bottom of 1794 against 0 sets the height once, and the next pass also
                // reads 1794 and does nothing.
                if (height != lastHeight && height > 0) {
                    ViewGroup.LayoutParams lp = content.getLayoutParams();
                    lp.height = height;
                    content.requestLayout();
                    lastHeight = height;
                }
            }
        });
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier gives 0 when the resource is missing, which counts as no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
