/*
 * Follows a student from the personal centre to the profile page and then to the rename screen. It
 * then confirms three times: with the name unchanged, with a name containing a space, and with a
 * Chinese name. The first two attempts must give their rejection toasts. The third is checked on
 * the server's stored user 10001 and on the profile after going back.
 */
package com.king.sysclearning.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.module.personal.PersonalCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.StandInServer;

/** A user renames themself from the profile page of the personal centre; the server keeps it and the profile shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ModifyNickNameFragmentTest {

    @Test
    public void aNewNameIsSavedAndShownOnTheProfile() {
        StandInServer server = AppHost.server();
        Activity home = PersonalCentre.open(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        PersonalCentre.tapRow(home, "Lily Wang");
        Activity profile = AppHost.next(5000);
        AppHost.tap(profile.findViewById(R.id.personal_info_name_layout));
        Activity rename = AppHost.next(5000);

        // Confirming with the field untouched tests the unchanged-name check before any content
        // check.
        AppHost.tap(rename.findViewById(R.id.btn_modify_nickname_confirm));
        assertEquals("姓名未发生变化~", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et_modify_nickname_input)).setText("Lily Li");
        // "Lily Li" fails because of its space, which is neither a letter nor a digit.
        AppHost.tap(rename.findViewById(R.id.btn_modify_nickname_confirm));
        assertEquals("姓名不能包含非法字符,仅允许汉语英文和数字，请重新设置~", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et_modify_nickname_input)).setText("李莉");
        AppHost.tap(rename.findViewById(R.id.btn_modify_nickname_confirm));
        // The success toast comes only after the server replies, so it is polled for.
        AppHost.waitUntil(() -> "姓名修改成功~".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("李莉", AccountApi.userById(server, "10001").get("TrueName").getAsString());

        // AppHost.back() returns to the profile, which must now show the new name.
        assertNotNull(AppHost.withText(AppHost.back().getWindow().getDecorView(), "李莉"));
    }
}
