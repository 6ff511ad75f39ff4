/*
 * Hosts the dub-match flow by swapping a list, process and submit fragment in one container, as
 * the MainView callbacks ask. onCreate picks the first screen from the "SubmitState" extra and the
 * remaining dub count from DubListModelImpl. Each switch method keeps only the fragment it shows
 * and clears the other two references, so the back key can find the active screen and a later
 * switch builds a fresh fragment. A tips dialog is built on first request and reused after that.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.gd.syslearning.R;
import com.king.sysclearning.common.BaseFragmentActivity;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.impl.DubListModelImpl;
import com.king.sysclearning.dubmatch.view.MainView;

public class MainActivity extends BaseFragmentActivity implements MainView{

    /**
     * After any switch method, only the shown fragment's reference is non-null, and onKeyCaccel
     * relies on this to route the back key.
     */
    private DubListFragment dubListFragment;
    private DubProcessFragment dubProcessFragment;
    private DubSubmitFragment dubSubmitFragment;
    /**
     * Created lazily by createDubMatchTipsDialog and kept, so later calls reuse the same dialog
     * and its button listeners.
     */
    private AlertDialog tipsDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dubmatch_main;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.rl_fragment_content;
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // The list fragment is built here so onCreate can show it with switchFragment without
        // creating it again.
        dubListFragment = DubListFragment.newInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0: 未提交, 1: 已提交
        int type = getIntent().getIntExtra("SubmitState", 0);
        // For example, state 0 with 0 dubs left opens the submit screen, state 0 with 3 left opens
        // the list, and state 1 opens the submitted result; any other value shows nothing here.
        if(type == 0){
            if(DubListModelImpl.getRemainDubTimes(mContext)<=0){
                switchToSubmit();
            }else{
                switchFragment(dubListFragment);
            }
        }else if(type == 1){
            switchToResult();
        }

    }

    @Override
    protected void onKeyCaccel() {
        // If the list is showing, the back key closes the activity; otherwise it goes to the
        // visible fragment's clickCancel. If no fragment is visible, nothing happens.
        if(dubListFragment!=null&&dubListFragment.isVisible()){
            finishActivity();
        }else if(dubProcessFragment!=null&&dubProcessFragment.isVisible()){
            dubProcessFragment.clickCancel();
        }else if(dubSubmitFragment!=null&&dubSubmitFragment.isVisible()){
            dubSubmitFragment.clickCancel();
        }
    }

    @Override
    public void switchToDubProgress(DubVedioBean vedioBean) {

        // A new process fragment gets the chosen video; an existing one is only told to return to
        // its info view and keeps the video it already has.
        if(dubProcessFragment==null){
            dubProcessFragment = DubProcessFragment.newInstance(vedioBean,this);
        }else{
            dubProcessFragment.switchToDubInfo();
        }
        replaceFragment(dubProcessFragment);
        dubListFragment = null;
        dubSubmitFragment = null;

    }

    @Override
    public void switchToDubList() {
        // The list is rebuilt after any other switch, because those switches null this reference.
        if(dubListFragment==null){
            dubListFragment = DubListFragment.newInstance(this);
        }
        replaceFragment(dubListFragment);
        dubProcessFragment = null;
        dubSubmitFragment = null;
    }

    @Override
    public void switchToSubmit() {

        if(dubSubmitFragment==null){
            dubSubmitFragment = DubSubmitFragment.newInstance(this);
        }
        replaceFragment(dubSubmitFragment);
        dubProcessFragment = null;
        dubListFragment = null;

    }

    @Override
    public void switchToResult() {

        // Result mode builds the process fragment without a video bean; an existing one is moved
        // to its submitted-result view instead.
        if(dubProcessFragment==null){
            dubProcessFragment = DubProcessFragment.newInstance(this);
        }else{
            dubProcessFragment.switchToDubResultOnSubmited();
        }
        replaceFragment(dubProcessFragment);
        dubListFragment = null;
        dubSubmitFragment = null;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void createDubMatchTipsDialog() {

        // Repeat calls only show the dialog again, because the layout and listeners were attached
        // on the first call.
        if (tipsDialog != null) {
            tipsDialog.show();
        } else {

            // 创建一个AlertDialog
            tipsDialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
            // 不允许外侧点击关闭窗口
            tipsDialog.setCanceledOnTouchOutside(false);
            // 设置按钮返回无效
            tipsDialog.setCancelable(false);

            // 显示必须在setContentView()方法之前
            tipsDialog.show();


            // 创建窗口内容视图并将其填入到Dialog中
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_dubmatch_tips, null, false);
            Button confirm = (Button) layout.findViewById(R.id.btn_dialog_continue);
            Button cancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);

            // Continue only closes the dialog and leaves the current screen as it is.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                    // Cancel closes the dialog, then returns to the list if any dubs remain. For
                    // example, with 2 left it goes to the list, and with 0 left it closes the
                    // activity.
                    if(DubListModelImpl.getRemainDubTimes(mContext)>0){
                        switchToDubList();
                    }else{
                        finishActivity();
                    }
                }
            });

            tipsDialog.setContentView(layout);
        }

    }
}
