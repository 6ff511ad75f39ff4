/*
 * Runs the phone-number sign-up screen. Four TextWatchers feed setBtnState, which keeps a set of
 * validity flags and from them enables or disables the send-code text and the register button.
 * Leaving the phone field posts a server check, and its handler records the accepted number.
 * Tapping the timer text requests an SMS code; a 1048577 reply starts a 60-second MyCountDownTimer
 * and saves its start time, so a reopened screen resumes the countdown. The register button posts
 * username, password and code, and the reply handler stores the returned user id. The watchers,
 * the focus listener and all four handlers read and write the same flag fields.
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.MyCountDownTimer;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

/**
 * The activity is its own InputFilter for both password fields, its own click listener for every
 * tappable view and its own focus listener for the three text fields.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, InputFilter, View.OnFocusChangeListener {
    private TextView tv_select, tv_declaration, tv_timer;
    private Button btn_register;
    private EditText et_username, et_psw, et_confirmPsw, et_verifyCode;
    private ImageView iv_back;
    private MyCountDownTimer timer;
    private boolean isCounting;// 定时器是否正在计时
    private boolean isFormatRight_userName = false;// 用户名是否符合格式
    private boolean isPhNumAvaliable = false;// 用户名是否可用
    private boolean isFormatRight_psw = false;
    private boolean isFormatRight_pswCon = false;
    private boolean isFormatRight_verifyCode = false;
    /**
     * The declaration box starts ticked, so the register button can be enabled without touching
     * it.
     */
    private boolean isDecSelected = true;
    /**
     * Holds the last number for which checkHandler got reply 1048577; setBtnState compares it with
     * the current text to decide isPhNumAvaliable.
     */
    private String avaliableNum;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back_register);
        et_username = (EditText) findViewById(R.id.et_username);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_confirmPsw = (EditText) findViewById(R.id.et_confirmPsw);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        tv_timer = (TextView) findViewById(R.id.tv_timer);
        btn_register = (Button) findViewById(R.id.btn_register);
        tv_select = (TextView) findViewById(R.id.tv_icon_select);
        tv_declaration = (TextView) findViewById(R.id.tv_declaration);
        iv_back.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_declaration.setOnClickListener(this);
        // A single filter instance serves both password fields, so the same space, newline and
        // 18-character rules apply to each.
        et_psw.setFilters(new InputFilter[] { this });
        et_confirmPsw.setFilters(new InputFilter[] { this });
        et_username.addTextChangedListener(usernameWacher);
        et_psw.addTextChangedListener(pswWacher);
        et_confirmPsw.addTextChangedListener(pswConWacher);
        et_verifyCode.addTextChangedListener(verifyCodeWacher);
        et_username.setOnFocusChangeListener(this);
        et_psw.setOnFocusChangeListener(this);
        et_confirmPsw.setOnFocusChangeListener(this);
        // Restores a countdown left running by an earlier visit, using the time saved in
        // verCodeHandler.
        String lastTime = Utils.sharePreGet(RegisterActivity.this, "lastTime");
        if (lastTime != null) {
            long intervalTime = System.currentTimeMillis()
                    - Long.valueOf(Utils.sharePreGet(RegisterActivity.this, "lastTime"));
            // Resumes only within 60 s of the last request; for example, a request sent 20,000 ms
            // ago restarts the timer with 40,000 ms left, ticking every 1000 ms, and keeps the
            // send-code text disabled.
            if (intervalTime < 60 * 1000) {
                timer = new MyCountDownTimer(tv_timer, 60 * 1000 - intervalTime, 1000L, timerHandler);
                isCounting = true;
                tv_timer.setEnabled(false);
                timer.start();
    		}
        }
    }

    @Override
    protected void createHandler() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops queued timer messages so nothing updates the views after
        // the screen is gone.
        if (timer != null)
            timer.cancel();
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation feedback only fires when a field loses focus, not while typing.
        if (!hasFocus)
            switch (v.getId()) {
            case R.id.et_username:
                // The availability request is sent only for a well-formed number; its reply goes
                // to checkHandler.
                if (isFormatRight_userName) {
                    try {
                        JsonObject data = new JsonObject();
                        data.addProperty("TelePhone", et_username.getText().toString());
                        new HttpPostRequest(RegisterActivity.this, "http://service.example/api/Account/CheckPhone", data , checkHandler, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                break;
            case R.id.et_psw:
                if (!isFormatRight_psw)
                    Toast.makeText(getApplicationContext(), "请设置6-18位数字、字母密码", Toast.LENGTH_SHORT).show();
                break;
            case R.id.et_confirmPsw:
                if (!isFormatRight_pswCon)
                    Toast.makeText(getApplicationContext(), "请设置6-18位数字、字母密码", Toast.LENGTH_SHORT).show();
                break;
            }
    }

    @Override
    public void onClick(View v) {
    	try {
	        switch (v.getId()) {
	        case R.id.iv_back_register:
	            finish();
	            break;
	        case R.id.tv_icon_select:
	            // Unticking always disables registration; re-ticking enables it only if all four
	            // format flags already hold.
	            isDecSelected = !isDecSelected;
	            if (isDecSelected) {
	                tv_select.setBackgroundResource(R.drawable.icon_chkselected_true);
	                if (isFormatRight_userName && isFormatRight_psw && isFormatRight_pswCon && isFormatRight_verifyCode)
	                    btn_register.setEnabled(true);
	            } else {
	                tv_select.setBackgroundResource(R.drawable.icon_chkselected_false);
	                btn_register.setEnabled(false);
	            }
	            break;
	        case R.id.tv_timer:
	            // Sends whatever is in the phone field; the reply, handled by verCodeHandler,
	            // decides whether the countdown starts.
	            try {
	            	JsonObject json = new JsonObject();
	    			json.addProperty("TelePhone", et_username.getText().toString());
	    			new HttpPostRequest(RegisterActivity.this,"http://service.example/api/Account/SendShortMessages",json,verCodeHandler,true);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            break;
	        case R.id.btn_register:
	            // Password equality is only checked here, on submit; the per-field flags check
	            // format alone.
	            if (et_psw.getText().toString().equals(et_confirmPsw.getText().toString())) {
	            	JsonObject json = new JsonObject();
	    			json.addProperty("UserName", et_username.getText().toString());
	    			json.addProperty("PassWord", et_psw.getText().toString());
	    			json.addProperty("MessageCode", et_verifyCode.getText().toString());
	    			new HttpPostRequest(RegisterActivity.this,"https://service.example/api/Account/AppRegister",json,regHandler,true);
	            } else
	                Toast.makeText(getApplicationContext(), R.string.str_psw_diff, Toast.LENGTH_SHORT).show();
	            break;
	        case R.id.tv_declaration:
	            startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
	            break;
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * On message 0 it clears isCounting and re-runs the phone-number rules, so the send-code text
     * becomes tappable again if the number is still valid and available.
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
		public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0:// 定时器倒计时结束
                isCounting = false;
                setBtnState(et_username.getText(), 0);
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * Each watcher re-evaluates after every edit with its field's flag: 0 phone, 2 password, 4
     * confirmation, 3 verification code.
     */
    TextWatcher usernameWacher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            setBtnState(s, 0);
        }
    };
    TextWatcher pswWacher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            setBtnState(s, 2);
        }
    };
    TextWatcher pswConWacher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            setBtnState(s, 4);
        }
    };
    TextWatcher verifyCodeWacher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            setBtnState(s, 3);
        }
    };

    /**
     * Updates the flag named by flag, then recomputes both controls from all flags.
     */
    private void setBtnState(Editable s, int flag) {
        switch (flag) {
        case 0:// 用户名
            if (avaliableNum == null)
                avaliableNum = new String();
            // Any edit to the number resets availability unless the text again equals the last
            // number the server reported back with 1048577, forcing a fresh check on focus loss.
            isPhNumAvaliable = avaliableNum.equals(et_username.getText().toString()) ? true : false;
            isFormatRight_userName = Utils.checkFormatting(s.toString(), flag);
            break;
        case 2:// 密码
            isFormatRight_psw = Utils.checkFormatting(s.toString(), flag);
            break;
        case 3:// 验证码
            isFormatRight_verifyCode = Utils.checkFormatting(s.toString(), flag);
            break;
        case 4:// 密码确认
            // The confirmation field is validated with the password rule (2), not a rule of its
            // own.
            isFormatRight_pswCon = Utils.checkFormatting(s.toString(), 2);
            break;
        }

        // While not counting, the send-code text is enabled only for a well-formed, available
        // number, and registration also needs the other three formats and the ticked box. While
        // counting, the send-code text is left disabled and registration depends on availability,
        // the three other formats and the box.
        if (!isCounting)// if timer not start counting
            if (isFormatRight_userName) {
                if (isPhNumAvaliable) {
                    tv_timer.setEnabled(true);
                    if (isFormatRight_psw && isFormatRight_pswCon && isFormatRight_verifyCode && isDecSelected)
                        btn_register.setEnabled(true);
                    else
                        btn_register.setEnabled(false);
                } else {
                    tv_timer.setEnabled(false);
                    btn_register.setEnabled(false);
                }
            } else {
                tv_timer.setEnabled(false);
                btn_register.setEnabled(false);
            }
        else// if counting
            if (isPhNumAvaliable && isFormatRight_psw && isFormatRight_pswCon && isFormatRight_verifyCode
                && isDecSelected)
                btn_register.setEnabled(true);
            else
                btn_register.setEnabled(false);
    }
    

	@SuppressLint("HandlerLeak")
	Handler checkHandler = new Handler(new Handler.Callback() {
        @Override
		public boolean handleMessage(android.os.Message msg) {
        	
            // Reply 1048577 stores the checked number in avaliableNum so later edits can be
            // compared against it.
            if (msg.what == 1048577) {
                isPhNumAvaliable = true;
                avaliableNum = et_username.getText().toString();
            } else {
                isPhNumAvaliable = false;
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                // Any other reply shows the server message and moves to the login screen, carrying
                // the typed number as "username", and closes this screen.
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);

                i.putExtra("username", et_username.getText().toString());
                startActivity(i);
                finish();
            }
            // Re-runs the phone-number rules so the new availability immediately updates both
            // controls.
            setBtnState(et_username.getText(), 0);
            return false;
        }
    });

    @SuppressLint("HandlerLeak")
	Handler verCodeHandler = new Handler(new Handler.Callback() {
        @Override
		public boolean handleMessage(android.os.Message msg) {
            // Reply 1048577 starts a fresh 60 s countdown with 1000 ms ticks; any other reply only
            // shows the server message and leaves the controls as they are.
            if (msg.what == 1048577) {
                Toast.makeText(getApplicationContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                timer = new MyCountDownTimer(tv_timer, 60 * 1000, 1000L, timerHandler);
                isCounting = true;
                tv_timer.setEnabled(false);
                timer.start();
                // Saved as a millisecond timestamp string, which initView parses back with
                // Long.valueOf.
                Utils.sharePreSave(RegisterActivity.this, "lastTime", System.currentTimeMillis() + "");
            } else {
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });
    
    @SuppressLint("HandlerLeak")
	Handler regHandler = new Handler(new Handler.Callback() {
        @Override
		public boolean handleMessage(android.os.Message msg) {

            // Reply 1048577 stores msg.obj's text under "userid" and closes the screen; otherwise
            // the message is shown and the form stays open.
            if (msg.what == 1048577) {
                Utils.sharePreSave(RegisterActivity.this, "userid", msg.obj.toString());
                Toast_Util.ToastString(mContext, "注册成功~");
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and simply closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rejects an insertion that is exactly one space or one newline, or that would push the
        // length past 18. For example, 17 characters with no selection plus 2 pasted gives 17 - 0
        // + 2 = 19, so "" is returned and the paste is dropped; returning null keeps the input
        // unchanged.
        if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")
                || dest.length() - (dend - dstart) + (end - start) > 18)
            return "";
        else
            return null;
    }

	@Override
	protected void onKeyCaccel() {
        finish();
	}

}
