/*
 * Looks up each of PersonalViewHolder's seven bound views by id in the source view and stores it
 * in the matching field. unbind drops those references and detaches from the holder.
 */
package com.king.sysclearning.module.personal.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gd.syslearning.R;
import com.king.sysclearning.widght.SwitchView;

public class PersonalViewHolder_ViewBinding implements Unbinder {
  private PersonalViewHolder target;

  @UiThread
  public PersonalViewHolder_ViewBinding(PersonalViewHolder target, View source) {
    this.target = target;

    // viewTop and driverLine are looked up as plain View; the other five are fetched as their
    // specific widget class, and each quoted name labels the field if its view is missing.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.driverLine = Utils.findRequiredView(source, R.id.driver_line, "field 'driverLine'");
    target.ivIpcImg = Utils.findRequiredViewAsType(source, R.id.iv_ipc_img, "field 'ivIpcImg'", ImageView.class);
    target.tvIpcTitle = Utils.findRequiredViewAsType(source, R.id.tv_ipc_title, "field 'tvIpcTitle'", TextView.class);
    target.tvIpcData = Utils.findRequiredViewAsType(source, R.id.tv_ipc_data, "field 'tvIpcData'", TextView.class);
    target.ivIpcArrows = Utils.findRequiredViewAsType(source, R.id.iv_ipc_arrows, "field 'ivIpcArrows'", ImageView.class);
    target.ssvIpcOnOff = Utils.findRequiredViewAsType(source, R.id.ssv_ipc_on_off, "field 'ssvIpcOnOff'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.driverLine = null;
    target.ivIpcImg = null;
    target.tvIpcTitle = null;
    target.tvIpcData = null;
    target.ivIpcArrows = null;
    target.ssvIpcOnOff = null;
  }
}
