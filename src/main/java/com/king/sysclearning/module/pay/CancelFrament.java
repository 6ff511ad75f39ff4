package com.king.sysclearning.module.pay;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Statistics;

/**
 * Borderless pop-up asking whether to keep paying or to refuse. It reports the choice through
 * DialogListener: 0 means continue paying and 1 means refuse.
 */
public class CancelFrament extends DialogFragment implements View.OnClickListener {
    private ImageView payImageView;
    private ImageView refuseImageView;
    DialogListener dialogListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps cannot close the dialog, so the user must press one of the two
        // buttons to leave it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fuction_payinfo_pay_or_refuse,container);
        payImageView = (ImageView) view.findViewById(R.id.continuepay);
        refuseImageView= (ImageView) view.findViewById(R.id.refuse);
        payImageView.setOnClickListener(this);
        refuseImageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continuepay:
                Statistics.onEvent(getActivity(), "btn_dialog_jixuzhifu");
                // The dialog is dismissed before the listener runs. With no listener set, the
                // click only logs the event and closes the dialog.
                dismiss();
                if (dialogListener!=null){
                    dialogListener.payOrRefuse(0);
                }
                break;
            case R.id.refuse:
                Statistics.onEvent(getActivity(), "btn_dialog_canrenjujue");
                dismiss();
                if (dialogListener!=null){
                    dialogListener.payOrRefuse(1);
                }
                break;
        }
    }

    public void setDialogListener(DialogListener dialogListener){
        this.dialogListener=dialogListener;
    }

    @SuppressLint("NewApi")
    public interface DialogListener {
        /**
         * type is 0 for continue paying and 1 for refuse.
         */
        public void payOrRefuse(int type);
    }
}
