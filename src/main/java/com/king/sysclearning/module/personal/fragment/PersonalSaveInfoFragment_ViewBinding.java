/*
 * Binds the profile form: it stores five views into the fragment's fields, attaches three click
 * listeners, and undoes all of it in unbind. The save button calls the no-argument onViewClicked.
 * The address and school rows both call onViewClicked(View) with the clicked row, so that overload
 * gets the view it needs to tell them apart. Unbind clears the fragment's fields first, then
 * detaches the listeners.
 */
package com.king.sysclearning.module.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.module.personal.weigets.ClearableEditText;

/**
 * ButterKnife binding of PersonalSaveInfoFragment: the save button calls onViewClicked(), the
 * address and school rows call onViewClicked(View).
 */
public class PersonalSaveInfoFragment_ViewBinding implements Unbinder {
  private PersonalSaveInfoFragment target;

  private View btnSaveInfoView;
  private View addressLayoutView;
  private View schoolLayoutView;

  @UiThread
  public PersonalSaveInfoFragment_ViewBinding(final PersonalSaveInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws with an error naming tvNickname if the view is missing or is not a ClearableEditText,
    // so the layout's view type must match.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", ClearableEditText.class);
    // The button is both a field and a click source, so it is found once, cast, and also kept in
    // btnSaveInfoView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save_info, "field 'btnSaveInfo' and method 'onViewClicked'");
    target.btnSaveInfo = Utils.castView(view, R.id.btn_save_info, "field 'btnSaveInfo'", Button.class);
    btnSaveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout' and method 'onViewClicked'");
    // castView throws if address_layout is not a PercentRelativeLayout, so changing that view's
    // type in the layout breaks binding.
    target.addressLayout = Utils.castView(view, R.id.address_layout, "field 'addressLayout'", PercentRelativeLayout.class);
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'schoolName'", TextView.class);
    // The school row is only a click source, so no fragment field gets it; its label goes to
    // schoolName instead.
    view = Utils.findRequiredView(source, R.id.school_layout, "method 'onViewClicked'");
    schoolLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields below can still be cleared after this.target is nulled.
    PersonalSaveInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that uses these views throws a NullPointerException instead of
    // touching a released layout.
    target.tvNickname = null;
    target.btnSaveInfo = null;
    target.addressName = null;
    target.addressLayout = null;
    target.schoolName = null;

    btnSaveInfoView.setOnClickListener(null);
    btnSaveInfoView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    schoolLayoutView.setOnClickListener(null);
    schoolLayoutView = null;
  }
}
