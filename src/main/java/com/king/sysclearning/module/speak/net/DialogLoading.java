/*
 * Adapts the app's LoadingDialog to the network library's LoadingInterface. The dialog is created
 * on the first show and dropped after a dismiss, so the next show builds a new one for the context
 * it is given then.
 */
package com.king.sysclearning.module.speak.net;

import android.content.Context;

import com.king.sysclearning.widght.LoadingDialog;
import com.sunshine.paypkg.LoadingInterface;

public class DialogLoading implements  LoadingInterface{

	private LoadingDialog loadingDialog; 

	@Override 
	public void showDialog(Context mContext,String msg) {
		// Any Throwable from creating or showing the dialog is swallowed, and msg is never
		// displayed.
		try{
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(mContext);
			}
			loadingDialog.show();
		}catch(Throwable e){
			   
		}
	}

	@Override
	public void dismissDialog() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Throwable e) { 
		}
	}

 
	@Override
	public void hideDialog() {
		
	}


}
