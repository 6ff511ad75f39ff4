/*
 * Lets the user pick a student or teacher role before continuing. Tapping a role image swaps both
 * images' backgrounds and sets isStudent; choosing teacher also opens a blocking dialog whose
 * acknowledge button closes the screen. The confirm button only warns unless student is picked.
 * With student picked it calls GradeActionDo.UpdateIsLogStateById. On success it opens
 * ClassInfoAty when the ClassNum preference holds a value, or JoinClassActivity otherwise, and
 * finishes this screen in both cases. The fragment must be attached to GradeClassInfoJSActivity.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.sysclearning.activity.ClassInfoAty;
import com.king.sysclearning.activity.JoinClassActivity;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.fragment.PersonalCenterFragment;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.net.GradeActionDo;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 选择角色
 */
public class GradeManageSelectedRoleFragment extends SpeakModuleFragment implements View.OnClickListener  {

    /**
     * Set in onAttach; used to close the screen and as the context for the request and toasts.
     */
    GradeClassInfoJSActivity classInfoJSActy;

    @InV(id = R.id.ib_feedback_back, on = true)
    ImageButton backButton;
    @InV(id = R.id.sure_button, on = true)
    TextView sure_button;
    @InV(id = R.id.student_role, on = true)
    ImageView student_role;

    @InV(id = R.id.teacher_role, on = true)
    ImageView teacherRole;

    /**
     * False until the student image is tapped; tapping teacher resets it, so confirm proceeds only
     * with student selected.
     */
    boolean isStudent = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_grade_selectedrole;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is placed in any other activity.
        classInfoJSActy = (GradeClassInfoJSActivity) activity;
    }

    @Override
    protected void initView(View mv, Bundle savedInstanceState) {
        super.initView(mv, savedInstanceState);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_feedback_back:
                // Finishing the host closes the whole role screen, not just this fragment.
                classInfoJSActy.finish();
                break;
            case R.id.student_role:
                student_role.setBackgroundResource(R.drawable.activity_fuction_grade_stu_selected);
                teacherRole.setBackgroundResource(R.drawable.activity_fuction_grade_teacher_unselected);
                this.isStudent = true;
                break;

            case R.id.sure_button:
                //确定按钮

                if(isStudent){
                    // Only a student choice sends this request, and only its success moves the
                    // user on.
                    new GradeActionDo(classInfoJSActy)
                            .setListener(new NetSuccessFailedListener() {
                                @Override
                                public void onSuccess(AbstractNetRecevier abstractNetRecevier, String orginUrl, String result) {

                                    // A null or empty ClassNum preference sends the user to join a
                                    // class; any other value opens ClassInfoAty.
                                    if (Utils.sharePreGet(activity,"ClassNum") != null&&!Utils.sharePreGet(activity,"ClassNum").equals("")){
                                        Intent intent=new Intent(activity, ClassInfoAty.class);
                                        startActivity(intent);
                                        activity.finish();
                                    }else {
                                        /**未加入班级时前往加入班级*/
                                        ReadingEventMsg modular=new ReadingEventMsg();
                                        // A sticky event with null modular info is posted before
                                        // JoinClassActivity starts, so a subscriber that registers
                                        // later still receives it.
                                        modular.setModularInfor(null);
                                        EventBus.getDefault().postSticky(modular);

                                        Intent intent=new Intent(activity, JoinClassActivity.class);
                                        // Flag carries the string "PersonalCenterFragment".
                                        intent.putExtra("Flag", PersonalCenterFragment.class.getSimpleName());
                                        startActivity(intent);
                                        activity.finish();
                                    }
                                }

                                @Override
                                public void onFailed(AbstractNetRecevier abstractNetRecevier, String orginUrl, String result) {
                                    // On failure the screen stays open with student still
                                    // selected, so confirm can be pressed again.
                                    Toast.makeText(activity,"选择角色失败，请重试",Toast.LENGTH_SHORT).show();
                                }
                            }).UpdateIsLogStateById();

                }else {
                    // Reached both before any role is picked and after teacher is picked.
                    Toast.makeText(classInfoJSActy,"请选择角色",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.teacher_role:

                this.isStudent = false;
                student_role.setBackgroundResource(R.drawable.activity_fuction_grade_stu_unselected);
                teacherRole.setBackgroundResource(R.drawable.activity_fuction_grade_teacher_selected);

                // Choosing teacher leads only to this dialog; confirm still refuses, because
                // isStudent is false.
                tipsDialog();

                break;


            default:
                break;

        }
    }


    /**
     * Builds a dialog that back presses and outside taps cannot dismiss; its only exit is tv_know,
     * which closes the host activity.
     */
    private void tipsDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        View layout = LayoutInflater.from(activity).inflate(R.layout.activity_fuction_grade_teac_dialog, null, false);
        TextView textView = (TextView) layout.findViewById(R.id.tv_know);
        TextView webchatworld = (TextView) layout.findViewById(R.id.tv_world);

        webchatworld.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String text = ((TextView) v).getText().toString();
                // Copies the full text of tv_world as plain text with no label.
                cmb.setPrimaryClip(ClipData.newPlainText(null, text));
                Toast_Util.ToastString(activity,"已复制到剪切板");
                // Returning false leaves the long press unconsumed, so default long-click handling
                // can still run.
                return false;
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host is finished first, then the dialog is closed as well.
                activity.finish();
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            }
        });

        // The layout is set after show() because AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        dialog.setContentView(layout);

    }


}
