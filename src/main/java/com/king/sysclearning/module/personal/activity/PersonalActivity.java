/*
 * Hosts one of seven personal-centre screens chosen by the integer extra "intType": initParams
 * stores it, and onCreate, after the base activity has set up, styles the header and switches a
 * fragment into the prl_account_manager_fragment container. ButterKnife binds the header views and
 * two colors in initView, and onDestroy releases that binding. The back button and onKeyCaccel
 * both just finish the activity. The handler is created but handles no message codes.
 */
package com.king.sysclearning.module.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.fragment.ModifyNickNameFragment;
import com.king.sysclearning.module.personal.fragment.PersonalCreateClassFragment;
import com.king.sysclearning.module.personal.fragment.PersonalCreateClassHtmlFragment;
import com.king.sysclearning.module.personal.fragment.PersonalInfoFragment;
import com.king.sysclearning.module.personal.fragment.PersonalOrderFragment;
import com.king.sysclearning.module.personal.fragment.PersonalRoleFragment;
import com.king.sysclearning.module.personal.fragment.PersonalSaveInfoFragment;

/**
 * 个人中心Activity
 */

public class PersonalActivity extends BaseFragmentActivity {

    /**
     * Returned by ButterKnife.bind in initView and left null if that never ran, which is why
     * onDestroy checks it before unbinding.
     */
    private Unbinder unbinder;
    @BindView(R.id.ib_personal_center_back)
    ImageButton ibPersonalCenterBack;
    @BindView(R.id.tv_personal_center_name)
    TextView tvPersonalCenterName;
    @BindView(R.id.topview)
    PercentRelativeLayout topview;
    @BindView(R.id.personal_paraent_layout)
    PercentLinearLayout personalParaentLayout;

    @BindColor(R.color.color_personal_role_title)
    int color_personal_role_title;
    @BindColor(R.color.white)
    int color_white;

    /**
     * Screen selector read from the intent. It defaults to 0, which matches no case in onCreate
     * and leaves the container empty.
     */
    private int inttype;

    @Override
    protected int getFragmentContentId() {
        // Container view id into which switchFragment places each screen's fragment.
        return R.id.prl_account_manager_fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_view;
    }

    @Override
    protected void createHandler() {
        // The switch has no cases, so every message only reaches the superclass handler.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                }
            }
        };
    }

    @Override
    protected void initFragment() {
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.ib_personal_center_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onKeyCaccel() {
        this.finish();
    }

    @Override
    protected void initParams() {
        inttype = this.getIntent().getIntExtra("intType", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The switch below reads inttype and the bound views, so both must already be set when
        // super.onCreate returns. Otherwise the views are still null or inttype is still 0.
        super.onCreate(savedInstanceState);

        switch (inttype) {
            // 10081 restyles the header to white with a colored title and a grey back icon before
            // showing role selection. 10087 instead hides the header entirely, and the other cases
            // only change the title text.
            case 10081:
                topview.setBackgroundColor(color_white);
                personalParaentLayout.setBackgroundColor(color_white);
                tvPersonalCenterName.setTextColor(color_personal_role_title);
                tvPersonalCenterName.setText("选择身份");
                ibPersonalCenterBack.setImageResource(R.mipmap.icon_personal_back_graw);
                switchFragment(new PersonalRoleFragment());
                break;
            case 10082:
                PersonalInfoFragment fragment = new PersonalInfoFragment();
                this.switchFragment(fragment);
                tvPersonalCenterName.setText("个人资料");
                break;
            case 10083:
                tvPersonalCenterName.setText("完善资料");
                switchFragment(new PersonalSaveInfoFragment());
                break;
            case 10084:
                tvPersonalCenterName.setText("修改姓名");
                switchFragment(new ModifyNickNameFragment());
                break;
            case 10085:
                tvPersonalCenterName.setText("订单记录");
                switchFragment(new PersonalOrderFragment());
                break;
            case 10086:
                tvPersonalCenterName.setText("班级管理");
                switchFragment(new PersonalCreateClassFragment());
                break;
            case 10087:
                topview.setVisibility(View.GONE);
                personalParaentLayout.setBackgroundColor(color_white);
                switchFragment(new PersonalCreateClassHtmlFragment());
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if binding happened, since unbinding a second time throws.
        if (unbinder != null)
            unbinder.unbind();
    }
}
