/*
 * Links LocallViewHolder's local field to the TextView with id local inside the source view, and
 * clears that link again on unbind.
 */
package com.king.sysclearning.module.personal.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gd.syslearning.R;

public class LocallViewHolder_ViewBinding implements Unbinder {
  private LocallViewHolder target;

  @UiThread
  public LocallViewHolder_ViewBinding(LocallViewHolder target, View source) {
    this.target = target;

    // The quoted field name is the label the lookup uses when the required view is missing.
    target.local = Utils.findRequiredViewAsType(source, R.id.local, "field 'local'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocallViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.local = null;
  }
}
