package com.king.sysclearning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.king.sysclearning.application.SysApplication;
import com.sunshine.paypkg.application.ApplicationProxyer;
import com.valrelio.sysclearning.activity.DianDuActivityRenJiao;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.invoke.RenJiaoInvoke;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoDaoRenJiao;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** The textbook module as the app reaches it through Configure (job J22). */
@RunWith(RobolectricTestRunner.class)
public class ConfigureRjyxTest {

    /** The host starts one process per app: the module's objects start anew with the next app. */
    @After
    public void endProcess() {
        RenJiaoInvoke.applicationProxyer = null;
    }

    @Test
    public void theAppsActivityStackIsTheModules() {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        ApplicationProxyer proxyer = Configure.getProxyertInstance(app);
        assertTrue(proxyer instanceof SysApplicationRenJiao);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        app.addActivity(activity);
        assertSame(activity, proxyer.currentActivity());
        assertEquals(proxyer.getActivityCount(), app.getActivityCount());
    }

    @Test
    public void theModuleSeesTheAppsPreferencesAndGivesItsAddress() {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        Utils.sharePreSave(app, "CurrentCourseID", "c7");
        assertEquals("c7", UtilsRenJiao.sharePreGet(app, "CurrentCourseID"));
        Utils.sharePreRemo(app, "CurrentCourseID");
        assertNull(UtilsRenJiao.sharePreGet(app, "CurrentCourseID"));

        assertEquals("http://api.example", Configure.ipAddress_rjyx());
        assertEquals(ConfigureRenJiao.AppID, Configure.ipPluginAppId_rjyx());
    }

    @Test
    public void theReaderOpensOnlyForAnActivatedCourse() throws Exception {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        Utils.sharePreSave(app, "CurrentCourseID", "c7");
        Utils.sharePreSave(app, "UserID", "u1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        Configure.gotoRJYXDiandu(home, 1, 2, "{}", "{}", "[]");
        assertNull(shadowOf(home).getNextStartedActivity());

        activate("c7", "u1");
        Configure.gotoRJYXDiandu(home, 1, 2, "{}", "{}", "[]");
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(DianDuActivityRenJiao.class.getName(), reader.getComponent().getClassName());
        assertEquals(2, reader.getIntExtra("currSecondaryIndex", 0));
        assertEquals("[]", reader.getStringExtra("catalogue.json"));
    }

    @Test
    public void clearYouXueDataClearsListeningPositionAndActivations() throws Exception {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        Utils.sharePreSave(app, "currDianDuPosition", "3");
        Utils.sharePreSave(app, "UserID", "u1");
        activate("c7", "u1");
        File listen = new File(ConfigureRenJiao.folder_Root + "Listen", "a.mp3");
        listen.getParentFile().mkdirs();
        listen.createNewFile();
        app.addActivity(Robolectric.buildActivity(Activity.class).get());

        Configure.clearYouXueData();

        assertFalse(listen.getParentFile().exists());
        assertNull(UtilsRenJiao.sharePreGet(app, "currDianDuPosition"));
        assertNull(new DownloadKeyInfoDaoRenJiao().getByCourseAndUser("c7", "u1"));
    }

    /** Paid, by test code alone: an activation of the course for the user, running from now. */
    private static void activate(String courseID, String userID) throws Exception {
        DownloadKeyInfoRenJiao key = new DownloadKeyInfoRenJiao();
        key.CourseID = courseID;
        key.UserID = userID;
        key.ActivateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        key.Months = "12";
        x.getDb(SysApplicationRenJiao.getRenjiaoInstance().getRenjiaoDaoConfig()).save(key);
    }
}
