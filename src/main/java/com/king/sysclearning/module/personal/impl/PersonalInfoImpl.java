/*
 * Fills the personal-info view from saved preferences. Image, name, phone and school come from
 * stored keys, while the grade field is a fixed literal. An empty name is replaced by a
 * placeholder text.
 */
package com.king.sysclearning.module.personal.impl;

import android.text.TextUtils;

import com.king.sysclearning.module.personal.contract.PersonalInfoContract;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Utils;

public class PersonalInfoImpl implements PersonalInfoContract.Presenter {
    private PersonalInfoContract.View contractView;
    public PersonalInfoImpl(PersonalInfoContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getInfo() {
        Utils.sharePreGet(contractView.getActivity(), "UserID");
        String userImage = Utils.sharePreGet(contractView.getActivity(), "UserImage");
        String trueName = Utils.sharePreGet(contractView.getActivity(), "TrueName");
        String telephone = Utils.sharePreGet(contractView.getActivity(), "TelePhone");
        String schoolName = Utils.sharePreGet(contractView.getActivity(), "SchoolName");
        String grade = "英语";
        trueName = TextUtils.isEmpty(trueName) ? "暂未填写" : trueName;
        // Teachers get the teacher layout switched on before showView fills the fields.
        if (UserControlService.getInstance().getCurrentUserRole() == UserControlService.UserRole.Teacher) {
            contractView.showTeacher();
        }
        if (contractView != null) {
            contractView.showView(userImage, trueName, telephone, schoolName, grade);
        }
    }
}
