/*
 * Lets the user edit their name, prefilling the field from the stored "TrueName" value. Confirm
 * checks that the text is changed, non-empty, 2 to 20 characters and accepted by
 * Utils.isRegNickname, then posts it with the user's id and phone through HttpPostRequest. The
 * request reports back as a message to the handler from createHandler, which calls getDataSuccess
 * or getDatafailed. On success the trimmed name is saved back under "TrueName" and the screen
 * closes. The soft keyboard is opened once, shortly after the window first gains focus.
 */
package com.king.sysclearning.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.activity.BaseActivity;
import com.king.sysclearning.module.personal.weigets.ClearableEditText;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改昵称页面
 */

public class PersonalModifyNicknameActivity extends BaseActivity implements View.OnClickListener {


    private ClearableEditText input;
    private TextView confirm;
    private TextView tv_personal_center_name;
    private Activity activity;
    /**
     * Set on the first window focus gain so the delayed keyboard opening happens once per activity
     * instance.
     */
    private boolean isFoucus;
    private final int Min_Char_Length = 2;
    private final int Max_Char_Length = 20;

    /**
     * Cuts typed and pasted text off at 20 characters.
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(Max_Char_Length);
    private String nickName;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_modify_nickname;
    }

    @Override
    protected void initView() {
        activity = this;
        input = (ClearableEditText) findViewById(R.id.et_modify_nickname_input);
        confirm = (TextView) findViewById(R.id.btn_modify_nickname_confirm);
        tv_personal_center_name = (TextView) findViewById(R.id.tv_personal_center_name);
        tv_personal_center_name.setText("修改姓名");
        confirm.setOnClickListener(this);
        findViewById(R.id.ib_personal_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                finish();
            }
        });

        // May be null when nothing is stored. The unchanged check in onClick depends on this
        // value.
        nickName = Utils.sharePreGet(this, "TrueName");
        if (null != nickName) {
            input.setText(nickName);
            input.requestFocus();
        }
        // The filter is set after setText, so a stored name longer than 20 characters is shown in
        // full and is then rejected by the length check in onClick.
        input.setFilters(new InputFilter[]{lengthFilter});
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_nickname_confirm:
                // Compares against the untrimmed text, so adding only surrounding spaces counts as
                // a change.
                if (!Utils.isNull(nickName) && nickName.equals(input.getText().toString())) {
                    Toast_Util.ToastString(activity, "姓名未发生变化");
                } else {
                    if (TextUtils.isEmpty(input.getText().toString())) {
                        Toast_Util.ToastString(activity, "请输入正确的姓名");
                        return;
                    } else if (input.getText().toString().length() < Min_Char_Length
                            || input.getText().toString().length() > Max_Char_Length) {
                        Toast_Util.ToastString(activity, "请输入正确的姓名");
                        return;
                    } else if (!Utils.isRegNickname(input.getText().toString())) {
                        Toast_Util.ToastString(activity, "请输入正确的姓名,仅允许汉语英文和数字");
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                    JsonObject object = new JsonObject();
                    object.addProperty("UserID", Utils.sharePreGet(activity, "UserID"));
                    object.addProperty("NickName", input.getText().toString().trim());
                    object.addProperty("TelePhone", Utils.sharePreGet(activity, "TelePhone"));
                    object.addProperty("IsEnableOss", 1);

                    // The handler passed here receives the outcome codes handled in createHandler.
                    new HttpPostRequest(activity, "http://api.example/api/Account/UpdateUsers",
                            object, handler, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isFoucus) {
            isFoucus = true;
            // showSoftInput runs once, 300 ms after the first focus gain. Cancelling the timer
            // after that single run ends its worker thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) input.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    timer.cancel();
                }
            }, 300);
        }
    }

    /**
     * 修改姓名成功
     */
    protected void getDataSuccess(Message msg) {

        Toast_Util.ToastString(activity, "姓名修改成功~");
        // initView reads this key next time, so the saved name becomes the new baseline for the
        // unchanged check.
        Utils.sharePreSave(activity, "TrueName", input.getText().toString().trim());
        finish();

    }

    /**
     * 修改姓名失败
     */
    protected void getDatafailed(Message msg) {
        Toast_Util.ToastString(activity, "姓名修改失败，请重试");
    }

    @Override
    protected void createHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 1048577 leads to success, while 1048578, 1048579 and 1048580 all lead to the
                    // same failure toast. Other codes are ignored.
                    case 1048577:
                        getDataSuccess(msg);
                        break;
                    case 1048578:
                    case 1048579:
                    case 1048580:
                        getDatafailed(msg);
                        break;
                }
            }
        };
    }

    @Override
    protected void onKeyCaccel() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
