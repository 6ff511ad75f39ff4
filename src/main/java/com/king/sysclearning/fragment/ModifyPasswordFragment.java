/*
 * Lets a logged-in user change their password. Each of the three fields gets this class as its
 * only InputFilter, which caps the length and blocks a lone space or newline. Each field also has
 * its own TextWatcher, which re-checks the format after every edit and stores the result in a
 * flag. setBtnState enables the confirm button only while all three flags are true, and leaving a
 * badly formatted field shows a toast. Pressing confirm checks that the two new entries match and
 * that a user is logged in, then posts the old and new password. On success the saved password is
 * cleared and the user is sent to the login screen.
 */
package com.king.sysclearning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.activity.LoginActivity;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

//修改密码
public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener, InputFilter, View.OnFocusChangeListener {

	/**
	 * Format results written by the three watchers and read by setBtnState and onFocusChange. They
	 * start false, so the button cannot be enabled until every field has been edited into a valid
	 * format.
	 */
	private boolean 	isFormatRight_oldpsw = false;
	private boolean 	isFormatRight_newpsw = false;
	private boolean 	isFormatRight_newConfirmPsw = false;
	
	private EditText 	oldPassword;										// 旧密码输入
	private EditText 	newPassword;										// 新密码输入
	private EditText 	newConfirm;											// 新密码确认输入
	private Button 		confirm;

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {

		oldPassword = (EditText) rootView.findViewById(R.id.et_modify_password_old);
		newPassword = (EditText) rootView.findViewById(R.id.et_modify_password_new);
		newConfirm = (EditText) rootView.findViewById(R.id.et_modify_password_new_confirm);
		confirm = (Button) rootView.findViewById(R.id.btn_modify_password_confirm);
		
		// setFilters replaces any filters set by the layout, so the filter below is the only one
		// on each field.
		oldPassword.setFilters(new InputFilter[] { this });
		newPassword.setFilters(new InputFilter[] { this });
		newConfirm.setFilters(new InputFilter[] { this });
		
		oldPassword.addTextChangedListener(oldpswWatcher);
		newPassword.addTextChangedListener(newpswWatcher);
		newConfirm.addTextChangedListener(confirmpswWatcher);
		
		oldPassword.setOnFocusChangeListener(this);
		newPassword.setOnFocusChangeListener(this);
		newConfirm.setOnFocusChangeListener(this);
		
		confirm.setOnClickListener(this);
	}

	TextWatcher oldpswWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The old password is checked with argument 4 while both new-password fields use
			// argument 2, so the old and new fields may accept different formats.
			isFormatRight_oldpsw = Utils.checkFormatting(s.toString(), 4);
			setBtnState(s);
		}
	};
	TextWatcher newpswWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			isFormatRight_newpsw = Utils.checkFormatting(s.toString(), 2);
			setBtnState(s);
		}
	};
	TextWatcher confirmpswWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			isFormatRight_newConfirmPsw = Utils.checkFormatting(s.toString(), 2);
			setBtnState(s);
		}
	};

	/**
	 * Runs after every edit of any field, so an edit that breaks one field disables the button
	 * again even when the other two are valid.
	 */
	private void setBtnState(Editable s) {
		if (isFormatRight_oldpsw && isFormatRight_newpsw && isFormatRight_newConfirmPsw) {
			confirm.setEnabled(true);
		} else {
			confirm.setEnabled(false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_modify_password;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_password_confirm:
			// This is an exact string match. The mismatch toast is chosen before the login check,
			// so a logged-out user with mismatched entries sees only the mismatch message.
			if (newPassword.getText().toString().equals(newConfirm.getText().toString())) {
				if(!UserControlService.getInstance().userIsLogin()){
					Toast_Util.ToastString(activity, "用户尚未登录");
					return;
				}
				JsonObject data = new JsonObject();
				// The user id and phone come from shared preferences, not from the form; only the
				// two passwords are read from the fields.
				data.addProperty("UserID", Utils.sharePreGet(getActivity(), "UserID"));
				data.addProperty("TelePhone", Utils.sharePreGet(getActivity(), "TelePhone"));
				data.addProperty("MachineCode", "1234455");
				data.addProperty("OldPasswrod", oldPassword.getText().toString());
				data.addProperty("PassWord", newPassword.getText().toString());
				// 添加网络请求框
				new HttpPostRequest(getActivity(), "https://api.example/api/Account/AppModifyPassWord", data, handler, true);
			} else {
				Toast.makeText(getActivity(), "两次输入的新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void getDataSuccess(Message msg) {
		// Removing the stored password before opening LoginActivity and finishing the host means
		// the old password no longer stays in preferences after the change.
		Utils.sharePreRemo(activity, "PassWord");//移除保存的密码
		Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();

	}

	@Override
	protected void getDatafailed(Message msg) {
		// Concatenating with an empty string turns a null msg.obj into the text "null" instead of
		// throwing.
		Toast.makeText(activity, msg.obj + "", Toast.LENGTH_SHORT).show();
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Returning an empty string drops the insertion and returning null keeps it. The length
		// test computes the length after the edit. For example, 16 characters with nothing
		// replaced (dend-dstart 0) plus 3 inserted gives 16-0+3=19 > 18, so the edit is rejected.
		// A deletion has end-start 0 and never grows the text. Only a source that is exactly one
		// space or one newline is blocked, so pasted text containing spaces still gets through.
		if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")
				|| dest.length() - (dend - dstart) + (end - start) > 18) {
			return "";
		}
		return null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// isVisible keeps the format toasts from appearing when focus is lost while the fragment
		// is hidden or not shown.
		if (!hasFocus && isVisible()) {
			switch (v.getId()) {
			case R.id.et_modify_password_old:
				if (!isFormatRight_oldpsw) {
					Toast.makeText(getActivity(), "旧密码格式不正确", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.et_modify_password_new:
				if (!isFormatRight_newpsw) {
					Toast.makeText(getActivity(), "请设置6-18位数字、字母密码", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.et_modify_password_new_confirm:
				if (!isFormatRight_newConfirmPsw) {
					Toast.makeText(getActivity(), "请设置6-18位数字、字母密码", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

}
