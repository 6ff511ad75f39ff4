package com.king.sysclearning.module.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.utils.Utils;

import org.robolectric.RuntimeEnvironment;

/** Test set-up of the personal-centre jobs: the app started for a logged-in user, and rows tapped. */
public final class PersonalCentre {

    private PersonalCentre() {
    }

    /**
     * Logs the user in, with the textbook of book 101 chosen, starts the app and taps the head on the
     * home, which opens the personal centre; returns the home.
     */
    public static Activity open(String user, String password) {
        Accounts.logIn(user, password);
        Utils.sharePreSave(RuntimeEnvironment.getApplication(), "CurrentCourseID", "101");
        AppHost.launch();
        Activity home = AppHost.next(5000);
        AppHost.tap(home.findViewById(R.id.iv_main_head));
        // the centre's rows, or the role's choice (a user with no role)
        AppHost.waitUntil(() -> {
            View rows = home.findViewById(R.id.lv_personal_center_content);
            return rows != null && rows.isShown() && ((ViewGroup) rows).getChildCount() > 0
                    || shadowOf(home.getApplication()).peekNextStartedActivity() != null;
        }, 5000);
        return home;
    }

    /** Taps the row (the nearest clickable view) that shows the text, once it shows. */
    public static void tapRow(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        assertTrue(text + " not shown: " + AppHost.texts(root), AppHost.waitUntil(() -> AppHost.withText(root, text) != null, 5000));
        View row = AppHost.withText(root, text);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
    }
}
