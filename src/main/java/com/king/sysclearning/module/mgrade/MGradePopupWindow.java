/*
 * Drives a dropdown panel of selectable MGradePopupItem choices, shown in a grid inside a
 * caller-supplied container alongside an "all" button. The control view toggles the panel. Opening
 * shows the container, slides showview down from one panel height above over 300 ms, and rotates
 * the optional indicator from 0 to 180 degrees. Closing reverses both and hides the container when
 * the slide ends. Picking an item clears every flag, marks the choice, notifies the listener and
 * closes, while picking the current choice again only closes.
 */
package com.king.sysclearning.module.mgrade;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.module.SimpleAnimatorListener;
import com.king.sysclearning.module.mgrade.entity.MGradePopupItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * 实现
 * 1、打开、关闭
 * 2、设置indicator
 * 3、标识状态
 * 4、行数
 * 5、response选择并且刷新ui
 * 6、多次设置数据后选择状态显示问题
 */
public class MGradePopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    GridView gridView;
    PercentLinearLayout popupwindow;
    Context context;
    ArrayList<MGradePopupItem> reportClassItems;
    MGradePopupWindowAdapter aGridAdapter;
    MGradePopupItem currentSelect;
    View controlView, indicatorView;
    /**
     * Tri-state Boolean: false when closed, true when open, and null while a control-view toggle
     * animates. Control clicks that find null are ignored, so a second tap during an animation
     * cannot start a competing one.
     */
    Boolean isOpen = false;
    MGradePopupListener popupListener;
    TextView showText;
    TextView alldata;
    PercentRelativeLayout showview;

    /**
     * @param context
     * @param reportClassItems 需要展示的数据源
     * @param popupwindow      容器
     * @param columsNum        列数
     */
    public MGradePopupWindow(Context context, ArrayList<MGradePopupItem> reportClassItems, PercentLinearLayout popupwindow, int columsNum) {
        this.context = context;
        this.reportClassItems = reportClassItems;
        this.popupwindow = popupwindow;
        // Semi-transparent black backdrop behind the panel. Tapping it closes the dropdown once
        // openClassItems has attached the listener.
        popupwindow.setBackgroundColor(Color.parseColor("#80000000"));

        gridView = (GridView) popupwindow.findViewById(R.id.gridview);
        alldata = (TextView) popupwindow.findViewById(R.id.alldata);
        showview = (PercentRelativeLayout) popupwindow.findViewById(R.id.showview);

        // columsNum sets the grid's column count. The adapter reads the same list object that
        // onItemClick indexes.
        gridView.setNumColumns(columsNum);
        aGridAdapter = new MGradePopupWindowAdapter(context, reportClassItems);
        gridView.setAdapter(aGridAdapter);
        gridView.setOnItemClickListener(this);
        alldata.setOnClickListener(this);
    }

    /**
     * 展示当前的
     * @param showText
     */
    public void setShowTextView(TextView showText) {
        this.showText = showText;
    }

    public void setControlView(View controlView) {
        this.controlView = controlView;
        controlView.setOnClickListener(this);
    }

    public void setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void setDismissAllData() {
        alldata.setVisibility(View.GONE);
    }

    /**
     * 打开下拉，带有动画操作
     */
    public void openClassItems() {
        // These listeners are attached on each open and removed when the close finishes. The one
        // on showview matches no branch in onClick, but it takes clicks inside the panel so they
        // don't reach the backdrop and close it.
        popupwindow.setOnClickListener(this);
        showview.setOnClickListener(this);
        popupwindow.setVisibility(View.VISIBLE);
        if (indicatorView != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(indicatorView, "rotation", 0f, 180f);
            anim.setDuration(300);
            anim.start();
        }

        // The panel starts one height above its place and slides to 0. The height is read at this
        // moment, so a panel not yet laid out (height 0) appears without visible movement.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(showview, "translationY", -showview.getHeight(), 0);
        translationX.setDuration(300);
        translationX.setInterpolator(new LinearInterpolator());
        translationX.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // isOpen only becomes true once the slide ends, which ends the null state set by
                // the control view.
                isOpen = true;
                popupwindow.setVisibility(View.VISIBLE);
            }
        });
        translationX.start();
    }

    /**
     * 关闭下拉，带动画
     */
    public void closClassItems() {
        if (indicatorView != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(indicatorView, "rotation", 180f, 0f);
            anim.setDuration(300);
            anim.start();
        }

        ObjectAnimator translationX = ObjectAnimator.ofFloat(showview, "translationY", 0, -showview.getHeight());
        translationX.setDuration(300);
        translationX.setInterpolator(new LinearInterpolator());
        translationX.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the listeners and hiding the container here, after the animation, keeps
                // the panel visible while it slides away.
                isOpen = false;
                showview.setOnClickListener(null);
                popupwindow.setOnClickListener(null);
                popupwindow.setVisibility(View.INVISIBLE);
            }
        });
        translationX.start();
    }

    @Override
    public void onClick(View v) {
        if (v == popupwindow) {
            //关闭
            closClassItems();
        } else if (v == alldata) {
            // A fresh "all" item is built on every click, so the identity check in doClickSelect
            // never sees it as the current selection and each tap notifies the listener again.
            MGradePopupItem learnPopupItem = new MGradePopupItem(false, "全部");
            learnPopupItem.canClick = true;
            doClickSelect(learnPopupItem);
        } else if (v == controlView) {
            if (controlView == null) {
                return;
            }

            if (isOpen == null) {
                return;
            }

            // Setting isOpen to null before starting either animation blocks further toggles until
            // onAnimationEnd sets a real value.
            if (!isOpen) {
                isOpen = null;
                openClassItems();
            } else if (isOpen) {
                isOpen = null;
                closClassItems();
            }
        }
    }

    /**
     * 重新加载数据
     *
     * @param reportClassItems
     */
    public void reListAdapter(ArrayList<MGradePopupItem> reportClassItems) {
        // Dropping currentSelect stops an item from the old list from matching by identity. The
        // new items' selected flags are shown as given.
        currentSelect = null;
        this.reportClassItems = reportClassItems;
        aGridAdapter.setReportClassItems(this.reportClassItems);
        aGridAdapter.notifyDataSetChanged();
    }


    public MGradePopupItem getCurrentSelect() {
        return currentSelect;
    }

    /**
     * 刷新选择后的显示状态
     *
     * @param learnPopupItem
     */
    public void refreshSelect(MGradePopupItem learnPopupItem) {
        //单选
        learnPopupItem.setSelected(true);
        // This only marks the given item. The single-choice rule holds because doClickSelect runs
        // cancleSelect first, so a direct caller must clear earlier selections itself.
        currentSelect = learnPopupItem;
        aGridAdapter.notifyDataSetChanged();
        // The "all" button is styled by the item's name: it is highlighted with white text for the
        // "all" item, and otherwise reset to the normal drawable and blue text. This is needed
        // because cancleSelect only touches grid items.
        if ("全部".equals(learnPopupItem.name)) {
            alldata.setBackgroundResource(R.drawable.fuction_grade_m_classgridview_selected);
            alldata.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            alldata.setBackgroundResource(R.drawable.fuction_grade_m_classgridview);
            alldata.setTextColor(context.getResources().getColor(R.color.blue_voice));
        }
    }

    /**
     * 取消当前的选择
     */
    private void cancleSelect() {

        for (int i = 0; i < reportClassItems.size(); i++) {
            reportClassItems.get(i).setSelected(false);
        }
        aGridAdapter.notifyDataSetChanged();
    }

    private void doClickSelect(MGradePopupItem learnPopupItem) {

        // Object identity, not equality, decides whether a tap repeats the current choice.
        if (currentSelect != null && currentSelect == learnPopupItem) {
            //已经选择过，再次选择关闭
            closClassItems();
            return;
        }

        // Items with canClick false are ignored entirely, and the dropdown stays open.
        if (learnPopupItem.canClick) {
            //取消当前的选择
            cancleSelect();
            //刷新正在选择的数据
            refreshSelect(learnPopupItem);
            if (popupListener != null) {
                popupListener.doOnClick(learnPopupItem);
            }
            closClassItems();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes reportClassItems, which stays aligned with the adapter because
        // reListAdapter replaces both together.
        MGradePopupItem learnPopupItem = reportClassItems.get(position);
        doClickSelect(learnPopupItem);
    }

    public void setPopupListener(MGradePopupListener popupListener) {
        this.popupListener = popupListener;
    }
}
