/*
 * Connects the student and teacher choices to one handler and removes both listeners in unbind.
 * Both clicks pass the clicked view, so the handler can tell the two apart by its id, R.id.student
 * or R.id.teacher.
 */
package com.king.sysclearning.module.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gd.syslearning.R;

/**
 * ButterKnife binding: the student and teacher views both call onViewClicked(View).
 */
public class PersonalRoleFragment_ViewBinding implements Unbinder {
  private PersonalRoleFragment target;

  private View studentView;
  private View teacherView;

  @UiThread
  public PersonalRoleFragment_ViewBinding(final PersonalRoleFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView throws when its id is missing, so the layout must contain both views.
    view = Utils.findRequiredView(source, R.id.student, "method 'onViewClicked'");
    studentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view is reused; the fields keep each reference so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.teacher, "method 'onViewClicked'");
    teacherView = view;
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
    // Checked first, so a second unbind fails here instead of calling setOnClickListener on fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    studentView.setOnClickListener(null);
    studentView = null;
    teacherView.setOnClickListener(null);
    teacherView = null;
  }
}
