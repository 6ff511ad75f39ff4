/*
 * Connects a PersonalSchoolActivity to its layout through Butter Knife: the constructor looks up
 * each required view under a root view, stores it in the activity's fields, and sends clicks on
 * the back button and the right icon to the activity's onViewClicked. unbind reverses this by
 * clearing the fields and detaching the click listeners, and it may run only once per binding.
 */
package com.king.sysclearning.module.personal.activity;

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
import com.king.sysclearning.module.personal.weigets.SearchEditText;

public class PersonalSchoolActivity_ViewBinding implements Unbinder {
    private PersonalSchoolActivity target;

    /**
     * Keeps the back-button view so that unbind can remove its click listener after the activity
     * field has been cleared.
     */
    private View view2131296664;

    /**
     * Keeps the right-icon view, which has no field on the activity; this reference is the only
     * way unbind can reach it.
     */
    private View view2131296678;

    @UiThread
    public PersonalSchoolActivity_ViewBinding(PersonalSchoolActivity target) {
        // Uses the window's decor view as the root for the search, so every bound id must be
        // inside the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalSchoolActivity_ViewBinding(final PersonalSchoolActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the message names the field and method
        // so the error points at the missing view.
        view = Utils.findRequiredView(source, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack' and method 'onViewClicked'");
        target.ibPersonalCenterBack = Utils.castView(view, R.id.ib_personal_center_back, "field 'ibPersonalCenterBack'", ImageButton.class);
        view2131296664 = view;
        // The debouncing listener drops clicks that arrive in quick succession. Both bound views
        // call the same onViewClicked, so that method has to tell them apart by the view it
        // receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPersonalCenterName = Utils.findRequiredViewAsType(source, R.id.tv_personal_center_name, "field 'tvPersonalCenterName'", TextView.class);
        target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", PercentRelativeLayout.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", SearchEditText.class);
        target.lvPersonalCenterContent = Utils.findRequiredViewAsType(source, R.id.lv_personal_center_content, "field 'lvPersonalCenterContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.icon_right, "method 'onViewClicked'");
        view2131296678 = view;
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
        PersonalSchoolActivity target = this.target;
        // A second call to unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibPersonalCenterBack = null;
        target.tvPersonalCenterName = null;
        target.topview = null;
        target.searchEdit = null;
        target.lvPersonalCenterContent = null;

        // Detaching the listeners drops the anonymous classes' references to the activity, so the
        // views no longer keep it reachable.
        view2131296664.setOnClickListener(null);
        view2131296664 = null;
        view2131296678.setOnClickListener(null);
        view2131296678 = null;
    }
}
