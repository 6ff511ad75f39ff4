/*
 * Runs the first step of password recovery: enter a phone number, request an SMS code, then verify
 * the code before moving on. Requesting a code takes two POSTs: CheckPhone replies to
 * checkPhoneHandler, which then posts SendShortMessages, and that reply starts a 60-second
 * countdown on the code button. The request time is saved under "lastTime" in shared preferences,
 * so a recreated view resumes the remaining countdown. Two TextWatchers feed setBtnState, which
 * keeps a format flag for each field and enables the next-step button only when both pass. That
 * button posts DecidePhoneCode, and success hands phone and code to the activity through
 * ShowNextFragment.
 */
package com.king.sysclearning.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.MyCountDownTimer;
import com.king.sysclearning.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class Fragment_GetbackPsw_First extends Fragment {
	private EditText et_username, et_verifyCode;
	private Button tv_timer, btn_nextStep;
	private ShowNextFragment showFragments;
	private MyCountDownTimer timer;

	/**
	 * isCounting is true while the countdown runs, and while it is true setBtnState leaves the
	 * code button's enabled state alone.
	 */
	private boolean isCounting, isFormatRight_userName = false,
			isFormatRight_verifyCode = false;

	// 实现这个接口的Activity可以显示不同的Fragment
	public interface ShowNextFragment {
		void showFragment(Bundle bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the activity does not implement ShowNextFragment, the cast throws, a message is
			// printed and showFragments stays null.
			showFragments = (ShowNextFragment) activity;
		} catch (Exception e) {
			System.out.println("activity:" + activity.getApplicationInfo().name
					+ "没有实现接口");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View views = inflater.inflate(R.layout.fragment_getbackpsw_first,
				container, false);

		et_username = (EditText) views.findViewById(R.id.et_username);
		et_verifyCode = (EditText) views.findViewById(R.id.et_verifyCode);
		tv_timer = (Button) views.findViewById(R.id.tv_timer);
		btn_nextStep = (Button) views.findViewById(R.id.btn_nextStep);

		et_username.addTextChangedListener(usernameWacher);
		et_verifyCode.addTextChangedListener(verifyCodeWacher);
		btn_nextStep.setOnClickListener(clickListernner);
		tv_timer.setOnClickListener(clickListernner);

		// 获取验证码之间60s的判断
		String lastTime = Utils.sharePreGet(
				getActivity(), "lastTime");
		if (lastTime != null) {
			// Example: a code requested 20000 ms ago leaves 60000 - 20000 = 40000 ms, so the timer
			// resumes at 40 s with 1 s ticks. At 60 s or more, no timer is started.
			long intervalTime = System.currentTimeMillis()
					- Long.valueOf(Utils.sharePreGet(
							getActivity(), "lastTime"));
			if (intervalTime < 60000 * 1) {
				timer = new MyCountDownTimer(tv_timer, 60000 * 1
						- intervalTime, 1000, timerHandler);
				isCounting = true;
				tv_timer.setEnabled(false);
				timer.start();
			}
		}

		// setText fires usernameWacher, so a prefilled number updates the format flag and button
		// states at once.
		if (getActivity().getIntent().getExtras() != null) {
			et_username.setText(getActivity().getIntent().getExtras()
					.getString("username"));
		}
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
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	public void clearVerfyCode() {
		// Clearing the field fires verifyCodeWacher, which runs setBtnState again for the empty
		// text.
		et_verifyCode.setText(null);
		btn_nextStep.setEnabled(false);
	}

	View.OnClickListener clickListernner = new View.OnClickListener() {
		public void onClick(View v) {
			// An exception from reading the fields or building a request is printed, and the click
			// otherwise has no effect.
			try {
				switch (v.getId()) {
				// 获取短信验证码
				case R.id.tv_timer:

					// 手机号码的格式合法才去请求数据
					if (isFormatRight_userName) {
						// The code button only shows a toast until the phone number has passed the
						// format check in setBtnState.
						JsonObject data = new JsonObject();

						data.addProperty("TelePhone", et_username.getText()
								.toString());

						new HttpPostRequest(getActivity(),
								"https://api.service.example/api/Account/CheckPhone", data, checkPhoneHandler,
								true);

					} else {
						Toast.makeText(getActivity(),
								R.string.wrong_username, Toast.LENGTH_SHORT)
								.show();
					}

					break;
				// 下一步
				case R.id.btn_nextStep:

					// Sends phone and code together; the reply goes to checkVerCodeHandler.
					JsonObject data = new JsonObject();
					data.addProperty("TelePhone", et_username.getText()
							.toString());
					data.addProperty("MessageCode", et_verifyCode.getText()
							.toString());

					new HttpPostRequest(getActivity(),
							"https://api.service.example/api/Account/DecidePhoneCode", data, checkVerCodeHandler,
							true);

					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Handler checkPhoneHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Three outcomes by msg.what: 1048577 shows the unregistered-number toast, 1048579
			// shows msg.obj as text, and any other value goes on to request the SMS code for the
			// same number.
			if (msg.what == 1048577) {
				Toast.makeText(getActivity(),
						R.string.unreg_username, Toast.LENGTH_SHORT).show();
			} else if (msg.what != 1048579) {
				try {
					JsonObject data = new JsonObject();
					data.addProperty("TelePhone", et_username.getText()
							.toString());
					new HttpPostRequest(getActivity(),
							"https://api.service.example/api/Account/SendShortMessages", data, verCodeHandler, true);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			// Returning false from a Handler.Callback lets the Handler's own handleMessage run as
			// well.
			return false;
		}
	});

	Handler verCodeHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1048577) {

				Toast.makeText(getActivity(), "获取验证码成功",
						Toast.LENGTH_SHORT).show();

				// An existing timer is reused; only a missing one is created with the full 60000
				// ms.
				if (timer == null) {
					timer = new MyCountDownTimer(tv_timer, 60000 * 1, 1000,
							timerHandler);
				}

				isCounting = true;
				tv_timer.setEnabled(false);
				timer.start();

				// 记录最后获取验证码的时间
				Utils.sharePreSave(
						getActivity(), "lastTime",
						String.valueOf(System.currentTimeMillis()));

			} else {
				Toast.makeText(getActivity(), "" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});

	Handler checkVerCodeHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = new Bundle();
			// Only a 1048577 reply moves on, putting "username" and "verifyCode" in a Bundle for
			// the activity; any other value shows msg.obj.
			if (msg.what == 1048577) {
				data.putString("username", et_username.getText()
						.toString());
				data.putString("verifyCode", et_verifyCode.getText()
						.toString());
				showFragments.showFragment(data);
			} else {
				Toast.makeText(getActivity(), "" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			// The next-step button is enabled again after either outcome.
			btn_nextStep.setEnabled(true);
			return false;
		}

	});

	TextWatcher usernameWacher = new TextWatcher() {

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
			setBtnState(s, 0);
		}
	};

	TextWatcher verifyCodeWacher = new TextWatcher() {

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
			setBtnState(s, 3);
		}
	};

	// flag 0: username, flag 3: verify code
	private void setBtnState(Editable s, int flag) {
		// The flag picks which field was edited (0 for the phone, 3 for the code) and is also
		// passed to Utils.checkFormatting as the kind of format to check.
		switch (flag) {
		case 0:
			timer = new MyCountDownTimer(tv_timer, 60000 * 1, 1000, timerHandler);

			if (timer == null) {
				isCounting = false;
			}

			isFormatRight_userName = Utils.checkFormatting(s.toString(), flag);
			// During a countdown the code button stays disabled whatever the format; otherwise it
			// follows the phone format flag.
			if (!isCounting) {
				if (!isFormatRight_userName) {
					tv_timer.setEnabled(false);
				} else {
					tv_timer.setEnabled(true);
				}
			}
			break;

		case 3:
			isFormatRight_verifyCode = Utils.checkFormatting(s.toString(), flag);
			break;

		default:
			break;
		}

		// Both flags persist across calls, so editing one field checks the button against the last
		// result stored for the other.
		if (isFormatRight_userName && isFormatRight_verifyCode) {
			btn_nextStep.setEnabled(true);
		} else {
			btn_nextStep.setEnabled(false);
		}
	}

	Handler timerHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A what of 0 is treated as the countdown ending: counting is cleared, and setBtnState
			// enables the code button if the current phone number still passes.
			if (msg.what == 0) {
				isCounting = false;
				setBtnState(et_username.getText(), 0);
			}
			return false;
		}
	});

}
