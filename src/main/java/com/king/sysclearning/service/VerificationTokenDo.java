/*
 * Posts the stored user ID and this device's ID to an account endpoint, either to verify the
 * current token or to create one, and passes the reply on. The class implements
 * NetSuccessFailedListener itself and registers as the TestNetRecevier listener. It then forwards
 * each onSuccess or onFailed to the listener given through setListener. That listener is read when
 * the response arrives, and a null one drops the result.
 */
package com.king.sysclearning.service;

import android.content.Context;

import com.google.gson.JsonObject;
import com.king.sysclearning.application.MachineManager;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

public class VerificationTokenDo implements NetSuccessFailedListener {
    /**
     * Passed to MachineManager and TestNetRecevier, and used for its application context when
     * reading preferences.
     */
    Context rootActivity;

    public VerificationTokenDo(Context rootActivity) {
        this.rootActivity = rootActivity;
    }

    NetSuccessFailedListener listener;

    public VerificationTokenDo setListener(NetSuccessFailedListener listener) {
        this.listener = listener;
        return this;
    }

    public void autoCheckToken() {
        // With no stored UserID the method returns before any request, so the listener is never
        // called in that case.
        String UserId = Utils.sharePreGet(rootActivity.getApplicationContext(), "UserID");
        if (UserId == null) return;
        MachineManager machineManager = new MachineManager(rootActivity);
        String EquipmentID = machineManager.getDeviceId();
        TestNetEntity netEntity = new TestNetEntity("验证ToKen", "http://api.service.example/api/Account/VerificationToken", "post");
        JsonObject data = new JsonObject();
        data.addProperty("UserId", UserId);
        data.addProperty("EquipmentID", EquipmentID);
        netEntity.setData(data);
        netEntity.setType(String.class);
        // Sends without a progress dialog and with monitoring off, and reports back to this
        // object.
        new TestNetRecevier(rootActivity, netEntity)
                .setMonitor(false, "")
                .setShowDialog(false)
                .setListener(this)
                .run();
    }

    /**
     * Same as autoCheckToken except for the endpoint and the request label.
     */
    public void autoCreateToken() {
        String UserId = Utils.sharePreGet(rootActivity.getApplicationContext(), "UserID");
        if (UserId == null) return;
        MachineManager machineManager = new MachineManager(rootActivity);
        String EquipmentID = machineManager.getDeviceId();
        TestNetEntity netEntity = new TestNetEntity("创建ToKen", "http://api.service.example/api/Account/CreateToken", "post");
        JsonObject data = new JsonObject();
        data.addProperty("UserId", UserId);
        data.addProperty("EquipmentID", EquipmentID);
        netEntity.setData(data);
        netEntity.setType(String.class);
        new TestNetRecevier(rootActivity, netEntity)
                .setMonitor(false, "")
                .setShowDialog(false)
                .setListener(this)
                .run();
    }

    @Override
    public void onSuccess(AbstractNetRecevier ref, String url, String msg) {
        if (listener != null) {
            listener.onSuccess(ref, url, msg);
        }
    }

    @Override
    public void onFailed(AbstractNetRecevier ref, String url, String msg) {
        if (listener != null) {
            listener.onFailed(ref, url, msg);
        }

    }
}
