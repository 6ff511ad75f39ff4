package com.king.sysclearning.adapter;

import android.app.Activity;
import android.view.View;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;

/**
 * Test set-up for the jobs the home's module grid leads to: opens a module as a user does, by its
 * icon; a module whose package is not on the device is downloaded by the first tap and opened by the
 * next.
 */
public final class Modules {

    private Modules() {
    }

    /** Opens the module shown under this name on the home; returns the screen it starts. */
    public static Activity open(Activity home, String name) {
        final View[] label = new View[1];
        AppHost.waitUntil(() -> (label[0] = AppHost.withText(home.getWindow().getDecorView(), name)) != null, 10000);
        View cell = (View) label[0].getParent().getParent();
        View icon = cell.findViewById(R.id.sdv_item_grid_module);
        View badge = cell.findViewById(R.id.ib_item_grid_module);
        if (badge.getVisibility() == View.VISIBLE) {
            AppHost.tap(icon);
            AppHost.waitUntil(() -> badge.getVisibility() != View.VISIBLE, 20000);
        }
        AppHost.tap(icon);
        return AppHost.next(10000);
    }
}
