/*
 * Both tests log in as an account with no role, open the personal centre through
 * PersonalCentre.open and follow the role screen that comes next. The teacher run fills in a name,
 * then picks an area level by level and a school of that area. It saves, then checks three things:
 * user 10004's record on the server, the profile screen and the reports guide. The student run
 * only confirms its choice and lands back on the home. Both runs read the stored UserType through
 * AccountApi.
 */
package com.king.sysclearning.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.module.personal.activity.PersonalActivity;
import com.king.sysclearning.module.personal.activity.PersonalAddressActivity;
import com.king.sysclearning.module.personal.activity.PersonalSchoolActivity;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.AccountApi;
import server.StandInServer;

/**
 * A user with no role, sent from the personal centre to choose one, becomes a teacher with a
 * name, an area (province, city, district from the assets) and a school of that area; the personal
 * centre and the profile show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalActivityTest {

    @Test
    public void aUserWithNoRoleBecomesATeacherWithNameAreaAndSchoolAndTheProfileShowsThem() {
        StandInServer server = AppHost.server();
        Activity home = PersonalCentre.open("13800000004", "newuser4");
        // The role screen opens by itself here because the account has no role;
        // PersonalCentre.open has waited for either the centre's rows or a started activity.
        Activity role = AppHost.next(5000);
        assertSame(PersonalActivity.class, role.getClass());
        AppHost.tap(role.findViewById(R.id.teacher));
        // Tapping the role only opens a confirm dialog; the choice is taken when its
        // btn_dialog_buy button is tapped.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_buy));

        Activity form = AppHost.next(5000);
        ((EditText) form.findViewById(R.id.tv_nickname)).setText("张老师");
        AppHost.tap(form.findViewById(R.id.address_layout));
        Activity area = AppHost.next(5000);
        assertSame(PersonalAddressActivity.class, area.getClass());
        // Province, city and district must be tapped in this order, since each tap lists the next
        // level and a name from a later level would not be shown yet.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            PersonalCentre.tapRow(area, name);
        }
        AppHost.back();
        // After going back, the form joins the three picked names with no separator.
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.address_name)).getText().toString());
        AppHost.tap(form.findViewById(R.id.school_layout));
        Activity schools = AppHost.next(5000);
        assertSame(PersonalSchoolActivity.class, schools.getClass());
        // The school list fills after its screen opens, so the test waits for one school before
        // reading all the texts.
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(schools.getWindow().getDecorView(), "深圳湾学校") != null, 5000));
        String listed = AppHost.texts(schools.getWindow().getDecorView()).toString();
        // texts returns the views in screen order, so this joined string also checks that each
        // initial heading comes before its school.
        assertTrue(listed, listed.contains("N, 南山实验学校, S, 深圳湾学校")); // each school under its initial
        PersonalCentre.tapRow(schools, "深圳湾学校");
        AppHost.back();
        assertEquals("深圳湾学校", ((TextView) form.findViewById(R.id.school_name)).getText().toString());
        AppHost.tap(form.findViewById(R.id.btn_save_info));
        // The form finishing is the test's sign that saving is done before the server record is
        // read.
        assertTrue(AppHost.waitUntil(form::isFinishing, 5000));

        // The teacher choice stores UserType "12"; the student test below expects "26".
        assertEquals("12", AccountApi.userById(server, "10004").get("UserType").getAsString());
        // Area ID and school name are joined so that a single assertion shows both values when it
        // fails.
        assertEquals("440305000 深圳湾学校", AccountApi.userById(server, "10004").get("AreaID").getAsString()
                + " " + AccountApi.userById(server, "10004").get("SchoolName").getAsString());
        AppHost.tap(home.findViewById(R.id.iv_main_head));
        PersonalCentre.tapRow(home, "张老师");
        Activity profile = AppHost.next(5000);
        for (String shown : new String[]{"张老师", "13800000004", "深圳湾学校"}) {
            assertTrue(shown + " not in " + AppHost.texts(profile.getWindow().getDecorView()),
                    AppHost.withText(profile.getWindow().getDecorView(), shown) != null);
        }
        // The saved InvNum must be a T followed by exactly seven digits.
        assertTrue(Utils.sharePreGet(profile, "InvNum").matches("T\\d{7}"));

        // a teacher with no class yet is shown how to make one instead of the reports
        AppHost.back();
        PersonalCentre.tapRow(home, "Learning reports");
        assertEquals(View.VISIBLE, home.findViewById(R.id.guide_layout).getVisibility());
    }

    @Test
    public void aUserWithNoRoleWhoChoosesStudentGetsTheStudentsCentre() {
        StandInServer server = AppHost.server();
        Activity home = PersonalCentre.open("13800000004", "newuser4");
        AppHost.tap(AppHost.next(5000).findViewById(R.id.student));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_buy));
        // For a student no form opens; the next activity is the same home instance.
        assertSame(home, AppHost.next(5000));
        assertEquals("26", AccountApi.userById(server, "10004").get("UserType").getAsString());
        AppHost.tap(home.findViewById(R.id.iv_main_head));
        // tapRow fails the test if no "My class" row shows within five seconds, so the tap itself
        // checks that the student's centre is shown.
        PersonalCentre.tapRow(home, "My class");
    }
}
