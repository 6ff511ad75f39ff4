/*
 * Drives the class screens from the personal centre's My class row. A student without a class gets
 * the invite code search; a matching code leads to the teacher's page listing classes, and
 * confirming the join dialog on a class opens the class info screen. A student already in a class
 * goes straight to class info. Checks look for texts anywhere in the window's views, for the class
 * the server now holds for the student, and for the ClassNum pref.
 */
package com.king.sysclearning.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.module.personal.PersonalCentre;
import com.king.sysclearning.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ClassApi;
import server.StandInServer;

/** From the personal centre a student with no class finds a teacher's class by its invite code, joins it and sees it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class JoinClassActivityTest {

    @Test
    public void aStudentFindsAClassByItsInviteCodeJoinsItAndSeesItsTeacherAndClassmates() {
        StandInServer server = AppHost.server();
        PersonalCentre.tapRow(PersonalCentre.open(Accounts.STUDENT, Accounts.STUDENT_PASSWORD), "My class");

        Activity search = AppHost.next(5000);
        assertSame(JoinClassActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.et_search_class_input)).setText("LM170301");
        AppHost.tap(search.findViewById(R.id.btn_search_class_confirm));

        Activity teacher = AppHost.next(5000);
        assertSame(JoinClassAty.class, teacher.getClass());
        GridView classes = (GridView) teacher.findViewById(R.id.my_grid);
        assertEquals("Li Ming", ((android.widget.TextView) teacher.findViewById(R.id.tv_name)).getText().toString());
        // The teacher behind this code has two classes; settle lays out the grid so that
        // getChildAt(0) returns a view to click.
        assertEquals(2, classes.getCount());
        AppHost.settle();
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        // Clicking a class opens a dialog rather than an activity, and that dialog's confirm
        // button sends the join.
        Dialog join = ShadowDialog.getLatestDialog();
        AppHost.tap(join.findViewById(R.id.btn_djc_confirm));

        Activity mine = AppHost.next(5000);
        assertSame(ClassInfoAty.class, mine.getClass());
        View root = mine.getWindow().getDecorView();
        // The class info screen fills in after loading, so each expected text, including the
        // classmate count of 4, is polled for; a failure message lists every text on screen.
        for (String shown : new String[]{"三年级1班", "Li Ming老师", "同学 ( 4 ) 人", "Lily Wang"}) {
            assertTrue(shown + " not in " + AppHost.texts(root), AppHost.waitUntil(() -> AppHost.withText(root, shown) != null, 5000));
        }
        // Both the server and the ClassNum pref must now hold class 3001 for user 10001.
        assertEquals("3001", ClassApi.classOf(server, "10001").get("ID").getAsString());
        assertEquals("3001", Utils.sharePreGet(mine, "ClassNum"));
    }

    @Test
    public void anInviteCodeIsEightCharactersOfAKnownTeacher() {
        AppHost.server();
        PersonalCentre.tapRow(PersonalCentre.open(Accounts.STUDENT, Accounts.STUDENT_PASSWORD), "My class");
        Activity search = AppHost.next(5000);
        EditText code = (EditText) search.findViewById(R.id.et_search_class_input);
        // Each pair is an input and the toast it must raise: an empty code, a seven-character
        // code, and an eight-character code that no teacher has.
        String[][] tries = {{"", "邀请码不能为空"}, {"LM17030", "邀请码码格式不正确"}, {"XX000000", "邀请码不存在，请核对后重新输入"}};
        for (String[] attempt : tries) {
            code.setText(attempt[0]);
            AppHost.tap(search.findViewById(R.id.btn_search_class_confirm));
            // The wait's result is ignored; the assertion after it is what reports a wrong toast.
            AppHost.waitUntil(() -> attempt[1].equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid codes opens another activity, so next returns null after waiting a
        // second.
        assertEquals(null, AppHost.next(1000));
    }

    @Test
    public void aStudentInAClassGoesStraightToIt() {
        AppHost.server();
        // This third account already belongs to a class of 3 classmates, so My class opens class
        // info with no search step.
        PersonalCentre.tapRow(PersonalCentre.open("13800000003", "student3"), "My class");
        Activity mine = AppHost.next(5000);
        assertSame(ClassInfoAty.class, mine.getClass());
        View root = mine.getWindow().getDecorView();
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(root, "同学 ( 3 ) 人") != null, 5000));
    }
}
