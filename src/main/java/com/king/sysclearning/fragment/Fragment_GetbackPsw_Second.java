/*
 * Runs the second step of password recovery: it takes a new password twice and hands it to the
 * activity through ResetPswEvent. The fragment is its own input filter, click listener and focus
 * listener. The filter limits what can be typed, two TextWatchers set a format flag per field, and
 * the OK button is enabled only when both flags are true. When a field loses focus and its flag is
 * false, a toast is shown. A click compares the two texts and calls resetPsw only on an exact
 * match.
 */
package com.king.sysclearning.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class Fragment_GetbackPsw_Second extends Fragment implements View.OnClickListener, InputFilter, View.OnFocusChangeListener {

	private Button btn_ok;
	private EditText et_psw, et_confirmPsw;
	private ResetPswEvent resetPswEvent;
	/**
	 * Each flag holds the last Utils.checkFormatting result, with kind 2, for its field. Both
	 * start false, so leaving an untouched field shows the format toast.
	 */
	private boolean isFormatRight_psw = false,
			isFormatRight_confirmPsw = false;

	public interface ResetPswEvent {
		public void resetPsw(String Password) throws Exception;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the cast fails, a message is printed and resetPswEvent stays null.
			resetPswEvent = (ResetPswEvent) activity;
		} catch (Exception e) {
			System.out.println("activity:" + activity.getApplicationInfo().name
					+ "没有实现接口");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.fragment_getbackpsw_second,
				container, false);

		et_psw = (EditText) views.findViewById(R.id.et_psw);
		et_confirmPsw = (EditText) views.findViewById(R.id.et_confirmPsw);
		btn_ok = (Button) views.findViewById(R.id.btn_ok);

		// One filter instance serves both fields; filter keeps no state between calls.
		et_psw.setFilters(new InputFilter[] { this });
		et_confirmPsw.setFilters(new InputFilter[] { this });
		et_psw.addTextChangedListener(pswWacher);
		et_confirmPsw.addTextChangedListener(confirmPswWacher);
		btn_ok.setOnClickListener(this);

		et_psw.setOnFocusChangeListener(this);
		et_confirmPsw.setOnFocusChangeListener(this);

		return views;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_ok:
				// Passwords must match exactly, case included. An exception thrown by resetPsw is
				// caught by the surrounding handler and only printed.
				if (et_psw.getText().toString()
						.equals(et_confirmPsw.getText().toString())) {
					resetPswEvent.resetPsw(et_psw.getText().toString());
				} else {
					Toast.makeText(getActivity(),
							R.string.str_psw_diff, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// rejects spaces, line breaks and input beyond 18 characters
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Returning "" drops the whole insertion, and null accepts it. Only an insertion that is
		// exactly one space or one line break is rejected, so pasted text containing spaces
		// passes. An insertion that would make the text longer than 18 characters is dropped, so
		// the limit is 18.
		if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")
				|| dest.length() - (dend - dstart) + (end - start) > 18) {
			// Example: 17 characters present, none selected, pasting 2 gives 17 - 0 + 2 = 19,
			// which is over 18, so the whole paste is dropped rather than cut to one character.
			return "";
		}
		return null;
	}

	TextWatcher pswWacher = new TextWatcher() {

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
			// Re-checks only this field, then combines the result with the confirm field's stored
			// flag.
			isFormatRight_psw = Utils.checkFormatting(s.toString(),2);
			if (isFormatRight_psw && isFormatRight_confirmPsw) {
				btn_ok.setEnabled(true);
			} else {
				btn_ok.setEnabled(false);
			}
		}
	};

	TextWatcher confirmPswWacher = new TextWatcher() {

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
			isFormatRight_confirmPsw = Utils.checkFormatting(s.toString(),2);

			if (isFormatRight_psw && isFormatRight_confirmPsw) {
				btn_ok.setEnabled(true);
			} else {
				btn_ok.setEnabled(false);
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks run only when a field loses focus, and the toast uses the flag its watcher last
		// set.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.et_psw:
				if (!isFormatRight_psw) {
					Toast.makeText(getActivity(), "请设置6-18位数字、字母密码",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.et_confirmPsw:
				if (!isFormatRight_confirmPsw) {
					Toast.makeText(getActivity(), "请设置6-18位数字、字母密码",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}
}
