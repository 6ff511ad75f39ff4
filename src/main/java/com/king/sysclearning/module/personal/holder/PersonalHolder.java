/*
 * Plain holder that keeps a list row's views in public fields, so callers assign and read them
 * directly without any lookup logic.
 */
package com.king.sysclearning.module.personal.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.sysclearning.widght.SwitchView;

/**
 * 个人信息的
 */

public class PersonalHolder {
    public TextView title;//标题
    public ImageView icon, arrows;
    public TextView data;//比如更换教材的内容和更换班级名字
    public View topView;
    public SwitchView onOff;
}
