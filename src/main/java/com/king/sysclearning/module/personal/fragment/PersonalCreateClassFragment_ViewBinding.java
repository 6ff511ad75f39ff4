/*
 * Links the fragment's add-classroom view to its no-argument onViewClicked when constructed, and
 * removes that link once in unbind.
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
 * ButterKnife binding: attaches onViewClicked to the add-classroom view, and detaches it on unbind.
 */
public class PersonalCreateClassFragment_ViewBinding implements Unbinder {
  private PersonalCreateClassFragment target;

  private View contentAddClassroomView;

  @UiThread
  public PersonalCreateClassFragment_ViewBinding(final PersonalCreateClassFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no content_add_classroom view; the string only names the method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.content_add_classroom, "method 'onViewClicked'");
    contentAddClassroomView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The first unbind nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view
    // stops holding the fragment.
    contentAddClassroomView.setOnClickListener(null);
    contentAddClassroomView = null;
  }
}
