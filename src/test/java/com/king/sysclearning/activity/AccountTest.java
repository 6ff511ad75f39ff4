/*
 * Runs the account screens under Robolectric against the StandInServer. Each test taps through
 * from the home to a login, register, reset or settings screen, then checks what the app stored in
 * shared preferences (UserID, UserType, user_Token, PassWord, TelePhone), the role
 * UserControlService reports, and what the server kept (tokens and sent codes). The private
 * helpers chain: home() launches with textbook 101 chosen and records the home activity in a
 * field, personalCentre taps its head, loginScreen and passwordScreen go one screen deeper, and
 * settingsScreen scrolls the personal centre list to Settings. The server and app fields are set
 * before every test, while home holds a value only after home() has run.
 */
package com.king.sysclearning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.adapter.FunctionModuleHolder;
import com.king.sysclearning.adapter.FunctionModuleHolderTest;
import com.king.sysclearning.fragment.Courses;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import server.AccountApi;
import server.StandInServer;

/** The account job: from the app's start, a guest logs in, registers, resets a password, logs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set before each test; the code and token assertions read its kept state.
     */
    private StandInServer server;
    private Context app;
    private Activity home;

    @Before
    public void setUp() {
        server = AppHost.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The home, with a textbook chosen before. */
    private Activity home() {
        Courses.choose("101");
        AppHost.launch();
        // The launched activity is kept in the field so that tapModule, settingsScreen and the
        // settings test can look up its views later.
        home = AppHost.next(10000);
        return home;
    }

    /** The home's personal centre. */
    private View personalCentre(int view) {
        AppHost.tap(home().findViewById(R.id.iv_main_head));
        // The personal centre's views appear only after the tap, so the lookup is polled before
        // the view is returned; a view that never appears fails after 10 s.
        assertTrue(AppHost.waitUntil(() -> home.findViewById(view) != null, 10000));
        return home.findViewById(view);
    }

    /** From the home, a guest taps the head of the personal centre, which asks them to log in. */
    private Activity loginScreen() {
        AppHost.tap(personalCentre(R.id.iv_personal_center_head));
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

    /** The password login screen, behind the phone-login screen's link to it. */
    private Activity passwordScreen() {
        // On the phone-login screen, the view with id tv_register leads to the password screen; on
        // the password screen the same id leads to registration.
        AppHost.tap(loginScreen().findViewById(R.id.tv_register));
        return AppHost.next(5000);
    }

    private static void logIn(Activity login, String user, String password) {
        type(login, R.id.et_username, user);
        type(login, R.id.et_psw, password);
        // The toast count is taken before the tap so that the wait can tell a new refusal toast
        // from an older one.
        int toasts = ShadowToast.shownToastCount();
        AppHost.tap(login.findViewById(R.id.btn_login));
        // The wait ends on either outcome and is not asserted here, so each caller checks whether
        // the screen closed or a toast appeared.
        AppHost.waitUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts, 15000);
    }

    /** Taps the "get code" button and answers with the code the server sent to the phone. */
    private void getCode(Activity screen, String phone) {
        View button = screen.findViewById(R.id.tv_timer);
        // The code button can be disabled when the screen is reached, so the tap waits until it is
        // enabled.
        assertTrue(AppHost.waitUntil(button::isEnabled, 10000));
        AppHost.tap(button);
        // AccountApi.code returns null until the server holds a code for that phone; it is then
        // read a second time to type the code.
        assertTrue(AppHost.waitUntil(() -> AccountApi.code(server, phone) != null, 10000));
        type(screen, R.id.et_verifyCode, AccountApi.code(server, phone));
    }

    /** Taps a module on the home's grid (the first tap downloads its package). */
    private void tapModule(String id) {
        FunctionModuleHolder holder = FunctionModuleHolderTest.module(home, id);
        View badge = holder.getRootView().findViewById(R.id.ib_item_grid_module);
        // A visible badge marks a module whose package is not yet downloaded. The tap here
        // downloads the package, and the badge hiding marks the end of the download, so the tap
        // after the if opens the module. Without the badge, that single tap opens it.
        if (badge.getVisibility() == View.VISIBLE) {
            AppHost.tap(holder.getRootView().findViewById(R.id.sdv_item_grid_module));
            assertTrue(AppHost.waitUntil(() -> badge.getVisibility() != View.VISIBLE, 20000));
        }
        AppHost.tap(holder.getRootView().findViewById(R.id.sdv_item_grid_module));
    }

    @Test
    public void aGuestTappingAModuleLogsInWithThePasswordAndReturns() {
        home();
        tapModule("2");
        Activity phone = AppHost.next(10000);
        assertTrue(phone instanceof LoginPhoneActivity);
        AppHost.tap(phone.findViewById(R.id.tv_register));
        Activity login = AppHost.next(5000);
        logIn(login, Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        // A successful password login closes both the password screen and the phone screen beneath
        // it.
        assertTrue(login.isFinishing() && phone.isFinishing());
        assertEquals("10001", pref("UserID"));
        assertEquals("26", pref("UserType"));
        // The token stored in prefs must equal the one the server issued for user 10001.
        assertEquals(server.kept("account.tokens", AccountApi.Tokens.class).get("10001").text, pref("user_Token"));
        // Now that the student is logged in, the same module opens the dubbing MainActivity
        // instead of a login screen.
        tapModule("2");
        assertTrue(AppHost.next(10000) instanceof com.king.sysclearning.dub.activity.MainActivity);
        // the token passed its check (a refused one sends the user to log in again, forgetting the password)
        assertEquals(Accounts.STUDENT_PASSWORD, pref("PassWord"));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity login = passwordScreen();
        logIn(login, Accounts.STUDENT, "wrong99");
        // The latest toast must carry the refusal text, no UserID may be stored, and the screen
        // must stay open.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(pref("UserID"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldKeepsLoginOff() {
        Activity login = passwordScreen();
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_username, Accounts.STUDENT);
        assertFalse(button.isEnabled());
        type(login, R.id.et_psw, Accounts.STUDENT_PASSWORD);
        assertTrue(button.isEnabled());
        type(login, R.id.et_psw, "");
        assertFalse(button.isEnabled());
    }

    @Test
    public void aGuestLogsInWithACodeSentToThePhone() {
        Activity phone = loginScreen();
        type(phone, R.id.et_username, Accounts.TEACHER);
        getCode(phone, Accounts.TEACHER);
        AppHost.tap(phone.findViewById(R.id.btn_login));
        // The code login stores the teacher's UserID 10002 and sets the Teacher role; after the
        // login the server holds no code for that phone.
        AppHost.waitUntil(phone::isFinishing, 15000);
        assertEquals("10002", pref("UserID"));
        assertEquals(UserControlService.UserRole.Teacher, UserControlService.getInstance().getCurrentUserRole());
        assertNull(AccountApi.code(server, Accounts.TEACHER));
    }

    @Test
    public void aNewPhoneRegistersAndLogsIn() {
        Activity login = passwordScreen();
        AppHost.tap(login.findViewById(R.id.tv_register));
        Activity register = AppHost.next(5000);
        String phone = "13900000009";
        // The phone is typed before getCode runs, because getCode looks up the code the server
        // holds for that same number.
        register.findViewById(R.id.et_username).requestFocus();
        type(register, R.id.et_username, phone);
        register.findViewById(R.id.et_psw).requestFocus();
        getCode(register, phone);
        type(register, R.id.et_psw, "newpass1");
        type(register, R.id.et_confirmPsw, "newpass1");
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        AppHost.tap(register.findViewById(R.id.btn_register));
        // Registering closes its screen and returns to the password screen, and the test logs in
        // there with the new account.
        assertTrue(AppHost.waitUntil(register::isFinishing, 10000));
        logIn(login, phone, "newpass1");
        assertEquals(phone, pref("TelePhone"));
        // A newly registered phone has no role, so UserControlService reports UnKnow.
        assertEquals(UserControlService.UserRole.UnKnow, UserControlService.getInstance().getCurrentUserRole());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeAndTheNewOneLogsIn() {
        AppHost.tap(passwordScreen().findViewById(R.id.tv_getBack_psw));
        Activity reset = AppHost.next(5000);
        type(reset, R.id.et_username, Accounts.STUDENT);
        getCode(reset, Accounts.STUDENT);
        AppHost.tap(reset.findViewById(R.id.btn_nextStep));
        // The reset takes two steps inside one activity: once the code is accepted, btn_ok appears
        // for entering the new password.
        assertTrue(AppHost.waitUntil(() -> reset.findViewById(R.id.btn_ok) != null, 10000));
        type(reset, R.id.et_psw, "fresh123");
        type(reset, R.id.et_confirmPsw, "fresh123");
        AppHost.tap(reset.findViewById(R.id.btn_ok));
        Activity login = AppHost.next(10000);
        // The login screen that opens after the reset already has the phone filled in.
        assertEquals(Accounts.STUDENT, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        logIn(login, Accounts.STUDENT, "fresh123");
        assertEquals("10001", pref("UserID"));
    }

    @Test
    public void theAgreementOpensFromItsAsset() throws Exception {
        AppHost.tap(loginScreen().findViewById(R.id.tv_use_agreement));
        Activity agreement = AppHost.next(5000);
        WebView page = agreement.findViewById(R.id.wv_content);
        assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
        // The first byte read must be positive; an empty asset returns -1 and fails.
        assertTrue(agreement.getAssets().open("agreement.html").read() > 0);
    }

    /** Settings, from the home's personal centre. */
    private Activity settingsScreen() {
        RecyclerView rows = (RecyclerView) personalCentre(R.id.lv_personal_center_content);
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, 10000));
        // A RecyclerView has no views for rows that are off screen, so the list is scrolled to its
        // end and laid out before the Settings row is looked up by its text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.settle();
        AppHost.tap(rows.findContainingItemView(AppHost.withText(rows, "Settings")));
        return AppHost.next(5000);
    }

    @Test
    public void loggingOutClearsTheUser() {
        // Logging in before the home launches means the personal centre opens for a logged-in
        // student.
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        Activity settings = settingsScreen();
        AppHost.tap(settings.findViewById(R.id.btn_system_setting_loginout));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        assertTrue(AppHost.waitUntil(settings::isFinishing, 10000));
        assertNull(pref("UserID"));
        assertNull(pref("PassWord"));
        // Logging out also removes the server's token for 10001, and the role falls back to Guide.
        assertNull(server.kept("account.tokens", AccountApi.Tokens.class).get("10001"));
        assertEquals(UserControlService.UserRole.Guide, UserControlService.getInstance().getCurrentUserRole());
    }

    private static MediaPlayer homeMusic(Activity home) {
        // Reaches the player through the private fields mainFragment and player by reflection, so
        // this helper breaks if either field is renamed.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(home, "mainFragment"), "player");
    }

    @Test
    public void settingsClearTheCacheAndTurnTheHomesMusicOff() throws Exception {
        // A 2048-byte file under the resources folder gives the cache clearing something to
        // delete.
        File module = new File(Configure.folder_Res, "1/page.json");
        module.getParentFile().mkdirs();
        Files.write(module.toPath(), new byte[2048]);
        Activity settings = settingsScreen();
        assertNotNull(homeMusic(home));
        RecyclerView rows = settings.findViewById(R.id.lv_system_setting_selector);
        // The clear is tapped only once no row shows the scanning text, so the cache scan has
        // finished.
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(rows, "扫描中") == null, 10000));
        AppHost.tap(rows.findContainingItemView(AppHost.withText(rows, "Clear cache")));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        // Confirming the dialog deletes the planted file and sets the clearCache pref.
        assertFalse(module.exists());
        assertTrue(Utils.sharePreGetBoolean(app, "clearCache"));
        AppHost.tap(rows.findContainingItemView(AppHost.withText(rows, "Background music")).findViewById(R.id.ssv_ipc_on_off));
        // The pref is read with a default of true, so an unset value would fail this check just as
        // a true one would.
        assertFalse(Utils.sharePreGetBoolean(app, "isBgMusic", true));
        AppHost.tap(settings.findViewById(R.id.ib_personal_center_back));
        AppHost.tap(home.findViewById(R.id.ib_personal_center_back));
        // After leaving settings and the personal centre, the player must not start within 2 s;
        // waitUntil returning false is the passing case.
        assertFalse(AppHost.waitUntil(homeMusic(home)::isPlaying, 2000));
    }
}
