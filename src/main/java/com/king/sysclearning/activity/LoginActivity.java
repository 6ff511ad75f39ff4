/*
 * Runs the login screen. It fills the fields from remembered values and keeps the login button
 * enabled only while both fields pass Utils.checkFormatting. On click it hands the credentials to
 * LoginAutoDo, which closes the login screens on success or shows the failure text as a toast. The
 * password field uses this activity's own filter method to block single space or newline entries
 * and to cap the length at 18. Links open password recovery, passing the user name along when it
 * passes check 0, and registration.
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

/**
 * Implements OnClickListener and InputFilter so the activity itself serves as the click handler
 * for three views and as the password field's filter.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, InputFilter {
    //用户名，密码输入框，登录，忘记密码，注册按钮
    private EditText et_username;
    private EditText et_psw;
    private Button btn_login;
    private TextView tv_getBack_psw;
    private TextView tv_register;
    private SimpleDraweeView topImg;

    //用户名，密码格式判断结果
    private boolean isFormatRight_username = false;
    /**
     * Both flags start false and are rewritten by the text watchers after every edit; the login
     * button is enabled only when both are true.
     */
    private boolean isFormatRight_psw = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.createNomedia(Configure.folder_Root);
        // A starting Intent may carry errorMsg; when present it is shown once as a short toast
        // after the root folder call above.
        if (getIntent().getStringExtra("errorMsg") != null) {
            Toast.makeText(getApplicationContext(), getIntent().getStringExtra("errorMsg"), Toast.LENGTH_SHORT).show();
        }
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
        try {
            switch (v.getId()) {
                case R.id.btn_login:
                    //登录按钮点击动作
                    if (!Utils.isFastClick()) {
                        JsonObject data = new JsonObject();
                        String UserName = et_username.getText().toString();
                        String PassWord = et_psw.getText().toString();

                        // Uses the username/password constructor (loginType 0) with a loading
                        // dialog. On success, exitLoginPage finishes every LoginActivity and
                        // LoginPhoneActivity in the app's exit list, this one included. On
                        // failure, "" + msg makes a null message show as the text "null".
                        new LoginAutoDo(this, UserName, PassWord)
                                .setListener(new NetSuccessFailedListener() {
                                    @Override
                                    public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                                        LoginAutoDo.exitLoginPage();
                                    }

                                    @Override
                                    public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                                        Toast.makeText(LoginActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setShouldShowDialog(true)
                                .doAutoLogin();
                    }
                    break;
                case R.id.tv_getBack_psw:
                    //跳转到找回密码页面
                    Intent intent = new Intent(getApplicationContext(), GetbackPswActivity.class);
                    Bundle bundle = new Bundle();
                    //若格式正确，则传递该用户名至重置密码
                    if (Utils.checkFormatting(et_username.getText().toString(), 0)) {
                        bundle.putString("username", et_username.getText().toString());
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                    break;
                case R.id.tv_register:
                    //跳转到注册页面
                    Intent intent_register = new Intent(getApplicationContext(), RegisterActivity.class);
                    startActivity(intent_register);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==========================================
    //屏蔽空格、回车，并限制输入长度
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rejects input whose whole source is exactly one space or one newline, or whose result
        // would exceed 18 characters. The result length is the current length minus the replaced
        // span plus the inserted span: with 17 characters, 2 selected and 3 typed, 17 - 2 + 3 = 18
        // is allowed, while 19 is refused. Pasted text with spaces among other characters passes,
        // because only the whole source is compared.
        if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")
                || dest.length() - (dend - dstart) + (end - start) > 18) {
            // Returning an empty string drops the whole insertion, not just the offending part.
            return "";//非法字符，则返回一个空字符串。
        }
        // Returning null keeps the typed text unchanged.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void createHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // This screen handles no messages; returning false leaves each message unconsumed
                // by this callback.
                return false;
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_psw = (EditText) findViewById(R.id.et_psw);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_getBack_psw = (TextView) findViewById(R.id.tv_getBack_psw);
        tv_register = (TextView) findViewById(R.id.tv_register);
		topImg = (SimpleDraweeView) findViewById(R.id.iv_login_img);

        findViewById(R.id.ib_select_course_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onKeyCaccel();
            }
        });

		// Any AppID other than the two listed values falls through to the third header image.
		if (Configure.AppID.equals("APP_ID_CHINESE")) {
			//中文
            topImg.setImageURI(Uri.parse("res://drawable/"+R.drawable.ic_login_top_zw));

		}else if(Configure.AppID.equals("APP_ID_ENGLISH")){
			//英语
            topImg.setImageURI(Uri.parse("res://drawable/"+R.drawable.ic_login_top_en));
		}else
        {//大学英语
            topImg.setImageURI(Uri.parse("res://drawable/"+R.drawable.ic_login_top_daxue));
        }

        //为输入框注册监听事件
        et_username.addTextChangedListener(watcher_username);
        et_psw.addTextChangedListener(watcher_psw);
        //防止输入空格、回车
        et_psw.setFilters(new InputFilter[]{this});
        //焦点判断
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when focus leaves the field: an empty field shows null_username, and
                // non-empty text that failed the watcher's check shows wrong_username.
                if (!hasFocus) {
                    if (et_username.getText().length() > 0) {
                        if (!isFormatRight_username) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.wrong_username, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.null_username, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        //取保存在本地的上次登录的username
        String userName=Utils.sharePreGet(mContext, "UserName");
        // "UserName" is the key LoginAutoDo writes after a successful login; the block below may
        // overwrite this text.
        if (userName!=null) {
            et_username.setText(userName);
            et_username.requestFocus();
        }

        btn_login.setOnClickListener(this);
        tv_getBack_psw.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        // A username extra in the Intent takes precedence. Without it, values under the lowercase
        // keys "username" and "psw" are restored; these differ from the "UserName"/"PassWord" keys
        // LoginAutoDo saves.
        if (getIntent().getStringExtra("username") == null) {
            String username = Utils.sharePreGet(getApplicationContext(), "username");
            String psw = Utils.sharePreGet(getApplicationContext(), "psw");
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


    /////////////////账号有效性判断、输入限制
    //用户名输入监听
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
            // The name is valid if any of format checks 0, 5 or 6 passes; the button is then
            // recomputed from both flags.
            isFormatRight_username = Utils.checkFormatting(s.toString(),
                    0)
                    || Utils.checkFormatting(s.toString(),
                    5)
                    || Utils.checkFormatting(s.toString(),
                    6);
            btn_login.setEnabled(isFormatRight_psw && isFormatRight_username);
        }

    };

    //密码监听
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
            // The password uses check 4 alone, and the button is recomputed the same way as for
            // the user name.
            isFormatRight_psw = Utils.checkFormatting(s.toString(),
                    4);
            btn_login.setEnabled(isFormatRight_psw && isFormatRight_username);
        }

    };


    @Override
    protected void onKeyCaccel() {
        // Called by the back button set up in initView; the screen finishes unless the starting
        // Intent set notAllowReturn to true.
        boolean notAllowReturn = getIntent().getBooleanExtra("notAllowReturn", false);
        if (!notAllowReturn) {
            finish();
        }
    }

}
