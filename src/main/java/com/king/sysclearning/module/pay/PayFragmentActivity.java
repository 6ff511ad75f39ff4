/*
 * Hosts the payment screens, holds the data passed in through the Intent, and shows one fragment
 * chosen by the "index" extra. initParams copies the extras into fields and keeps the defaults
 * when an extra is missing; fragments read those fields through the public getters. On pages 1 and
 * 4 the system back key is blocked both in onBackPressed and in onKeyDown. The top-bar back button
 * finishes the activity on whichever page is shown.
 */
package com.king.sysclearning.module.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.module.WebModuleFragment;
import com.king.sysclearning.module.pay.entity.OrderListEntity;
import com.king.sysclearning.module.pay.entity.PayCouponEntity;
import com.king.sysclearning.module.pay.entity.PayOptionEntity;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class PayFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    private PercentLinearLayout rootView;
    private ImageButton back;
    private TextView title;

    /**
     * Page selector: 1 purchase options, 2 order list, 3 coupon use, 4 new payment page, 5 coupon
     * status, 6 purchase notice web page. Any other value shows no fragment.
     */
    public int indexId = 1;

    /**
     * Start as empty lists, so fragments get an empty list rather than null when the Intent
     * carries none.
     */
    ArrayList<PayOptionEntity> optionInfos = new ArrayList<>();
    ArrayList<OrderListEntity> orderList = new ArrayList<>();

    String reqParams = null;
    String payKonwUrl = null;

    PayCouponEntity payCouponEntity;
    YHMessageEntity yhMessageEntity;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fuction_payinfo;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.prl_account_manager_fragment;
    }

    @Override
    protected void initParams() {

        // Defaults to 1, the purchase options page, when the Intent has no "index" extra.
        indexId = getIntent().getIntExtra("index", 1);

        // Unchecked cast of the serialized extra; it replaces the default list only when present.
        ArrayList<PayOptionEntity> temp = (ArrayList<PayOptionEntity>) getIntent().getSerializableExtra("PayOptionEntitys");
        if (temp != null) {
            optionInfos = temp;
        }


        ArrayList<OrderListEntity> temp2 = (ArrayList<OrderListEntity>) getIntent().getSerializableExtra("OrderListEntity");
        if (temp2 != null) {
            orderList = temp2;
        }

        // Keyed by the class's canonical name, unlike the other extras, and assigned even when
        // absent, so this field can be null.
        yhMessageEntity = (YHMessageEntity) getIntent().getSerializableExtra(YHMessageEntity.class.getCanonicalName());
        PayCouponEntity tempPayCouponEntity = (PayCouponEntity) getIntent().getSerializableExtra("PayCouponEntity");
        if (tempPayCouponEntity != null) {
            payCouponEntity = tempPayCouponEntity;
        }

        String tempReqParams = getIntent().getStringExtra("reqParams");
        if (tempReqParams != null) {
            reqParams = tempReqParams;
        }

        // The local variable shadows the field, hence the explicit this.
        String payKonwUrl = getIntent().getStringExtra("payKonwUrl");
        if (payKonwUrl != null) {
            this.payKonwUrl = payKonwUrl;
        }

    }

    public PayCouponEntity getPayCouponEntity() {
        return payCouponEntity;
    }

    public ArrayList<OrderListEntity> getOrderList() {
        return orderList;
    }

    /**
     * Returns the activity's own list, so changes made by fragments to its entries are shared.
     */
    public ArrayList<PayOptionEntity> getPayOptions() {
        return optionInfos;
    }

    public String getReqParams() {
        return reqParams;
    }

    @Override
    protected void initFragment() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // indexId is compared after super.onCreate, so the value set in initParams must already be
        // in place.
        if (indexId == 1) {
            PayFragment fragment = new PayFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "\u5f00\u901a\u5b66\u4e60");
        } else if (indexId == 2) {
            OrderListFragment fragment = new OrderListFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "\u8ba2\u5355\u8bb0\u5f55");
        } else if (indexId == 3) {
            UseConcusFragment fragment = new UseConcusFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, " ");
        } else if (indexId == 4) {
            // The new payment page hides the top bar, so it gets no title.
            findViewById(R.id.topview).setVisibility(View.GONE);
            PayFragmentNew fragment = new PayFragmentNew();
            switchFragment(fragment);
        } else if (indexId == 5) {
            PayDiscounStatusFragment fragment = new PayDiscounStatusFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "\u6211\u7684\u4f18\u60e0\u5238");
        } else if (indexId == 6) {
            // The web page shows payKonwUrl, which stays null when the Intent did not carry it.
            WebModuleFragment fragment = WebModuleFragment.newFragment(payKonwUrl);
            switchFragment(fragment);
            HelperUtil.initSetText(title, "\u8d2d\u4e70\u987b\u77e5");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void createHandler() {

    }

    @Override
    protected void initView() {
        // Looks up the top-bar views. The title is set later from onCreate, once a page is chosen.
        rootView = (PercentLinearLayout) findViewById(R.id.rootView);
        back = (ImageButton) findViewById(R.id.ib_personal_center_back);
        title = (TextView) findViewById(R.id.tv_personal_center_name);
        back.setOnClickListener(this);
    }


    @Override
    protected void onKeyCaccel() {

        if (indexId == 1) {

        } else {
            if (indexId == 4) {
            }
        }

    }

    //开通学习页和新支付页屏蔽返回
    @Override
    public void onBackPressed() {
        // Pages 1 and 4 ignore back presses; every other page uses the default behavior.
        if (indexId == 1) {

        } else {
            if (indexId == 4) {
            } else {
                super.onBackPressed();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On pages 1 and 4 the BACK key-down event is consumed. Every other key, and every key on
        // other pages, goes to the default handling.
        if (indexId == 1 || indexId == 4) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClick(View view) {
        // The top-bar back button finishes the activity even on pages where the system back key is
        // blocked.
        if (view.getId() == R.id.ib_personal_center_back) {
            finish();
        }
    }


    public YHMessageEntity getYhMessageEntity() {
        return yhMessageEntity;
    }
}
