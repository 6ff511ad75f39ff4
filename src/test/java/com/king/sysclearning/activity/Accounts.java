package com.king.sysclearning.activity;

import android.content.Context;

import com.king.sysclearning.AppHost;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Test set-up for jobs that need a logged-in user: logs in through the app's own LoginAutoDo against
 * the stand-in server (users in stubs/server/data/account/users.json), which stores the user's prefs
 * and token as the login screens do. Call AppHost.server() first.
 */
public final class Accounts {

    public static final String STUDENT = "13800000001";
    public static final String STUDENT_PASSWORD = "student1";
    public static final String TEACHER = "13800000002";
    public static final String TEACHER_PASSWORD = "teacher1";

    private Accounts() {
    }

    /**
     * Logs the user in, on an app that has run before (the version LaunchActivity stores, else its
     * first start clears the user); returns the UserID the app stored.
     */
    public static String logIn(String userName, String password) {
        StandInServer.start();
        final Context app = RuntimeEnvironment.getApplication();
        Utils.sharePreSaveInteger(app, "App_Version", Utils.getVersionCode(app));
        final String[] outcome = new String[1];
        new LoginAutoDo(app, userName, password).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
                outcome[0] = "ok";
            }

            @Override
            public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
                outcome[0] = "login refused: " + msg;
            }
        }).doAutoLogin();
        AppHost.waitUntil(() -> outcome[0] != null, 15000);
        if (!"ok".equals(outcome[0])) {
            throw new AssertionError(outcome[0]);
        }
        return Utils.sharePreGet(app, "UserID");
    }
}
