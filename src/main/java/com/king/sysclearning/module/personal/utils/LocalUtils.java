/*
 * Turns an AMap location into an address bean with area, city and province names, plus
 * nine-character ids taken from the location's area code. It returns null if the location is null
 * or its district or area code is empty.
 */
package com.king.sysclearning.module.personal.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.king.sysclearning.module.personal.bean.AddressBackBean;

public class LocalUtils {

    public static AddressBackBean analyzeLocal(AMapLocation aMapLocation){
        AddressBackBean addressBackBean = new AddressBackBean();
        if(aMapLocation==null){
            return null;
        }
        if(TextUtils.isEmpty(aMapLocation.getDistrict())){
            return null;
        }
        addressBackBean.setaName(aMapLocation.getDistrict());
        addressBackBean.setcName(aMapLocation.getCity());
        addressBackBean.setpName(aMapLocation.getProvince());
        String adCode = aMapLocation.getAdCode();
        if(TextUtils.isEmpty(adCode)){
            return null;
        }
        // For adCode 440305: area 440305000, city 4403+00000 = 440300000, province 44+0000000 =
        // 440000000.
        addressBackBean.setaId(adCode + "000");
        // The code needs at least four characters, or substring throws.
        String cityCode = adCode.substring(0, 4);
        String proCode = adCode.substring(0, 2);
        addressBackBean.setcId(cityCode + "00000");
        addressBackBean.setpId(proCode + "0000000");
        return addressBackBean;
    }
}
