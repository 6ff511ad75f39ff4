/*
 * Binds PersonalAddressActivity's two layout fields to views found by id under the window's decor
 * view, failing if either is missing or of another type. unbind clears them and throws if called
 * twice.
 */
package com.king.sysclearning.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;

public class PersonalAddressActivity_ViewBinding implements Unbinder {
  private PersonalAddressActivity target;

  @UiThread
  public PersonalAddressActivity_ViewBinding(PersonalAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalAddressActivity_ViewBinding(PersonalAddressActivity target, View source) {
    this.target = target;

    // Only the header and the fragment container are bound, and no listeners are attached, so
    // unbind has none to remove.
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", PercentRelativeLayout.class);
    target.prlAccountManagerFragment = Utils.findRequiredViewAsType(source, R.id.prl_account_manager_fragment, "field 'prlAccountManagerFragment'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topview = null;
    target.prlAccountManagerFragment = null;
  }
}
