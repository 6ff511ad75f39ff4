package com.king.sysclearning.module.pay;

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
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Statistics;

/**
 * Same flow as CancelFrament but with another layout. It reuses CancelFrament.DialogListener, so
 * the codes are the same: 0 for continue and 1 for refuse.
 */
public class CancelNewFrament extends DialogFragment implements View.OnClickListener {
	private TextView payImageView;
	private ImageView refuseImageView;
	CancelFrament.DialogListener dialogListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Like CancelFrament, back and outside taps are ignored, so only the two buttons close it.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fuction_payinfo_pay_or_refuse_new, container);
		// In this layout continuepay must be a TextView. The cast throws if the layout uses
		// another view type.
		payImageView = (TextView) view.findViewById(R.id.continuepay);
		refuseImageView = (ImageView) view.findViewById(R.id.refuse);
		payImageView.setOnClickListener(this);
		refuseImageView.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continuepay:
			Statistics.onEvent(getActivity(), "btn_dialog_jixuzhifu");
			dismiss();
			if (dialogListener != null) {
				dialogListener.payOrRefuse(0);
			}
			break;
		case R.id.refuse:
			Statistics.onEvent(getActivity(), "btn_dialog_canrenjujue");
			dismiss();
			if (dialogListener != null) {
				dialogListener.payOrRefuse(1);
			}
			break;
		}
	}
	
	public void setDialogListener(CancelFrament.DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	
}
