package com.king.sysclearning.module.personal.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.module.personal.PersonalCentre;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 orders: the personal page's order record lists the user's orders, the personal centre's and the pay service's. */
@RunWith(RobolectricTestRunner.class)
public class PersonalOrderFragmentTest {

    @Test
    public void theOrderRecordListsTheUsersOrders() {
        AppHost.server();
        Activity home = PersonalCentre.open(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.lv_personal_center_content);
        for (int i = 0; i < rows.getAdapter().getItemCount() && AppHost.withText(rows, "Order records") == null; i++) {
            rows.scrollToPosition(i);
            AppHost.settle();
        }
        PersonalCentre.tapRow(home, "Order records");
        Activity orders = AppHost.next(5000);

        View list = orders.getWindow().getDecorView();
        assertTrue(AppHost.waitUntil(() -> AppHost.withText(list, "订单编号:P201709010001") != null, 10000));
        List<String> shown = AppHost.texts(list);
        assertTrue(shown.toString(), shown.contains("订单编号:201703010001") && shown.contains("2017/09/01 10:00"));
    }
}
