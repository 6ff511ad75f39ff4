/*
 * Runs the textbook module's jobs for book 201 from the home. openHome starts the server, chooses
 * the book, logs in and launches the home. tapModule downloads a module's package first when its
 * badge shows, then taps again and counts token-check requests to learn that the gate ran. started
 * drains the started intents up to the first with a component. activate writes one activation row
 * straight into the module's database. The three tests cover gating on activation, the listening
 * module's fetch and playback, and clearing the module's data when another textbook is chosen.
 */
package com.king.sysclearning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.activity.ListenEverActivity;
import com.king.sysclearning.adapter.FunctionModuleHolder;
import com.king.sysclearning.adapter.FunctionModuleHolderTest;
import com.king.sysclearning.dub.activity.MainActivity;
import com.king.sysclearning.fragment.Courses;
import com.king.sysclearning.module.workbook.WorkBookActivity;
import com.valrelio.sysclearning.activity.DianDuActivityRenJiao;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoDaoRenJiao;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.xutils.x;

import server.StandInServer;

/**
 * The textbook module's jobs from the home: its modules 51, 52, 58 and 63 go through Configure
 * to RenJiaoInvoke, which checks the course's activation or fetches the book's listening resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureRjyxTest {

    /**
     * Set by openHome; tokenChecks reads its request log.
     */
    private StandInServer server;
    /**
     * Set by openHome, or directly by the test that starts from the course selection.
     */
    private Activity home;

    /** The home of a logged-in student on a book of the edition with the textbook module. */
    private String openHome(String bookId) {
        server = AppHost.server();
        Courses.choose(bookId);
        // logIn returns the user ID, which activate needs to write a key for this user.
        String userId = Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        AppHost.launch();
        home = AppHost.next(10000);
        return userId;
    }

    /** Taps a module on the home (a first tap downloads its package); true once the module ran its gate. */
    private boolean tapModule(String id) {
        FunctionModuleHolder holder = FunctionModuleHolderTest.module(home, id);
        View badge = holder.getRootView().findViewById(R.id.ib_item_grid_module);
        // A visible badge means the package is not there yet; the first tap starts the download,
        // and the wait ends when the badge hides.
        if (badge.getVisibility() == View.VISIBLE) {
            AppHost.tap(holder.getRootView().findViewById(R.id.sdv_item_grid_module));
            assertTrue(AppHost.waitUntil(() -> badge.getVisibility() != View.VISIBLE, 20000));
        }
        // the module opens, then the user's token is checked
        int checks = tokenChecks();
        AppHost.tap(holder.getRootView().findViewById(R.id.sdv_item_grid_module));
        // Returns false when no new token check arrives within ten seconds, which the callers
        // assert against.
        return AppHost.waitUntil(() -> tokenChecks() > checks, 10000);
    }

    /** The next screen of the app the app asked to start (not the system's permission dialog), or null. */
    private static Intent started() {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so this loop consumes the skipped
        // ones along with the result.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private int tokenChecks() {
        // Counts every logged request ending in the VerificationToken path, whatever its method or
        // host.
        return (int) server.requests().stream().filter(r -> r.endsWith("/api/Account/VerificationToken")).count();
    }

    @Test
    public void theReaderDubbingAndWorkbookOpenOnlyOnARunningActivation() throws Exception {
        String userId = openHome("201");
        for (String id : new String[] {"52", "63"}) {
            // The toast is reset each pass so the check reads the text of this tap alone.
            ShadowToast.reset();
            assertTrue(tapModule(id));
            assertEquals("该课程尚未开通，开通后才能使用", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        // A twelve-month activation that began 13 months ago has run out, so module 51 runs its
        // gate but starts no screen.
        activate("201", userId, -13);
        assertTrue(tapModule("51"));
        assertNull(started());

        // An activation starting now covers the next twelve months, so all three modules open.
        activate("201", userId, 0);
        assertTrue(tapModule("51"));
        Intent reader = started();
        assertEquals(DianDuActivityRenJiao.class.getName(), reader.getComponent().getClassName());
        // The reader gets the catalogue as a JSON string extra, which must contain the first
        // unit's title.
        assertTrue(reader.getStringExtra("catalogue.json").contains("Unit 1 Say Hello"));
        assertTrue(tapModule("52"));
        Intent dubbing = started();
        assertEquals(MainActivity.class.getName(), dubbing.getComponent().getClassName());
        assertEquals("201", dubbing.getStringExtra("BookID"));
        assertTrue(tapModule("63"));
        Intent workbook = started();
        assertEquals(WorkBookActivity.class.getName(), workbook.getComponent().getClassName());
        // The workbook's ResPath joins folder_Res, the book ID and the module ID.
        assertEquals(Configure.folder_Res + "201/63/", workbook.getStringExtra("ResPath"));
    }

    @Test
    public void theListeningAsksForTheBooksResourcesAndPlaysThemWithNoActivation() throws Exception {
        openHome("201");
        FunctionModuleHolder listening = FunctionModuleHolderTest.module(home, "58");
        // Listening is tapped once, with no activation and no badge handling, and still opens its
        // screen.
        AppHost.tap(listening.getRootView().findViewById(R.id.sdv_item_grid_module));
        Activity listen = AppHost.next(10000);

        // The log entry joins the method with host and path, so this checks that the book's
        // resources were posted for.
        assertTrue(server.requests().contains("POST api.tutor.example/api/HearResources/GetBookResources"));
        assertEquals(ListenEverActivity.class, listen.getClass());
        // the app's screens stand on the module's activity stack, which it was handed at its start
        assertSame(listen, SysApplicationRenJiao.getRenjiaoInstance().currentActivity());
        View list = listen.findViewById(R.id.pelv_content);
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(list, "Part A Listen and say") != null, 10000));
        AppHost.tap(listen.findViewById(R.id.ib_listen_play));
        MediaPlayer player = MediaPlayerUtil.getInstance();
        // Waits on the shared player until it plays, then checks it was given the remote file of
        // the first listed item.
        assertTrue(AppHost.waitUntil(player::isPlaying, 10000));
        assertEquals(DataSource.toDataSource("http://files.learning.example/listen/201/sound/p2_1.mp3"), shadowOf(player).getDataSource());
    }

    @Test
    public void choosingAnotherTextbookClearsTheModulesData() throws Exception {
        AppHost.server();
        String userId = Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // A saved reader position, an activation and a listening file are set up first so that all
        // three can be seen cleared.
        Utils.sharePreSave(app, ConfigureRenJiao.currDianDuPosition, "3");
        activate("201", userId, 0);
        // This file sits in the module's Listen folder; choosing a textbook must remove the whole
        // folder, not only the file.
        File listened = new File(ConfigureRenJiao.folder_Root + "Listen", "p2_1.mp3");
        listened.getParentFile().mkdirs();
        assertTrue(listened.createNewFile());
        AppHost.launch();
        home = AppHost.next(10000);
        AppHost.tap(home.findViewById(R.id.ib_add_course));
        Activity select = AppHost.next(5000);
        android.widget.GridView list = (android.widget.GridView) select.findViewById(R.id.gv_fecl_content);
        // Waits for more than three items so that the child at position 3 exists before it is
        // clicked.
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() > 3, 10000));

        // Position 3 is book 201 here, as the CurrentCourseID check right after confirms.
        list.performItemClick(list.getChildAt(3), 3, 3);

        assertEquals("201", Utils.sharePreGet(app, "CurrentCourseID"));
        assertFalse(listened.getParentFile().exists());
        assertNull(UtilsRenJiao.sharePreGet(app, ConfigureRenJiao.currDianDuPosition));
        assertNull(new DownloadKeyInfoDaoRenJiao().getByCourseAndUser("201", userId));
    }

    /** Paid, by test code alone: a year's activation of the course for the user, from months ago. */
    private static void activate(String courseID, String userID, int monthsFromNow) throws Exception {
        Calendar from = Calendar.getInstance();
        // A negative count moves the date back; -13 gives a date thirteen months before now.
        from.add(Calendar.MONTH, monthsFromNow);
        DownloadKeyInfoRenJiao key = new DownloadKeyInfoRenJiao();
        key.CourseID = courseID;
        key.UserID = userID;
        // Formatted in Locale.US so the digits stay ASCII whatever the default locale is.
        key.ActivateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(from.getTime());
        key.Months = "12";
        // Every existing key is deleted first, so the saved one is the only activation.
        new DownloadKeyInfoDaoRenJiao().deleteAll();
        // Saved through the module application's own database config, the same store
        // DownloadKeyInfoDaoRenJiao reads.
        x.getDb(SysApplicationRenJiao.getRenjiaoInstance().getRenjiaoDaoConfig()).save(key);
    }
}
