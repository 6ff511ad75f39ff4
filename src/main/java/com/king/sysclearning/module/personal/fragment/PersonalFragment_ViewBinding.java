/*
 * Connects PersonalFragment's @BindView fields and its @OnClick and @OnLongClick methods to the
 * views under a given root, and undoes this in unbind. The constructor looks up each required id,
 * casts the view into the matching fragment field, and attaches listeners that forward to
 * onViewClicked or onClickCopy. It keeps its own reference to each view that has a listener, so
 * unbind can still detach those listeners after the fragment fields are cleared. An instance is
 * the Unbinder that PersonalFragment stores and releases in onDestroyView.
 */
package com.king.sysclearning.module.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private PersonalFragment target;

  private View ibPersonalCenterBackView;
  private View ivPersonalCenterHeadView;
  private View tvPersonalInviteNumView;
  private View layoutPersonalInviteView;
  private View personalNicknameLayoutView;
  private View guideBtnView;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the root, so every id looked up here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack' and method 'onViewClicked'");
    target.ibPersonalCenterBack = Utils.castView(view, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack'", ImageButton.class);
    ibPersonalCenterBackView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personal_center_head, "field 'ivPersonalCenterHead' and method 'onViewClicked'");
    target.ivPersonalCenterHead = Utils.castView(view, R.id.iv_personal_center_head, "field 'ivPersonalCenterHead'", SimpleDraweeView.class);
    ivPersonalCenterHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPersonalCenterName = Utils.findRequiredViewAsType(source, R.id.tv_personal_center_name, "field 'tvPersonalCenterName'", TextView.class);
    target.ivPersonalEdit = Utils.findRequiredViewAsType(source, R.id.iv_personal_edit, "field 'ivPersonalEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_personal_invite_num, "field 'tvPersonalInviteNum' and method 'onClickCopy'");
    target.tvPersonalInviteNum = Utils.castView(view, R.id.tv_personal_invite_num, "field 'tvPersonalInviteNum'", TextView.class);
    tvPersonalInviteNumView = view;
    // Long clicks use a plain listener; the boolean from onClickCopy is passed back and decides
    // whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onClickCopy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_personal_invite, "field 'layoutPersonalInvite' and method 'onViewClicked'");
    target.layoutPersonalInvite = Utils.castView(view, R.id.layout_personal_invite, "field 'layoutPersonalInvite'", PercentLinearLayout.class);
    layoutPersonalInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvPersonalCenterContent = Utils.findRequiredViewAsType(source, R.id.lv_personal_center_content, "field 'lvPersonalCenterContent'", RecyclerView.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", PercentRelativeLayout.class);
    // These two ids carry only click handlers, so no fragment field is set for them.
    view = Utils.findRequiredView(source, R.id.personal_nickname_layout, "method 'onViewClicked'");
    personalNicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_btn, "method 'onViewClicked'");
    guideBtnView = view;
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
    PersonalFragment target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibPersonalCenterBack = null;
    target.ivPersonalCenterHead = null;
    target.tvPersonalCenterName = null;
    target.ivPersonalEdit = null;
    target.tvPersonalInviteNum = null;
    target.layoutPersonalInvite = null;
    target.lvPersonalCenterContent = null;
    target.guideLayout = null;

    // The stored view references make this possible, since the fragment fields were already set to
    // null above.
    ibPersonalCenterBackView.setOnClickListener(null);
    ibPersonalCenterBackView = null;
    ivPersonalCenterHeadView.setOnClickListener(null);
    ivPersonalCenterHeadView = null;
    tvPersonalInviteNumView.setOnLongClickListener(null);
    tvPersonalInviteNumView = null;
    layoutPersonalInviteView.setOnClickListener(null);
    layoutPersonalInviteView = null;
    personalNicknameLayoutView.setOnClickListener(null);
    personalNicknameLayoutView = null;
    guideBtnView.setOnClickListener(null);
    guideBtnView = null;
  }
}
