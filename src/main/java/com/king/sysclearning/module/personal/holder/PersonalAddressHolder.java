/*
 * Plain holder that keeps a list row's title text view and icon image view in public fields.
 */
package com.king.sysclearning.module.personal.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 个人信息的
 */

public class PersonalAddressHolder {
    public TextView title;//标题
    public ImageView icon;

}
