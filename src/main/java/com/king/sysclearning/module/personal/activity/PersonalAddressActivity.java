/*
 * Walks the user through province, city and district selection in fragments and returns the
 * combined choice to the caller. initView shows the first level, and each fragment reports a pick
 * through openAddress. openAddress records the pick in one shared AddressBackBean, then either
 * pushes the next level onto the back stack or, at level 3, sets result code 1 with the bean under
 * "address" and finishes. Back presses pop levels before leaving.
 */
package com.king.sysclearning.module.personal.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.module.personal.bean.AddressBackBean;
import com.king.sysclearning.module.personal.fragment.PersonalAddressFragment;

/**
 * 选择地址（省、市、区逐级选择）
 */

public class PersonalAddressActivity extends BaseFragmentActivity {


    private Unbinder unbinder;
    @BindView(R.id.topview)
    PercentRelativeLayout topview;
    @BindView(R.id.prl_account_manager_fragment)
    PercentRelativeLayout prlAccountManagerFragment;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_view;
    }

    @Override
    protected void createHandler() {

    }

    @Override
    protected void initView() {
        // The bean is created before any fragment can call openAddress, so the first pick has
        // somewhere to be stored.
        addressBackBean = new AddressBackBean();
        unbinder = ButterKnife.bind(this);
        topview.setVisibility(View.GONE);
        PersonalAddressFragment provinceFragment = PersonalAddressFragment.getInstance(0, "0");
        FragmentManager fm = getSupportFragmentManager();
        // The first level replaces the container without a back-stack entry, so backing out from
        // it leaves the activity.
        fm.beginTransaction().replace(R.id.prl_account_manager_fragment, provinceFragment).commit();
    }

    private AddressBackBean addressBackBean;

    /**
     * curretnCode is the level just picked: 1 fills province, 2 city and 3 district. For example,
     * a province pick calls openAddress(1, id, name), stores it, then shows getInstance(1, id) as
     * the next level. Any other code stores nothing but still pushes a fragment.
     */
    public void openAddress(int curretnCode, String aId, String aName) {
        switch (curretnCode) {

            case 1:
                addressBackBean.setpId(aId);
                addressBackBean.setpName(aName);
                break;
            case 2:
                addressBackBean.setcId(aId);
                addressBackBean.setcName(aName);
                break;
            case 3:
                addressBackBean.setaId(aId);
                addressBackBean.setaName(aName);
                break;
        }

        // 选到区县时返回结果，否则进入下一级
        if (curretnCode == 3) {
            Intent intent = new Intent();
            intent.putExtra("address", addressBackBean);
            setResult(1, intent);
            finish();
        } else {
            PersonalAddressFragment provinceFragment = PersonalAddressFragment.getInstance(curretnCode, aId);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.activity_left_in, R.anim.activity_left_out,
                    R.anim.activity_right_in, R.anim.activity_right_out);
            transaction.replace(R.id.prl_account_manager_fragment, provinceFragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Returns the passed bean as it is with result code 1, ignoring whatever openAddress has
     * collected.
     */
    public void selectLocal(AddressBackBean addressBackBean) {
        Intent intent = new Intent();
        intent.putExtra("address", addressBackBean);
        setResult(1, intent);
        finish();
    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected void onKeyCaccel() {
        FragmentManager manager = getSupportFragmentManager();
        // An empty back stack means the first level is showing, so the activity closes. Otherwise
        // one level is popped and the earlier fragment returns with the pop animations.
        if (manager.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }
}
