/*
 * Sends the final-exam requests: the paper list, one paper's report, and the coupon query. Each
 * method builds a JSON body, wraps it in a TestNetRecevier and runs it, but only when the request
 * carries a non-null user id. The receiver reports back to this object, which passes success or
 * failure to the listener set by setListener and then, when Configure.isEDebug is on, to
 * TestNetFragment. Set the listener before a request completes, because results are not kept for
 * later.
 */
package com.king.sysclearning.module.assignment.net;

import android.app.Activity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.king.sysclearning.module.assignment.entity.EndAssignmentListEntity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportAskForPopUPEntity;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportAskForQuestionList;
import com.king.sysclearning.module.assignment.entity.EndAssignmentReportsEntity;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.module.speak.TestNetFragment;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

public class EndAssignmentActionDo  implements NetSuccessFailedListener
{
	Activity rootActivity;
	NetSuccessFailedListener listener;
	
	public EndAssignmentActionDo(Activity a)
	{
		rootActivity = a;
	}
	
	/**
	 * Returns this so it can be chained after the constructor; a null listener leaves only the
	 * debug hooks.
	 */
	public EndAssignmentActionDo setListener(NetSuccessFailedListener listener) {
		this.listener = listener;
		return this;
	}
	
	public void doEndAssignmentListEntity(SchoolParamEntity p,boolean isShowDialog) { // 获取该用户的该学科的试卷列表
		String userId = p.UserId;
		if (userId != null) {
			TestNetEntity info = new TestNetEntity("获取试卷列表", EndConstant.GetBookAndCatalogList, "post");
			JsonObject json = new JsonObject();
			json.addProperty("OtherBookID", p.BookID);
			json.addProperty("UserId", p.UserId);
			json.addProperty("AppID", Configure.AppID);
			json.addProperty("Version", EndConstant.PROTOV);
			info.setType(EndAssignmentListEntity.class);
			info.setData(json);
			TestNetRecevier recevier = new TestNetRecevier(rootActivity, info) {
				@Override
				protected void getDataNothing(String message) {
					String data = "{}";
					getDataSuccess(data);
				};
			};
			recevier.setMonitor(false, "school/EndAssignmentListEntity.json");
			// Without the flag, no loading dialog is shown.
			if (isShowDialog) {
				recevier.setShowDialog(true);
				recevier.setLoadingDialog(new DefaultDialogLoading());
			}
			recevier.setDataWrap(false);
			recevier.setListener(this);
			// The request parameters are attached to the receiver that the listener is handed in
			// onSuccess or onFailed.
			recevier.setObj(p);
			recevier.run();
		}
	}
	
	public void doEndAssignmentReportAction(EndAssignmentReportAskForQuestionList entity,boolean isShowDialog) // 单个试卷的学习报告
	{
		String userId = entity.UserID;
		if (userId != null) {
			TestNetEntity info = new TestNetEntity("获取该试卷的学习报告",
					EndConstant.GetStuCatalog,
					"post");
			JsonObject json = new JsonObject();
			json.addProperty("UserID", entity.UserID);
			json.addProperty("CatalogID", entity.CatalogID);
			info.setType(EndAssignmentReportsEntity.class);
			info.setData(json);
			// Same empty-reply handling as the paper list.
			TestNetRecevier recevier = new TestNetRecevier(rootActivity, info) { // 在返回Data为空得到处理
				@Override
				protected void getDataNothing(String message) {
					String data = "{}";
					getDataSuccess(data);
				};
			};
			recevier.setMonitor(false, "fuction/learn/EndAssignmentReport.json");
			if (isShowDialog) {
				recevier.setShowDialog(true);
				recevier.setLoadingDialog(new DefaultDialogLoading());
			}
			recevier.setDataWrap(false);
			recevier.setListener(this);
			recevier.setObj(entity);
			recevier.run();
		}
	}
	
	public void doGetYHMessage(EndAssignmentReportAskForPopUPEntity entity) // 获取该用户的优惠券信息
	{
		String userId = entity.UserID;
		String CourseID = entity.CourseID;
		String TotalScore = entity.TotalScore;
		String Version = entity.Version;
		String Appid = entity.AppId;
		if (userId != null) {
			// Unlike the other two requests, this URL is joined from IpAddress and a path, shows
			// no loading dialog, and attaches no object to the receiver.
			TestNetEntity info = new TestNetEntity("期末学习报告-优惠券弹框 ：获取该用户的优惠券信息",
					EndConstant.IpAddress + EndConstant.doEndAssignmentReportPopUPEntity,
					"post");
			JsonObject json = new JsonObject();
			json.addProperty("UserID", userId);
			json.addProperty("CourseID",CourseID);
			json.addProperty("TotalScore", TotalScore);
			json.addProperty("Version", Version);
			json.addProperty("AppId", Appid);
			info.setType(YHMessageEntity.class);
			info.setData(json);
			TestNetRecevier recevier = new TestNetRecevier(rootActivity, info) { // 在返回Data为空得到处理
				@Override
				protected void getDataNothing(String message) {
					String data = "{}";
					getDataSuccess(data);
				};
			};
			recevier.setMonitor(false, "fuction/learn/EndAssignmentReport.json");
			// Set to true here, while the other two requests use false.
			recevier.setDataWrap(true);
			recevier.setListener(this);
			recevier.run();
		}
	}

	@Override
	public void onSuccess(AbstractNetRecevier receiver, String url, String data) {
		// The listener runs first, then the debug hook; both branches end in doDebug, so debug
		// output appears whether or not a listener is set.
		if (listener != null) {
			listener.onSuccess(receiver, url, data);
			doDebug(receiver, url, data);
		} else {
			TestNetRecevier recevierTmp = (TestNetRecevier) receiver; // 这个动作在标记调试
			new GsonBuilder().setPrettyPrinting().create();
			 doDebug(receiver, url, data);
		}

	}

	@Override
	public void onFailed(AbstractNetRecevier receiver, String url, String data) {
		// Failures mirror onSuccess: they are passed on if a listener exists, then handed to the
		// debug screen.
		if (listener != null) {
			listener.onFailed(receiver, url, data);
			doDebugFailed(receiver, url, data);
		} else{
			doDebugFailed(receiver, url, data);
		}

	}

	public void doDebug(
			AbstractNetRecevier receiver, String url, String data) {
		// Does nothing unless Configure.isEDebug is true.
		if (Configure.isEDebug) {
			TestNetFragment.onSuccess(rootActivity, receiver, url, data);
		}
	}

	private void doDebugFailed(
			AbstractNetRecevier receiver, String url, String data) {
		if (Configure.isEDebug) {
			TestNetFragment.onFailed(rootActivity, receiver, url, data);
		}
	}
}
