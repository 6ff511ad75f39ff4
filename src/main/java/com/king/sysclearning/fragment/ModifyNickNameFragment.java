/*
 * Lets the user change the name stored under "TrueName" in shared preferences. The field is
 * prefilled from preferences and capped at 20 characters by a LengthFilter. A click runs three
 * local checks (unchanged name, fewer than 2 characters, Utils.isReg) before posting UpdateUsers
 * with the user ID and phone taken from preferences. Success saves the trimmed name and posts to
 * the host activity's handler; failure only shows a toast.
 */
package com.king.sysclearning.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

public class ModifyNickNameFragment extends BaseFragment implements View.OnClickListener {

	private EditText input;
	private TextView confirm;
	private final int Min_Char_Length = 2;
	private final int Max_Char_Length = 20;
	/**
	 * LengthFilter cuts input at 20 characters, so only the lower bound is checked at click time.
	 */
	private InputFilter lengthFilter = new InputFilter.LengthFilter(Max_Char_Length);
	private String nickName;
	
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		input = (EditText) view.findViewById(R.id.et_modify_nickname_input);
		confirm = (TextView) view.findViewById(R.id.btn_modify_nickname_confirm);
		confirm.setOnClickListener(this);
		// The unchanged check on click compares the input against the name read here.
		nickName = Utils.sharePreGet(activity, "TrueName");
		if (nickName != null) {
			input.setText(nickName);
			input.requestFocus();
		}
		
		input.setFilters(new InputFilter[]{lengthFilter});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_modify_nickname;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_nickname_confirm:
			// The unchanged and length checks use the untrimmed text, while the request sends it
			// trimmed, so " a" passes as 2 characters.
			if (!Utils.isNull(nickName) && nickName.equals(input.getText().toString())) {
				Toast_Util.ToastString(activity, "姓名未发生变化~");
				return;
			}
			
			// Example: a single character shows the range toast and sends nothing.
			if (input.getText().toString().length() < Min_Char_Length){
				Toast_Util.ToastString(activity, "请输入2到"+Max_Char_Length+"个字符~");
				return;
			}
			
			if (!Utils.isReg(input.getText().toString())) {
				Toast_Util.ToastString(activity, "姓名不能包含非法字符,仅允许汉语英文和数字，请重新设置~");
				return;
			}
			
			JsonObject data = new JsonObject();
			data.addProperty("UserID", Utils.sharePreGet(activity, "UserID"));
			data.addProperty("NickName", input.getText().toString().trim());
			data.addProperty("TelePhone", Utils.sharePreGet(activity, "TelePhone"));
			data.addProperty("IsEnableOss", 1);
			new HttpPostRequest(activity, "https://api.service.example/api/Account/UpdateUsers", data, handler,true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void getDataSuccess(Message msg) {
		Toast_Util.ToastString(activity, "姓名修改成功~");
		// The field is read again when the reply arrives, so the saved name is the field's trimmed
		// content at that moment.
		Utils.sharePreSave(activity, "TrueName", input.getText().toString().trim());
		// tell the hosting activity to refresh its settings view
		activity.getHandler().sendEmptyMessage(1048584);
	}

	@Override
	protected void getDatafailed(Message msg) {
		Toast_Util.ToastString(activity, "姓名修改失败，请重试");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard for the input's window when the fragment is destroyed.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
