/*
 * Runs the personal-center screen. It decides from stored preferences and the current user role
 * whether the viewer is logged out (0), a teacher (1) or a student (2), tells the view which mode
 * to show, and builds the matching menu from parallel icon, title and divider-index arrays.
 * getuserInfo refreshes the stored profile from the server and then calls getInitStatus again, so
 * the view is redrawn from saved preferences rather than from the response itself. goToGrade and
 * getUserSchoolAndClass send further requests, and getShare builds the share-target entries.
 * Instance methods that need an Activity get it from the view passed to the constructor.
 */
package com.king.sysclearning.module.personal.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.king.sysclearning.module.mgrade.GradeClassInfoJSActivity;
import com.king.sysclearning.module.mgrade.net.GradeActionDo;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.personal.bean.FooterBean;
import com.king.sysclearning.module.personal.bean.PersonalBase;
import com.king.sysclearning.module.personal.bean.PersonalBean;
import com.king.sysclearning.module.personal.bean.ShareBean;
import com.king.sysclearning.module.personal.contract.PersonalFragmentContract;
import com.king.sysclearning.module.personal.net.PersonalDo;
import com.king.sysclearning.module.personal.net.PersonalUser;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.FileOperate;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class  PersonalFragmentImpl implements PersonalFragmentContract.Presenter {
    //未登录功能
    public static final Integer[] PERSONAL_UNLOGIN_ICON = {
            R.mipmap.icon_personal_recommend,
            R.mipmap.icon_personal_change_book,
            R.mipmap.icon_personal_help_center,
            R.mipmap.icon_personal_seeting};

    /**
     * Titles for the logged-out menu, in the same order as PERSONAL_UNLOGIN_ICON. getPersonList
     * pairs them by index, so both arrays must keep the same length and order.
     */
    public static final Integer[] PERSONAL_UNLOGIN_STR = {R.string.personal_recommend,
            R.string.personal_change_book,
            R.string.personal_help_center,
            R.string.personal_seeting};
    /**
     * Positions in the menu, not resource ids, of the entries flagged is_top. Here that is entry 0
     * (recommend) and entry 2 (help center).
     */
    public static final Integer[] PERSONAL_UNLOGIN_TOP = {0, 2};

    /**
     * Teacher menu icons, eight entries. Each is paired by index with PERSONAL_TEACHER_STR.
     */
    public static final Integer[] PERSONAL_TEACHER_ICON = {
            R.mipmap.icon_personal_recommend,
            R.mipmap.icon_personal_class_mana,
            R.mipmap.icon_personal_learn_reports,
            R.mipmap.icon_personal_change_book,
            R.mipmap.icon_personal_action_record,
            R.mipmap.icon_personal_order_record,
            R.mipmap.icon_personal_help_center,
            R.mipmap.icon_personal_seeting};

    public static final Integer[] PERSONAL_TEACHER_STR = {R.string.personal_recommend,
            R.string.personal_class_mana,
            R.string.personal_learn_reports,
            R.string.personal_change_book,
            R.string.personal_action_record,
            R.string.personal_order_record,
            R.string.personal_help_center,
            R.string.personal_seeting};
    /**
     * Teacher is_top positions: 0 recommend, 1 class management, 4 action record and 6 help
     * center.
     */
    public static final Integer[] PERSONAL_TEACHER_TOP = {0, 1, 4, 6};

    /**
     * Student menu icons, seven entries. The class_mana icon is reused, but its paired title at
     * index 1 is personal_my_class.
     */
    public static final Integer[] PERSONAL_STUDENT_ICON = {
            R.mipmap.icon_personal_recommend,
            R.mipmap.icon_personal_class_mana,
            R.mipmap.icon_personal_change_book,
            R.mipmap.icon_personal_action_record,
            R.mipmap.icon_personal_order_record,
            R.mipmap.icon_personal_help_center,
            R.mipmap.icon_personal_seeting};

    public static final Integer[] PERSONAL_STUDENT_STR = {R.string.personal_recommend,
            R.string.personal_my_class,
            R.string.personal_change_book,
            R.string.personal_action_record,
            R.string.personal_order_record,
            R.string.personal_help_center,
            R.string.personal_seeting};
    /**
     * Student is_top positions: 0 recommend, 1 my class, 3 action record and 5 help center.
     */
    public static final Integer[] PERSONAL_STUDENT_TOP = {0, 1, 3, 5};


    /**
     * Share icons. getShareInfo takes the title at the same position from R.array.personal_share,
     * so this order must match that array. The weibo icon handled in the switch is not listed
     * here, so getShare yields four entries.
     */
    public static final Integer[] PERSONAL_SHARES_CIONS = {
            R.mipmap.icon_personal_share_weix,
            R.mipmap.icon_personal_share_firend,
            R.mipmap.icon_personal_share_qq,
            R.mipmap.icon_personal_share_qzon
    };

    /**
     * Set once in the constructor. Some methods null-check it before use.
     */
    private PersonalFragmentContract.View contractView;

    public PersonalFragmentImpl(PersonalFragmentContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * Works out the screen mode and pushes name, mode and menu to the view. No stored UserID gives
     * 0 whatever the role. Otherwise a teacher gives 1, and a student or unknown role gives 2.
     */
    @Override
    public void getInitStatus(Handler mHandler) {
        if (contractView != null) {// 未登录   老师  学生
            String userID = Utils.sharePreGet(contractView.getActivity(), "UserID");
            UserControlService.UserRole userRole = UserControlService.getInstance().getCurrentUserRole();
            // Stays 0 when a UserID exists but the role matches none of the three branches.
            int status = 0;
            if (TextUtils.isEmpty(userID)) {
                status = 0;
            } else {
                if (userRole == UserControlService.UserRole.Teacher) {
                    status = 1;
                    //邀请码
                    String invNum = Utils.sharePreGet(contractView.getActivity(), "InvNum");
                    contractView.setInviteNum(invNum);
                } else if (userRole == UserControlService.UserRole.Student) {
                    status = 2;
                } else if (userRole == UserControlService.UserRole.UnKnow) {
                    status = 2;
                }

            }
            String trueName = Utils.sharePreGet(contractView.getActivity(), "TrueName");
            // Logged-out users get no name at all. Logged-in users with an empty stored name get
            // the placeholder text instead.
            if (status != 0) {
                trueName = TextUtils.isEmpty(trueName) ? "暂未填写" : trueName;
                contractView.setUserName(trueName);
            }
            contractView.showView(status);
            // The menu list is built for the same status that showView just received, so layout
            // and items agree.
            contractView.setDataList(getPersonList(status));
            
            // This check uses the role alone, so an unknown role leads to goMain even when no
            // UserID is stored. It runs after the view has already been given its status and list.
            if (userRole == UserControlService.UserRole.UnKnow) {
                contractView.goMain();
            }
        }
    }

    /**
     * Sends the stored UserID as a JSON body. The caller's handler is passed to HttpPostRequest,
     * so nothing comes back through this method.
     */
    @Override
    public void getUserSchoolAndClass(Handler mHandler) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", Utils.sharePreGet(contractView.getActivity(), "UserID"));
        new HttpPostRequest(contractView.getActivity(),
                "http://service.example/api/ClassInfo/GetUserSchoolAndClass", jsonObject, mHandler, true);
    }

    /**
     * Asks the server for the user's grade/class state and opens the matching class screen. Parse
     * errors are routed into onFailed.
     */
    @Override
    public void goToGrade() {
        new GradeActionDo(contractView.getActivity()).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String call, String json) {
                try {
                    // getString throws JSONException when a key is absent. The catch below turns
                    // that into onFailed with a fixed message.
                    JSONObject object = new JSONObject(json);
                    String userType = object.getString("UserType");
                    String isLogstate = object.getString("IsLogState");
                    String ClassNum = object.getString("ClassNum");
                    if (userType == null || "".equals(userType)) {
                        Toast.makeText(PersonalFragmentImpl.this.contractView.getActivity(), "用户类型为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Empty ClassNum and IsLogState default to "0" so parseInt does not fail
                        // on empty text. Non-numeric values still throw and land in the catch.
                        if (ClassNum == null || "".equals(ClassNum)) {
                            ClassNum = "0";
                        }
                        if (isLogstate == null || "".equals(isLogstate)) {
                            isLogstate = "0";
                        }
                        int classnum = Integer.parseInt(ClassNum);
                        int isLogState = Integer.parseInt(isLogstate);
                        // User type "12" takes the class-management path. For example, an empty
                        // ClassNum becomes "0", then 0, and opens GradeClassInfoJSActivity with
                        // index 2. A nonzero count goes to grade management.
                        if ("12".equals(userType)) {
                            if (classnum == 0) {
                                Intent intent = new Intent(PersonalFragmentImpl.this.contractView.getActivity(), GradeClassInfoJSActivity.class);
                                intent.putExtra("index", 2);
                                PersonalFragmentImpl.this.contractView.getActivity().startActivity(intent);
                            } else {
                                MGradeAction.goToGradeManag(PersonalFragmentImpl.this.contractView.getActivity());
                            }
                        } else {
                            // Any other user type is handed to MGradeAction with the parsed login
                            // state and class count.
                            MGradeAction.doNotTeacher(PersonalFragmentImpl.this.contractView.getActivity(),
                                    abstractNetRecevier, call, userType, isLogState, classnum);
                        }
                    }
                } catch (Exception e) {
                    // Parse or number-format failures reuse the failure path, so they show the
                    // same toast handling.
                    onFailed(abstractNetRecevier, call, "数据解析异常");
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String call, String s) {
                // The toast appears only when the network is available, so failures while offline
                // stay silent.
                if (FileOperate.isNetworkAvailable(PersonalFragmentImpl.this.contractView.getActivity())) {
                    Toast.makeText(PersonalFragmentImpl.this.contractView.getActivity(), "" + s, Toast.LENGTH_SHORT).show();
                }
            }
        }).JudgeByUserId();
    }

    /**
     * Refreshes the stored profile and then redraws the screen. When no UserID is stored, it skips
     * the request and redraws directly.
     */
    @Override
    public void getuserInfo() {
        if (contractView != null) {
            String userID = Utils.sharePreGet(contractView.getActivity(), "UserID");
            if (TextUtils.isEmpty(userID)) {
                getInitStatus(null);
            } else {
                new PersonalDo(contractView.getActivity()).setListener(new NetSuccessFailedListener() {
                    @Override
                    public void onSuccess(AbstractNetRecevier abstractNetRecevier, String call, String strEntity) {
                        if (contractView != null) {
                            TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                            Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
                            PersonalUser user = new PersonalUser();
                            // With an empty body, user stays a freshly constructed PersonalUser
                            // and no preferences are written.
                            if (!"".equals(strEntity)) {
                                user = gson.fromJson(strEntity, recevier.getEntity().type);
                                // These keys are written to application-context preferences.
                                // getInitStatus later reads InvNum from stored preferences.
                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "ClassName", user.getClassName());
                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "ClassNum", user.getClassID() + "");
                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "SchoolName", user.getSchoolName());
                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "SchoolID", user.getSchoolID() + "");
                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "InvNum", user.getInvNum());
                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "UserType", user.getUserType() + "");
                                // teacher_class_num starts from ClassListNum and may be
                                // overwritten by the follow-up request below.
                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "teacher_class_num", "" + user.ClassListNum);
                            }
                            // The if covers only the follow-up request. The getInitStatus call
                            // below runs for every user type and does not wait for it, so
                            // teacher_class_num can change after the screen is drawn.
                            if (user.getUserType() == 12)
                                new GradeActionDo(contractView.getActivity()).setListener(new NetSuccessFailedListener() {
                                    @Override
                                    public void onSuccess(AbstractNetRecevier abstractNetRecevier, String call, String json) {
                                        try {
                                            JSONObject object = new JSONObject(json);
                                            String userType = object.getString("UserType");
                                            String ClassNum = object.getString("ClassNum");
                                            // When UserType is empty, nothing is stored. Errors in
                                            // the catch below are dropped without effect.
                                            if (userType == null || "".equals(userType)) {
                                            } else {
                                                if (ClassNum == null || "".equals(ClassNum)) {
                                                    ClassNum = "0";
                                                }
                                                int classnum = Integer.parseInt(ClassNum);
                                                // Stores the parsed count, with empty text already
                                                // turned into 0 above.
                                                Utils.sharePreSave(contractView.getActivity().getApplicationContext(), "teacher_class_num", "" + classnum);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFailed(AbstractNetRecevier abstractNetRecevier, String call, String s) {

                                    }
                                }).JudgeByUserId();
                            // Redraws from the preferences just written, not from the user object.
                            getInitStatus(null);
                        }
                    }

                    @Override
                    public void onFailed(AbstractNetRecevier abstractNetRecevier, String call, String errorMsg) {
                        // On failure the screen is still redrawn from whatever preferences were
                        // stored earlier.
                        getInitStatus(null);
                    }
                }).doGetUserInfoByUserID(userID, false);
            }
        }
    }

    /**
     * Builds one ShareBean per icon id. The title comes from R.array.personal_share at the same
     * position, so shareList must not be longer than that array or indexing throws. ShareSDK is
     * initialized before any getPlatform lookup.
     */
    public static List<ShareBean> getShareInfo(Context mContext, List<Integer> shareList) {
        List<ShareBean> shareBeens = new ArrayList<ShareBean>();
        String[] shareStrings = mContext.getResources().getStringArray(R.array.personal_share);
        ShareSDK.initSDK(mContext);
        for (int i = 0; i < shareList.size(); i++) {
            ShareBean shareBean = new ShareBean();
            shareBean.setIcon(shareList.get(i));
            shareBean.setTitle(shareStrings[i]);
            // Maps each icon resource to a ShareSDK platform name. An icon with no matching case
            // keeps no platform.
            switch (shareList.get(i)) {
                case R.mipmap.icon_personal_share_weix:
                    shareBean.setPlatform(ShareSDK.getPlatform(Wechat.NAME).getName());
                    break;
                case R.mipmap.icon_personal_share_firend:
                    shareBean.setPlatform(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                    break;
                case R.mipmap.icon_personal_share_qq:
                    shareBean.setPlatform(ShareSDK.getPlatform(QQ.NAME).getName());
                    break;
                case R.mipmap.icon_personal_share_qzon:
                    shareBean.setPlatform(ShareSDK.getPlatform(QZone.NAME).getName());
                    break;
                case R.mipmap.icon_personal_share_weibo:
                    shareBean.setPlatform(ShareSDK.getPlatform(SinaWeibo.NAME).getName());
                    break;
            }
            shareBeens.add(shareBean);

        }
        ShareSDK.getPlatform(QQ.NAME).getName();
        return shareBeens;
    }

    /**
     * Uses PERSONAL_SHARES_CIONS, giving entries for Wechat, WechatMoments, QQ and QZone in that
     * order.
     */
    @Override
    public List<ShareBean> getShare() {
        List<Integer> shareList = Arrays.asList(PERSONAL_SHARES_CIONS);
        return getShareInfo(contractView.getActivity(), shareList);
    }

    /**
     * 获取个人中心列表  并添加尾部的分割线条   0未登陆   1老师 2学生
     */
    public List<PersonalBase> getPersonList(int type) {
        // Any type other than 0, 1 or 2 keeps these empty lists, so the result holds only the
        // footer.
        List<PersonalBase> personalBeanList = new ArrayList<PersonalBase>();
        List<Integer> mMipmaps = new ArrayList<Integer>();
        List<Integer> mStrings = new ArrayList<Integer>();
        List<Integer> mIsTop = new ArrayList<Integer>();
        switch (type) {
            case 0:  //未登陆
                mMipmaps = Arrays.asList(PERSONAL_UNLOGIN_ICON);
                mStrings = Arrays.asList(PERSONAL_UNLOGIN_STR);
                mIsTop = Arrays.asList(PERSONAL_UNLOGIN_TOP);
                break;
            case 1:  //老师
                mMipmaps = Arrays.asList(PERSONAL_TEACHER_ICON);
                mStrings = Arrays.asList(PERSONAL_TEACHER_STR);
                mIsTop = Arrays.asList(PERSONAL_TEACHER_TOP);
                break;
            case 2:  //学生
                mMipmaps = Arrays.asList(PERSONAL_STUDENT_ICON);
                mStrings = Arrays.asList(PERSONAL_STUDENT_STR);
                mIsTop = Arrays.asList(PERSONAL_STUDENT_TOP);
                break;
            default:
                break;
        }

        // Icons and titles are paired by index and the loop runs over the title count, so the icon
        // array must be at least as long. For example, in teacher mode i = 4 takes the
        // action_record icon and title, and because 4 is in PERSONAL_TEACHER_TOP it is flagged
        // is_top.
        for (int i = 0; i < mStrings.size(); i++) {
            PersonalBean mPersonalBean = new PersonalBean();
            mPersonalBean.setIcon(mMipmaps.get(i));
            mPersonalBean.setTitle(mStrings.get(i));
            // i is autoboxed to Integer, and contains compares by value against the listed
            // positions.
            if (mIsTop.contains(i)) {
                mPersonalBean.setIs_top(true);
            }
            personalBeanList.add(mPersonalBean);
        }
        // A footer item is appended last for every type.
        personalBeanList.add(new FooterBean());
        return personalBeanList;
    }
}
