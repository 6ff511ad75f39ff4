/*
 * Page with one clickable area that hands off to the web-based create-class screen. The click
 * starts PersonalActivity with the H5 create-class code as its "intType" extra, then finishes the
 * current activity.
 */
package com.king.sysclearning.module.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gd.syslearning.R;
import com.king.sysclearning.fragment.BaseFragment;
import com.king.sysclearning.module.personal.activity.PersonalActivity;
import com.king.sysclearning.module.personal.constant.PersonalConstant;

/** 
 * @ClassName: PersonalCreateClassFragment 
 * @Description: 创建班级
 */
public class PersonalCreateClassFragment extends BaseFragment{

    Unbinder unbinder;

	@Override
	protected void getDataSuccess(Message msg) {
		
	}

	@Override
	protected void getDatafailed(Message msg) {
		
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		unbinder = ButterKnife.bind(this, view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_personal_create_classl;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.content_add_classroom)
    public void onViewClicked() {
        // activity is not declared here, so it comes from BaseFragment; it builds and starts the
        // intent, while the finish goes through getActivity().
        Intent intent = new Intent(activity, PersonalActivity.class);
        intent.putExtra("intType", PersonalConstant.PERSONAL_CREATE_CLASS_H5);
        activity.startActivity(intent);
        getActivity().finish();
    }
}
