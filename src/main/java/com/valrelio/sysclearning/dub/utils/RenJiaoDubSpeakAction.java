/*
 * Decides whether the dubbing feature may open for a given group and child position. It looks up
 * the stored activation key for the saved current course and user. It then either starts the
 * activation-key verification flow or reports success to the listener. setListener has to be
 * called before checkQuPeiYinPersimison, because the success path calls listener.onSuccess
 * directly.
 */
package com.valrelio.sysclearning.dub.utils;

import android.app.Activity;

import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoDaoRenJiao;
import com.valrelio.sysclearning.module.pay.entity.DownloadKeyInfoRenJiao;
import com.valrelio.sysclearning.module.pay.net.PayActionDoNewRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

public class RenJiaoDubSpeakAction {
        Activity activity;
        int groupPosition, childPosition;
        NetSuccessFailedListener listener;
        /**
         * Time in milliseconds of the last accepted check; starting at 0 means the first call
         * always passes the 2-second guard.
         */
        public long time = 0l;

        public RenJiaoDubSpeakAction(Activity activity, int groupPosition, int childPosition) {
                this.activity = activity;
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
        }

        public RenJiaoDubSpeakAction setListener(NetSuccessFailedListener listener) {
                this.listener = listener;
                return this;
        }


        public void checkQuPeiYinPersimison() {
                String currentCourseId = UtilsRenJiao.sharePreGet(activity, "CurrentCourseID");
                String userId = UtilsRenJiao.sharePreGet(activity, "UserID");
                DownloadKeyInfoRenJiao keyInfo = new DownloadKeyInfoDaoRenJiao().getByCourseAndUser(currentCourseId, userId);
                // ignore repeated calls within 2 seconds
                if((System.currentTimeMillis() - time) > 2000) {
                        time = System.currentTimeMillis();
                        // The item at group 0, child 0 is free: with no stored key it falls
                        // through to the branch below rather than asking for activation.
                        if((keyInfo == null && (childPosition > 0 || groupPosition > 0))) {
                                new PayActionDoNewRenJiao(activity).getUseVerifyCourseActivateKey(true, activity);
                        } else {
                                if (keyInfo != null) {
                                        String activateTime = keyInfo.ActivateTime;
                                        String months = keyInfo.Months;
                                }

                                boolean printIsOutTime = UtilsRenJiao.isOutTime(keyInfo);
                                // Example: group 0 and child 0 reach onSuccess even if the key is
                                // out of time, while group 1 and child 0 with an out-of-time key
                                // start verification instead.
                                if ((printIsOutTime && (childPosition > 0 || groupPosition > 0))) {
                                        new PayActionDoNewRenJiao(activity).getUseVerifyCourseActivateKey(true, activity);
                                } else {
                                        // Success carries no receiver or strings; all three
                                        // arguments are null.
                                        listener.onSuccess(null, null, null);
                                }
                        }
                }
        }
}
