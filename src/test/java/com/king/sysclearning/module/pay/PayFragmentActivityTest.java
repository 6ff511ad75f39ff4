package com.king.sysclearning.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.activity.DianDuActivityTest;
import com.king.sysclearning.bean.FreeRange;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.dao.PurchaseInfoDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PayApi;
import server.StandInServer;

/**
 * From the reader's pay page: the student holds a ticket for the book, so the new pay page shows
 * the fee option with the coupon off its price; paying places an order that the server answers
 * unpaid, and the app says so and unlocks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentActivityTest {

    @Test
    public void pastTheFreePageTheReaderOpensThePayPageAndAPaymentStaysUnpaid() throws Exception {
        DianDuActivityTest.prepare();
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        StandInServer server = StandInServer.start();
        DianDuActivityTest.lastPageReached(new FreeRange(1, 1, 0, 0));
        Activity pay = AppHost.next(10000);
        View page = pay.getWindow().getDecorView();
        assertTrue(AppHost.texts(page).toString(), AppHost.waitUntil(() -> AppHost.withText(page, "14.9元") != null, 5000));
        assertTrue(AppHost.texts(page).toString(), AppHost.withText(page, "5元优惠券") != null);

        long seen = System.currentTimeMillis(); // the page takes a tap a second after the last (the coupon's)
        AppHost.waitUntil(() -> System.currentTimeMillis() - seen > 1000, 5000);
        AppHost.tap(pay.findViewById(R.id.tv_to_account));
        assertTrue(AppHost.waitUntil(() -> wayToPay() != null, 10000));
        AppHost.tap(wayToPay());

        assertTrue(AppHost.waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, server.kept("pay.orders", PayApi.Orders.class).size());
        List<PurchaseInfo> bought = new PurchaseInfoDao().getList();
        assertTrue(bought == null || !bought.contains(new PurchaseInfo("101")));
        assertFalse(pay.isFinishing());
    }

    /** The pay dialog's button of the first way to pay, once it shows. */
    private static View wayToPay() {
        return ShadowDialog.getLatestDialog() == null ? null
                : AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付");
    }
}
