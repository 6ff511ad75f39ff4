/*
 * Shows a non-cancelable dialog where the user types an activation code for a chosen course,
 * formats it during typing and submits it for verification. newFragment packs the course name,
 * course ID, a total amount and a fee combo ID into the arguments, and onCreate reads them back
 * under the same keys. The text watcher allows only letters, digits, "_" and "-", regroups the
 * text into three-character blocks and enables the confirm button only at full length. Confirming
 * strips the hyphens, hands the code with the stored IDs to PayActionDoNewRenJiao, then closes the
 * dialog.
 */
package com.valrelio.sysclearning.module.pay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.pay.net.PayActionDoNewRenJiao;

import java.util.regex.Pattern;

/**
 * 选择优惠码
 */
public class SelectYHTicketFragmentRenJiao extends DialogFragment implements View.OnClickListener {
    TextView btn_sure;
    ImageView iv_close;
    PayFragmentActivityRenJiao payFragmentActivity;
    TextView head_content;
    PercentRelativeLayout rootView;
    EditText editText;
    String classname;
    String courseID;
    String TotalMoney;
    String FeeComboID;
    /**
     * True only while the text has full length; it mirrors the confirm button's enabled state.
     */
    boolean isActivie;

    /**
     * Bundle设置
     *
     * @param classname
     * @param courseID
     * @return
     */
    public static SelectYHTicketFragmentRenJiao newFragment(String classname, String courseID, String s, String id) {
        // Values travel in the arguments Bundle so they survive fragment recreation; keys "s" and
        // "id" carry the total money and the fee combo ID.
        SelectYHTicketFragmentRenJiao f = new SelectYHTicketFragmentRenJiao();
        Bundle bundle = new Bundle();
        bundle.putString("className", classname);
        bundle.putString("courseID", courseID);
        bundle.putString("s", s);
        bundle.putString("id", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        payFragmentActivity = (PayFragmentActivityRenJiao) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // getArguments must be non-null here, so the fragment is expected to be created through
        // newFragment.
        classname = getArguments().getString("className");
        courseID = getArguments().getString("courseID");
        TotalMoney = getArguments().getString("s");
        FeeComboID = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        //不可取消
        getDialog().setCancelable(false);
        //点外面不关闭
        getDialog().setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(payFragmentActivity).inflate(R.layout.activity_fuction_payinfo_select_yh_ticket_renjiao, null);
        head_content = (TextView) view.findViewById(R.id.head_content);
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);

        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        btn_sure.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.et_content);
        rootView = (PercentRelativeLayout) view.findViewById(R.id.rootView);
        rootView.setOnClickListener(this);
        // The header shows the class name passed in through the arguments.
        head_content.setText(classname);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //优惠卷验证
                String etContent = s.toString();
                // Empty text is skipped entirely, so clearing the field runs no validation and no
                // button update.
                if (!TextUtils.isEmpty(etContent)) {
                    String regex = "^[a-zA-Z_0-9-]+$";//仅允许字母、数字、“_”、“-”
                    boolean rs = Pattern.matches(regex, s.toString());
                    // Any invalid character clears the whole field; clear() re-enters this watcher
                    // with empty text, which the check above ignores.
                    if (!rs) {
                        Toast.makeText(getActivity(), "请填写正确的激活码", Toast.LENGTH_SHORT).show();
                        s.clear();
                    } else {
                        //校验通过
                        String newContent = addSpeaceByCredit(etContent);
                        lastString = newContent;
                        // setText re-enters this watcher with the formatted text; formatting it
                        // again gives the same string, so the equality check stops further
                        // rewrites, and the cursor is then moved to the end.
                        if (!etContent.equals(newContent)) {
                            editText.setText(newContent);
                            editText.setSelection(newContent.length());
                        }
                        // Length 11 is nine code characters plus two hyphens, as in "abc-def-ghi";
                        // any other length disables the button and restores the default
                        // background.
                        if (s.toString().length() == 11) {
                            isActivie = true;
                            btn_sure.setBackgroundResource(R.drawable.activity_fuction_pay_dialog_activation_button_bg_renjiao);
                            btn_sure.setEnabled(isActivie);
                        } else {
                            isActivie = false;
                            btn_sure.setBackgroundResource(R.drawable.activity_fuction_pay_dialog_activation_button_bg_default_renjiao);
                            btn_sure.setEnabled(isActivie);
                        }
                    }
                }
            }
        });
        return view;
    }

    private void doNet() {

    }

    /**
     * 防止重复点击，两次点击间隔至少1秒
     **/
    long time = 0l;

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted click are dropped; the timestamp changes only
        // on accepted clicks, and this covers every clickable view in the dialog.
        if (System.currentTimeMillis() - time >= 1000) {
            time = System.currentTimeMillis();
        } else {
            return;
        }
        // Root layout clicks match neither branch, so tapping outside the panel leaves the dialog
        // open.
        int id = v.getId();
        if (id == R.id.btn_sure) {
            try {
                // The display hyphens are removed, so "abc-def-ghi" is sent as "abcdefghi".
                String editext = editText.getText().toString().replace("-", "");
                PayActionDoNewRenJiao payActionDoNewRenJiao = new PayActionDoNewRenJiao(payFragmentActivity);
                payActionDoNewRenJiao.getVerifyCourseActivateKey(true, payFragmentActivity, editext, courseID, TotalMoney, FeeComboID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDialog().dismiss();
        } else if (id == R.id.iv_close) {
            getDialog().dismiss();
        }
    }
    private String lastString;

    /**
     * 添加分隔符
     *
     * @param @param  str
     * @param @return 参数
     * @return String    返回类型
     * @Title: addSpeaceByCredit
     * @Description: 去掉“-”后最多保留9个字符，每三个字符之间添加一个“-”
     */
    public static String addSpeaceByCredit(String str) {
        // Example: "ab-cdefghijk" loses its hyphen, is cut to "abcdefghi" and comes back as
        // "abc-def-ghi"; "abcdef" returns "abc-def" with no trailing hyphen.
        if (TextUtils.isEmpty(str)) return "";
        String s = str.replaceAll("-", "");
        // Input made only of hyphens also gives an empty string.
        if (TextUtils.isEmpty(s)) return "";
        if (s.length() > 9) {
            s = s.substring(0, 9);
        }
        StringBuilder newString = new StringBuilder();
        for (int i = 1; i <= s.length(); i++) {
            // i counts characters from 1, so i % 3 == 0 marks the end of each three-character
            // group, and the length check keeps a hyphen off the end of the final group.
            if (i % 3 == 0 && i != s.length()) {
                newString.append(s.charAt(i - 1) + "-");
            } else {
                newString.append(s.charAt(i - 1));
            }
        }
        return newString.toString();
    }
}
