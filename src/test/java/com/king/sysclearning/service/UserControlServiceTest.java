/*
 * Tests UserControlService.controlUserModuleAction for module "2" against the tokens the server
 * keeps. Each test logs the student in, then changes the server's stored token for user 10001,
 * either its expiry or its device. It then launches the home and runs the check with a callback
 * that writes the module ID into opened. An expired token still opens the module and a new token
 * is saved locally. A token held by another device brings up a dialog, removes the saved password
 * and leads to the login screen.
 */
package com.king.sysclearning.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.activity.LoginPhoneActivity;
import com.king.sysclearning.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AccountApi;
import server.StandInServer;

/**
 * The token check behind every gated module: an expired token is renewed by logging in again; a
 * token taken by another device sends the user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserControlServiceTest {

    private StandInServer server;
    private Context app;
    /**
     * A one-element array so the anonymous callback can write to it; it stays null unless
     * onSuccess runs.
     */
    private final String[] opened = new String[1];

    @Before
    public void setUp() {
        server = AppHost.server();
        app = RuntimeEnvironment.getApplication();
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
    }

    private AccountApi.Token token() {
        // The server keeps tokens by user ID, so changing this object's fields changes what the
        // server answers for user 10001.
        return server.kept("account.tokens", AccountApi.Tokens.class).get("10001");
    }

    /** The home's module tap for the dubbing module, which needs a logged-in user. */
    private void tapModule() {
        AppHost.launch();
        Activity home = AppHost.next(10000);
        UserControlService.getInstance().controlUserModuleAction(home, "2", new UserControlService.ActionSuccess() {
            @Override
            public void onSuccess(String moduleID) {
                opened[0] = moduleID;
            }

            @Override
            public void onFinish(String moduleID) {
            }
        });
    }

    @Test
    public void anExpiredTokenIsRenewedByLoggingInAgain() {
        String old = Utils.sharePreGet(app, "user_Token");
        // Expiry is compared with System.currentTimeMillis below, so 0 puts it far in the past.
        token().expires = 0;
        tapModule();
        assertEquals("2", opened[0]);
        // Renewal lands after the module has already opened, so the test waits for the saved token
        // to differ from old.
        assertTrue(AppHost.waitUntil(() -> !old.equals(Utils.sharePreGet(app, "user_Token")), 10000));
        // token() is read again here because the server now holds the renewed token, whose text
        // must equal the saved one.
        assertEquals(token().text, Utils.sharePreGet(app, "user_Token"));
        assertTrue(token().expires > System.currentTimeMillis());
    }

    @Test
    public void aTokenTakenByAnotherDeviceSendsTheUserToLogIn() {
        token().equipment = "another-device";
        tapModule();
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "您的账号已在别处登录，请确认账号安全"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The saved password is already gone while the dialog shows, before any button is tapped.
        assertNull(Utils.sharePreGet(app, "PassWord"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.next(5000) instanceof LoginPhoneActivity);
    }
}
