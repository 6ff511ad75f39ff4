/*
 * Builds a dialog with the loading_dialog style. The one-argument constructor also sets the
 * loading_dialog layout as its content, and the two-argument one does not.
 */
package com.king.sysclearning.dub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import com.gd.syslearning.R;

public class LoaddingDialog extends Dialog {

    public LoaddingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.loading_dialog);
    }

    public LoaddingDialog(Context context, AttributeSet attrs) {
        super(context, R.style.loading_dialog);
    }

}
