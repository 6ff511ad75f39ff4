/*
 * Connects PersonalAddressFragment's annotated fields to views in its layout and sends taps on the
 * back button to onViewClicked. The constructor looks up each required view by id and casts it to
 * the field's type. unbind clears those fields and the click listener, so the fragment stops
 * holding the views.
 */
package com.king.sysclearning.module.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;

public class PersonalAddressFragment_ViewBinding implements Unbinder {
  private PersonalAddressFragment target;

  private View viewBack;

  @UiThread
  public PersonalAddressFragment_ViewBinding(final PersonalAddressFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws an exception naming the field if the id is absent or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack' and method 'onViewClicked'");
    target.ibPersonalCenterBack = Utils.castView(view, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack'", ImageButton.class);
    viewBack = view;
    // The debouncing listener drops a tap that comes right after another, so a quick double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPersonalCenterName = Utils.findRequiredViewAsType(source, R.id.tv_personal_center_name, "field 'tvPersonalCenterName'", TextView.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", PercentRelativeLayout.class);
    target.lvPersonalCenterContent = Utils.findRequiredViewAsType(source, R.id.lv_personal_center_content, "field 'lvPersonalCenterContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAddressFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibPersonalCenterBack = null;
    target.tvPersonalCenterName = null;
    target.topview = null;
    target.lvPersonalCenterContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
