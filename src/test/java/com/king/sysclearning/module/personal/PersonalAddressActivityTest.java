package com.king.sysclearning.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.king.sysclearning.AppHost;
import com.king.sysclearning.module.personal.activity.PersonalAddressActivity;
import com.king.sysclearning.module.personal.bean.AddressBackBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J18: the area picker walks province, city and district from the assets and hands back the picks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalAddressActivityTest {

    private static void pick(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.withText(root, name) != null, 2000);
        View row = AppHost.withText(root, name);
        assertNotNull(name + " not listed: " + AppHost.texts(root), row);
        // the row is the holder's item view, which takes the click
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        AppHost.tap(row);
    }

    @Test
    public void pickingADistrictReturnsProvinceCityAndDistrict() {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PersonalAddressActivity.class));
        pick(activity, "广东省");
        pick(activity, "深圳市");
        pick(activity, "南山区");

        assertEquals(1, shadowOf(activity).getResultCode());
        AddressBackBean bean = (AddressBackBean) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("440000000 广东省 440300000 深圳市 440305000 南山区",
                bean.getpId() + " " + bean.getpName() + " " + bean.getcId() + " " + bean.getcName() + " " + bean.getaId() + " " + bean.getaName());
    }
}
