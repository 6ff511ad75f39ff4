/*
 * Collects a teacher's name, region and school, then saves them with doAddTeacherInfo. The region
 * comes from PersonalAddressActivity. The school comes from PersonalSchoolActivity, which is given
 * the chosen area id, so choosing a new region clears the school. checkSaveInfo reads the name
 * text and both beans to set the save button's selected state. The save click repeats the same
 * checks with a message for each. After a successful save, the fragment caches the name, user type
 * and refreshed class/school data, then finishes the host activity.
 */
package com.king.sysclearning.module.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.fragment.BaseFragment;
import com.king.sysclearning.module.personal.activity.PersonalAddressActivity;
import com.king.sysclearning.module.personal.activity.PersonalSchoolActivity;
import com.king.sysclearning.module.personal.bean.AddressBackBean;
import com.king.sysclearning.module.personal.bean.SchoolBean;
import com.king.sysclearning.module.personal.bean.TearcherInfo;
import com.king.sysclearning.module.personal.net.PersonalDo;
import com.king.sysclearning.module.personal.net.PersonalUser;
import com.king.sysclearning.module.personal.weigets.ClearableEditText;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

public class PersonalSaveInfoFragment extends BaseFragment {

    @BindView(R.id.tv_nickname)
    ClearableEditText tvNickname;
    @BindView(R.id.btn_save_info)
    Button btnSaveInfo;
    @BindView(R.id.address_name)
    TextView addressName;
    @BindView(R.id.address_layout)
    PercentRelativeLayout addressLayout;
    @BindView(R.id.school_name)
    TextView schoolName;//学校名称

    Unbinder unbinder;

    /**
     * Null until a region has been picked. An empty aId counts as not picked, and that blocks both
     * school selection and saving.
     */
    private AddressBackBean addressBackBean; //地区实体对象
    /**
     * Null until a school has been picked, and reset to null whenever the region changes. An ID of
     * 0 counts as not picked.
     */
    private SchoolBean schoolBean;//学校实体对象

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        unbinder = ButterKnife.bind(this, view);

        // The selected state only signals that the input is valid. The button stays clickable, and
        // its click handler re-validates the input on its own.
        btnSaveInfo.setSelected(false);


        // The prefilled name is set before the watcher is attached, so it does not update the
        // button state. The button stays unselected until the next edit or picker result.
        String trueName = Utils.sharePreGet(getActivity(), "TrueName");
        if (!TextUtils.isEmpty(trueName)) {
            tvNickname.setText(trueName);
        }

        tvNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the full check, which also covers the region and school, not
                // just the name.
                if (checkSaveInfo()) {

                    btnSaveInfo.setSelected(true);
                } else {
                    btnSaveInfo.setSelected(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_save_info;
    }

    @Override
    protected void getDataSuccess(Message msg) {

    }

    @Override
    protected void getDatafailed(Message msg) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }


    @OnClick({R.id.address_layout, R.id.school_layout})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.address_layout:
                //跳转到地区选择页面
                Intent addressIntent = new Intent(getActivity(), PersonalAddressActivity.class);
                startActivityForResult(addressIntent, 1);

                break;
            case R.id.school_layout:
                // The school list is looked up by area id, so without a region this shows a hint
                // and returns without opening the picker.
                if (addressBackBean == null || TextUtils.isEmpty(addressBackBean.getaId())) {
                    Toast_Util.ToastString(getActivity(), "请先选择省市区~");
                    return;
                }
                //跳转到学校选择页面
                Intent schoolIntent = new Intent(getActivity(), PersonalSchoolActivity.class);
                schoolIntent.putExtra("AreaId", addressBackBean.getaId());
                startActivityForResult(schoolIntent, 2);

                break;
        }
    }

    //Intent回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                // Branches on the result code the picker returns: 1 carries an address, and 2
                // carries a school. The instanceof test stops a missing or wrong-typed extra from
                // causing a ClassCastException.
                if (data != null && data.getSerializableExtra("address") != null && data.getSerializableExtra("address") instanceof AddressBackBean) {

                    //点击省市的item后回调
                    AddressBackBean bean = (AddressBackBean) data.getSerializableExtra("address");
                    addressBackBean = bean;
                    // The province, city and area names are joined with no separator, for example
                    // "A" + "B" + "C" shows "ABC".
                    addressName.setText(bean.getpName() + bean.getcName() + bean.getaName());

                    //清除已选择的学校
                    schoolBean = null;
                    schoolName.setText("");
                }

                // The button state is re-evaluated even when the picker returned no usable data.
                if (checkSaveInfo()) {
                    btnSaveInfo.setSelected(true);
                } else {
                    btnSaveInfo.setSelected(false);
                }

                break;
            case 2:

                if (data != null && data.getSerializableExtra("schoolinfo") != null && data.getSerializableExtra("schoolinfo") instanceof SchoolBean) {

                    //点击学校的item后回调
                    SchoolBean bean = (SchoolBean) data.getSerializableExtra("schoolinfo");
                    schoolBean = bean;
                    schoolName.setText(bean.getSchoolName());
                }

                if (checkSaveInfo()) {
                    btnSaveInfo.setSelected(true);
                } else {
                    btnSaveInfo.setSelected(false);
                }

                break;
        }
    }

    //校验输入信息，决定是否让按钮可点击
    public boolean checkSaveInfo() {

        // Every check runs without an early exit, and any single failure leaves the result false.
        // All five conditions must hold for true.
        boolean is_finish = true; //是否可完成保存

        //姓名校验
        if (TextUtils.isEmpty(tvNickname.getText().toString())) {//非空校验
            is_finish = false;
        }
        // Length is counted in UTF-16 chars, and the valid range is 2 to 20 inclusive. For
        // example, a one-character name gives length 1 and fails, and 21 characters fails as well.
        if (tvNickname.getText().toString().length() < 2 || tvNickname.getText().toString().length() > 20) {//长度校验
            is_finish = false;
        }
        if (!Utils.isRegNickname(tvNickname.getText().toString())) {//正则表达式校验
            is_finish = false;
        }

        //选择地址
        if (addressBackBean == null || TextUtils.isEmpty(addressBackBean.getaId())) {//地址校验
            is_finish = false;
        }
        //选择学校
        if (schoolBean == null || schoolBean.getID() == 0) {
            is_finish = false;
        }


        return is_finish;
    }

    @OnClick(R.id.btn_save_info)
    public void onViewClicked() {

        if (TextUtils.isEmpty(tvNickname.getText().toString())) {
            Toast_Util.ToastString(activity, "请输入正确的姓名");
        } else {

            if (tvNickname.getText().toString().length() < 2 || tvNickname.getText().toString().length() > 20) {
                Toast_Util.ToastString(activity, "请输入正确的姓名");
            } else {
                if (!Utils.isRegNickname(tvNickname.getText().toString())) {
                    Toast_Util.ToastString(activity, "请输入正确的姓名,仅允许汉语英文和数字");
                } else {

                    if (addressBackBean == null || TextUtils.isEmpty(addressBackBean.getaId())) {//地址校验
                        Toast_Util.ToastString(getActivity(), "请先选择省/市/区~");
                    } else {

                        if (schoolBean == null || schoolBean.getID() == 0) {
                            Toast_Util.ToastString(getActivity(), "请先选择学校~");
                            // This is the only branch that returns early, because the earlier
                            // checks are nested in else blocks.
                            return;
                        }

                        TearcherInfo tearcherInfo = new TearcherInfo();
                        tearcherInfo.setUserID(Utils.sharePreGet(activity, "UserID"));
                        tearcherInfo.setUserName(tvNickname.getText().toString());
                        tearcherInfo.setProvinceID(addressBackBean.getpId());
                        tearcherInfo.setProvince(addressBackBean.getpName());
                        tearcherInfo.setCity(addressBackBean.getcName());
                        tearcherInfo.setCityID(addressBackBean.getcId());
                        tearcherInfo.setArea(addressBackBean.getaName());
                        tearcherInfo.setAreaID(addressBackBean.getaId());
                        // Subject and subject ID are fixed constants, so every teacher saved
                        // through this screen gets the same subject.
                        tearcherInfo.setSubject("英语");
                        tearcherInfo.setSubjectID("3");

                        // The numeric school ID is sent as a string.
                        tearcherInfo.setSchoolID(schoolBean.getID()+"");
                        tearcherInfo.setSchoolName(schoolBean.getSchoolName());
                        // The host activity and the name are captured as finals before the
                        // request, so the callbacks do not call getActivity() or read the edit
                        // text after the fragment may have been detached.
                        final Activity host = getActivity();
                        final String trueName = tvNickname.getText().toString();
                        new PersonalDo(host).setListener(new NetSuccessFailedListener() {
                            @Override
                            public void onSuccess(AbstractNetRecevier recevier, String method, String result) {

                                Utils.sharePreSave(host.getApplicationContext(), "TrueName", trueName);
                                // These are written only after the save succeeds, so a failed save
                                // leaves the stored TrueName and UserType unchanged.
                                Utils.sharePreSave(host.getApplicationContext(), "UserType", "12");

                                // A second request re-reads the profile so the cached class and
                                // school fields match what the server now holds.
                                new PersonalDo(host).setListener(new NetSuccessFailedListener() {
                                    @Override
                                    public void onSuccess(AbstractNetRecevier recevier, String method, String result) {
                                        TestNetRecevier recevier1 = (TestNetRecevier) recevier;
                                        Gson gson = new GsonBuilder().setPrettyPrinting().create();

                                        PersonalUser userInfo = new PersonalUser();
                                        // An empty body skips all of the caching below but still
                                        // finishes the host activity.
                                        if (!"".equals(result)) {
                                            userInfo = gson.fromJson(result, recevier1.getEntity().type);

                                            //将学校信息和班级信息暂时存入Xml中
                                            Utils.sharePreSave(host.getApplicationContext(), "ClassName", userInfo.getClassName());
                                            Utils.sharePreSave(host.getApplicationContext(), "ClassNum", userInfo.getClassID() + "");

                                            Utils.sharePreSave(host.getApplicationContext(), "SchoolName", userInfo.getSchoolName());
                                            Utils.sharePreSave(host.getApplicationContext(), "SchoolID", userInfo.getSchoolID()+"");
                                            Utils.sharePreSave(host.getApplicationContext(), "InvNum", userInfo.getInvNum());
                                            // Both flags are reset together with the school data
                                            // whenever a parsed profile is cached.
                                            Utils.sharePreSave(host.getApplicationContext(), "User_NeedImproveSource", "false");
                                            Utils.sharePreSave(host.getApplicationContext(), "teacher_class_num", "0");
                                        }

                                        host.finish();
                                    }

                                    @Override
                                    public void onFailed(AbstractNetRecevier recevier, String method, String result) {
                                        // The teacher info has already been saved at this point,
                                        // so a failed profile refresh still closes the screen,
                                        // just without updating the cache.
                                        host.finish();
                                    }
                                }).doGetUserInfoByUserID(Utils.sharePreGet(host, "UserID"), true);
                            }

                            @Override
                            public void onFailed(AbstractNetRecevier recevier, String method, String result) {
                                // Shows the server's own failure text when there is any, and a
                                // generic message otherwise. The screen stays open so the user can
                                // retry.
                                if (result != null && !"".equals(result)) {
                                    Toast.makeText(host, result, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(host, "添加教师信息失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).doAddTeacherInfo(tearcherInfo, true);

                    }
                }
            }
        }

    }
}
