/*
 * Connects PersonalActivity's annotated fields to its layout. The constructor looks up each view
 * by id, requires it to exist with the expected type, assigns it to the activity's field, wires
 * the back button to onViewClicked and resolves two colors. unbind reverses the view part by
 * clearing the fields and the click listener, and it may run only once.
 */
package com.king.sysclearning.module.personal.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been cleared.
   */
  private View ibPersonalCenterBackView;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Uses the window's decor view as the search root, so this form needs the activity's content
    // view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack' and method 'onViewClicked'");
    target.ibPersonalCenterBack = Utils.castView(view, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack'", ImageButton.class);
    ibPersonalCenterBackView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so
    // onViewClicked is not run twice from one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPersonalCenterName = Utils.findRequiredViewAsType(source, R.id.tv_personal_center_name, "field 'tvPersonalCenterName'", TextView.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", PercentRelativeLayout.class);
    target.personalParaentLayout = Utils.findRequiredViewAsType(source, R.id.personal_paraent_layout, "field 'personalParaentLayout'", PercentLinearLayout.class);

    Context context = source.getContext();
    target.color_personal_role_title = ContextCompat.getColor(context, R.color.color_personal_role_title);
    target.color_white = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibPersonalCenterBack = null;
    target.tvPersonalCenterName = null;
    target.topview = null;
    target.personalParaentLayout = null;

    ibPersonalCenterBackView.setOnClickListener(null);
    ibPersonalCenterBackView = null;
  }
}
