/*
 * Sends two POST requests for the stored user and relays their results: one checks role and
 * first-entry state, the other updates the login state. Each method reads UserID from shared
 * preferences and does nothing, not even a callback, when it is missing. The class registers
 * itself as the receiver's listener and forwards onSuccess and onFailed to the listener given
 * through setListener. That listener therefore has to be set before a request starts, or the
 * result is dropped.
 */
package com.king.sysclearning.module.mgrade.net;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.king.sysclearning.module.mgrade.entity.GradeJudgeBean;
import com.king.sysclearning.module.speak.net.DialogLoading;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

public class GradeActionDo implements NetSuccessFailedListener {

    Activity rootaActivity;


    NetSuccessFailedListener listener;

    /**
     * Returns this so the listener can be chained onto the constructor before a request call.
     */
    public GradeActionDo setListener(NetSuccessFailedListener listener) {
        this.listener = listener;
        return this;
    }

    public GradeActionDo(Activity rootaActivity) {
        this.rootaActivity = rootaActivity;
    }



    /**
     * 判断角色和是否是第一次进入
     */
    public void JudgeByUserId() {
        String    userId = Utils.sharePreGet(rootaActivity, "UserID");
        if (userId!=null) {


            TestNetEntity newEntity = new TestNetEntity("判断角色和是否是第一次进入", "http://api.example/api/BanJiQuan/GetIsLogState", "post");
            JsonObject data = new JsonObject();
            data.addProperty("UserID", userId);
            // Response type for the role check; the update request below uses String instead.
            newEntity.setType(GradeJudgeBean.class);
            newEntity.setData(data);
            TestNetRecevier boo = new TestNetRecevier(rootaActivity, newEntity);
            boo.setShowDialog(true);
            boo.setLoadingDialog(new DefaultDialogLoading());
            boo.setListener(this);
            boo.run();
        }

    }

    /**
     * 修改用户登录状态
     */
    public void UpdateIsLogStateById() {

        String    userId = Utils.sharePreGet(rootaActivity, "UserID");
        if (userId!=null) {


            TestNetEntity newEntity = new TestNetEntity("修改用户登录状态", "http://api.example/api/BanJiQuan/UpdateIsLogState", "post");
            JsonObject data = new JsonObject();
            data.addProperty("UserID", userId);
            newEntity.setType(String.class);
            newEntity.setData(data);
            TestNetRecevier boo = new TestNetRecevier(rootaActivity, newEntity);
            boo.setShowDialog(true);
            // Uses DialogLoading, whereas the role check uses DefaultDialogLoading.
            boo.setLoadingDialog(new DialogLoading());
            boo.setListener(this);
            boo.run();
        }


    }


    /**
     * Passes its arguments through untouched; with no listener set, success is ignored without any
     * notice.
     */
    @Override
    public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
        if (listener != null) {
            listener.onSuccess(abstractNetRecevier, url, msg);
        }

    }

    @Override
    public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
        if (listener != null) {
            listener.onFailed(abstractNetRecevier, url, msg);
        }

    }

}
