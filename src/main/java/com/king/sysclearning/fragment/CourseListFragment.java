/*
 * Shows a grid of courses fetched from the server by AppID. On success the JSON is parsed, the
 * activity title takes the first course's textbook version, the grid is filled and the raw JSON is
 * saved to the cache folder. On failure, courses come from JsonOperate; if none load, a failure
 * dialog appears that can post 1048615 to mHandler, which starts the request again. Tapping a
 * course saves its ids and names to preferences and opens MainActivity on MainFragment.
 */
package com.king.sysclearning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.activity.MainActivity;
import com.king.sysclearning.activity.SelectCourseActivity;
import com.king.sysclearning.adapter.SelectCourseAdapter;
import com.king.sysclearning.bean.CourseInfor;
import com.king.sysclearning.bean.EditionInfor;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.JsonOperate;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */

public class CourseListFragment extends BaseFragment implements AdapterView.OnItemClickListener ,SelectCourseActivity.refreshList{
	private GridView content;
	private SelectCourseAdapter adapter;
	private List<CourseInfor> courseInfors=new ArrayList<CourseInfor>();
	/**
	 * Used only by the loading-failure dialog; code 1048615 starts the course request again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1048615:
				getCourseList();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_edition_or_course_list;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		content = (GridView) view.findViewById(R.id.gv_fecl_content);
		// Courses are fetched each time the view is created.
		getCourseList();
	}

	/**
	 * This no-argument refresh does nothing; the EditionInfor overload below fetches the list
	 * again and ignores its argument.
	 */
	@Override
	public void refresh(){

	}

	/**
	 * Function:从服务器获取教材列表
	 */
	private void getCourseList(){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("AppID", Configure.AppID);
		// Results come back through handler, not mHandler, which only handles retries.
		new HttpPostRequest(activity, "http://api.example/Api/DataHand/GetCourseList", jsonObject,handler,true);
	}

	@Override
	public void refresh(EditionInfor editionInfor) {
		getCourseList();
	}

	@Override
	protected void getDataSuccess(Message msg) {
		List<CourseInfor> parsed=new Gson().fromJson((String)msg.obj,
				new TypeToken<List<CourseInfor>>(){}.getType());
		// A null reply parses to null and leaves the grid, title and cache unchanged.
		if (parsed!=null){
			courseInfors=parsed;
			// An empty list skips the title update but still clears the grid and overwrites the
			// cache.
			if (courseInfors.size()>0 && courseInfors.get(0)!=null)
				((SelectCourseActivity)activity).refreshTitle(courseInfors.get(0).getTextbookVersion());
			setCourseList();
			saveJsonToFile((String)msg.obj);
		}

	}
	@Override
	protected void getDatafailed(Message msg) {
		// The fallback list also becomes the list that onItemClick reads from.
		courseInfors= JsonOperate.getCourseInfors();
		if (courseInfors!=null&&courseInfors.size()>0){
			setCourseList();
		}else{
			//自定义错误弹出框
			DialogUtil.createLoadingFailedDialog(activity,mHandler);
		}
	}

	private void setCourseList(){
		// The adapter and click listener are set once; later loads only swap its data.
		if (adapter==null){
			adapter=new SelectCourseAdapter(activity,courseInfors);
			content.setAdapter(adapter);
			content.setOnItemClickListener(this);
		}else{
			adapter.setDatas(courseInfors);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes courseInfors, the same list the adapter shows. The course name is
		// stored as JuniorGrade and TeachingBooks joined with no separator.
		Configure.clearYouXueData();
		Utils.sharePreSave(activity,"CurrentEditionID", courseInfors.get(position).getEditionID());
		Utils.sharePreSave(activity,"CurrentEditionName", courseInfors.get(position).getTextbookVersion());
		Utils.sharePreSave(activity,"CurrentCourseID", courseInfors.get(position).getBookID());
		Utils.sharePreSave(activity,"CurrentCourseName",courseInfors.get(position).getJuniorGrade()+ courseInfors.get(position).getTeachingBooks());
		Intent intent=new Intent(activity, MainActivity.class);
		Bundle bundle=new Bundle();
		// The extras tell MainActivity which fragment to open and which course id to load.
		bundle.putString("FragmentPage",MainFragment.class.getSimpleName());
		bundle.putString("CurrCouseId",courseInfors.get(position).getBookID());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 保存数据到文件
	 *
	 */
	private void saveJsonToFile(String json){
		// Each AppID has one cache file, so every successful load overwrites the previous one.
		String fileName=Configure.AppID+".json";
		FileOperate.saveJsonData(json, Configure.folder_cache, fileName);
	}
}
