/*
 * Shows a free-use coupon screen inside the payment activity and redeems the coupon when the use
 * button is tapped. init takes the coupon from the host activity and picks the images. onClick
 * debounces taps and calls doStatus, which asks the server for the coupon status and, for status
 * 1, calls doUseImage to redeem it. A successful redemption posts a PayAuthorityMsg on EventBus
 * with the returned UserCombo and finishes the activity, while failed requests and unusable
 * replies show dialogs.
 */
package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.sysclearning.application.AppConfig;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.pay.entity.IngorePayMsg;
import com.king.sysclearning.module.pay.entity.PayCouponEntity;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Statistics;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.PayAuthorityMsg;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
免费使用优惠券
 */

public class UseConcusFragment extends SpeakModuleFragment implements View.OnClickListener {

    /**
     * View fields are bound through the InV annotation against the layout from getLayoutId;
     * onClick handles taps on useImage.
     */
    @InV(id = R.id.useImage, on = true)
    ImageView useImage;
    @InV(id = R.id.realImage)
    SimpleDraweeView realImage;
    PayFragmentActivity payFragmentActivity;
    PayCouponEntity payCouponEntity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PayFragmentActivity; it supplies the coupon entity and the request
        // parameters.
        payFragmentActivity = (PayFragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_action_payinfo_use;
    }

    @Override
    protected void initView(View layoutView, Bundle savedInstanceState) {
        super.initView(layoutView, savedInstanceState);
        init();
    }

    private void init() {
        // Expects the host to already hold a coupon entity; whether it has a coupon image decides
        // the images, and without one only the default action button is set.
        payCouponEntity = payFragmentActivity.getPayCouponEntity();
        if (payCouponEntity.CouponImage != null) {
            // App editions 7 and 5 show a fixed local resource image with the use-now button;
            // other editions load the coupon's image address through Fresco with the default
            // action button.
            if (AppConfig.getAppEdition() == 7 || AppConfig.getAppEdition() == 5) {// 这两个版本使用本地图片
                realImage.setImageURI(Uri.parse("res:///2131230864"));
                useImage.setImageResource(R.drawable.act_zeropay_usenow);
            } else {
                realImage.setImageURI("" + payCouponEntity.CouponImage);
                useImage.setImageResource(R.drawable.act_pay_action_do);
            }

        } else {
            useImage.setImageResource(R.drawable.act_pay_action_do);
        }
    }


    /**
     * Time of the last accepted click in milliseconds, used for the one-second debounce.
     */
    long time = 0;

    @Override
    public void onClick(View view) {
        // Taps within 1000 ms of the last accepted one are ignored, and only accepted taps reset
        // the timer: taps at 0, 600 and 1100 ms run at 0 and 1100 only.
        if (System.currentTimeMillis() - time < 1000) {
            return;
        }
        time = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.useImage:
                // Logs the click event, starts the status check, then plays the click sound.
                Statistics.onEvent(activity, "btn_lingyuangou_lijishiyong");
                // 免费使用
                doStatus();
                MediaPlayerUtil.play(activity, "soundEffect/pay/act_pay_action_click01.mp3");
                break;

        }
    }


    void doStatus() {
        new PayActionDo(payFragmentActivity).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                TestNetRecevier testNetRecevier = (TestNetRecevier) recevier;
                // Parses the status reply with the entity type supplied by the receiver, then
                // refreshes the coupon image with the same edition rule as init.
                PayCouponEntity payCouponEntity1 = gson.fromJson(msg, testNetRecevier.getEntity().type);
                // Concatenation turns the status into text whatever its type, so it is compared as
                // a string below.
                String CouponStatus = payCouponEntity1.CouponStatus + "";
                if (AppConfig.getAppEdition() == 7 || AppConfig.getAppEdition() == 5) {// 这两个版本使用本地图片
                    realImage.setImageURI(Uri.parse("res:///2131230864"));
                } else {
                    realImage.setImageURI("" + payCouponEntity1.CouponImage);
                }
                if (CouponStatus != null) {
                    // Status 0 means the user has no coupon, 1 redeems it through doUseImage, and
                    // 2 means it was already used; any other value leaves the screen as it is.
                    if ("0".equals(CouponStatus)) {
                        DialogUtil.createFailedDialog(rootActivity, "用户未拥有优惠卷");
                    } else if ("1".equals(CouponStatus)) {
                        doUseImage();
                    } else if ("2".equals(CouponStatus)) {//优惠券已经被使用过了
                        DialogUtil.createYHUsedDialog(rootActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The used-coupon dialog's button posts IngorePayMsg with 0 and
                                // ebook on EventBus and then closes the host activity.
                                EventBus.getDefault().post(new IngorePayMsg(0, "ebook"));
                                getActivity().finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
                DialogUtil.createFailedDialog(payFragmentActivity);
            }
        }).doGetCouponStatus();
    }

    private void doUseImage() {
        new PayActionDo(payFragmentActivity).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
                // An empty reply and a reply without a readable UserCombo both show the same
                // permission failure dialog; org.json's getString throws JSONException when the
                // key is missing.
                if (!"".equals(msg)) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String UserCombo = jsonObject.getString("UserCombo");
                        // Posts the new permission with this fragment's tag, the host's request
                        // parameters and the returned UserCombo, then finishes the host so the
                        // result reaches EventBus subscribers.
                        EventBus.getDefault().post(new PayAuthorityMsg("UseConcusFragment", 0, payFragmentActivity.getReqParams(), UserCombo, "支付权限描述字符串"));
                        getActivity().finish();
                    } catch (JSONException e) {
                        DialogUtil.createFailedDialog(payFragmentActivity, "无法获取用户权限信息！");
                        e.printStackTrace();
                    }
                } else {
                    DialogUtil.createFailedDialog(payFragmentActivity, "无法获取用户权限信息！");
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
                // A network failure of the redemption itself shows a coupon-use failure dialog and
                // keeps the screen open.
                DialogUtil.createFailedDialog(payFragmentActivity, "优惠券使用失败！");
            }
        }).doUseCoupon(payCouponEntity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
