/*
 * Fills the order row holder's seven view fields from its item view when constructed and sets them
 * back to null in unbind; it adds no listeners, so nothing else needs releasing.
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

/**
 * Binds the seven views of an order row, and clears them on unbind.
 */
public class OrderViewHolder_ViewBinding implements Unbinder {
  private OrderViewHolder target;

  @UiThread
  public OrderViewHolder_ViewBinding(OrderViewHolder target, View source) {
    this.target = target;

    // Kept as a plain View, so no type check is made for it.
    target.driverLine = Utils.findRequiredView(source, R.id.driver_line, "field 'driverLine'");
    // This id comes from the cn.visualing R class, not the app's own, so the row layout must use
    // that id for the icon.
    target.icon = Utils.findRequiredViewAsType(source, cn.visualing.R.id.icon, "field 'icon'", ImageView.class);
    // Each lookup throws if its view is missing or has the wrong type, so a layout mismatch shows
    // up when the row is bound.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tvOrderid'", TextView.class);
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.driverLine = null;
    target.icon = null;
    target.tvName = null;
    target.tvOrderid = null;
    target.tvCreate = null;
    target.tvTime = null;
    target.tvMoney = null;
  }
}
