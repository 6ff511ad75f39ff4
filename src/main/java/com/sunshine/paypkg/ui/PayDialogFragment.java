/*
 * Builds its whole view in code from the fragment's arguments and reports results only through the
 * two optional listeners, skipping whichever is null. A way's button hands off to placeOrder,
 * which chains two requests: the order, then the confirmation with the id the first returned.
 * Every branch of that chain ends in unpaid, and the class never calls PayStateListener.onSuccess.
 */
package com.sunshine.paypkg.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sunshine.paypkg.PayDescEntity;
import com.sunshine.paypkg.PayMethodEntity;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**
 * The pay dialog: shows what is sold ("PayDescEntity" argument) and a button per way of paying
 * ("PayMethodEntitys"), plus cancel. Billing is not rebuilt here, so this is a stand-in that
 * answers unpaid: choosing a way posts it on EventBus, places the order at payUrl (its options, the
 * user and the fee), then asks surePayUrl whether that order was paid; as no payment is ever made,
 * it shows the server's answer (or the failure) and reports onFailed. Cancel posts a way named
 * "cancel" and reports onCancel.
 */
public class PayDialogFragment extends DialogFragment {

    /**
     * Optional; only the cancel button calls it.
     */
    private PayUiCllickListener payUiCllickListener;
    /**
     * Optional; gets onFailed from each way's outcome.
     */
    private PayStateListener payStateListener;

    public void setPayUiCllickListener(PayUiCllickListener payUiCllickListener) {
        this.payUiCllickListener = payUiCllickListener;
    }

    public void setPayStateListener(PayStateListener payStateListener) {
        this.payStateListener = payStateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, an empty bundle is used, so payDesc and methods are null and only an
        // empty title and the cancel button appear.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final PayDescEntity payDesc = (PayDescEntity) args.getSerializable("PayDescEntity");
        @SuppressWarnings("unchecked")
        ArrayList<PayMethodEntity> methods = (ArrayList<PayMethodEntity>) args.getSerializable("PayMethodEntitys");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp in pixels: at density 2.0 this is 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getActivity());
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        // The title is payName followed by payDesc, then on a new line payFee; a null payDesc or
        // payFee adds nothing.
        title.setText(payDesc == null ? "" : payDesc.payName + (payDesc.payDesc == null ? "" : payDesc.payDesc)
                + "\n" + (payDesc.payFee == null ? "" : payDesc.payFee));
        root.addView(title);
        if (methods != null) {
            // Final so that each button's listener posts its own entity.
            for (final PayMethodEntity method : methods) {
                Button b = new Button(getActivity());
                b.setText(method.PayWayName);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is posted before the order is placed, so subscribers see it
                        // even when the order fails.
                        EventBus.getDefault().post(method);
                        dismissAllowingStateLoss();
                        // Runs right after the dismissal in the same click; what follows depends
                        // on the listeners, not on the dialog's views.
                        placeOrder(payDesc);
                    }
                });
                root.addView(b);
            }
        }
        Button cancel = new Button(getActivity());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh entity whose only field set is PayWayName "cancel", which is how
                // subscribers tell cancel from a way.
                PayMethodEntity cancelled = new PayMethodEntity();
                cancelled.PayWayName = "cancel";
                EventBus.getDefault().post(cancelled);
                dismissAllowingStateLoss();
                if (payUiCllickListener != null) {
                    payUiCllickListener.onCancel();
                }
            }
        });
        root.addView(cancel);
        return root;
    }

    /** Places the order, then confirms it; the outcome is shown and reported unpaid. */
    private void placeOrder(final PayDescEntity payDesc) {
        // The application context is taken once, here, for the toasts shown by callbacks that
        // arrive after the dialog is gone.
        final Context context = getActivity().getApplicationContext();
        // With no description or no payUrl, the order is reported unpaid without any request.
        if (payDesc == null || payDesc.payUrl == null) {
            unpaid(context, payDesc, "支付未完成");
            return;
        }
        // The options' params are copied first, so the added UserID and TotalMoney (realFee)
        // replace any param of the same name.
        JsonObject order = params(payDesc.payUrlOptions == null ? null : payDesc.payUrlOptions.httpParams);
        order.addProperty("UserID", payDesc.UserID);
        order.addProperty("TotalMoney", payDesc.realFee);
        request(context, payDesc.payUrl, payDesc.payUrlOptions == null ? null : payDesc.payUrlOptions.httpMethod, order,
                new NetSuccessFailedListener() {
                    @Override
                    public void onSuccess(AbstractNetRecevier recevier, String url, String orderID) {
                        // The confirmation body is built the same way, from surePayUrlOptions plus
                        // UserID and OrderID.
                        JsonObject sure = params(payDesc.surePayUrlOptions == null ? null : payDesc.surePayUrlOptions.httpParams);
                        sure.addProperty("UserID", payDesc.UserID);
                        sure.addProperty("OrderID", orderID);
                        request(context, payDesc.surePayUrl, payDesc.surePayUrlOptions == null ? null : payDesc.surePayUrlOptions.httpMethod,
                                sure, new NetSuccessFailedListener() {
                                    @Override
                                    public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
                                        // no payment was made here, so a confirmation is not taken as paid
                                        unpaid(context, payDesc, "支付未完成");
                                    }

                                    @Override
                                    public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
                                        // The server's failure message is shown; unpaid falls back
                                        // to the default text when it is null or empty.
                                        unpaid(context, payDesc, msg);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
                        unpaid(context, payDesc, msg);
                    }
                });
    }

    /**
     * Copies each param into a JSON object; a null map gives an empty object.
     */
    private static JsonObject params(Map<String, String> httpParams) {
        JsonObject data = new JsonObject();
        if (httpParams != null) {
            for (Map.Entry<String, String> p : httpParams.entrySet()) {
                data.addProperty(p.getKey(), p.getValue());
            }
        }
        return data;
    }

    private static void request(Context context, String url, String method, JsonObject data, NetSuccessFailedListener listener) {
        // Every request is tagged "pay", and a missing method means "post".
        TestNetEntity entity = new TestNetEntity("pay", url, method == null ? "post" : method);
        entity.setData(data);
        new TestNetRecevier(context, entity).setListener(listener).run();
    }

    private void unpaid(Context context, PayDescEntity payDesc, String msg) {
        // A null or empty msg shows the default text; onFailed then gets the same payDesc, which
        // can be null.
        Toast.makeText(context, msg == null || msg.length() == 0 ? "支付未完成" : msg, Toast.LENGTH_SHORT).show();
        if (payStateListener != null) {
            payStateListener.onFailed(payDesc);
        }
    }
}
