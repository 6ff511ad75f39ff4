/*
 * A Dialog shown with the loading_dialog style; only the single-argument constructor also sets the
 * loading_dialog_renjiao layout, while the AttributeSet constructor applies the style alone and
 * does not use attrs.
 */
package com.valrelio.sysclearning.dub.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import com.valrelio.sysclearning.fuction.R;

public class LoaddingDialogRenJiao extends Dialog {

        public LoaddingDialogRenJiao(Context context) {
                super(context, R.style.loading_dialog);
                setContentView(R.layout.loading_dialog_renjiao);
        }


        public LoaddingDialogRenJiao(Context context, AttributeSet attrs) {
                super(context, R.style.loading_dialog);
        }

}
