/*
 * Sends three requests (course list, the user's full coupon list, and the pay-screen coupon) and
 * passes every result and failure straight to the listener given to setListener. With no listener
 * set, replies are dropped. Empty replies are replaced with "[]" or "{}", so the listener always
 * gets parseable JSON matching the declared type. The dialog flag decides whether a loading dialog
 * is attached.
 */
package com.king.sysclearning.module.pay.net;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.bean.CourseInfor;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

public class PayActionDoNew implements NetSuccessFailedListener {

	Activity rootActivity;
	ModularInfor infor;
	NetSuccessFailedListener listener;
	
	public PayActionDoNew(Activity rootActivity, ModularInfor infor) {
		this.rootActivity = rootActivity;
		this.infor = infor;
	}

	public PayActionDoNew(Activity rootActivity) {
		this.rootActivity = rootActivity;
	}

	public PayActionDoNew setListener(NetSuccessFailedListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Needs no UserID. An empty reply is passed on as an empty list.
	 */
	public void doGetClasses(boolean dialog) {
		TestNetEntity entity = new TestNetEntity("班级选择弹框-获取班级列表信息",
				PayConstant.ipAddress + "/Api/DataHand/GetCourseList", "post");
		JsonObject data = new JsonObject();
		data.addProperty("AppID", Configure.AppID);
		entity.setData(data);
		entity.setType(new TypeToken<ArrayList<CourseInfor>>() {
		}.getType());
		TestNetRecevier recevier = new TestNetRecevier(rootActivity, entity) {
			@Override
			protected void getDataNothing(String msg) {
				getDataSuccess("[]");
			}
		};
		if (dialog) {
			recevier.setShowDialog(true).setLoadingDialog(
					new DefaultDialogLoading());
		}
		recevier.setListener(this).run();
	}

	/**
	 * Sends nothing when no UserID is stored. An empty reply becomes an empty list for the
	 * listener.
	 */
	public void doGetYHMessages(boolean dialog) {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		String AppId = Configure.AppID;
		String Version = "V1";
		if (userID == null) {
			return;
		}
		TestNetEntity netEntity = new TestNetEntity("获取个人中心的我的优惠券的全部信息", PayConstant.ipAddress + PayConstant.GetCoupon, "post");
		JsonObject data = new JsonObject();
		data.addProperty("UserID", userID);
		data.addProperty("AppId", AppId);
		data.addProperty("Version", Version);
		netEntity.setData(data);
		netEntity.setType(new TypeToken<ArrayList<YHMessageEntity>>() {
		}.getType());
		TestNetRecevier recevier = new TestNetRecevier(rootActivity,
				netEntity) {
			@Override
			protected void getDataNothing(String msg) {
				getDataSuccess("[]");
			}
		};
		if (dialog) {
			recevier.setShowDialog(true).setLoadingDialog(
					new DefaultDialogLoading());
		}
		recevier.setShowDialog(true).setListener(this).run();
	}
	
	// 获取优惠券信息
	public void doGetCoupon(boolean dialog) {
		// Without a stored UserID no request is made and the listener hears nothing.
		String userId = Utils.sharePreGet(rootActivity, "UserID");
		if (userId != null) {
			TestNetEntity entity = new TestNetEntity(
					"获取支付界面优惠券信息", PayConstant.ipAddress
					+ PayConstant.GetUserTicketByUserId, "post");
			JsonObject data = new JsonObject();
			data.addProperty("AppID", Configure.AppID);
			data.addProperty("UserID", userId);
			data.addProperty("Version", "V1");

			entity.setData(data);
			entity.setType(new TypeToken<YHMessageEntity>() {
			}.getType());
			TestNetRecevier recevier = new TestNetRecevier(
					rootActivity, entity) {

				@Override
				protected void getDataNothing(String msg) {
					getDataSuccess("{}");
				}
			};
			if (dialog) {
				recevier.setShowDialog(true)
						.setLoadingDialog(new DefaultDialogLoading());
			}
			recevier.setListener(this).run();
		}
	}

	/**
	 * The listener is the only consumer; nothing here parses the reply.
	 */
	@Override
	public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url,
			String msg) {
		if (null != listener)
			listener.onSuccess(abstractNetRecevier, url, msg);
	}

	@Override
	public void onFailed(AbstractNetRecevier abstractNetRecevier, String url,
			String msg) {
		if (null != listener)
			listener.onFailed(abstractNetRecevier, url, msg);
	}
}
