/*
 * Screen for changing the phone number. It binds a number field, a verification-code field, a
 * resend text with a timer and a submit button, and routes taps on the last two to onClick. That
 * switch has only a default branch and both response hooks have empty bodies, so taps and server
 * responses lead to no action.
 */
package com.king.sysclearning.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.syslearning.R;

//修改手机
public class ModifyPhoneFragment extends BaseFragment implements View.OnClickListener {

	private Button confirm;															// 提交
	private EditText number;														// 要修改的手机号码
	private EditText code;															// 验证码
	private TextView timer;															// 重新发送验证码，带计时器

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		number = (EditText) rootView.findViewById(R.id.et_modify_phone_number);
		code = (EditText) rootView.findViewById(R.id.et_modify_phone_code);
		timer = (TextView) rootView.findViewById(R.id.tv_modify_phone_timer);
		confirm = (Button) rootView.findViewById(R.id.et_modify_phone_confirm);
		timer.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_modify_phone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	protected void getDataSuccess(Message msg) {

	}

	@Override
	protected void getDatafailed(Message msg) {

	}
}
