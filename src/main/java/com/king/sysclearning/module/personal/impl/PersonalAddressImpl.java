/*
 * Builds one level of an address picker from JSON asset files. It keeps the entries whose parent
 * id equals the given id and passes the list to the view. type 0 reads provinces, 1 reads cities,
 * and 2 reads the area file for the id's province. A province list is led by an entry derived from
 * the app's first recorded location, when there is one. All reading and parsing runs on the
 * caller's thread, with assets opened through the view's activity.
 */
package com.king.sysclearning.module.personal.impl;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.module.personal.bean.AddressBackBean;
import com.king.sysclearning.module.personal.bean.AddressBean;
import com.king.sysclearning.module.personal.bean.PersonalBase;
import com.king.sysclearning.module.personal.contract.PersonalAddressContract;
import com.king.sysclearning.module.personal.utils.LocalUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PersonalAddressImpl implements PersonalAddressContract.Presenter {
    /**
     * The view supplies the activity used to reach assets and receives the finished list.
     */
    private PersonalAddressContract.View contractView;

    public PersonalAddressImpl(PersonalAddressContract.View view) {
        contractView = view;
    }

    @Override
    public void getDataList(int type, String addId) {
        // A null or empty id does nothing, and setList is not called.
        if (!TextUtils.isEmpty(addId)) {
            String addjson = "";
            switch (type) {
                case 0:
                    addjson = "address/province.json";
                    break;
                case 1:
                    addjson = "address/city.json";
                    break;
                case 2:
                    // area files are grouped by the two-digit province prefix of the id
                    String prov = addId.substring(0, 2);
                    // For example, the id "440300" reads "address/area/44.json". An id shorter
                    // than two characters makes substring throw.
                    addjson = "address/area/" + prov + ".json";
                    break;
            }
            String addStr = "";
            try {
                InputStream in = contractView.getActivity().getResources().getAssets().open(addjson);
                addStr = convertStreamToString(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Gson bookGson = new Gson();
            // If the asset could not be read, addStr is empty and Gson returns null. The null
            // check below then leaves only the location entry, if there is one.
            List<AddressBean> addList = bookGson.fromJson(addStr, new TypeToken<List<AddressBean>>() {
            }.getType());
            List<PersonalBase> newList = new ArrayList<>();
            // The location entry is added before the file entries so it heads the province list.
            if (type == 0) {
                AMapLocation location = SysApplication.getInstance().getFirstLocation();
                if (location != null) {
                    AddressBackBean addressBackBean = LocalUtils.analyzeLocal(location);
                    if (addressBackBean != null) {
                        newList.add(addressBackBean);
                    }
                }
            }
            if (addList != null && addList.size() > 0) {
                for (int i = 0; i < addList.size(); i++) {
                    // Null entries are skipped. Only exact string matches on the parent id are
                    // kept, so duplicates in the file also appear twice.
                    if (addList.get(i) != null && addId.equals(addList.get(i).getParentID())) {
                        newList.add(addList.get(i));
                    }
                }
            }
            contractView.setList(newList);
        }
    }

    /**
     * Reads the stream line by line with the platform's default charset and ends every line with
     * "\n". It closes the stream in the finally block. On a read error it returns whatever text
     * was read before the error.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
