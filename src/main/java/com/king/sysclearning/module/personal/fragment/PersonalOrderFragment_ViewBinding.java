/*
 * Binds the views of the PersonalOrderFragment layout into the fragment's fields, wires the back
 * button's click to the fragment's onViewClicked, and undoes both on unbind. The constructor needs
 * the inflated root view. unbind may run only once, because it clears the target and a second call
 * throws.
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

public class PersonalOrderFragment_ViewBinding implements Unbinder {
  private PersonalOrderFragment target;

  /**
   * Holds on to the back button so unbind can still detach its click listener after the target's
   * fields have been cleared.
   */
  private View view2131296664;

  @UiThread
  public PersonalOrderFragment_ViewBinding(final PersonalOrderFragment target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming both the field and the handler method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack' and method 'onViewClicked'");
    target.ibPersonalCenterBack = Utils.castView(view, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack'", ImageButton.class);
    view2131296664 = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so rapid taps lead to a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPersonalCenterName = Utils.findRequiredViewAsType(source, R.id.tv_personal_center_name, "field 'tvPersonalCenterName'", TextView.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", PercentRelativeLayout.class);
    target.lvPersonalCenterContent = Utils.findRequiredViewAsType(source, R.id.lv_personal_center_content, "field 'lvPersonalCenterContent'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalOrderFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than touch views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibPersonalCenterBack = null;
    target.tvPersonalCenterName = null;
    target.topview = null;
    target.lvPersonalCenterContent = null;
    target.emptyLayout = null;

    // Removing the listener drops the anonymous class's reference to the target, so the view no
    // longer keeps the fragment alive.
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
  }
}
