/*
 * Shows a mostly static screen whose WeChat account text can be copied to the clipboard with a
 * long press, plus a back button that finishes the activity.
 */
package com.king.sysclearning.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.widght.Toast_Util;

public class ConcernTeacherAty extends com.king.sysclearning.dub.base.BaseActivity implements View.OnClickListener{

    private ImageButton ib_join_class_back;

    private TextView tv_wechat_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.concern_teacher);

        initView();

    }

    private void initView() {

        tv_wechat_account = (TextView) findViewById(R.id.tv_wechat_account);
        tv_wechat_account.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String PLAIN_TEXT_TYPEtext = ((TextView) v).getText().toString();
                // Copies whatever the text view currently shows, as a plain-text clip with no
                // label.
                ClipData clipData = ClipData.newPlainText(null, PLAIN_TEXT_TYPEtext);
                cmb.setPrimaryClip(clipData);
                Toast_Util.ToastString(ConcernTeacherAty.this, "已复制到剪切板");
                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling can still run after the copy.
                return false;
            }
        });

        ib_join_class_back = (ImageButton) findViewById(R.id.ib_join_class_back);
        ib_join_class_back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_join_class_back: {
                finish();
                // CheckActivityOut is called after finish, in the same order as the back handling
                // in ClassInfoAty.
                CheckActivityOut();
                break;
            }
        }

    }

}
