/*
 * Shows a popup for the assignment report built from a YHMessageEntity and sends its buttons
 * either to redoing the assignment or to the payment page. The constructor keeps the activity,
 * parameters and key. doYHDialog picks a layout by type, fills in the entity's price (and for
 * types 1 and 3 its validity range and an expired label), and wires the buttons. Every button
 * closes the dialog through dismissDialog. doUseYh checks the entity's end date against its server
 * time before opening payment, while doAgain hands the stored key and parameters to
 * EndAssignmentReportFragment.
 */
package com.king.sysclearning.module.assignment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assignment.entity.SchoolParamEntity;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.module.pay.net.PayAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.utils.Statistics;
import com.sunshine.paypkg.HelperUtil;

import java.util.Date;

public class EndAssignmentReportDialog {
    SchoolParamEntity paramEntity;
    AssignmentMainActivity assignmentMainActivity;
    String lastOnlyKeyValue;
    public EndAssignmentReportDialog(Context context,
                                     SchoolParamEntity paramEntity,
                                     String lastOnlyKeyValue){
        // The cast throws ClassCastException unless the dialog is created from an
        // AssignmentMainActivity.
        this.assignmentMainActivity = (AssignmentMainActivity) context;
        this.paramEntity = paramEntity;
        this.lastOnlyKeyValue = lastOnlyKeyValue;
    }

    void doYHDialog(int type, final YHMessageEntity yhMessageEntity) {
        final AlertDialog dialog = new AlertDialog.Builder(
                assignmentMainActivity, R.style.CustomDialog).create();

        dismissDialog(dialog);

        dialog.setCancelable(true);
        // The back key can still cancel the dialog, but taps outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        // show() runs the dialog's onCreate, which installs the alert's own layout. The
        // setContentView call at the end comes after it so the custom layout replaces that one
        // instead of being overwritten.
        dialog.show();
        View layout = null;
        // Type 0 offers a redo, types 1 and 3 share the layout with a validity range, and type 2
        // shows only the price with a use button.
        switch (type) {
            case 0:
                layout = LayoutInflater
                        .from(assignmentMainActivity).inflate(
                                R.layout.activity_fuction_school_endssigment_dialog_tips_yh, null);
                Button btn_use = (Button) layout.findViewById(R.id.btn_use);
                TextView tv_yh_content = (TextView) layout.findViewById(R.id.tv_yh_content);
                HelperUtil.initSetText(tv_yh_content, yhMessageEntity.Price);
                btn_use.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the redo starts.
                        dismissDialog(dialog);
                        doAgain();
                    }
                });
                layout.findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dismissDialog(dialog);
                    }
                });
                break;
            case 3:
            case 1:
                layout = LayoutInflater
                        .from(assignmentMainActivity)
                        .inflate(R.layout.activity_fuction_school_endssigment_dialog_yh_unuse, null);
                Button btn_use1 = (Button) layout.findViewById(R.id.btn_use);
                TextView tv_yh_content1 = (TextView) layout.findViewById(R.id.tv_yh_content);
                String price = yhMessageEntity.Price + "";
                tv_yh_content1.setText(price);

                TextView valid_date = (TextView) ViewHolder.findViewById(layout, R.id.valid_date);
                // The range from PayAction is prefixed with the label "有效期：" ("valid until").
                HelperUtil.initSetText(valid_date, "有效期：" + PayAction.getDateRange(yhMessageEntity));

                TextView statetips = (TextView) ViewHolder.findViewById(layout, R.id.statetips);
                // The expired label is written only when PayAction reports the entity as out of
                // date; otherwise the text from the layout stays.
                if (PayAction.isOutDate(yhMessageEntity)) {
                    HelperUtil.initSetText(statetips, "已过期");
                }

                btn_use1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed after this call whether or not payment was
                        // opened, including when the date check only shows a toast.
                        doUseYh(yhMessageEntity);
                        dismissDialog(dialog);
                    }
                });
                layout.findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dismissDialog(dialog);
                    }
                });
                break;
            case 2:
                layout = LayoutInflater
                        .from(assignmentMainActivity).inflate(
                                R.layout.activity_fuction_school_endssigment_dialog_yh, null);
                TextView tv_yh_content3 = (TextView) layout.findViewById(R.id.tv_yh_content);
                HelperUtil.initSetText(tv_yh_content3, yhMessageEntity.Price);
                Button btn_use3 = (Button) layout.findViewById(R.id.btn_use);
                btn_use3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doUseYh(yhMessageEntity);
                        dismissDialog(dialog);
                    }
                });
                layout.findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismissDialog(dialog);
                    }
                });
                break;

            default:
                break;
        }
        dialog.setContentView(layout);

    }

    protected void doUseYh(YHMessageEntity messageEntity) {
        // The statistics event is logged on every tap, before the date check, so expired taps are
        // counted too.
        Statistics.onEvent(assignmentMainActivity, "click_qimoceshi_youhuiquan");
        // Any exception here, such as a null EndDate or netTime or a non-numeric date, is
        // swallowed. In that case neither the toast nor the payment page appears.
        try {
            // EndDate has the form "/Date(millis)/"
            String dateTime = messageEntity.EndDate
                    .replace("/Date(", "").replace(")/", "");
            // For example "/Date(1500000000000)/" is stripped to "1500000000000" and parsed as
            // epoch milliseconds.
            Date endDate = new Date(Long.parseLong(dateTime));
            Date serverDate = messageEntity.netTime;
            // The comparison uses the entity's netTime rather than the device clock. Because
            // after() is strict, an end date equal to the server time still counts as valid.
            if (serverDate.after(endDate)) {
                Toast.makeText(assignmentMainActivity, "获取优惠券已过期", Toast.LENGTH_SHORT).show();
            } else {
                PayAction.goToPayFragmentNew(assignmentMainActivity,
                        messageEntity);
            }
        } catch (Exception e) {
        }
    }

    protected void doAgain() {
        // The stored key and parameters from the constructor are passed with the flag false.
        EndAssignmentReportFragment.doAgain(lastOnlyKeyValue,false, assignmentMainActivity,paramEntity);
    }

    /**
     * The method does nothing for a null dialog or one that is not showing. cancel() fires any
     * cancel listener and dismisses the dialog, so the following dismiss() has nothing left to do.
     * Exceptions are printed rather than rethrown, so a button handler can continue.
     */
    private static void dismissDialog(AlertDialog dialog){
        try {
            if ((null != dialog) && dialog.isShowing()){
                dialog.cancel();
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
