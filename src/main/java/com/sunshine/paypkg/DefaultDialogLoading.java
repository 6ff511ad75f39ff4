package com.sunshine.paypkg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The plain loading indicator: a spinner dialog with an optional message. It shows only over an
 * Activity that is not finishing.
 */
public class DefaultDialogLoading implements LoadingInterface {

    private ProgressDialog dialog;

    @Override
    public void showDialog(Context context, String msg) {
        showDialog(context, msg, false);
    }

    /**
     * As showDialog(context, msg), with back key cancelling the dialog when cancelable.
     */
    public void showDialog(Context context, String msg, boolean cancelable) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (dialog != null && dialog.getOwnerActivity() != context) {
                dismissDialog();
            }
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                dialog.setOwnerActivity((Activity) context);
            }
            dialog.setCancelable(cancelable);
            dialog.setMessage(msg == null || msg.length() == 0 ? "加载中..." : msg);
            dialog.show();
        } catch (RuntimeException e) {
            dialog = null;
        }
    }

    @Override
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // the window may already be gone with its activity
        }
        dialog = null;
    }

    @Override
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }
}
