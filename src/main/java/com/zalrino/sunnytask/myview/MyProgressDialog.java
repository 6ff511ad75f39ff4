/*
 * Builds a loading dialog in one of three ways: the CustomProgressDialog style with the
 * dialog_load layout, the same style with the load layout plus an optional message and a rotating
 * image, or the default theme with a cancelable flag and cancel listener and no content view.
 */
package com.zalrino.sunnytask.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.syslearning.R;

public class MyProgressDialog extends Dialog {

    public Context context;

    public MyProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        // 指定布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_load,
                null);
        this.setContentView(view);
    }

    /**
     * With a non-null context this inflates the load layout, replaces the message only when
     * content is non-empty, and attaches the refresh rotation to the image; otherwise it sets no
     * content view and leaves the context field null.
     */
    public MyProgressDialog(Context context, String content) {
        super(context, R.style.CustomProgressDialog);
        // 指定布局文件
        if (context != null) {
            this.context = context;
            // A throwaway LinearLayout parent with attachToRoot false lets the root's layout
            // parameters be resolved without attaching the view anywhere.
            View view = LayoutInflater.from(context).inflate(R.layout.load,
                    new LinearLayout(context), false);
            if (!TextUtils.isEmpty(content)) {
                TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
                tvMsg.setText(content);
            }

            ImageView imageview = (ImageView) view.findViewById(R.id.img_load);
            RotateAnimation animation = (RotateAnimation) AnimationUtils
                    .loadAnimation(context, R.anim.refresh);

            imageview.setAnimation(animation);
            this.setContentView(view);
        }
    }

    /**
     * Unlike the other two constructors, this one uses the default dialog theme and sets no
     * content view.
     */
    public MyProgressDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
}
