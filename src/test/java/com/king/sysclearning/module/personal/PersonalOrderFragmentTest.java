/*
 * Logs the student in, opens the order records from the personal centre and waits for each listed
 * text: the book name, an order number, two prices and a validity range. Each text gets its own
 * five-second wait because the list fills after the screen opens. On failure the message lists
 * every text on screen.
 */
package com.king.sysclearning.module.personal;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order records of the personal centre list the user's orders of the app and those of the textbook plugin's pay service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalOrderFragmentTest {

    @Test
    public void theOrderRecordsListTheUsersOrdersOfBothServices() {
        // Called only so the server is running for this test; the handle is not kept.
        AppHost.server();
        Activity home = PersonalCentre.open(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        PersonalCentre.tapRow(home, "Order records");
        Activity orders = AppHost.next(5000);
        View root = orders.getWindow().getDecorView();
        for (String shown : new String[]{"小学英语三年级上册", "订单编号:201703010001", "价格: 19.9元", "有效期: 2017.03.01-2017.09.01", "价格: 30.0元"}) {
            assertTrue(shown + " not in " + AppHost.texts(root), AppHost.waitUntil(() -> AppHost.withText(root, shown) != null, 5000));
        }
    }
}
