package com.sunshine.paypkg.ui;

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

import com.sunshine.paypkg.PayDescEntity;
import com.sunshine.paypkg.PayMethodEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The pay dialog: shows what is sold ("PayDescEntity" argument) and a button per way of paying
 * ("PayMethodEntitys"), plus cancel. Billing is not rebuilt here, so this is a stand-in that
 * answers unpaid: choosing a way posts it on EventBus and reports onFailed; cancel posts a way named
 * "cancel" and reports onCancel.
 */
public class PayDialogFragment extends DialogFragment {

    private PayUiCllickListener payUiCllickListener;
    private PayStateListener payStateListener;

    public void setPayUiCllickListener(PayUiCllickListener payUiCllickListener) {
        this.payUiCllickListener = payUiCllickListener;
    }

    public void setPayStateListener(PayStateListener payStateListener) {
        this.payStateListener = payStateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final PayDescEntity payDesc = (PayDescEntity) args.getSerializable("PayDescEntity");
        @SuppressWarnings("unchecked")
        ArrayList<PayMethodEntity> methods = (ArrayList<PayMethodEntity>) args.getSerializable("PayMethodEntitys");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getActivity());
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setText(payDesc == null ? "" : payDesc.payName + (payDesc.payDesc == null ? "" : payDesc.payDesc)
                + "\n" + (payDesc.payFee == null ? "" : payDesc.payFee));
        root.addView(title);
        if (methods != null) {
            for (final PayMethodEntity method : methods) {
                Button b = new Button(getActivity());
                b.setText(method.PayWayName);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(method);
                        dismissAllowingStateLoss();
                        if (payStateListener != null) {
                            payStateListener.onFailed(payDesc);
                        }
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
}
