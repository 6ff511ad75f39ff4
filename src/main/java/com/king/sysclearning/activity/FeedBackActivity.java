/*
 * Checks the typed message, then builds a JSON body from the stored user id, the app id, the
 * message and the optional contact. HttpPostRequest posts it and reports back through the handler
 * built in createHandler. On success the handler shows thanks and closes the screen; for the other
 * handled codes it shows msg.obj as text. The back button and onKeyCaccel both just finish.
 */
package com.king.sysclearning.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

/**
 * 意见反馈: the user writes a message (and a contact, if they like) and sends it to
 * Configure.AddUserFeedback.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private EditText content;
	private EditText contact;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Only this code closes the screen. The other codes leave it open, so the user can
				// edit and send again.
				case 1048577:
					Toast_Util.ToastString(mContext, "反馈成功，谢谢您的意见~");
					finish();
					break;
				case 1048578:
				case 1048579:
				case 1048580:
					// Concatenation turns a null obj into the text "null" instead of throwing.
					Toast_Util.ToastString(mContext, "" + msg.obj);
					break;
				}
			}
		};
	}

	@Override
	protected void initView() {
		ImageButton back = (ImageButton) findViewById(R.id.ib_feedback_back);
		content = (EditText) findViewById(R.id.et_feedback_content);
		contact = (EditText) findViewById(R.id.et_feedback_contact);
		Button submit = (Button) findViewById(R.id.btn_feedback_submit);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	protected void onKeyCaccel() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_feedback_back:
			finish();
			break;
		case R.id.btn_feedback_submit:
			String text = content.getText().toString().trim();
			// Blank or whitespace-only text is refused before any request is made.
			if (TextUtils.isEmpty(text)) {
				Toast_Util.ToastString(mContext, "请输入反馈内容~");
				return;
			}
			JsonObject data = new JsonObject();
			data.addProperty("UserID", Utils.sharePreGet(mContext, "UserID"));
			data.addProperty("AppID", Configure.AppID);
			data.addProperty("Content", text);
			// The contact is optional and is sent as an empty string when left blank.
			data.addProperty("Contact", contact.getText().toString().trim());
			new HttpPostRequest(mContext, Configure.AddUserFeedback, data, handler, true);
			break;
		}
	}
}
