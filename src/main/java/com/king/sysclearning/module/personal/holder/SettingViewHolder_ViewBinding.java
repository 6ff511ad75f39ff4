/*
 * Fills the view fields of a SettingViewHolder from the given root view, looking up each child by
 * its layout id. Each lookup must find a view of the expected type. unbind sets those seven fields
 * back to null so the holder stops referring to its views. It must be called only once per
 * binding, because the second call throws.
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

public class SettingViewHolder_ViewBinding implements Unbinder {
  private SettingViewHolder target;

  @UiThread
  public SettingViewHolder_ViewBinding(SettingViewHolder target, View source) {
    this.target = target;

    // A missing id makes ButterKnife throw an error that names the field in quotes.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.driverLine = Utils.findRequiredView(source, R.id.driver_line, "field 'driverLine'");
    target.ivIpcImg = Utils.findRequiredViewAsType(source, R.id.iv_ipc_img, "field 'ivIpcImg'", ImageView.class);
    target.tvIpcTitle = Utils.findRequiredViewAsType(source, R.id.tv_ipc_title, "field 'tvIpcTitle'", TextView.class);
    target.tvIpcData = Utils.findRequiredViewAsType(source, R.id.tv_ipc_data, "field 'tvIpcData'", TextView.class);
    target.ivIpcArrows = Utils.findRequiredViewAsType(source, R.id.iv_ipc_arrows, "field 'ivIpcArrows'", ImageView.class);
    // This checks that the view is a SwitchView before it is assigned.
    target.ssvIpcOnOff = Utils.findRequiredViewAsType(source, R.id.ssv_ipc_on_off, "field 'ssvIpcOnOff'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingViewHolder target = this.target;
    // The target reference was cleared by an earlier unbind, so this call cannot clear the fields
    // again.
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
