/*
 * Non-cancellable confirmation dialog with a continue-paying image and a refuse image. Each click
 * logs its own statistics event, dismisses the dialog and then reports the choice to the optional
 * DialogListener. The DialogListener interface declared here is also the callback type of
 * CancelNewFramentRenJiao.
 */
package com.valrelio.sysclearning.module.pay;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.utils.StatisticsRenJiao;

public class CancelFramentRenJiao extends DialogFragment  implements View.OnClickListener{

	private ImageView payImageView;//继续支付
	private ImageView refuseImageView;//我狠任性
	DialogListener dialogListener;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// No title bar and a fully transparent window background, so only the inflated layout is
		// drawn.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Neither the back key nor a touch outside closes it, so the user leaves it through the
		// two buttons.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fuction_payinfo_pay_or_refuse_renjiao, container);

		payImageView=(ImageView) view.findViewById(R.id.continuepay);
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

	@SuppressLint("NewApi")
	public interface DialogListener{
		/**
		 * method is 0 for continue paying and 1 for refuse.
		 */
		void payOrRefuse(int method);
	}

	/**
	 * Without a listener the buttons still log and dismiss, but nothing is reported.
	 */
	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}
}
