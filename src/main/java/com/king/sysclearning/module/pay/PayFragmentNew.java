/*
 * Shows the purchase page for one learning package and builds the order sent to the payment
 * dialog. The price comes from the first pay option held by the host activity. The course is the
 * stored current course ID matched against a cached or fetched course list. A coupon, taken from
 * the activity or fetched, can be toggled to lower the total. initView runs initData before init.
 * Tapping tv_to_account fetches the pay methods once and then opens PayDialogFragment. A
 * successful payment posts a PayAuthorityMsg that this fragment's own subscriber stores before
 * closing the activity. EventBus registration lasts from onAttach to onDetach.
 */
package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.bean.CourseInfor;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.pay.entity.IngorePayMsg;
import com.king.sysclearning.module.pay.entity.PayOptionEntity;
import com.king.sysclearning.module.pay.entity.PayOptionResult;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.module.pay.net.PayAction;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.module.pay.net.PayActionDoNew;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.JsonOperate;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.PayAuthorityMsg;
import com.sunshine.paypkg.PayDescEntity;
import com.sunshine.paypkg.PayMethodEntity;
import com.sunshine.paypkg.PayPageShowEvent;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.ui.PayDialogFragment;
import com.sunshine.paypkg.ui.PayStateListener;
import com.sunshine.paypkg.ui.PayUiCllickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayFragmentNew extends SpeakModuleFragment implements View.OnClickListener, SelectClassFragment.SelectClassTransfer {

	@InV(id = R.id.ib_feedback_back, on = true)
	ImageButton ib_feedback_back;//返回按钮
	@InV(id = R.id.prl_pay_notice, on = true)
	PercentRelativeLayout prl_pay_notice;

	@InV(id = R.id.yh_tips_to_select_img)
	ImageView yh_tips_to_select_img;// 是否使用优惠券
	@InV(id = R.id.tv_already_yh)
	TextView tv_already_yh;// 已经优惠金额

	@InV(id = R.id.tips_yh)
	TextView tips_yh;
	@InV(id = R.id.prl_yhcontent, on = true)
	PercentRelativeLayout prl_yhcontent;
	@InV(id = R.id.prl_clear_account)
	PercentRelativeLayout prl_clear_account;
	@InV(id = R.id.prl_to_select_class, on = true)
	PercentRelativeLayout prl_to_select_class;

	@InV(id = R.id.tv_to_account, on = true)
	TextView tv_to_account;

	@InV(id = R.id.selected_class)
	TextView selected_class;//当前选择的班级

	@InV(id = R.id.selected_class_image)
	SimpleDraweeView selected_class_image;

	@InV(id = R.id.usetime)
	TextView usetime;//使用时间
	@InV(id = R.id.tv_account_money)
	TextView tv_account_money;
	@InV(id = R.id.usemoney)
	TextView usemoney;
	@InV(id = R.id.tv_freeprice)
	TextView tv_freeprice;
	@InV(id = R.id.yhcontent)
	TextView yhcontent;
	
	/**
	 * Host activity, set in onAttach. It supplies the pay options, the preloaded coupon, the
	 * request parameters and the fragment manager.
	 */
	PayFragmentActivity payFragmentActivity;

	/**
	 * Whether the coupon is applied. It is toggled only by the prl_yhcontent branch of onClick and
	 * read by getMoney.
	 */
	boolean isSelectYH = false;

	/**
	 * Cached pay methods. While this is null, doShowPayDialog fetches the list first instead of
	 * opening the dialog.
	 */
	ArrayList<PayMethodEntity> payMethods = null;

	PayOptionResult payOptionResult = null;
	/**
	 * The option being priced. initData sets it to the first element of optionInfos.
	 */
	PayOptionEntity payOptionEntity = null;

	/**
	 * Current coupon. doJudgeYhMessage may set it to null, and after that only doNet can fill it
	 * again.
	 */
	YHMessageEntity yhMessageEntity = null;

	ArrayList<PayOptionEntity> optionInfos = null;

	/**
	 * Course being bought. It is set by refreshCourseInfo or by the class picker through
	 * transSelectClassValue.
	 */
	CourseInfor courseInfor = null;
	ArrayList<CourseInfor> courseInfors = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PayFragmentActivity, or this cast throws ClassCastException.
		payFragmentActivity = (PayFragmentActivity) activity;
		// Paired with the unregister call in onDetach. Because the subscribers are sticky, events
		// previously posted with postSticky are delivered right after this call.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuction_payinfo_open_learn_new;
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		super.initView(rootView, savedInstanceState);
		initData();
		init(rootView);
	}

	/**
	 * Time of the last click that onClick accepted, used for its 1-second debounce. It starts at
	 * 0, so the first click always passes.
	 */
	long time = 0L;

	private void initData() {

		EventBus.getDefault().post(new PayPageShowEvent());

		optionInfos = payFragmentActivity.getPayOptions();
		yhMessageEntity = payFragmentActivity.getYhMessageEntity();
		// A null or empty option list shows a toast and closes the host activity before any view
		// is filled.
		if (optionInfos != null && optionInfos.size() != 0) {
			payOptionEntity = optionInfos.get(0);
			// The price and coupon row are filled before the course is picked, because
			// doDefaultSelectCourse may call changeAccount, which needs payOptionEntity.
			refreshUI();
			doDefaultSelectCourse();
			// With no preloaded coupon, doNet fetches one. Otherwise the simulated tap flips
			// isSelectYH from false to true, so the coupon starts applied. The tap is still
			// subject to the click debounce.
			if (yhMessageEntity == null) {
				doNet();
			} else {
				refreshUI();
				onClick(prl_yhcontent);
			}
		} else {
			Toast_Util.ToastString(rootActivity, "未查找到支付套餐信息！");
			payFragmentActivity.finish();
		}

	}

	private void doDefaultSelectCourse() {
		getCourseInfos();
		refreshCourseInfo();
	}

	private void refreshCourseInfo() {
		// The match key is the course ID stored in shared preferences.
		String courseId = Utils.sharePreGet(payFragmentActivity, "CurrentCourseID");
		courseInfor = getCurrentCourse(courseId, courseInfors);
		// If the list is still loading or nothing matches, the course row is left as it is. The
		// network callback calls this method again once the list arrives.
		if (courseInfor != null) {
			selected_class.setText(courseInfor.getJuniorGrade() + courseInfor.getTeachingBooks());
			selected_class_image.setImageURI(courseInfor.getCourseCover());
			prl_clear_account.setVisibility(View.VISIBLE);
			if (payOptionEntity != null) {
				changeAccount();
			}
		}
	}

	private CourseInfor getCurrentCourse(String courseId, ArrayList<CourseInfor> courseInfors) {
		CourseInfor currentcourseInfor = null;
		// 课程列表可能仍在网络加载中
		if (courseInfors == null) {
			return null;
		}
		// Linear scan with no early exit. If several books share the ID, the last one wins.
		for (int i = 0; i < courseInfors.size(); i++) {
			if (courseInfors.get(i).getBookID().equals(courseId)) {
				currentcourseInfor = courseInfors.get(i);
			}
		}
		return currentcourseInfor;
	}

	/**
	 * 获取课程信息
	 */
	private void getCourseInfos() {
		courseInfors = (ArrayList<CourseInfor>) JsonOperate.getCourseInfors();
		// A null or empty cached list triggers a fetch. The fetch callback then assigns
		// courseInfors and repeats the match.
		if (courseInfors == null || courseInfors.size() == 0) {
			doNetForCourseInfors();
		}
	}

	private void doNetForCourseInfors() {
		new PayActionDoNew(payFragmentActivity).setListener(new NetSuccessFailedListener() {
			@Override
			public void onSuccess(AbstractNetRecevier abstractNetRecevier, String operationType, String json) {
				TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				ArrayList<CourseInfor> courseS = new ArrayList<>();
				// An empty response leaves an empty list and is not written to the cache. A
				// non-empty one is parsed with the type carried by the receiver's entity.
				if (!"".equals(json)) {
					courseS = gson.fromJson(json, recevier.getEntity().type);
					saveJsonToFile(json);
				}
				courseInfors = courseS;
				refreshCourseInfo();
			}

			private void saveJsonToFile(String json) {
				// The course JSON is cached as "<AppID>.json" under Configure.folder_cache.
				String fileName = Configure.AppID + ".json";
				FileOperate.saveJsonData(json, Configure.folder_cache, fileName);
			}

			@Override
			public void onFailed(AbstractNetRecevier abstractNetRecevier, String operationType, String e) {
				Toast_Util.ToastString(payFragmentActivity, "获取不到相应的班级信息~");
			}
		}).doGetClasses(true);
	}

	private void doNet() {
		new PayActionDoNew(rootActivity).setListener(new NetSuccessFailedListener() {
			@Override
			public void onSuccess(AbstractNetRecevier abstractNetRecevier, String operationType, String json) {
				TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				// This local shadows the field. The field is replaced only when the response is
				// non-empty, so an empty reply keeps any earlier coupon.
				YHMessageEntity yhMessageEntity = new YHMessageEntity();
				if (!"".equals(json)) {
					yhMessageEntity = gson.fromJson(json, recevier.getEntity().type);
					PayFragmentNew.this.yhMessageEntity = yhMessageEntity;
					// Records the receiver's network date on the coupon.
					PayFragmentNew.this.yhMessageEntity.netTime = recevier.getNetDate();
					refreshUI();
					// The simulated tap applies the new coupon and recomputes the total, just as
					// the preloaded-coupon path in initData does.
					onClick(prl_yhcontent);
				}
			}

			@Override
			public void onFailed(AbstractNetRecevier abstractNetRecevier, String operationType, String e) {
				// The failure text from the network layer is shown to the user unchanged.
				Toast_Util.ToastString(rootActivity, "" + e);
			}
		}).doGetCoupon(true);
	}

	private void refreshUI() {
		ShowPayContent();
		changeYHMessage();
	}

	/**
	 * Drops the coupon by setting the field to null in any of these cases: it has expired, Status
	 * is "1", TickStatus is "4", IsCoupon is "1", or it belongs to another app ID. Each test is
	 * guarded by a null check, so once the coupon is dropped the later tests are skipped.
	 */
	private void doJudgeYhMessage() {
		// 判断优惠券的时间
		if (yhMessageEntity != null && PayAction.isOutDate(yhMessageEntity)) {
			yhMessageEntity = null;
		}
		if (yhMessageEntity != null && yhMessageEntity.Status.equals("1")) {
			yhMessageEntity = null;
		}
		if (yhMessageEntity != null && yhMessageEntity.TickStatus.equals("4")) {
			yhMessageEntity = null;
		}
		// 是否是特殊的优惠券
		if (yhMessageEntity != null && yhMessageEntity.IsCoupon.equals("1")) {
			yhMessageEntity = null;
		}
		if(yhMessageEntity!=null&&!PayAction.isSameAppID(yhMessageEntity) ) {
			yhMessageEntity=null;
		}
	}

	private void ShowPayContent() {
		// A Discount of 0.0 means there is no discount. For example, FeePrice 98 with Discount 68
		// shows a struck-out "原价：98.0" and "￥68.0".
		if (payOptionEntity.Discount == 0.0) {
			tv_freeprice.setVisibility(View.INVISIBLE);
			usemoney.setText("￥" + payOptionEntity.FeePrice);
		} else {
			String freePrice = "原价：" + payOptionEntity.FeePrice;
			SpannableString spannableString = new SpannableString(freePrice);
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			// The strikethrough spans the whole label, including the "原价：" prefix.
			spannableString.setSpan(strikethroughSpan, 0, freePrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			tv_freeprice.setText(spannableString);
			usemoney.setText("￥" + payOptionEntity.Discount);
		}
		ChangeTime();
	}

	private void changeYHMessage() {
		doJudgeYhMessage();

		// After validation, only a coupon with Status "0" shows its row. When the coupon has been
		// dropped, yhPriceShow does nothing because it returns early on a null coupon.
		if (yhMessageEntity != null && yhMessageEntity.Status.equals("0")) {
			prl_yhcontent.setVisibility(View.VISIBLE);
			yhcontent.setText(yhMessageEntity.Price + "元优惠券");
		} else {
			prl_yhcontent.setVisibility(View.GONE);
			yhPriceShow(false);
		}
	}

	private void ChangeTime() {
		String time = "使用期限为6个月，仅限本册";
		usetime.setText(time);
	}

	private void init(View rootView) {
		ib_feedback_back.setOnClickListener(this);
		prl_to_select_class.setOnClickListener(this);
		prl_yhcontent.setOnClickListener(this);
		prl_pay_notice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive less than 1000 ms after the last accepted click are ignored. This
		// includes the simulated taps from initData and doNet.
		if(System.currentTimeMillis()-time>=1000){
			time=System.currentTimeMillis();
			switch (v.getId()) {
				case R.id.ib_feedback_back:
					payFragmentActivity.finish();
					break;
				case R.id.prl_pay_notice:
					PayAction.goToPayKonwFragment(rootActivity, "https://pay.example/xc/purchasenotes.html");
					break;
				case R.id.prl_to_select_class:
					// A new picker is created on every tap. The chosen course comes back through
					// transSelectClassValue.
					SelectClassFragment fragment = new SelectClassFragment();
					fragment.setSelectClassTransfer(this);
					fragment.show(payFragmentActivity.getSupportFragmentManager(),"SelectClassFragment");
					break;

				case R.id.prl_yhcontent:
					if (isSelectYH) {
						yh_tips_to_select_img
								.setBackgroundResource(R.drawable.activity_fuction_payinfo_open_learn_uncheck);
						isSelectYH = false;
					} else {
						yh_tips_to_select_img
								.setBackgroundResource(R.drawable.activity_fuction_payinfo_open_learn_check);
						isSelectYH = true;
					}
					// Updates the coupon labels first and then the total, which getMoney computes
					// from the new isSelectYH.
					yhPriceShow(isSelectYH);
					changeAccount();
					break;
				case R.id.tv_to_account:
					doShowPayDialog();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * The base price is FeePrice when Discount is 0.0, otherwise Discount. getMoney then subtracts
	 * any applied coupon and applies the 0.01 floor.
	 */
	public void changeAccount() {
		String money;
		if (payOptionEntity.Discount == 0.0) {
			money = getMoney(payOptionEntity.FeePrice);
		} else {
			money = getMoney(payOptionEntity.Discount);
		}
		tv_account_money.setText(money + "元");
	}


	private void yhPriceShow(boolean isSelectYH) {
		// With no coupon the labels are left as they are, whatever the flag says.
		if (yhMessageEntity != null) {
			if (isSelectYH) {
				tv_already_yh.setVisibility(View.VISIBLE);
				tips_yh.setVisibility(View.VISIBLE);
				tv_already_yh.setText(yhMessageEntity.Price + "元");

			} else {
				tv_already_yh.setVisibility(View.INVISIBLE);
				tips_yh.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PayAuthorityMsg event) {
		// The authority text is parsed as a JSON list of PurchaseInfo and passed to
		// PurchaseInfoDao.cover whatever the errCode is. Only errCode 0 also closes the activity.
		String data = event.authority;
		List<PurchaseInfo> purchaseInfos = new Gson().fromJson(data, new TypeToken<List<PurchaseInfo>>() {
		}.getType());
		PurchaseInfoDao infoDao = new PurchaseInfoDao();
		infoDao.cover(purchaseInfos);
		if (event.errCode == 0) {
			getActivity().finish();
		}

	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(IngorePayMsg event) {
		// Any IngorePayMsg closes the host activity.
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		// Unregisters before super.onDetach, matching the registration in onAttach.
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}

	private void doPayDialogAction() {
		new PayActionDo(payFragmentActivity).setListener(new NetSuccessFailedListener() {
			@Override
			public void onSuccess(AbstractNetRecevier abstractNetRecevier, String operationType, String json) {
				TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				// A parse result of null and a network failure both show the failure dialog and
				// leave payMethods unset, so the next tap fetches again.
				payMethods = gson.fromJson(json, recevier.getEntity().type);
				if (payMethods != null) {
					// payMethods is now set, so this second call opens the dialog.
					doShowPayDialog();
				} else {
					DialogUtil.createFailedDialog(rootActivity);
				}
			}

			@Override
			public void onFailed(AbstractNetRecevier abstractNetRecevier, String operationType, String e) {
				DialogUtil.createFailedDialog(rootActivity);
			}
		}).doGetPayList();
	}


	protected void doShowPayDialog() {
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		// Without a stored UserID the method returns silently, so no dialog is opened.
		if (userID == null) {
			return;
		}
		if (payMethods == null) {
			doPayDialogAction();
		} else {
			PayDialogFragment payDialog = new PayDialogFragment();
			Bundle bundle = new Bundle();
			PayDescEntity payDescEntity = new PayDescEntity();

			payDescEntity.reqParams = payFragmentActivity.getReqParams();

			// The title uses courseInfor, so a course must already be chosen.
			payDescEntity.payName = courseInfor.getJuniorGrade() + courseInfor.getTeachingBooks();
			payDescEntity.payDesc = "（6个月）";
			payDescEntity.AppId_Wx = Configure.AppId_WX;

			// Same price rule as changeAccount. For example, Discount 68 with an applied coupon of
			// "10" gives payFee "￥58.0" and realFee 58.0, which is the getMoney string parsed
			// back.
			Double money = 0.0;
			if (payOptionEntity.Discount == 0.0) {
				money = payOptionEntity.FeePrice;
			} else {
				money = payOptionEntity.Discount;
			}
			payDescEntity.payFee = "￥" + getMoney(money);
			payDescEntity.realFee = Double.valueOf(getMoney(money));

			payDescEntity.UserID = userID;
			payDescEntity.payUrl = "https://pay.example/api/PayAction/PostOrderID";
			payDescEntity.payUrlOptions = new PayDescEntity.PayUrlOptions();

			payDescEntity.payUrlOptions.httpMethod = "post";

			// Parameters for the order request: course, fee combo, app, package and a fixed
			// channel "1".
			payDescEntity.payUrlOptions.httpParams.put("CourseID", courseInfor.getBookID());
			payDescEntity.payUrlOptions.httpParams.put("FeeComboID", payOptionEntity.ID);
			payDescEntity.payUrlOptions.httpParams.put("AppID", Configure.AppID);
			payDescEntity.payUrlOptions.httpParams.put("packageName", rootActivity.getPackageName());
			payDescEntity.payUrlOptions.httpParams.put("channel", "1");

			payDescEntity.surePayUrl = "https://pay.example/api/PayAction/PostPaySuccess";
			payDescEntity.surePayUrlOptions = new PayDescEntity.SurePayUrlOptions();
			payDescEntity.surePayUrlOptions.httpMethod = "post";
			payDescEntity.surePayUrlOptions.httpParams.put("AppID", Configure.AppID);
			payDescEntity.surePayUrlOptions.httpParams.put("packageName", rootActivity.getPackageName());
			// TicketID is sent to the confirm URL whenever a coupon survived validation.
			if (yhMessageEntity != null) {
				payDescEntity.surePayUrlOptions.httpParams.put("TicketID", yhMessageEntity.ID);
			}
			bundle.putSerializable("PayDescEntity", payDescEntity);
			bundle.putSerializable("PayMethodEntitys", payMethods);
			payDialog.setArguments(bundle);
			payDialog.setPayUiCllickListener(new PayUiCllickListener() {
				@Override
				public void onCancel() {
					CancelNewFrament cancelDialog = new CancelNewFrament();
					// Cancelling opens a confirm dialog. Flag 0 reopens the pay dialog with the
					// cached payMethods, and any other flag leaves it closed.
					cancelDialog.setDialogListener(new CancelFrament.DialogListener() {
						@Override
						public void payOrRefuse(int flag) {
							if (flag == 0) {
								doShowPayDialog();
							}
						}
					});
					cancelDialog.show(payFragmentActivity.getSupportFragmentManager(), "CancelFrament");
				}
			});
			payDialog.setPayStateListener(new PayStateListener() {
				@Override
				public void onSuccess(PayDescEntity payDescEntity, String orderID) {
					// This PayAuthorityMsg is delivered to this fragment's own subscriber.
					EventBus.getDefault().post(new PayAuthorityMsg(
							"PayFragmentNew",
							0,
							payDescEntity.reqParams,
							orderID,
							"支付权限描述字符串"));
				}

				@Override
				public void onFailed(PayDescEntity payDescEntity) {

				}
			});
			payDialog.show(payFragmentActivity.getSupportFragmentManager(), "PayDialogFragment");
		}

	}


	/**
	 * 计算扣除已选优惠券后的支付金额，结果不大于0时按0.01计
	 */
	private String getMoney(double realFee) {
		// The coupon is deducted only when it is applied, still held and has Status "0". Its Price
		// must be numeric text, or parseDouble throws. This method also rewrites tv_already_yh.
		if (isSelectYH && yhMessageEntity != null && yhMessageEntity.Status.equals("0")) {
			String yhPrice = yhMessageEntity.Price;
			tv_already_yh.setText(yhPrice + "元");
			Double realyhPrice = Double.parseDouble(yhPrice);
			// Building the BigDecimals from Double.toString avoids binary noise. For example, 0.3
			// - 0.1 gives 0.2, not 0.19999999999999998.
			BigDecimal b1 = new BigDecimal(Double.toString(realFee));
			BigDecimal b2 = new BigDecimal(Double.toString(realyhPrice));
			realFee = b1.subtract(b2).doubleValue();
		}
		// A coupon of 100 on a price of 68 gives -32.0, which becomes 0.01.
		realFee = realFee <= 0.0 ? 0.01 : realFee;
		return "" + realFee;
	}

	@Override
	public void transSelectClassValue(CourseInfor data) {
		// A null selection is ignored. Otherwise the course row and total are updated the same way
		// refreshCourseInfo does.
		if(data!=null) {
			courseInfor=data;
			selected_class.setText(data.getJuniorGrade() + data.getTeachingBooks());
			selected_class_image.setImageURI(data.getCourseCover());
			prl_clear_account.setVisibility(View.VISIBLE);
			if (payOptionEntity != null) {
				changeAccount();
			}
		}
	}

}
