package com.sunshine.paypkg;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a pay dialog sells: name, fee, the user, and the order and confirm requests.
 */
public class PayDescEntity implements Serializable {
    public String reqParams;
    public String payName;
    public String payDesc;
    public String payFee;
    public Double realFee;
    public String AppId_Wx;
    public String UserID;
    public String payUrl;
    public PayUrlOptions payUrlOptions;
    public String surePayUrl;
    public SurePayUrlOptions surePayUrlOptions;

    public static class PayUrlOptions implements Serializable {
        public String httpMethod;
        public HashMap<String, String> httpParams = new HashMap<String, String>();
    }

    public static class SurePayUrlOptions implements Serializable {
        public String httpMethod;
        public HashMap<String, String> httpParams = new HashMap<String, String>();
    }
}
