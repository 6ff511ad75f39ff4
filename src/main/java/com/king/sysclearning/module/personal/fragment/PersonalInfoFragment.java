/*
 * Shows the user's profile and opens the name editor. initView looks up the views and registers
 * this fragment as the name row's click listener. Each onResume asks the presenter from
 * getPresenter for the data, and the presenter answers through showView and possibly showTeacher.
 * onClick starts PersonalActivity with the modify-name type.
 */
package com.king.sysclearning.module.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.fragment.BaseFragment;
import com.king.sysclearning.module.personal.activity.PersonalActivity;
import com.king.sysclearning.module.personal.constant.PersonalConstant;
import com.king.sysclearning.module.personal.contract.PersonalInfoContract;
import com.king.sysclearning.module.personal.impl.PersonalInfoImpl;
import com.king.sysclearning.utils.Utils;

/**
 * @ClassName: PersonalInfoFragment
 * @Description: 个人资料：头像、姓名、手机号，老师另有学校与学科。点姓名进入修改姓名
 */
public class PersonalInfoFragment extends BaseFragment implements PersonalInfoContract.View, View.OnClickListener {

    SimpleDraweeView ivHead;
    TextView tvName;
    TextView tvPhone;
    TextView tvSchool;
    TextView tvGrade;
    View teacherLayout;
    /**
     * Created on the first getPresenter call and reused, so every getInfo goes through one
     * PersonalInfoImpl.
     */
    private PersonalInfoContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_info;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Found here rather than bound, so these stay null until initView has run; showView and
        // showTeacher can only work after that.
        ivHead = (SimpleDraweeView) view.findViewById(R.id.iv_personal_info_head);
        tvName = (TextView) view.findViewById(R.id.tv_personal_info_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_personal_info_phone);
        tvSchool = (TextView) view.findViewById(R.id.tv_personal_info_school);
        tvGrade = (TextView) view.findViewById(R.id.tv_personal_info_grade);
        teacherLayout = view.findViewById(R.id.personal_info_teacher_layout);
        // Only the name row has this listener, so onClick needs no id check: every click it gets
        // comes from that row.
        view.findViewById(R.id.personal_info_name_layout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, so a name changed on the modify screen shows here.
        getPresenter().getInfo();
    }

    @Override
    protected void getDataSuccess(Message msg) {

    }

    @Override
    protected void getDatafailed(Message msg) {

    }

    @Override
    public PersonalInfoContract.Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PersonalInfoImpl(this);
        }
        return mPresenter;
    }

    @Override
    public void showView(String userImage, String trueName, String telephone, String schoolName, String grade) {
        Utils.setUserImage(userImage, ivHead);
        tvName.setText(trueName);
        tvPhone.setText(telephone);
        tvSchool.setText(schoolName);
        tvGrade.setText(grade);
    }

    @Override
    public void showTeacher() {
        // Nothing hides the layout again, so once shown it stays visible for the life of this
        // view.
        teacherLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        // The intType extra selects the screen PersonalActivity opens; PERSONAL_MODIFY_NAME picks
        // the name editor.
        intent.putExtra("intType", PersonalConstant.PERSONAL_MODIFY_NAME);
        startActivity(intent);
    }
}
