/*
 * Lets the user type an 8-character invitation code, posts it to the class-info endpoint and, on
 * success, asks in a dialog whether to join the named school and class before opening
 * JoinClassAty. The request and the dialog both report back through mHandler. Message 1048577
 * parses a TeacherInfoBean and opens JoinClassAty with it, then finishes the host. Message 1048630
 * opens JoinClassAty with only the code. The text field, the tips label and the host activity's
 * "comIn" extra are read in several of these steps.
 */
package com.king.sysclearning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.activity.JoinClassAty;
import com.king.sysclearning.bean.ClassInfo;
import com.king.sysclearning.dub.Bean.TeacherInfoBean;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.widght.Toast_Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchClassFragment extends BaseFragment implements
		View.OnClickListener{
	private EditText input;
	private Button confirm;
	private TextView tips;
	private TeacherInfoBean infoBean;
	/**
	 * Caps the input at 8 characters through lengthFilter; onClick rejects shorter codes, so only
	 * codes of exactly 8 characters are posted.
	 */
	private final int Max_Char_Length = 8;
	private InputFilter lengthFilter = new InputFilter.LengthFilter(Max_Char_Length);
	/**
	 * Raw response text of the last class lookup, stored in getDataSuccess.
	 */
	private String classInfoJson;

	/**
	 * Shared by HttpPostRequest and the confirm dialog; the no-argument Handler binds to the
	 * looper of the thread that builds the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1048577:
					String spString = (String) msg.obj;
					// If parsing gives null, no screen opens and the tips label is shown instead.
					infoBean = (TeacherInfoBean) (KingSoftParasJson
							.getObjectByJson(spString, TeacherInfoBean.class));
					if (null != infoBean) {
						Bundle bundle = new Bundle();
						// 透传来源标记comIn
						Intent intent=new Intent(activity,JoinClassAty.class);
						if (activity.getIntent().getStringExtra("comIn")!=null){
							intent.putExtra("comIn",activity.getIntent().getStringExtra("comIn"));
						}
						bundle.putSerializable("Bean",infoBean);
						bundle.putString("id", input.getText().toString());
						intent.putExtras(bundle);
						startActivity(intent);
						// The host is finished after the launch, so going back skips the search
						// screen.
						activity.finish();
					} else {
						tips.setVisibility(View.VISIBLE);
					}
					break;
				// Three codes share one path: the payload string is shown as a toast, and a null
				// payload shows as "null" through the "" + concatenation.
				case 1048578:
				case 1048579:
				case 1048580:
					String sp = (String) msg.obj;
					Toast_Util.ToastString(activity, "" + sp);
					break;
				case 1048630:
					// Unlike 1048577, this puts only the code in an "id" extra, with no bundle or
					// bean, and leaves the host activity open.
					Intent intent=new Intent(activity,JoinClassAty.class);
					intent.putExtra("id", input.getText().toString());
					if (activity.getIntent().getStringExtra("comIn")!=null){
						intent.putExtra("comIn",activity.getIntent().getStringExtra("comIn"));
					}
					startActivity(intent);
					break;
			}
		}
	};

	@Override
	protected void getDataSuccess(Message msg) {
		// Clears a tip left over from an earlier failed lookup.
		tips.setVisibility(View.GONE);
		// A null or empty response does nothing: no dialog, and tips stays hidden.
		if (msg.obj != null&&!msg.obj.toString().equals("")) {
			try {
				JSONObject data = new JSONObject(msg.obj.toString());
				Gson gson = new Gson();
				// Gson reads the re-serialised JSONObject, so malformed text is caught first as a
				// JSONException.
				ClassInfo classInfo = gson.fromJson(data.toString(),
						new TypeToken<ClassInfo>() {
						}.getType());
				// 弹出确认加入班级的对话框
				classInfoJson=msg.obj.toString();
				// This local shadows the tips field; for example, school "A" and class "B" give
				// "是否加入AB?".
				String tips="是否加入"+classInfo.getSchoolName()+classInfo.getClassName()+"?";
				DialogUtil.createCommonDialog(activity, tips,
						activity.getResources().getString(R.string.str_not_join),
						activity.getResources().getString(R.string.str_confirm_join), mHandler);
			} catch (JSONException e) {
				// Malformed JSON is logged, no dialog appears and tips is shown.
				e.printStackTrace();
				tips.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void getDatafailed(Message msg) {
		tips.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		tips = (TextView) view.findViewById(R.id.tv_search_class_tips);
		input = (EditText) view.findViewById(R.id.et_search_class_input);
		confirm = (Button) view.findViewById(R.id.btn_search_class_confirm);
		tips.setVisibility(View.GONE);
		confirm.setOnClickListener(this);
		input.setFilters(new InputFilter[]{lengthFilter});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_class;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search_class_confirm:
				// Input that is empty or only whitespace is refused with a toast.
				if (input.getText()==null||input.getText().toString().trim().equals("")){
					Toast_Util.ToastString(activity,"邀请码不能为空");
				}else {
					// Length counts the untrimmed text, so spaces count toward the 8.
					if (input.getText().length() < 8) {
						Toast_Util.ToastString(activity, "邀请码码格式不正确");
					} else {
						JsonObject data = new JsonObject();
						// The invitation code is sent under the "UserID" key.
						data.addProperty("UserID", input.getText().toString());
						data.addProperty("IsEnableOss", 1);
						new HttpPostRequest(activity, HttpLoc.HTTP_HEAD
								+ HttpLoc.GETCLASSINFO, data, mHandler, true);
					}
				}
				break;
		}
	}
}
