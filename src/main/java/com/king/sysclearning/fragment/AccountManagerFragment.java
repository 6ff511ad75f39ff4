/*
 * Shows the user's account details as three list rows: true name, school and class. When the view
 * is created the list stays hidden and, if a UserID is stored, a class-info request is posted. The
 * handler below turns the reply into rows, or falls back to the name with blank school and class,
 * then shows the list. Tapping a row sends a message code to the host activity's handler, and
 * pushDate refreshes only the name row.
 */
package com.king.sysclearning.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.adapter.AccountManagerAdapter;
import com.king.sysclearning.bean.ClassInfo;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理
 */

public class AccountManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView content;
	private AccountManagerAdapter adapter;
	/**
	 * The order is fixed as name, school, class, and pushDate depends on that order and the size
	 * of 3.
	 */
	private ArrayList<String> classInfoList=new ArrayList<>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_account_manager;
	}
	
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		content = (ListView) view.findViewById(R.id.lv_account_manager_selector);
		// The list stays hidden until the handler gets a reply, so a blank list is never shown.
		content.setVisibility(View.INVISIBLE);
		adapter = new AccountManagerAdapter(getActivity());
		content.setAdapter(adapter);
	    content.setOnItemClickListener(this);
	    
	    String UserID=Utils.sharePreGet(getActivity(), "UserID");
		// Without a stored UserID no request is sent and the list stays invisible.
		if(UserID!=null){
			JsonObject jsonObject=new JsonObject();
			jsonObject.addProperty("UserID", UserID);
			// The reply goes to the handler field below, which is already set when the fragment
			// object is built, before initView runs.
			new HttpPostRequest(getActivity(), "http://api.example/api/ClassInfo/GetUserSchoolAndClass", jsonObject,handler,true);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows 0, 1 and 2 each send their own message code to the activity; any other position is
		// ignored.
		switch (position) {
		case 0:
			activity.getHandler().sendEmptyMessage(1048585);
			break;
		case 1:
			activity.getHandler().sendEmptyMessage(1048592);
			break;
		case 2:
			activity.getHandler().sendEmptyMessage(1048593);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Empty because the request's results go to this fragment's own handler.
	 */
	@Override
	protected void getDataSuccess(Message msg) {
		
	}
	
	@Override
	protected void getDatafailed(Message msg) {
		
	}


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1048577:
				// 加载列表
				String spString = (String) msg.obj;
				// A null or empty reply under this code leaves the list hidden.
				if (spString != null && !spString.equals("")) {
					content.setVisibility(View.VISIBLE);
					try {
						JSONObject jsonObject=new JSONObject(spString);
						Gson gson = new Gson();
						// The text is checked as a JSONObject first. Malformed JSON falls to the
						// catch, which shows the name with blank school and class.
						ClassInfo classInfo = gson.fromJson(jsonObject.toString(), new TypeToken<ClassInfo>() {}.getType());
						classInfoList.clear();
						classInfoList.add(Utils.sharePreGet(getActivity(), "TrueName"));
						classInfoList.add(classInfo.getSchoolName());
						classInfoList.add(classInfo.getClassName());
						adapter.setDate(classInfoList);
					} catch (JSONException e) {
						e.printStackTrace();
						classInfoList.clear();
						classInfoList.add(Utils.sharePreGet(getActivity(), "TrueName"));
						classInfoList.add("");
						classInfoList.add("");
						adapter.setDate(classInfoList);
					}
				}
				break;
			// The other handled codes all show the stored name with blank school and class.
			case 1048578:
				content.setVisibility(View.VISIBLE);
				classInfoList.clear();
				classInfoList.add(Utils.sharePreGet(getActivity(), "TrueName"));
				classInfoList.add("");
				classInfoList.add("");
				adapter.setDate(classInfoList);
				break;
			case 1048579:
			case 1048580:
				content.setVisibility(View.VISIBLE);
				classInfoList.clear();
				classInfoList.add(Utils.sharePreGet(getActivity(), "TrueName"));
				classInfoList.add("");
				classInfoList.add("");
				adapter.setDate(classInfoList);
				break;
			default:
				break;
			}
		}
	};

	public void pushDate(){
		// Acts only after a reply has filled the three rows; it rereads the stored name and keeps
		// school and class.
		if (classInfoList!=null&&classInfoList.size()==3){
			classInfoList.set(0,Utils.sharePreGet(getActivity(), "TrueName"));
			if (adapter!=null){
				adapter.setDate(classInfoList);
			}
		}
		
	}
	
	
}
