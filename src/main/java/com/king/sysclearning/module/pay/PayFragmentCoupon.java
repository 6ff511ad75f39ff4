/*
 * Shows the pay page's promotion banner and runs a share-to-get-coupon flow. exeYhHuoDong keeps
 * only plain options in the caller's list and picks the promotion entry that drives the banner
 * images and the click handler. A click, debounced through the shared time field, stores hasUse
 * and starts a share. The handler then receives the share result. On success it either fetches a
 * coupon and reopens PayFragmentActivity at index 3, or posts an IngorePayMsg, depending on the
 * hasUse value stored before sharing.
 */
package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.application.AppConfig;
import com.king.sysclearning.module.pay.entity.IngorePayMsg;
import com.king.sysclearning.module.pay.entity.PayCouponEntity;
import com.king.sysclearning.module.pay.entity.PayOptionEntity;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.utils.CheckUrlUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PayFragmentCoupon implements View.OnClickListener {
	/**
	 * These annotated views are filled by HelperUtil.injectView in the constructor, so they are
	 * null until construction finishes.
	 */
	@InV(id=R.id.realImage)SimpleDraweeView realImage;
	@InV(id=R.id.nianji)TextView nianji;
	@InV(id=R.id.hasUseTips)TextView hasUseTips;
	@InV(id=R.id.yhImage)SimpleDraweeView  yhImage;
	@InV(id=R.id.bgImage)ImageView bgImage;
	@InV(id=R.id.yh)PercentFrameLayout yh;
	PayFragment payFragment;
	/**
	 * This is the caller's own list reference, so exeYhHuoDong's removals change the list the
	 * caller sees.
	 */
	ArrayList<PayOptionEntity> optionInfos;
	PayFragmentActivity payFragmentActivity;
	PayImageSeter setter;
	public PayFragmentCoupon(PayFragmentActivity payFragmentActivity,PayFragment payFragment, View view,ArrayList<PayOptionEntity> optionInfos) {
		HelperUtil.injectView(this, view, com.sz.syslearning.R.id.class);
		this.payFragment=payFragment;
		this.optionInfos=optionInfos;
		this.payFragmentActivity=payFragmentActivity;
	}
	
	/**
	 * Entries with ComboType 0 stay in the list, and every other type is removed. Each ComboType 1
	 * entry overwrites yhhd, so the last one wins. For example, types [0,1,2,1] leave [0] in the
	 * list, and yhhd is the entry at index 3.
	 */
	public void exeYhHuoDong(){
		ArrayList<PayOptionEntity> remove = new ArrayList<PayOptionEntity>();
    	PayOptionEntity yhhd=null;
    	for (int i = 0; i < optionInfos.size(); i++) {
				if (optionInfos.get(i).ComboType==0) {
				}else {
					//实际的优惠活动方案
					if (optionInfos.get(i).ComboType==1) {//优惠活动方案
						yhhd=optionInfos.get(i);
					}
					remove.add(optionInfos.get(i));
				}
			}
    	// Removal runs as a second pass so the index loop above never sees the list shrink.
    	// remove(Object) drops the first equal element.
    	for (int j = 0; j < remove.size(); j++) {
			optionInfos.remove(remove.get(j));
    	}
    	if (yhhd!=null) {
    		String addac="http://share.example/images/activity.png";
    		if (addac.startsWith("https")) {
    			addac=addac.replaceAll("https", "http");
			}
    		Uri ac=Uri.parse(addac);
    		// App editions 7 and 5 take images from bundled resources instead of remote addresses.
    		if(AppConfig.getAppEdition()==7||AppConfig.getAppEdition()==5) {
    			realImage.setImageURI(Uri.parse("res:///2131230858"));
			}else {
				realImage.setImageURI(ac);
			}
    		// In the used state the click goes to YhClicker, which shares with hasUse true, so a
    		// successful share posts an event instead of fetching a coupon.
    		if (yhhd.ComboTypeUseState==2) {//已经使用了
    			if(AppConfig.getAppEdition()==7||AppConfig.getAppEdition()==5) {
    				yhImage.setImageURI(Uri.parse("res:///2131230862"));
    			}else {
    				yhImage.setImageURI(Uri.parse("res:///2131230861"));
				}
    			yh.setVisibility(View.VISIBLE);
    			yhImage.setOnClickListener(new YhClicker());
    			nianji.setTextColor(Color.parseColor("#333333"));
    			hasUseTips.setVisibility(View.VISIBLE);
    		}else {//可以使用,或者不可以使用        		
    			if(AppConfig.getAppEdition()==7||AppConfig.getAppEdition()==5) {
    				yhImage.setImageURI(Uri.parse("res:///2131230863"));
    			}else {
    				yhImage.setImageURI(Uri.parse(yhhd.ImageUrl));
    			}
    			yh.setVisibility(View.VISIBLE);
    			// In any other state this object handles the click with hasUse false, so a
    			// successful share leads to the coupon fetch.
    			yhImage.setOnClickListener(this);
    			nianji.setTextColor(Color.parseColor("#333333"));
    			hasUseTips.setVisibility(View.GONE);
    		}
		}else {//不存在优惠活动方案
			bgImage.setImageResource(R.drawable.act_zeropay_default);
			yh.setVisibility(View.GONE);
			// The listener is cleared so a hidden banner cannot start a share.
			yhImage.setOnClickListener(null);
			
		}
	}
    /**
     * Holds the time in milliseconds of the last accepted click, and both listeners share it. A
     * click at 5000 is accepted, one at 5600 is ignored, and one at 6000 passes because the check
     * uses >= 1000.
     */
    long time=0;
	@Override
	public void onClick(View v) {
		if ((System.currentTimeMillis()-time)>=1000L) {
			time=System.currentTimeMillis();
			// Only this path records the statistics event and plays the sound. YhClicker does
			// neither.
			if (v.getId()==R.id.yhImage) {
				Statistics.onEvent(payFragment.getActivity(), "btn_huodong_lingyuangou");
				doDifferrentAction();
				MediaPlayerUtil.play(payFragment.getActivity(),"soundEffect/pay/act_pay_action_click01.mp3");
			}
		}
	}
	
	private class YhClicker implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if ((System.currentTimeMillis()-time)>=1000L) {
				time=System.currentTimeMillis();
				doDifferrentAction(true);
			}
		}
	}
	/**
	 * Runs on share success and branches on the hasUse value stored by the last doDifferrentAction
	 * call. Any exception is swallowed.
	 */
	protected void doSuccess() {
		try {
			if (!hasUse) {
				dogetCom();
			}else {
				EventBus.getDefault().post(new IngorePayMsg(0,"ebook"));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * The request is asynchronous. On success the response text is parsed as JSON into a
	 * PayCouponEntity and passed to doUse. On failure only a toast appears.
	 */
	protected void dogetCom() {
		new PayActionDo(payFragmentActivity).setListener(new NetSuccessFailedListener() {
			
			@Override
			public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
				PayCouponEntity payCouponEntity=new Gson().fromJson(msg, PayCouponEntity.class);
				doUse(payCouponEntity);
			}
			
			@Override
			public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
				try {
					Toast.makeText(payFragmentActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		}).doGetCoupon();
	}

	/**
	 * Opens a fresh PayFragmentActivity at index 3 with the coupon. reqParams is copied over only
	 * when the current activity has them.
	 */
	private void doUse(PayCouponEntity object) {
		Intent intent=new Intent(payFragmentActivity, PayFragmentActivity.class);
		intent.putExtra("index", 3);
		intent.putExtra("PayCouponEntity",object);
		if (payFragmentActivity.getReqParams()!=null) {
			intent.putExtra("reqParams", payFragmentActivity.getReqParams());
		}
		payFragmentActivity.startActivity(intent);
	}
	
	private void doDifferrentAction() {
		doDifferrentAction(false);
	}
	/**
	 * hasUse is stored before sharing because the result arrives later through the handler, which
	 * reads it in doSuccess. The user id and image come from shared preferences.
	 */
	private void doDifferrentAction(boolean hasUse) {
		this.hasUse=hasUse;
		String UserID = Utils.sharePreGet(getActivity(), "UserID");
		String userImage = Utils.sharePreGet(getActivity(), "UserImage");
		String url="http://share.example/ShareApp/ShareApp.aspx?UserID="+UserID+"&UserImage="+userImage;
		String title="<同步学>一款与课本配套的APP";
		String content="超好用的E-Book，送给超可爱的你！每天10分钟，学习好轻松！";
		showYEShare(url, title, content, userImage);
		
	}
	/**
	 * These fields keep the last share arguments so the asynchronous CheckUrlUtil callbacks can
	 * read them.
	 */
	String vedioUrl=null;
	String titles=null;
	String content=null;
	String imgUrl=null;
	boolean hasUse=false;
	public void showYEShare(String Url, String title, String content,
			String imgUrl) {
		vedioUrl = Url;
		titles = title;
		this.content = content;
		this.imgUrl=imgUrl;
		Utils.sharePreSave(getActivity(), "ShareNum", "2");
		// An image address that is empty by isNull, or that contains this id string, is shared
		// without an image. Any other address is checked first.
		if (PayFragmentSharer.isNull(imgUrl) || imgUrl.contains("00000000-0000-0000-0000-000000000000")) {//如果为空
			new PayFragmentSharer(payFragmentActivity, handler).share( Url,
					 title,  content, null);
		} else {//检测图片地址是否可用
			new CheckUrlUtil(imgUrl, new CheckUrlUtil.CheckUrlCallBack() {
				@Override
				public void disable() {// 不可用，分享无图片
					new PayFragmentSharer(payFragmentActivity, handler).share( vedioUrl,
							titles,  content, null);
				}

				@Override
				public void available() {// 可用
					new PayFragmentSharer(payFragmentActivity, handler).share( vedioUrl,
							titles,  content, imgUrl);
				}
			}).checkURL();
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object. What
	 * codes 334 to 336 mean comes from the share result messages.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 336:// 分享成功
				doSuccess();
				break;
			case 335:// 分享取消
				try {
					if(getActivity() != null && !getActivity().isFinishing())  // getActivity() may be null.
						Toast.makeText(getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
				break;
			case 334:// 分享失败
				try {
					if(getActivity() != null && !getActivity().isFinishing())  // getActivity() may be null.
					   Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Returns the activity passed to the constructor, under the name that the handler and share
	 * code call.
	 */
	private Activity getActivity() {
		return payFragmentActivity;
	}
}
