/*
 * Same non-cancellable pay-or-refuse dialog as CancelFramentRenJiao, but with another layout in
 * which the continue control is a TextView. It reuses that class's DialogListener, so one listener
 * can serve both dialogs.
 */
package com.valrelio.sysclearning.module.pay;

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

import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.StatisticsRenJiao;

 public  class CancelNewFramentRenJiao extends DialogFragment  implements View.OnClickListener{

	private TextView payImageView;//继续支付
	private ImageView refuseImageView;//我狠任性
	CancelFramentRenJiao.DialogListener dialogListener;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The title bar is removed and the background made transparent so only the layout shows;
		// the back key and outside touches do not close it.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fuction_payinfo_pay_or_refuse_new_renjiao, container);

		// The continuepay view must be a TextView in this layout, or the cast throws
		// ClassCastException.
		payImageView=(TextView) view.findViewById(R.id.continuepay);
		refuseImageView=(ImageView) view.findViewById(R.id.refuse);
		payImageView.setOnClickListener(this);
		refuseImageView.setOnClickListener(this);

		return view;

	}



	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.continuepay) {
			StatisticsRenJiao.onEvent(getActivity(), "btn_dialog_jixuzhifu");
			// Dismisses before calling back, then reports 0 for continue or 1 for refuse; with no
			// listener set, only the statistics event and the dismissal happen.
			this.dismiss();
			if (dialogListener!=null) {
				dialogListener.payOrRefuse(0);
			}
		} else if (id == R.id.refuse) {
			StatisticsRenJiao.onEvent(getActivity(), "btn_dialog_canrenjujue");
			this.dismiss();

			if (dialogListener!=null) {
				dialogListener.payOrRefuse(1);
			}
		}


	}

	public void setDialogListener(CancelFramentRenJiao.DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}
}
