/*
 * Runs the personal-center screen: a header with avatar, name and invite code, a list of menu
 * rows, and a guide overlay for teachers. initView binds the views and asks the presenter for user
 * info. The presenter is created lazily with this fragment as its PersonalFragmentContract.View,
 * and the View methods here (showView, setUserName, setInviteNum, setDataList, showGuide) update
 * the header, list and guide. Taps on header views and list rows start other activities, send a
 * message to the host activity's handler, or call back into the presenter. The isClickClassMana
 * flag links onItemClick to onResume, so that coming back from class management reloads user info
 * instead of checking init status.
 */
package com.king.sysclearning.module.personal.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.king.percent.support.PercentLinearLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.activity.HelpActivity;
import com.king.sysclearning.activity.SelectCourseActivity;
import com.king.sysclearning.activity.SystemSettingActivity;
import com.king.sysclearning.dub.activity.ActionListActivity;
import com.king.sysclearning.fragment.BaseFragment;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.personal.activity.PersonalActivity;
import com.king.sysclearning.module.personal.adapter.BaseViewAdapter;
import com.king.sysclearning.module.personal.adapter.OnItemListener;
import com.king.sysclearning.module.personal.bean.FooterBean;
import com.king.sysclearning.module.personal.bean.PersonalBase;
import com.king.sysclearning.module.personal.bean.PersonalBean;
import com.king.sysclearning.module.personal.contract.PersonalFragmentContract;
import com.king.sysclearning.module.personal.holder.FooterViewHolder;
import com.king.sysclearning.module.personal.holder.PersonalViewHolder;
import com.king.sysclearning.module.personal.impl.PersonalFragmentImpl;
import com.king.sysclearning.module.personal.utils.DialogUtil;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.ShareOperate;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment implements PersonalFragmentContract.View, View.OnClickListener, BaseFragmentActivity.RefreshFragmentData, OnItemListener {

    @BindView(R.id.ib_personal_center_back)
    ImageButton ibPersonalCenterBack;
    @BindView(R.id.iv_personal_center_head)
    SimpleDraweeView ivPersonalCenterHead;
    @BindView(R.id.tv_personal_center_name)
    TextView tvPersonalCenterName;
    @BindView(R.id.iv_personal_edit)
    ImageView ivPersonalEdit;//编辑按钮

    @BindView(R.id.tv_personal_invite_num)
    TextView tvPersonalInviteNum;
    @BindView(R.id.layout_personal_invite)
    PercentLinearLayout layoutPersonalInvite;

    @BindView(R.id.lv_personal_center_content)
    RecyclerView lvPersonalCenterContent;//列表
    /**
     * Created lazily by getPresenter(), and in this class it is read only through that method,
     * never directly.
     */
    private PersonalFragmentContract.Presenter mPresenter;
    private BaseViewAdapter adapter;//适配器


    private File headImage;
    private String headImgId;
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    private String classInfo;
    private String userName;
    private String function;
    @BindView(R.id.guide_layout)
    PercentRelativeLayout guideLayout;
    private Unbinder unbind;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Kept so onDestroyView can release the bindings; every @BindView field stays null until
        // this line runs.
        unbind = ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lvPersonalCenterContent.setLayoutManager(manager);
        // Starts the user-info load; the list has a layout manager here but no adapter until
        // setDataList supplies one.
        getPresenter().getuserInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_personal_center_back:
                // back to the home tab
                activity.getHandler().sendEmptyMessage(1048594);
                break;
        }
    }

    @Override
    protected void getDataSuccess(Message msg) {
        // Only the avatar-upload response is handled: function must equal the account update
        // endpoint, and msg.obj must be a JSON string carrying a UserImage value.
        if ("http://api.example/api/Account/UpdateUsers".equals(function)) {//头像设置成功
            Log.i(getTag(), "头像设置成功");
            try {
                JSONObject recieve = new JSONObject((String) msg.obj);
                // The new avatar URL is saved to preferences under UserImage before it is shown,
                // so the value outlives this screen.
                Utils.sharePreSave(activity, "UserImage", recieve.get("UserImage").toString());
                Toast_Util.ToastString(activity, "头像设置成功");
                Uri imageUri = Uri.parse(recieve.get("UserImage").toString());

                ivPersonalCenterHead.setImageURI(imageUri);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed after the try block, so the loading dialog closes even when the JSON cannot
            // be parsed.
            DialogLoading.dismissDialog();

        }
    }

    @Override
    protected void getDatafailed(Message msg) {
        // Any failed request is reported with the avatar-failure message, whatever the request
        // was.
        DialogLoading.dismissDialog();
        Toast_Util.ToastString(activity, "头像设置失败，请重试~");
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh(String id) {
        // The id argument is ignored; every refresh reloads the whole user info.
        getPresenter().getuserInfo();

    }

    @Override
    public void onResume() {
        super.onResume();
        // True only after a class-management or class-create row was tapped; the flag is cleared
        // first so that the next resume takes the normal path.
        if(isClickClassMana){
            isClickClassMana = false;
            refresh(null);
        }else{
            getPresenter().getInitStatus(handler);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the guide overlay each time the screen leaves the foreground; it comes back only
        // if showGuide(true) is called again.
        showGuide(false);
    }

    @Override
    public void showView(int type) {
        // The edit icon and the invite views start INVISIBLE, which keeps their space, and only
        // the matching case below shows them: type 0 is the logged-out header, 1 shows edit plus
        // invite, 2 shows edit only, and any other value leaves them hidden.
        ivPersonalEdit.setVisibility(View.INVISIBLE);

        layoutPersonalInvite.setVisibility(View.INVISIBLE);
        tvPersonalInviteNum.setVisibility(View.INVISIBLE);

        Utils.setUserImage(activity, ivPersonalCenterHead);

        switch (type) {
            case 0:
                getActivity().getResources();
                // Replaces the avatar set just above with a bundled app resource for the
                // logged-out state.
                String userImage = "res:///2131231783";
                Uri imageUri = Uri.parse(userImage);
                ivPersonalCenterHead.setImageURI(imageUri);
                tvPersonalCenterName.setText("登录");

                break;
            case 1:
                ivPersonalEdit.setVisibility(View.VISIBLE);
                layoutPersonalInvite.setVisibility(View.VISIBLE);
                tvPersonalInviteNum.setVisibility(View.VISIBLE);

                break;
            case 2:
                ivPersonalEdit.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    @Override
    public void setDataList(List<PersonalBase> mDatas) {
        // Each call builds a fresh adapter; the map pairs PersonalBean and FooterBean with the
        // holder classes that render them.
        HashMap<Class, Class> holderHashMap = new HashMap<>();
        holderHashMap.put(PersonalBean.class, PersonalViewHolder.class);
        holderHashMap.put(FooterBean.class, FooterViewHolder.class);
        adapter = new BaseViewAdapter(getActivity(), mDatas, holderHashMap);
        // Row taps come back to onItemClick(Object) on this fragment.
        adapter.setItemClickListener(this);
        lvPersonalCenterContent.setAdapter(adapter);
    }

    @Override
    public PersonalFragmentContract.Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PersonalFragmentImpl(this);
        }
        return mPresenter;
    }

    @Override
    public void setUserName(String userNmae) {
        tvPersonalCenterName.setText(userNmae);
        // Kept for the invite dialog opened from onViewClicked.
        userName = userNmae;
    }

    @Override
    public void setInviteNum(String num) {
        tvPersonalInviteNum.setVisibility(View.VISIBLE);
        // Null or empty hides the label. Otherwise, with num "12345", the string resource is
        // formatted with "12345", a small long-press-to-copy hint is appended, and the result is
        // rendered as HTML.
        if (!TextUtils.isEmpty(num)) {
            tvPersonalInviteNum.setText(Html.fromHtml(String.format(getString(R.string.personal_invite_num), num) + "<small>" + "(长按复制)" + "<small/>"));
        } else {
            tvPersonalInviteNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showGuide(boolean is_show) {
        if (is_show) {
            // Scrolls the list back to its top before the overlay appears.
            lvPersonalCenterContent.smoothScrollToPosition(0);
            // Records under guide_show2 that the guide has been shown.
            Utils.sharePreSaveBoolean(getActivity().getApplicationContext(), "guide_show2", true);
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void goMain() {
        activity.getHandler().sendEmptyMessage(1048594);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because unbind is only assigned once initView has run.
        if (unbind != null)
            unbind.unbind();
    }

    @OnClick({R.id.guide_btn, R.id.ib_personal_center_back, R.id.iv_personal_center_head, R.id.personal_nickname_layout, R.id.layout_personal_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.guide_btn:
                showGuide(false);
                break;
            case R.id.ib_personal_center_back:
                activity.getHandler().sendEmptyMessage(1048594);
                break;
            case R.id.iv_personal_center_head:
            case R.id.personal_nickname_layout:
                // Guest users (role Guide) are sent to login instead of the profile page; any
                // other role opens PersonalActivity with intType 10082.
                if (UserControlService.getInstance().getCurrentUserRole() == UserControlService.UserRole.Guide) {
                    UserControlService.getInstance().gotoLogin(activity);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("intType", 10082);
                    activity.startActivity(intent);
                }
                break;
            case R.id.layout_personal_invite:
                // For a teacher with zero classes, showGuid shows the guide and returns true, and
                // the invite dialog is skipped.
                if(!showGuid()) {
                    DialogUtil.showInviteStudent(getActivity(), getPresenter().getShare(), userName);
                }break;
        }
    }

    @OnLongClick(R.id.tv_personal_invite_num)
    public boolean onClickCopy(View v) {
        // Copies the invite code saved in preferences under InvNum, not the formatted label text;
        // nothing is copied when that value is null or empty.
        String inviteNum = Utils.sharePreGet(activity, "InvNum");
        if (inviteNum != null && !"".equals(inviteNum)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, inviteNum));
            Toast.makeText(activity, "“邀请码" + inviteNum + "”已复制到粘贴板", Toast.LENGTH_LONG).show();
        }
        // Returning true consumes the long press, so no click is delivered for it.
        return true;
    }


    /**
     * Set by the class-management rows in onItemClick and consumed in onResume.
     */
    boolean isClickClassMana = false;

    @Override
    public void onItemClick(Object data) {
        // Rows are matched by the string resource id of their title; other data types, such as
        // footers, are ignored.
        if (data != null && data instanceof PersonalBean) {
            PersonalBean personalBean = (PersonalBean) data;
            Intent intent;
            switch (personalBean.getTitle()) {
                case R.string.personal_learn_reports:
                    if(!showGuid()) {
                        MGradeAction.goToGrade(activity);
                    }
                    break;
                case R.string.personal_class_mana:
                case R.string.personal_class_create:
                    isClickClassMana = true;
                    getPresenter().goToGrade();
                    break;
                case R.string.personal_my_class:
                    getPresenter().goToGrade();
                    break;
                case R.string.personal_action_record:
                    intent = new Intent(activity, ActionListActivity.class);
                    intent.putExtra("comeType", 1);
                    activity.startActivity(intent);
                    break;
                case R.string.personal_order_record:
                    intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("intType", 10085);
                    activity.startActivity(intent);
                    break;
                case R.string.personal_change_book:
                    intent = new Intent(activity, SelectCourseActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.string.personal_help_center:
                    intent = new Intent(activity, HelpActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.string.personal_seeting:
                    intent = new Intent(activity, SystemSettingActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.string.personal_recommend:
                    String title = getResources().getString(R.string.share_info_str);
                    String url = "http://a.app.qq.com/o/simple.jsp?pkgname=";
                    new ShareOperate(activity).share(url, title, "", null);
                    break;
            }
        }
    }

    @Override
    public void onItemLongClick(Object data) {

    }

    @Override
    public void onItemClick(Object data, int childIndex) {

    }

    /**
     * Returns true only for a teacher whose saved teacher_class_num parses to 0, and in that case
     * it also shows the guide, so callers skip their own action. A missing, empty or non-numeric
     * value, or any other role, returns false.
     */
    public boolean showGuid() {
        boolean result = false;
        if(UserControlService.getInstance().getCurrentUserRole() == UserControlService.UserRole.Teacher) {
            try {
                String isShow = Utils.sharePreGet(getActivity().getApplicationContext(),"teacher_class_num");
                if (!TextUtils.isEmpty(isShow)) {
                    int numISshow = Integer.parseInt(isShow);
                    if (numISshow == 0) {
                        showGuide(true);
                        result = true;
                    }
                }
            }catch (Exception e){
            }
        }
        return result;
    }
}
