/*
 * Sends the pay module's requests (combo list, course ticket check, payment methods, orders,
 * coupons, user combos) and handles their replies in one place. Each request runs through a
 * TestNetRecevier that calls back into this object. onSuccess either hands the reply to an
 * external listener or, without one, picks a handler by URL substring. Choosing a pay screen takes
 * two requests: the combo list reply is kept in a SlectPayEnity and sent on as the receiver's obj
 * to the course ticket check, whose Type field then chooses the old or new pay screen. Requests
 * that need a UserID stop early when none is stored; doPayOptionResult opens login instead.
 */
package com.king.sysclearning.module.pay.net;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.module.pay.PayFragmentActivity;
import com.king.sysclearning.module.pay.entity.OrderListEntity;
import com.king.sysclearning.module.pay.entity.PayCouponEntity;
import com.king.sysclearning.module.pay.entity.PayGetTicketStateEntity;
import com.king.sysclearning.module.pay.entity.PayOptionEntity;
import com.king.sysclearning.module.pay.entity.PayOptionResult;
import com.king.sysclearning.module.pay.entity.SlectPayEnity;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.module.speak.net.DialogLoading;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.PayMethodEntity;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PayActionDo implements NetSuccessFailedListener {

	Activity rootActivity;
	/**
	 * When set, this listener gets every success instead of the built-in URL dispatch in
	 * onSuccess; onFailed forwards to it and then still runs its own handling.
	 */
	NetSuccessFailedListener listener;

	public PayActionDo setListener(NetSuccessFailedListener listener) {
		this.listener = listener;
		return this;
	}

	public PayActionDo(Activity rootActivity) {
		this.rootActivity = rootActivity;
	}

	/**
	 * The second step of the pay-screen chain: req must already hold the combo reply in msg and
	 * its Gson type in type, because the ticket handler parses req.msg with req.type.
	 * CurrentCourseID is not checked for null here.
	 */
	public void doSlectPayFragment(final SlectPayEnity req) {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if (userID == null) {
			return;
		}
		String currCourseID = Utils.sharePreGet(rootActivity, "CurrentCourseID");

		//先根据课程id获取优惠券
		TestNetEntity netEntity = new TestNetEntity("根据课程id获取优惠券信息(GetTicketByCourseId)(判断支付入口)",
				PayConstant.ipAddress + "/api/Ticket/GetTicketByCourseId", "post");
		JsonObject data = new JsonObject();
		data.addProperty("AppID", Configure.AppID);
		data.addProperty("CourseID", currCourseID);
		data.addProperty("Version", "V1");
		data.addProperty("UserID", userID);
		netEntity.setData(data);
		Type type = new TypeToken<PayGetTicketStateEntity>() {
		}.getType();
		netEntity.setType(type);
		TestNetRecevier jsonGainGId = new TestNetRecevier(rootActivity,
				netEntity) {

			@Override
			protected void  getDataNothing(String msg) {
				// An empty reply goes through the receiver's normal success path as an empty JSON
				// object, so onSuccess still runs and parses it.
				getDataSuccess("{}");
			}
		};
		boolean test = false;
		// setObj(req) is how the pending selection reaches onSuccess, which reads it back with
		// getObj().
		jsonGainGId.setShowDialog(true)
				.setLoadingDialog(new DialogLoading()).setMonitor(test,"pay/GetTicketByCourseId.json")
				.setListener(this).setObj(req).run();
	}

	public void doPayOptionResult(String req) {
		doPayOptionResult(req, null);
	}

	/**
	 * Starts the pay-screen chain. With a non-null coupon item the combo reply opens the new pay
	 * screen directly; with null it first runs the course ticket check.
	 */
	public void doPayOptionResult(String req, YHMessageEntity item) {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if (userID == null) {
			UserControlService.getInstance().gotoLogin(rootActivity);
			return;
		}
		SlectPayEnity paramsEnity = new SlectPayEnity();
		paramsEnity.req = req;
		paramsEnity.yhEntity = item;
		TestNetEntity netEntity = new TestNetEntity("获取支付列表套餐", PayConstant.ipAddress + "/api/PayAction/PostComboNew", "post");
		JsonObject data = new JsonObject();
		data.addProperty("AppID", Configure.AppID);
		data.addProperty("SyetemID", "1");
		data.addProperty("UserID", userID);
		netEntity.setData(data);
		Type type = new TypeToken<PayOptionResult>() {
		}.getType();
		netEntity.setType(type);
		// The combo type travels with the params because, in the ticket step, the receiver's own
		// entity type is PayGetTicketStateEntity and cannot parse the combo reply.
		paramsEnity.type = type;
		boolean test = false;
		new TestNetRecevier(rootActivity, netEntity) {
			@Override
			protected void  getDataNothing(String msg) {
				// An empty reply is passed on as "{}" without going through the receiver's own
				// parsing.
				PayActionDo.this.onSuccess(this, getUrl(), "{}");
			}
		}.setMonitor(test,"pay/PayOptionResult.json").setShowDialog(true)
				.setObj(paramsEnity).setLoadingDialog(new DefaultDialogLoading())
				.setListener(this).run();
	}

	/**
	 * Needs no UserID. onSuccess has no built-in branch for PostPayList, so the reply is only used
	 * when a listener is set.
	 */
	public void doGetPayList() {
		TestNetEntity netEntity = new TestNetEntity("获取获取支付方式", PayConstant.ipAddress + "/api/PayAction/PostPayList", "post");
		JsonObject data = new JsonObject();
		data.addProperty("AppID", Configure.AppID);
		netEntity.setData(data);
		Type type = new TypeToken<ArrayList<PayMethodEntity>>() {
		}.getType();
		netEntity.setType(type);
		new TestNetRecevier(rootActivity, netEntity) {
			@Override
			protected void getDataNothing(String msg) {
				PayActionDo.this.onSuccess(this, this.getUrl(), "[]");
			}
		}.setMonitor(false,"pay/GetPayList.json")
				.setShowDialog(true)
				.setLoadingDialog(new DefaultDialogLoading())
				.setListener(this).run();
	}

	/**
	 * Without a listener, the parsed list opens PayFragmentActivity on page index 2.
	 */
	public void doGetOrderList() {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if (userID == null) {
			return;
		}
		TestNetEntity netEntity = new TestNetEntity("获取订单列表信息", PayConstant.ipAddress + "/api/Pay/GetOrderList", "get");
		JsonObject data = new JsonObject();
		data.addProperty("UserID", userID);
		data.addProperty("AppID", Configure.AppID);
		netEntity.setData(data);
		Type type = new TypeToken<ArrayList<OrderListEntity>>() {
		}.getType();

		netEntity.setType(type);
		new TestNetRecevier(rootActivity, netEntity) {
			@Override
			protected void getDataNothing(String msg) {
				PayActionDo.this.onSuccess(this, this.getUrl(), "[]");
			}
		}.setMonitor(false,"pay/GetOrderList.json").setShowDialog(true)
				.setLoadingDialog(new DefaultDialogLoading())
				.setListener(this).run();
	}

	public void doGetCoupon() {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if (userID == null) {
			return;
		}
		TestNetEntity netEntity = new TestNetEntity("获取优惠卷", PayConstant.ipAddress + "/api/Activity/GetCoupon", "get");
		JsonObject data = new JsonObject();
		data.addProperty("UserID", userID);
		netEntity.setData(data);
		netEntity.setType(new TypeToken<PayCouponEntity>() {
		}.getType());
		// Runs without a dialog and without an empty-reply fallback. Like the coupon status and
		// use calls below, its reply has no built-in branch in onSuccess.
		new TestNetRecevier(rootActivity, netEntity).setShowDialog(false).setListener(this).run();
	}

	/**
	 * authoruty rides along as the receiver's obj. Without a listener it gets onNetSuccess with
	 * the parsed list. On failure it gets onNetFailed even when a listener is set.
	 */
	public void doQueryUserCombo(OnAuthorityInterface authoruty) {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if (userID == null) {
			return;
		}
		TestNetEntity netEntity = new TestNetEntity("获取用户权限信息", PayConstant.ipAddress + "/api/Account/QueryUserCombo", "get");
		JsonObject data = new JsonObject();
		data.addProperty("UserID", userID);
		netEntity.setData(data);
		netEntity.setType(new TypeToken<ArrayList<PurchaseInfo>>() {
		}.getType());
		new TestNetRecevier(rootActivity, netEntity).setMonitor(false,"pay/QueryUserCombo.json")
				.setShowDialog(false).setListener(this).setObj(authoruty).run();
	}

	public void doGetCouponStatus() {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if (userID == null) {
			return;
		}
		TestNetEntity netEntity = new TestNetEntity("查询用户优惠券状态(0:未拥有优惠券 1:有优惠券未使用 2:已经使用优惠券)", PayConstant.ipAddress + "/api/Activity/GetCouponStatus", "get");
		JsonObject data = new JsonObject();
		data.addProperty("UserID", userID);
		netEntity.setData(data);
		netEntity.setType(PayCouponEntity.class);
		new TestNetRecevier(rootActivity, netEntity).setShowDialog(true)
				.setLoadingDialog(new DefaultDialogLoading()).setListener(this).run();
	}

	/**
	 * payCouponEntity must be non-null, since CouponKey is read from it. Both UserID and
	 * CurrentCourseID must be stored or nothing is sent.
	 */
	public void doUseCoupon(PayCouponEntity payCouponEntity) {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if (userID == null) {
			return;
		}
		String currCourseID = Utils.sharePreGet(rootActivity, "CurrentCourseID");
		if (currCourseID == null) {
			return;
		}
		TestNetEntity netEntity = new TestNetEntity("使用优惠劵", PayConstant.ipAddress + "/api/Activity/UseCoupon", "get");
		JsonObject data = new JsonObject();
		data.addProperty("UserID", userID);
		data.addProperty("CourseID", currCourseID);
		data.addProperty("CouponKey", payCouponEntity.CouponKey);
		netEntity.setData(data);
		netEntity.setType(String.class);
		new TestNetRecevier(rootActivity, netEntity).setShowDialog(true)
				.setLoadingDialog(new DefaultDialogLoading()).setListener(this).run();
	}

	/**
	 * Any exception from casting or parsing in the dispatch is sent to onFailed, which shows it as
	 * a short toast.
	 */
	@Override
	public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
		if (null != listener) {
			listener.onSuccess(abstractNetRecevier, url, msg);
		} else {
			TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			try {
				if (url.indexOf("/api/PayAction/PostComboNew") != -1) {//套餐
					SlectPayEnity req = (SlectPayEnity) recevier.getObj();
					req.msg = msg;
					// A coupon chosen by the caller skips the ticket check and goes straight to
					// the new pay screen with that coupon attached.
					if (req.yhEntity != null) {
						goToPayFragmentNewActivity(gson, req, recevier, url);
					} else {
						// Reuses the same req, now carrying msg, so the ticket reply can later be
						// combined with the stored combo list.
						doSlectPayFragment(req);
					}
				} else if (url.indexOf("/api/Pay/GetOrderList") != -1) {//获取订单
					ArrayList<OrderListEntity> object = gson.fromJson(msg, recevier.getEntity().type);
					Intent intent = new Intent(rootActivity, PayFragmentActivity.class);
					// The cast is needed because putExtra takes a Serializable, and ArrayList
					// implements it.
					intent.putExtra("OrderListEntity", (java.io.Serializable) object);
					intent.putExtra("index", 2);
					rootActivity.startActivity(intent);
				} else if (url.indexOf("/api/Account/QueryUserCombo") != -1) {//获取权限
					ArrayList<PurchaseInfo> object = gson.fromJson(msg, recevier.getEntity().type);
					OnAuthorityInterface authoruty = (OnAuthorityInterface) recevier.getObj();
					if (authoruty != null) {
						authoruty.onNetSuccess(object);
					}
				} else if (url.indexOf("/api/Ticket/GetTicketByCourseId") != -1) {//根据课程id获取优惠券信息(GetTicketByCourseId)(判断支付入口)
					SlectPayEnity req = (SlectPayEnity) recevier.getObj();
					PayGetTicketStateEntity object = gson.fromJson(msg,
							recevier.getEntity().type);
					// Only Type 0 and 1 open a screen; any other value ends the chain with no
					// screen and no message.
					if (object.Type == 0) {
						// 使用老版支付的界面 PayFragmentActivity
						goToPayFragmentActivity(gson, req, recevier, url);
					} else if (object.Type == 1) {
						// 使用新版版支付的界面 PayFragmentActivity
						goToPayFragmentNewActivity(gson, req, recevier, url);
					}
				}
			} catch (Exception e) {
				onFailed(abstractNetRecevier, url, e.getMessage());
			}
		}
	}

	/**
	 * Keeps only entries with ComboType 0. For example, types 0, 1, 0 give two options. If none
	 * remain, a toast is shown and no screen opens. A null List is treated as empty.
	 */
	private void goToPayFragmentNewActivity(Gson gson,
			SlectPayEnity req, TestNetRecevier recevier, String url) {
		PayOptionResult result = gson.fromJson(req.msg, req.type);
		ArrayList<PayOptionEntity> optionInfos = new ArrayList<PayOptionEntity>();
		if (result.List == null)
			result.List = new ArrayList<PayOptionEntity>();
		for (int i = 0; i < result.List.size(); i++) {
			if (result.List.get(i).ComboType == 0)
				optionInfos.add(result.List.get(i));
		}

		if (optionInfos.size() == 0) {
			Toast.makeText(rootActivity, "未查找到支付套餐信息！", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		Intent intent = new Intent(rootActivity, PayFragmentActivity.class);
		intent.putExtra("index", 4);
		intent.putExtra("PayOptionEntitys", optionInfos);
		if (req.yhEntity != null) {
			intent.putExtra(YHMessageEntity.class.getCanonicalName(),
					req.yhEntity);
		}
		// The caller's req string is attached only when the receiver carries an obj.
		if (recevier.getObj() != null) {
			intent.putExtra("reqParams", req.req);
		}
		rootActivity.startActivity(intent);
	}

	/**
	 * Unlike the new screen, this passes every entry. optionInfos is result.List itself, so
	 * entries with ComboType 1 are changed in place to hold result.Status in ComboTypeUseState.
	 */
	private void goToPayFragmentActivity(Gson gson,
			SlectPayEnity req, TestNetRecevier recevier, String url) {
		PayOptionResult result = gson.fromJson(req.msg, req.type);
		ArrayList<PayOptionEntity> optionInfos = new ArrayList<PayOptionEntity>();

		if (result.List != null) {
			optionInfos = result.List;
		}
		for (int i = 0; i < optionInfos.size(); i++) {
			if (optionInfos.get(i).ComboType != 0) {
				if (optionInfos.get(i).ComboType == 1) {
					PayOptionEntity yhhd = optionInfos.get(i);
					yhhd.ComboTypeUseState = result.Status;
				}
			}
		}
		Intent intent = new Intent(rootActivity, PayFragmentActivity.class);
		intent.putExtra("index", 1);
		intent.putExtra("PayOptionEntitys", optionInfos);
		if (recevier.getObj() != null) {
			intent.putExtra("reqParams", req.req);
		}
		rootActivity.startActivity(intent);
	}

	/**
	 * After forwarding, QueryUserCombo failures go to the authority callback and other failures
	 * become a toast. Exceptions in this handling are caught and dropped.
	 */
	@Override
	public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
		if (null != listener) {
			listener.onFailed(abstractNetRecevier, url, msg);
		}
		try{
			TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
			if (url.indexOf("/api/Account/QueryUserCombo") != -1) {
				OnAuthorityInterface authoruty = (OnAuthorityInterface) recevier.getObj();
				if (authoruty != null) {
					authoruty.onNetFailed();
				}
			} else {
				if (null == msg) {
					msg = "";
				}
				String s;
				// Messages longer than 20 characters are cut to their first 19. For example, a
				// 25-character message shows 19 characters, while one of exactly 20 is shown
				// whole.
				if (msg.length() > 20) {
					s = msg.substring(0, 19);
				} else {
					s = msg;
				}

				Toast.makeText(rootActivity, s, Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){

		}
	}
}
