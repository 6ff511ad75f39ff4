package com.king.sysclearning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.StandInServer;

/** The account job (J2): from the app's start, a guest logs in, registers, resets a password, logs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** From the start, a guest's tap on a module that needs login (as the home's module grid gates it). */
    private Activity loginScreen() {
        AppHost.launch();
        Activity home = AppHost.next(10000);
        UserControlService.getInstance().controlUserModuleAction(home, "2", new UserControlService.ActionSuccess() {
            @Override
            public void onSuccess(String moduleID) {
                throw new AssertionError("a guest reached the module");
            }

            @Override
            public void onFinish(String moduleID) {
            }
        });
        Activity login = AppHost.next(5000);
        assertTrue(login instanceof LoginPhoneActivity);
        return login;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private String pref(String key) {
        return Utils.sharePreGet(app, key);
    }

    private Activity passwordLogin(String user, String password) {
        Activity phone = loginScreen();
        AppHost.tap(phone.findViewById(R.id.tv_register));
        Activity login = AppHost.next(5000);
        type(login, R.id.et_username, user);
        type(login, R.id.et_psw, password);
        AppHost.tap(login.findViewById(R.id.btn_login));
        AppHost.waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 15000);
        return login;
    }

    @Test
    public void aGuestLogsInWithThePassword() {
        Activity login = passwordLogin(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals("10001", pref("UserID"));
        assertEquals("26", pref("UserType"));
        assertEquals(Accounts.STUDENT_PASSWORD, pref("PassWord"));
        assertEquals(UserControlService.UserRole.Student, UserControlService.getInstance().getCurrentUserRole());
        assertEquals(server.kept("account.tokens", AccountApi.Tokens.class).get("10001").text, pref("user_Token"));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity login = passwordLogin(Accounts.STUDENT, "wrong99");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(pref("UserID"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aGuestLogsInWithACodeSentToThePhone() {
        Activity phone = loginScreen();
        type(phone, R.id.et_username, Accounts.TEACHER);
        AppHost.tap(phone.findViewById(R.id.tv_timer));
        AppHost.waitUntil(() -> AccountApi.code(server, Accounts.TEACHER) != null, 10000);
        type(phone, R.id.et_verifyCode, AccountApi.code(server, Accounts.TEACHER));
        AppHost.tap(phone.findViewById(R.id.btn_login));
        AppHost.waitUntil(phone::isFinishing, 15000);
        assertEquals("10002", pref("UserID"));
        assertEquals(UserControlService.UserRole.Teacher, UserControlService.getInstance().getCurrentUserRole());
        assertNull(AccountApi.code(server, Accounts.TEACHER));
    }
}
