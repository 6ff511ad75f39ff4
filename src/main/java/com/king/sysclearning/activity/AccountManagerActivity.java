/*
 * Hosts the account-management screen, swapping an account fragment and a nickname-editing
 * fragment inside one container and keeping the title text in step with whichever is shown. The
 * base class's onCreate runs initFragment and initView before this onCreate body continues, so
 * both fragments and the title view already exist when the account page is first shown. Messages
 * sent to the handler switch between the two pages. The on-screen back button and the hardware
 * back key share one path: leave for MainActivity from the account page, or step back to the
 * account page from anywhere else.
 */
package com.king.sysclearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.fragment.AccountManagerFragment;
import com.king.sysclearning.fragment.ModifyNickNameFragment;
import com.king.sysclearning.fragment.PersonalCenterFragment;

public class AccountManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageButton back;
    private TextView title;

    private AccountManagerFragment accountManagerFragment;
    private ModifyNickNameFragment modifyNickNameFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title and accountManagerFragment are non-null here only because super.onCreate already
        // ran initView and initFragment.
        title.setText(getResources().getString(R.string.str_account_manager));
        switchFragment(accountManagerFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_account_manager_back: {
                // currentTag holds the simple class name of the last fragment passed to
                // switchFragment, so this tells whether the account page is the one on screen.
                if (currentTag.equals(accountManagerFragment.getClass().getSimpleName())) {
                    Intent intent = new Intent(AccountManagerActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    // The personal center fragment's class name travels under the key
                    // FragmentPage, in the extras of the MainActivity intent.
                    bundle.putString("FragmentPage", PersonalCenterFragment.class.getSimpleName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    // From any other page, such as nickname editing, back returns to the account
                    // page instead of leaving the activity.
                    title.setText(getResources().getString(R.string.str_account_manager));
                    switchFragment(accountManagerFragment);
                }
            }
            break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.prl_account_manager_fragment;
    }

    @Override
    protected void initFragment() {
        accountManagerFragment = new AccountManagerFragment();
        modifyNickNameFragment = new ModifyNickNameFragment();
    }

    @Override
    protected void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1048584: {
                        title.setText(getResources().getString(R.string.str_account_manager));
                        // This message code calls pushDate on the account fragment before showing
                        // it again; the other code only retitles and switches to the nickname
                        // page.
                        accountManagerFragment.pushDate();
                        switchFragment(accountManagerFragment);
                    }
                    break;
                    case 1048585: {
                        title.setText(getResources().getString(R.string.str_modify_nick_name));
                        switchFragment(modifyNickNameFragment);
                    }
                    break;

                }
            }
        };
    }

    @Override
    protected void initView() {
        back = (ImageButton) findViewById(R.id.ib_account_manager_back);
        title = (TextView) findViewById(R.id.tv_account_manager_title);

        back.setOnClickListener(this);
    }

    @Override
    protected void onKeyCaccel() {
        // Routing the hardware back key through performClick keeps both back paths identical.
        back.performClick();
    }

}
