/*
 * Holds the views of one personal-centre row, filled and reused by PercentCenterAdapter through
 * the row's tag.
 */
package com.king.sysclearning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.sysclearning.widght.SwitchView;

public class PersonalCenterHolder
{
	ImageView icon;
	TextView title;
	TextView data;
	ImageView arrows;
	SwitchView onOff;
	View line;
}
