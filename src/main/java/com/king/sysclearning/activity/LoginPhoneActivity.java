/*
 * Runs a phone-number and SMS-code login screen. initView binds the views, prefills the number
 * from an intent extra or stored preferences, and attaches text watchers that call setBtnState.
 * setBtnState enables the get-code button only for a well-formed number, and the login button only
 * when the number, the code and the agreement tick are all valid. Tapping get-code saves the
 * number in beforeNum and posts it to the code endpoint; verCodeHandler toasts the reply and, on
 * success, starts a 60-second countdown on the button through the shared handler. Login goes ahead
 * only while the field still holds beforeNum; LoginAutoDo then sends the request and closes the
 * login pages on success.
 */
package com.king.sysclearning.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.MyCountDownTimer;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

/**
 * Serves as the click listener for every tappable view it registers, and as an InputFilter through
 * its own filter method.
 */
public class LoginPhoneActivity extends BaseActivity implements
        View.OnClickListener, InputFilter {

    private String TAG = LoginPhoneActivity.class.getSimpleName();

    private EditText et_username, et_psw;
    private Button btn_login;// 登陆
    private TextView tv_register, tv_getBack_psw , tv_use_agreement;// 免费注册
    private ImageView iv_agreement;
    private SimpleDraweeView topImg;
    /**
     * These two flags and isAgree are the three conditions that setBtnState combines to enable
     * btn_login. Both flags start false, so login stays disabled until each field has passed its
     * check.
     */
    private boolean isFormatRight_username = false,
            isFormatRight_verifyCode = false;// 判断

    /**
     * Rebuilt on every phone-number change in setBtnState, bound to tv_timer and reporting to
     * timerHandler.
     */
    private MyCountDownTimer timer;// 倒计时
    private Button tv_timer;

    /**
     * While true, setBtnState leaves tv_timer's enabled state alone. timerHandler resets it to
     * false when the countdown ends.
     */
    private boolean isCounting;
    /**
     * Holds the number the last code was requested for. Login compares the field against it, so a
     * code is only submitted together with the number it was sent to.
     */
    private String beforeNum = "";// 保存验证码之前的手机号
    /**
     * Runs the countdown runnable from AgainSendCode. onDestroy clears it.
     */
    private Handler handler = new Handler();

    private boolean isAgree = true;//是否勾选协议（默认勾选）
    /**
     * Seconds still to show on tv_timer during the countdown. It is set back to 60 once the
     * countdown finishes.
     */
    private int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.createNomedia(Configure.folder_Root);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown runnables so none of them touch tv_timer after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_login:
                    // Taps that Utils.isFastClick reports as too quick are ignored, so one burst
                    // of taps sends one login request.
                    if (!Utils.isFastClick()) {
                        Statistics.onEvent(this, "btn_login");
                        // If the number was edited after the code was requested, login is refused
                        // with a toast instead of sending a mismatched pair.
                        if (et_username.getText().toString().equals(beforeNum)) {
                            String Phone = et_username.getText().toString();
                            String MessageCode = et_psw.getText().toString();

                            // setShouldShowDialog(true) and then doAutoLogin send the request. On
                            // success exitLoginPage is called. On failure the message is toasted,
                            // and the + "" makes a null message show as the text null rather than
                            // throw.
                            new LoginAutoDo(this, Phone, MessageCode, 1)
                                    .setListener(new NetSuccessFailedListener() {
                                        @Override
                                        public void onSuccess(AbstractNetRecevier recevier, String action, String result) {
                                            LoginAutoDo.exitLoginPage();
                                        }

                                        @Override
                                        public void onFailed(AbstractNetRecevier recevier, String action, String errorMsg) {
                                            Toast.makeText(LoginPhoneActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .setShouldShowDialog(true)
                                    .doAutoLogin();

                        } else {
                            Toast.makeText(this, "请输入刚才获取验证码的手机号码", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
                case R.id.iv_agreement:
                    // Flips the agreement state and its icon. Type 1 matches no case in
                    // setBtnState, so only the final login-enable check runs again.
                    if (isAgree) {
                        isAgree = false;
                        iv_agreement.setImageResource(R.drawable.btn_unselected_use_agreement);
                    } else {
                        isAgree = true;
                        iv_agreement.setImageResource(R.drawable.btn_selected_use_agreement);
                    }
                    setBtnState(et_username.getText(), 1);
                    break;
                case R.id.tv_register:
                    // Opens LoginActivity. The typed number is passed as "username" only when it
                    // passes checkFormatting with type 0; otherwise no extra is added.
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    //判断用户名手机号是否正确 否者传空值
                    if (Utils.checkFormatting(et_username.getText().toString(),
                            0)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", et_username.getText()
                                .toString());
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                    break;

                case R.id.tv_timer:
                    Statistics.onEvent(this, "btn_login_get_code");

                    // This flag is kept current by watcher_username, so it reflects what is in the
                    // field right now.
                    if (isFormatRight_username) {
                        // Saved before the request is sent, so the login check later compares
                        // against exactly this number.
                        beforeNum = et_username.getText().toString();

                        try {
                            JsonObject data = new JsonObject();
                            data.addProperty("TelePhone", beforeNum);
                            String url = HttpLoc.GETCODE;
                            // Posts the JSON body {"TelePhone": number} to HttpLoc.GETCODE. The
                            // reply comes back as a Message to verCodeHandler.
                            new HttpPostRequest(this, url, data,
                                    verCodeHandler, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, R.string.wrong_username,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_use_agreement:
                    startActivity(new Intent(this, AgreementActivity.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message with what 0 marks the end of the countdown. It clears isCounting and re-runs the
     * number check so tv_timer's enabled state follows the current number. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    Handler timerHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                isCounting = false;
                setBtnState(et_username.getText(), 0);
            }
            return false;
        }
    });

    /**
     * msg.what 1048577 is treated as success: it shows a toast and starts the on-button countdown.
     * Any other value shows msg.obj as the error text.
     */
    Handler verCodeHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1048577) {
                Toast.makeText(LoginPhoneActivity.this, "获取验证码成功" + "",
                        Toast.LENGTH_SHORT).show();
                AgainSendCode();
            } else {
                Toast.makeText(LoginPhoneActivity.this, msg.obj + "",
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });
    /**
     * On what 1048577 it copies the number and code into a local Bundle; otherwise it toasts
     * msg.obj. In both cases btn_login is enabled again.
     */
    Handler checkVerCodeHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            Bundle data = new Bundle();
            if (msg.what == 1048577) {
                data.putString("username", et_username.getText()
                        .toString());
                data.putString("verifyCode", et_psw.getText().toString());
            } else {
                Toast.makeText(LoginPhoneActivity.this, msg.obj + "",Toast.LENGTH_SHORT).show();
            }
            btn_login.setEnabled(true);

            return false;
        }
    });

    /**
     * Returning "" discards the incoming text and returning null keeps it. Only a source exactly
     * equal to one space or one newline is rejected, or an edit whose end index dend is past 17.
     * For example, typing at the end of an 18-character field gives dend 18, which is rejected;
     * appending to a 17-character field gives dend 17, which is allowed.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (source.equals(" ") || source.toString().contentEquals("\n")
                || dend > 17) {
            return "";
        } else {
            return null;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.login_phone;
    }

    @Override
    protected void createHandler() {
        // Installs a handler whose callback handles no message and returns false.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        this.et_username = (EditText) this.findViewById(R.id.et_username);
        this.et_psw = (EditText) this.findViewById(R.id.et_verifyCode);
        this.btn_login = (Button) this.findViewById(R.id.btn_login);
        this.tv_getBack_psw = (TextView) this.findViewById(R.id.tv_getBack_psw);
        this.tv_getBack_psw.setOnClickListener(this);
        this.iv_agreement = (ImageView) this.findViewById(R.id.iv_agreement);
        this.tv_use_agreement = (TextView) this.findViewById(R.id.tv_use_agreement);
        this.iv_agreement.setOnClickListener(this);
        this.tv_use_agreement.setOnClickListener(this);

        // The agreement label is built from an HTML string resource, so markup in that resource is
        // rendered as styled text.
        this.tv_use_agreement.setText(Html.fromHtml(getResources().getString(R.string.str_anthoer_login)));

        this.tv_register = (TextView) this.findViewById(R.id.tv_register);
        this.tv_register.setOnClickListener(this);

        this.tv_timer = (Button) this.findViewById(R.id.tv_timer);
        this.tv_timer.setOnClickListener(this);



        topImg = (SimpleDraweeView) findViewById(R.id.iv_login_img);

        if(Configure.AppID.equals("1548d0a3-ca8e-4702-9c2c-f0ba0cacd385")){
            topImg.setImageURI(Uri.parse("res://drawable/" + R.drawable.img_k_login));
        }else if(Configure.AppID.equals("0a94ceaf-8747-4266-bc05-ed8ae2e7e410")){
            topImg.setImageURI(Uri.parse("res://drawable/" + R.drawable.img_q_login));
        }else{
            topImg.setImageURI(Uri.parse("res://drawable/" + R.drawable.img_login_main));
        }



        et_username.addTextChangedListener(watcher_username);
        et_psw.addTextChangedListener(watcher_psw);
        // When focus leaves the number field, an empty field gets the null_username toast, and a
        // non-empty but invalid one gets wrong_username.
        et_username
                .setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {

                            if (et_username.getText().length() > 0) {
                                if (!isFormatRight_username) {
                                    Toast.makeText(getApplicationContext(),
                                            R.string.wrong_username,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else
                                Toast.makeText(getApplicationContext(),
                                        R.string.null_username,
                                        Toast.LENGTH_SHORT).show();
                        }

                    }
                });

        // Prefills from the "UserName" preference. Each setText fires watcher_username, so the
        // button states are recomputed straight away.
        String userName = Utils.sharePreGet(mContext, "UserName");
        if (userName != null) {
            et_username.setText(userName);
            et_username.requestFocus();
        }




        this.btn_login.setOnClickListener(this);
        this.tv_getBack_psw.setOnClickListener(this);

        // 没有传入用户名时，恢复保存的用户名和验证码
        if (getIntent().getStringExtra("username") == null) {
            String username = Utils.sharePreGet(this.getApplicationContext(),
                    "username");
            String psw = Utils.sharePreGet(this.getApplicationContext(), "psw");
            if (username != null) {
                et_username.setText(username);
            }
            if (psw != null) {
                et_psw.setText(psw);
            }
        } else {
            et_username.setText(getIntent().getStringExtra("username"));
        }
    }

    TextWatcher watcher_username = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Type 0 tells setBtnState to revalidate the phone number.
            setBtnState(s, 0);

        }
    };

    @Override
    protected void onKeyCaccel() {
        boolean notAllowReturn = getIntent().getBooleanExtra("notAllowReturn",
                false);
        if (!notAllowReturn)
            finish();
    }

    TextWatcher watcher_psw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Type 3 tells setBtnState to revalidate the verification code.
            setBtnState(s, 3);
        }
    };

    /**
     * For type 0 it revalidates the number and, unless a countdown is running, enables tv_timer
     * only for a valid number. For type 3 it revalidates the code. Any other type skips straight
     * to the final check. Login is then enabled only when all three flags hold; for example, a
     * valid number and a valid code with the agreement unticked still leave btn_login disabled.
     */
    private void setBtnState(Editable s, int type) {
        switch (type) {
            case 0:
                // Creates the countdown over tv_timer with a 60000 ms span and a 1000 ms step.
                timer = new MyCountDownTimer(tv_timer, 60 * 1000, 1000,
                        timerHandler);
                if (timer == null) {
                    isCounting = false;
                }

                // The type is passed through as the format kind: 0 when checking the number field,
                // 3 when checking the code field.
                isFormatRight_username = Utils.checkFormatting(s.toString(),
                        type);

                if (!isCounting) {
                    if (!isFormatRight_username) {
                        tv_timer.setEnabled(false);
                    } else {
                        tv_timer.setEnabled(true);
                    }
                }
                break;
            case 3:
                isFormatRight_verifyCode = Utils.checkFormatting(s.toString(),
                        type);
                break;
            default:

        }

        if (isFormatRight_username && isFormatRight_verifyCode && isAgree) {
            btn_login.setEnabled(true);
        } else {
            btn_login.setEnabled(false);
        }
    }


    /**
     * Posts a runnable that reschedules itself every 1000 ms on handler. Each run makes tv_timer
     * unclickable, shows the seconds left and then decrements. Starting from 60, it shows "60 S"
     * down to "0 S" over 61 runs. At -1 it makes the button clickable again, shows the get-code
     * text and resets time to 60 without rescheduling.
     */
    private void AgainSendCode(){

        handler.post(new Runnable(){

            public void run() {

                if(time >= 0){

                    tv_timer.setFocusable(false);
                    tv_timer.setFocusableInTouchMode(false);
                    tv_timer.setClickable(false);

                    tv_timer.setText(time + " S");
                    // Scheduled before the decrement, so the next run sees the value one lower.
                    handler.postDelayed(this,1000);
                    time--;

                }else{

                    tv_timer.setFocusable(true);
                    tv_timer.setFocusableInTouchMode(true);
                    tv_timer.setClickable(true);

                    tv_timer.setText(R.string.str_getCode_imm);
                    time = 60;

                }

            }
        });

    }


}
