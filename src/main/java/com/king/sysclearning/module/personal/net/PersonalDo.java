/*
 * Wraps the personal-centre requests. Each do method builds a JSON body from the caller's fields
 * plus a Version of V1, sets the type the response should be parsed into, and runs a
 * TestNetRecevier with a loading dialog and this object as its listener. Responses return through
 * this class's onSuccess and onFailed. These pass them to the listener given to setListener, then
 * to the debug view when Configure.isEDebug is on. The listener is read at callback time, so set
 * it before a response can arrive. One instance holds one listener, and every request it starts
 * reports to that listener.
 */
package com.king.sysclearning.module.personal.net;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.module.personal.bean.OrderBean;
import com.king.sysclearning.module.personal.bean.SchoolBean;
import com.king.sysclearning.module.personal.bean.TearcherInfo;
import com.king.sysclearning.module.speak.TestNetFragment;
import com.king.sysclearning.module.speak.net.DialogLoading;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

/**
 * 描述：网络业务封装类
 */

public class PersonalDo implements NetSuccessFailedListener {

	/**
	 * Context used by the receivers, the toasts and the debug view.
	 */
	Activity rootActivity;
	NetSuccessFailedListener listener;

	public PersonalDo(Activity rootActivity) {
		this.rootActivity = rootActivity;
	}

	/**
	 * Returns this so calls can be chained, as in setListener(...).doGetSchoolInfo(...).
	 */
	public PersonalDo setListener(NetSuccessFailedListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * 添加教师信息
	 */
	public void doAddTeacherInfo(TearcherInfo teacherRequest, boolean isShowDialog) {

        TestNetEntity<String> newEntity = new TestNetEntity<>("添加教师信息", "http://api.example/api/PersonalCenter/AddTeacherInfo", "post");
		JsonObject object = new JsonObject();
		// teacherRequest must not be null. Each of its getters fills the JSON property of the same
		// name.
		object.addProperty("UserID", teacherRequest.getUserID());
		object.addProperty("UserName", teacherRequest.getUserName());
		object.addProperty("ProvinceID", teacherRequest.getProvinceID());
		object.addProperty("Province", teacherRequest.getProvince());
		object.addProperty("CityID", teacherRequest.getCityID());
		object.addProperty("City", teacherRequest.getCity());
		object.addProperty("AreaID", teacherRequest.getAreaID());
		object.addProperty("Area", teacherRequest.getArea());
		object.addProperty("SubjectID", teacherRequest.getSubjectID());
		object.addProperty("Subject", teacherRequest.getSubject());
		object.addProperty("SchoolID", teacherRequest.getSchoolID());
		object.addProperty("SchoolName", teacherRequest.getSchoolName());
		object.addProperty("Version", "V1");
		// The reply is read as a plain string and not parsed into a bean.
		newEntity.setType(String.class);
		newEntity.setData(object);
        TestNetRecevier<String> tRecevier = new TestNetRecevier<>(rootActivity, newEntity);
		tRecevier.setShowDialog(isShowDialog);
		tRecevier.setLoadingDialog(new DialogLoading());
		tRecevier.setListener(this);
		tRecevier.run();
	}

	/**
	 * 根据地区ID获取对应地区的学校信息
	 */
	public void doGetSchoolInfo(String areaID, boolean isShowDialog) {
        TestNetEntity<String> newEntity = new TestNetEntity<>("根据地区ID获取对应地区的学校信息", "http://api.example/api/PersonalCenter/GetSchoolInfo", "post");
		JsonObject object = new JsonObject();
		object.addProperty("AreaID", areaID);
		object.addProperty("Version", "V1");
		newEntity.setData(object);
        // TypeToken captures the generic list type, which a class literal cannot express, so the
        // caller can parse the reply as a list of SchoolBean.
        newEntity.setType(new TypeToken<ArrayList<SchoolBean>>(){}.getType());
        new TestNetRecevier<ArrayList<SchoolBean>>(rootActivity, newEntity) {
			@Override
			protected void getDataNothing(String message) {
				// When the server reports no data, this turns the reply into a success with an
				// empty result instead of a failure. Callers then show an empty list, and the
				// message is dropped.
				PersonalDo.this.onSuccess(this, getUrl(),"");
			}
		}.setShowDialog(isShowDialog).setLoadingDialog(new DefaultDialogLoading()).setListener(this).run();
	}

	/**
	 * 根据用户ID获取订单列表
	 */
	public void doGetOrderListByUserId(String UserID, boolean isShowDialog) {
        TestNetEntity<String> newEntity = new TestNetEntity<>("获取个人中心订单列表", "http://api.example/api/PersonalCenter/GetOrderListByUserId", "post");
		JsonObject object = new JsonObject();
		object.addProperty("UserID", UserID);
		object.addProperty("Version", "V1");
		newEntity.setData(object);
        newEntity.setType(new TypeToken<ArrayList<OrderBean>>(){}.getType());
        TestNetRecevier<ArrayList<OrderBean>> testNetRecevier = new TestNetRecevier<ArrayList<OrderBean>>(rootActivity, newEntity) {
			@Override
			protected void getDataNothing(String message) {
				// Same no-data handling as doGetSchoolInfo: an empty success reaches the listener.
				PersonalDo.this.onSuccess(this, getUrl(),"");
			}
		};
		testNetRecevier.setMonitor(false, "fuction/personal/doGetOrderListByUserId.json");
		testNetRecevier.setShowDialog(isShowDialog).setLoadingDialog(new DefaultDialogLoading()).setListener(this).run();

	}


	/**
	 * 根据用户ID获取用户信息
	 */
	public void doGetUserInfoByUserID(String UserID, boolean isShowDialog) {
        TestNetEntity<String> newEntity = new TestNetEntity<>("根据用户ID获取用户信息", "http://api.example/api/PersonalCenter/GetUserInfoByUserID", "post");
		JsonObject object = new JsonObject();
		object.addProperty("UserID", UserID);
		object.addProperty("Version", "V1");
		newEntity.setData(object);
        // The reply is parsed into a single PersonalUser rather than a list.
        newEntity.setType(new TypeToken<PersonalUser>(){}.getType());
        TestNetRecevier<PersonalUser> testNetRecevier = new TestNetRecevier<PersonalUser>(rootActivity, newEntity) {
			@Override
			protected void getDataNothing(String message) {
				PersonalDo.this.onSuccess(this, getUrl(),"");
			}
		};
		testNetRecevier.setShowDialog(isShowDialog).setLoadingDialog(new DefaultDialogLoading()).setListener(this).run();
	}


	@Override
	public void onSuccess(AbstractNetRecevier abstractNetRecevier, String tag, String result) {
		// The listener sees the result before the debug view does. With no listener, only the
		// debug view gets it.
		if (listener != null) {
			listener.onSuccess(abstractNetRecevier, tag, result);
			doDebug(abstractNetRecevier, tag, result);
		} else
			doDebug(abstractNetRecevier, tag, result);
	}

	@Override
	public void onFailed(AbstractNetRecevier abstractNetRecevier, String tag, String result) {
		if (listener != null) {
			listener.onFailed(abstractNetRecevier, tag, result);
			doDebugFailed(abstractNetRecevier, tag, result);
		} else {
			// With no listener, the toast is chosen by which path the tag contains. The first
			// match wins, and any other tag shows no toast. The debug view is told in both
			// branches.
			if (tag.indexOf("/api/NewLearningReport/GetClassInfoByTeacherId") != -1) {
				Toast.makeText(rootActivity, "无法获取班级信息", Toast.LENGTH_SHORT).show();
			} else if (tag.indexOf("/api/NewLearningReport/GetJuniorGradeNumByClassId") != -1) {
				Toast.makeText(rootActivity, "无法获取册次信息", Toast.LENGTH_SHORT).show();
			} else if (tag.indexOf("/api/NewLearningReport/GetVideoDetailsByModuleId") != -1) {
				Toast.makeText(rootActivity, "无法获取模块统计信息", Toast.LENGTH_SHORT).show();
			} else if (tag.indexOf("/api/NewLearningReport/GetClassStudyDetailsByClassId") != -1) {
				Toast.makeText(rootActivity, "无法获取学生学习统计信息", Toast.LENGTH_SHORT).show();
			} else if (tag.indexOf("/api/ExamPaper/GetUserExamInfo") != -1) {
				Toast.makeText(rootActivity, "无法获取学生期末测试学习统计信息", Toast.LENGTH_SHORT).show();
			}
			doDebugFailed(abstractNetRecevier, tag, result);
		}

	}

	/**
	 * 修改用户是否学生
	 */
	public void doUpdateIsLogState(String userId, boolean isShowDialog) {
        TestNetEntity<String> newEntity = new TestNetEntity<>("修改用户身份为学生", "http://api.example/api/BanJiQuan/UpdateIsLogState", "post");
		JsonObject object = new JsonObject();
		object.addProperty("UserID", userId);
		object.addProperty("Version", "V1");
		// Like doAddTeacherInfo, this takes the reply as a plain string and uses DialogLoading
		// rather than DefaultDialogLoading.
		newEntity.setType(String.class);
		newEntity.setData(object);
        TestNetRecevier<String> tRecevier = new TestNetRecevier<String>(rootActivity, newEntity);
		tRecevier.setShowDialog(isShowDialog);
		tRecevier.setLoadingDialog(new DialogLoading());
		tRecevier.setListener(this);
		tRecevier.run();
	}


	public void doDebug(AbstractNetRecevier abstractNetRecevier, String tag, String result) {
		// The result goes to TestNetFragment only when Configure.isEDebug is true.
		if (Configure.isEDebug)
			TestNetFragment.onSuccess(rootActivity, abstractNetRecevier, tag, result);

	}

	private void doDebugFailed(AbstractNetRecevier abstractNetRecevier, String tag, String result) {
		// Failure counterpart of doDebug, gated by the same flag.
		if (Configure.isEDebug)
			TestNetFragment.onFailed(rootActivity, abstractNetRecevier, tag, result);
	}
}
