/*
 * Puts the heading's TextView into the holder's desc field when constructed and sets it back to
 * null in unbind; a second unbind throws.
 */
package com.king.sysclearning.module.personal.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gd.syslearning.R;

/**
 * Binds the letter text of a pinyin header row.
 */
public class PinyinViewHolder_ViewBinding implements Unbinder {
  private PinyinViewHolder target;

  @UiThread
  public PinyinViewHolder_ViewBinding(PinyinViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks desc or if desc is not a TextView.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so desc can still be cleared after this.target is nulled.
    PinyinViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
  }
}
