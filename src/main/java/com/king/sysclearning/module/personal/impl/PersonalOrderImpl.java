/*
 * Loads the current user's order history for the order view, using up to two requests. getDataList
 * fetches through PersonalDo. When Configure.AppID equals the literal it is compared with,
 * getDataList then chains doGetOrderList for a second endpoint. Both requests append into the
 * shared orders list. The view receives that same list object once the last request in the chain
 * has succeeded or failed.
 */
package com.king.sysclearning.module.personal.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.module.personal.bean.OrderBean;
import com.king.sysclearning.module.personal.contract.PersonalOrderContract;
import com.king.sysclearning.module.personal.net.PersonalDo;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

public class PersonalOrderImpl implements PersonalOrderContract.Presenter {

    private PersonalOrderContract.View contractView;

    public PersonalOrderImpl(PersonalOrderContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * This list is cleared at the start of each getDataList call, so it holds only that call's results.
     */
    ArrayList<OrderBean> orders = new ArrayList<OrderBean>();

    @Override
    public void getDataList(int pager, String last_id) {
        // Clearing first means a repeat call drops earlier results. doGetOrderList does not clear.
        orders.clear();
        String userID = Utils.sharePreGet(contractView.getActivity(), "UserID");
        new PersonalDo(contractView.getActivity()).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String call, String strEntity) {
                if (contractView != null) {
                    ArrayList<OrderBean> orderBeans = new ArrayList<>();
                    // Parsing runs inside a block locked on the class object, which all instances
                    // share.
                    synchronized (PersonalOrderImpl.class) {
                        TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        // An empty body leaves orderBeans as an empty list, so nothing is added.
                        if (!"".equals(strEntity))
                        orderBeans = gson.fromJson(strEntity, recevier.getEntity().type);
                    }
                    orders.addAll(orderBeans);
                    // The same AppID check appears in success and failure. When it matches, the
                    // second request runs either way, and the view gets the list only after that
                    // request ends.
                    if (Configure.AppID.equals("YOUR_APP_ID")) {
                        doGetOrderList();
                    } else {
                        if (contractView != null){
                            contractView.setList(orders);
                        }
                    }

                }
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String call, String errorMsg) {
                if (contractView != null) {
                    if (Configure.AppID.equals("YOUR_APP_ID")) {
                        doGetOrderList();
                    } else {
                        if (contractView != null){
                            contractView.setList(orders);
                        }
                    }
                }
            }
        }).doGetOrderListByUserId(userID, true);
    }

    /**
     * Appends to orders without clearing. Called on its own, its results add to whatever the list
     * already holds.
     */
    public void doGetOrderList() {
        String userID = Utils.sharePreGet(contractView.getActivity(), "UserID");
        if (userID != null) {
            // Builds a "get" request to the plugin server's order-list path, carrying UserID and
            // the plugin AppID.
            TestNetEntity groupName = new TestNetEntity("获取订单列表信息",
                    Configure.ipAddress_rjyx() + "/api/Pay/GetOrderList", "get");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("UserID", userID);
            jsonObject.addProperty("AppID", Configure.ipPluginAppId_rjyx());
            groupName.setData(jsonObject);
            // The TypeToken gives the entity its ArrayList<OrderBean> type, which
            // recevier.getEntity().type returns for the Gson parse below.
            groupName.setType(new TypeToken<ArrayList<OrderBean>>() {
            }.getType());
            new TestNetRecevier(contractView.getActivity(), groupName)
                    .setMonitor(false,
                            "pay_renjiao/GetOrderList.json")
                    .setShowDialog(true)
                    .setLoadingDialog(new DefaultDialogLoading())
                    .setListener(new NetSuccessFailedListener() {
                        @Override
                        public void onSuccess(AbstractNetRecevier abstractNetRecevier, String call, String strEntity) {
                            if (contractView != null) {
                                TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
                                if (!"".equals(strEntity)) {
                                     orderBeans = gson.fromJson(strEntity, recevier.getEntity().type);
                                }
                                // Results from both requests end up together in one list.
                                orders.addAll(orderBeans);
                                contractView.setList(orders);
                            }
                        }

                        @Override
                        public void onFailed(AbstractNetRecevier abstractNetRecevier, String call, String errorMsg) {
                            // On failure the view still receives whatever getDataList already
                            // collected.
                            if (contractView != null) {
                                contractView.setList(orders);
                            }
                        }
                    }).run();
        }
    }
}
