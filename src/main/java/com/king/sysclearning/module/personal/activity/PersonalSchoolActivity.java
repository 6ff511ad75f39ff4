/*
 * Lets the user pick a school in the area whose id arrives as the "AreaId" extra. initView asks
 * the lazily created PersonalSchoolImpl presenter for that area's list. The presenter answers
 * through setList, which builds a BaseViewAdapter that renders school rows and pinyin header rows
 * with their own holders. Typing in the search box calls getSearchList with the current text.
 * Tapping a school returns it under "schoolinfo" with result code 2 and finishes, and touching
 * outside a focused text field hides the keyboard.
 */
package com.king.sysclearning.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseActivity;
import com.king.sysclearning.module.personal.adapter.BaseViewAdapter;
import com.king.sysclearning.module.personal.adapter.OnItemListener;
import com.king.sysclearning.module.personal.bean.FirstPinyinBean;
import com.king.sysclearning.module.personal.bean.PersonalBase;
import com.king.sysclearning.module.personal.bean.SchoolBean;
import com.king.sysclearning.module.personal.contract.PersonalSchoolContract;
import com.king.sysclearning.module.personal.holder.PinyinViewHolder;
import com.king.sysclearning.module.personal.holder.SchoolViewHolder;
import com.king.sysclearning.module.personal.impl.PersonalSchoolImpl;
import com.king.sysclearning.module.personal.utils.DialogUtil;
import com.king.sysclearning.module.personal.weigets.SearchEditText;

import java.util.HashMap;
import java.util.List;

/**
 * 选择学校Activity
 */
public class PersonalSchoolActivity extends BaseActivity implements PersonalSchoolContract.View,
        OnItemListener {

    @BindView(R.id.ib_personal_center_back)
    ImageButton ibPersonalCenterBack;
    @BindView(R.id.tv_personal_center_name)
    TextView tvPersonalCenterName;
    @BindView(R.id.topview)
    PercentRelativeLayout topview;
    @BindView(R.id.lv_personal_center_content)
    RecyclerView lvPersonalCenterContent;
    @BindView(R.id.search_edit)
    SearchEditText searchEdit;
    Unbinder unbinder;
    private BaseViewAdapter adapter;
    /**
     * Only read through getPresenter, which creates it on first use.
     */
    private PersonalSchoolContract.Presenter mPresenter;
    private String areaId;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_personal_search_school;
    }

    @Override
    protected void createHandler() {
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        tvPersonalCenterName.setText("选择学校");
        searchEdit.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Fires on every text change, so each keystroke makes a new getSearchList call
                // with the whole current text.
                String word = searchEdit.getText().toString();
                getPresenter().getSearchList(word);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvPersonalCenterContent.setLayoutManager(linearLayoutManager);
        // The search box stays hidden until setList receives a non-empty list.
        searchEdit.setVisibility(View.GONE);
        searchEdit.clearFocus();
        areaId = getIntent().getStringExtra("AreaId");
        // A missing extra passes null as the area id to the presenter.
        getPresenter().getDataList(areaId);
    }

    @Override
    protected void onKeyCaccel() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // There is no null check here, so this expects initView to have bound the views.
        unbinder.unbind();
    }

    /**
     * Checks only on ACTION_DOWN, before the event is dispatched, so the keyboard closes as soon
     * as a touch lands outside the focused field. The event is always passed on.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Worked example: a field at window position (100, 200) sized 300 by 50 keeps the keyboard
        // for touches with x strictly between 100 and 400 and y strictly between 200 and 250. A
        // touch exactly on an edge hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText是输入框，不应该隐藏
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，比如点击的是ListView，不应该隐藏
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // Does nothing for a null token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setList(List<PersonalBase> list) {

        // A null or empty list still installs a new adapter but leaves the search box as it was.
        if (list != null && list.size() > 0) {
            searchEdit.setVisibility(View.VISIBLE);
        }

        lvPersonalCenterContent.setAdapter(getAdapter(list));
    }

    @Override
    public PersonalSchoolContract.Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PersonalSchoolImpl(this);
        }
        return mPresenter;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public BaseViewAdapter getAdapter(List<PersonalBase> list) {

        // Maps each row bean class to the holder class that renders it. A fresh adapter is built
        // on every call and kept in adapter.
        HashMap<Class, Class> holderHashMap = new HashMap<>();
        holderHashMap.put(SchoolBean.class, SchoolViewHolder.class);
        holderHashMap.put(FirstPinyinBean.class, PinyinViewHolder.class);
        adapter = new BaseViewAdapter(getActivity(), list, holderHashMap);
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(Object data) {

        // Only school rows end the screen. Taps on pinyin header rows and other items are ignored.
        if (data != null && data instanceof SchoolBean) {
            SchoolBean bean = (SchoolBean) data;
            Intent intent = new Intent();
            intent.putExtra("schoolinfo", bean);
            setResult(2, intent);
            finish();
        }
    }

    @Override
    public void onItemLongClick(Object data) {

    }

    @Override
    public void onItemClick(Object data, int childIndex) {

    }

    @OnClick({R.id.ib_personal_center_back, R.id.icon_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_personal_center_back:
                finish();
                break;
            case R.id.icon_right:

                // The right-hand icon opens the dialog from DialogUtil.showNoSchool and leaves the
                // activity open.
                DialogUtil.showNoSchool(getActivity());
                break;
        }
    }
}
