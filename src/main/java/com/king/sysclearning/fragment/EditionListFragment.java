/*
 * Loads a list of editions from a remote endpoint, shows them in a ListView and records the user's
 * pick. A GET request starts when the view is set up and again on each refresh() call. The
 * overrides getDataSuccess and getDatafailed both end in setEditionList, the one place the adapter
 * is created or given new data. Choosing a row saves its edition ID to shared preferences, passes
 * the edition to the hosting SelectCourseActivity and posts to that activity's handler.
 */
package com.king.sysclearning.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.activity.SelectCourseActivity;
import com.king.sysclearning.adapter.selectEditionAdapter;
import com.king.sysclearning.bean.EditionInfor;
import com.king.sysclearning.utils.HttpGetRequest;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

import java.util.ArrayList;
import java.util.List;

public class EditionListFragment extends BaseFragment implements AdapterView.OnItemClickListener,SelectCourseActivity.refreshList{

	private ListView content;
	/**
	 * Starts empty so row indexes have a list before any reply arrives; each reply replaces it as
	 * a whole rather than changing it in place.
	 */
	private List<EditionInfor> editionInfors = new ArrayList<EditionInfor>();
	private selectEditionAdapter adapter;
	
	private void getEditionList(){
		new HttpGetRequest(activity, "https://api.service.example/Api/DataHand/GetEditionList", handler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Utils.sharePreSave(activity, "CurrentEditionID", editionInfors.get(position).getEditionID());
		((SelectCourseActivity) activity).setSelectEdition(editionInfors.get(position));
		// tell the hosting activity to refresh the course list
		activity.getHandler().sendEmptyMessage(1048581);
	}

	@Override
	public void refresh() {
		getEditionList();
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		getEditionList();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_edition_or_course_list;
	}

	@Override
	protected void getDataSuccess(Message msg) {
		// Gson returns null for null or empty JSON input, and then the current list and adapter
		// are left as they are.
		List<EditionInfor> parsed = new Gson().fromJson((String) msg.obj, new TypeToken<List<EditionInfor>>(){}.getType());
		if (parsed != null) {
			editionInfors = parsed;
			setEditionList();
		}
	}

	@Override
	protected void getDatafailed(Message msg) {
		// A failed request clears the rows shown rather than keeping stale ones.
		editionInfors = new ArrayList<EditionInfor>();
		setEditionList();
		Toast_Util.ToastString(activity, "请求数据失败");
	}

	@Override
	public void refresh(EditionInfor ei) {
		
	}
	
	private void setEditionList(){
		// The first call builds the adapter and registers the click listener once; later calls
		// only swap the data.
		if (adapter == null) {
			adapter = new selectEditionAdapter(activity, editionInfors);
			content.setAdapter(adapter);
			content.setOnItemClickListener(this);
		}else{
			adapter.setDatas(editionInfors);
		}
	}

}
