/*
 * Fetches this app's payment methods and hands the outcome to a listener supplied by the caller.
 * doGetPayList posts the AppID and asks for the reply as a list of PayMethodEntity. It shows a
 * loading dialog and registers this object as the receiver. onSuccess and onFailed then pass each
 * result on to the listener given through setListener.
 */
package com.king.sysclearning.module.film.net;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.PayMethodEntity;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

public class FilmActionDo implements NetSuccessFailedListener {
    Activity rootActivity;
    NetSuccessFailedListener listener;

    public FilmActionDo(Activity rootActivity) {
        this.rootActivity = rootActivity;
    }

    /**
     * Returns this so the listener can be set in one chain between the constructor and
     * doGetPayList.
     */
    public FilmActionDo setListener(NetSuccessFailedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * 获取支付方式
     */
    public void doGetPayList() {

        TestNetEntity netEntity = new TestNetEntity("获取获取支付方式",
                "http://platform.example/api/PayAction/PostPayList", "post");
        JsonObject data = new JsonObject();
        data.addProperty("AppID", Configure.AppID);
        netEntity.setData(data);
        netEntity.setType(new TypeToken<ArrayList<PayMethodEntity>>() {
        }.getType());

        // The anonymous subclass turns an empty-data reply into a success with the body "[]", so
        // the listener gets an empty JSON array through onSuccess.
        new TestNetRecevier(rootActivity, netEntity) {
            @Override
            protected void getDataNothing(String tt) {
                FilmActionDo.this.onSuccess(this, getUrl(), "[]");
            }
        }.setMonitor(false, "pay/GetPayList.json")
                .setShowDialog(true)
                .setLoadingDialog(new DefaultDialogLoading())
                .setListener(this)
                .run();

    }


    @Override
    public void onSuccess(AbstractNetRecevier abstractNetRecevier, String orginUrl, String result) {
        // With no listener set, the result is dropped; the same holds in onFailed.
        if (listener != null) {
            listener.onSuccess(abstractNetRecevier, orginUrl, result);
        }
    }

    @Override
    public void onFailed(AbstractNetRecevier abstractNetRecevier, String orginUrl, String msg) {
        if (listener != null) {
            listener.onFailed(abstractNetRecevier, orginUrl, msg);
        }
    }
}
