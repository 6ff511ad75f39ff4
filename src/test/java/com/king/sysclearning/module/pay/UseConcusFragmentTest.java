/*
 * Opens the pay page directly for a logged-in student, carrying a coupon whose key the server does
 * not hold, and taps the coupon's use button. The test then checks four things: a dialog shows the
 * refusal text, the server got the coupon-use request, no purchase of course 101 was stored, and
 * the page stays open.
 */
package com.king.sysclearning.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.activity.Accounts;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.module.pay.entity.PayCouponEntity;
import com.king.sysclearning.utils.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Coupon rule: the server checks a coupon key; one the user does not hold is refused and unlocks nothing. */
@RunWith(RobolectricTestRunner.class)
public class UseConcusFragmentTest {

    @Test
    public void anUnknownCouponKeyIsRefused() {
        StandInServer server = AppHost.server();
        Accounts.logIn(Accounts.STUDENT, Accounts.STUDENT_PASSWORD);
        // Course 101 is saved as the current course because the purchase check at the end looks
        // for that same ID.
        Utils.sharePreSave(RuntimeEnvironment.getApplication(), "CurrentCourseID", "101");
        PayCouponEntity coupon = new PayCouponEntity();
        coupon.CouponKey = "NO-SUCH-KEY";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFragmentActivity.class);
        // The page is started with the extras index 3 and the coupon instead of being reached by
        // tapping through the reader.
        intent.putExtra("index", 3);
        intent.putExtra("PayCouponEntity", coupon);
        Activity page = AppHost.start(intent);

        AppHost.tap(page.findViewById(R.id.useImage));

        // Reads the latest dialog twice: while the request is still in flight it can be null, and
        // the wait keeps polling for up to ten seconds.
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("优惠券使用失败！"), 10000));
        assertTrue(server.requests().toString(), server.requests().contains(
                "GET pay-server.example/api/Activity/UseCoupon"));
        List<PurchaseInfo> bought = new PurchaseInfoDao().getList();
        // getList may return null when nothing was ever bought, so a null list and a list without
        // course 101 both count as nothing unlocked.
        assertTrue(bought == null || !bought.contains(new PurchaseInfo("101")));
        assertEquals(false, page.isFinishing());
    }
}
