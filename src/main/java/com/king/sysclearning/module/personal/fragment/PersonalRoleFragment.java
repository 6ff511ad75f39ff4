/*
 * Lets the user pick a role after a confirmation dialog. The student path sends doUpdateIsLogState
 * for the stored UserID. Only if that succeeds does it send doGetUserInfoByUserID, cache the
 * returned class and school fields in shared preferences, and open MainActivity on MainFragment.
 * The teacher path sends no request and hands off to PersonalActivity. Both paths finish the
 * hosting activity once they navigate.
 */
package com.king.sysclearning.module.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.sysclearning.activity.MainActivity;
import com.king.sysclearning.fragment.BaseFragment;
import com.king.sysclearning.fragment.MainFragment;
import com.king.sysclearning.module.personal.activity.PersonalActivity;
import com.king.sysclearning.module.personal.net.PersonalDo;
import com.king.sysclearning.module.personal.net.PersonalUser;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

public class PersonalRoleFragment extends BaseFragment {


    /**
     * Set in initView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder=ButterKnife.bind(this,view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_role;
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
        // Guards the case where the view is destroyed without initView ever having bound it.
        if (unbinder!=null){
            unbinder.unbind();
        }
    }

    @OnClick({R.id.student, R.id.teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.student:
                DialogUtil.createStudentSureRoleDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Two chained requests: the login-state update must succeed before the
                        // profile fetch starts, and a failure of the first one ends the chain.
                        new PersonalDo(getActivity()).setListener(new NetSuccessFailedListener() {
                            @Override
                            public void onSuccess(AbstractNetRecevier recevier, String method, String result) {
                                // The callbacks use the inherited activity field instead of
                                // getActivity(), which returns null once the fragment is detached
                                // while a request is still in flight.
                                new PersonalDo(activity).setListener(new NetSuccessFailedListener() {
                                    @Override
                                    public void onSuccess(AbstractNetRecevier recevier, String method, String result) {
                                        TestNetRecevier recevier1 = (TestNetRecevier) recevier;
                                        Gson gson = new GsonBuilder().setPrettyPrinting().create();

                                        PersonalUser userInfo = new PersonalUser();
                                        // An empty body skips parsing and leaves the stored class
                                        // and school values untouched, but navigation to
                                        // MainActivity still happens.
                                        if (!"".equals(result)) {
                                            // The target type comes from the receiver's entity, so
                                            // the parsed object is whatever type that request
                                            // registered.
                                            userInfo = gson.fromJson(result, recevier1.getEntity().type);
                                            //将学校信息和班级信息暂时存入Xml中

                                            Utils.sharePreSave(activity.getApplicationContext(), "ClassName", userInfo.getClassName());
                                            // Numeric ids are stored as strings by appending "",
                                            // for example ClassID 7 becomes "7".
                                            Utils.sharePreSave(activity.getApplicationContext(), "ClassNum", userInfo.getClassID() + "");
                                            Utils.sharePreSave(activity.getApplicationContext(), "SchoolName", userInfo.getSchoolName());
                                            Utils.sharePreSave(activity.getApplicationContext(), "SchoolID", userInfo.getSchoolID()+"");
                                            Utils.sharePreSave(activity.getApplicationContext(), "InvNum", userInfo.getInvNum());
                                            Utils.sharePreSave(activity.getApplicationContext(), "UserType", userInfo.getUserType()+"");
                                        }

                                        //跳转到MainActivity
                                        Intent intent = new Intent();
                                        intent.setClass(activity, MainActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The FragmentPage extra names the page MainActivity
                                        // should show, using the fragment's simple class name.
                                        bundle.putString("FragmentPage", MainFragment.class.getSimpleName());
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                        // Finishing removes the role screen from the back stack,
                                        // so Back does not return to it.
                                        activity.finish();
                                    }

                                    // A failed profile fetch still navigates to MainActivity,
                                    // because the role update has already succeeded. The cached
                                    // class and school values are simply not refreshed.
                                    @Override
                                    public void onFailed(AbstractNetRecevier recevier, String method, String result) {
                                        //跳转到MainActivity
                                        Intent intent = new Intent();
                                        intent.setClass(activity, MainActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("FragmentPage", MainFragment.class.getSimpleName());
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    }
                                }).doGetUserInfoByUserID(Utils.sharePreGet(activity, "UserID"), true);
                            }

                            @Override
                            public void onFailed(AbstractNetRecevier recevier, String method, String result) {
                                // Only a toast is shown, so the user stays on this screen and can
                                // tap the role again to retry the whole chain.
                                Toast.makeText(activity, "选择角色失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }).doUpdateIsLogState(Utils.sharePreGet(getActivity(), "UserID"), true);
                    }
                });

                break;
            case R.id.teacher:
                DialogUtil.createSureRoleDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PersonalActivity.class);
                        // Passes the intType extra to PersonalActivity. The actual teacher setup
                        // is left to that activity.
                        intent.putExtra("intType", 10083);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
                break;
        }
    }
}
