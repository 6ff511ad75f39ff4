/*
 * Network callback: onNetFailed on failure, or onNetSuccess with the fetched purchase info list.
 */
package com.king.sysclearning.module.pay.net;

import com.king.sysclearning.bean.PurchaseInfo;

import java.util.ArrayList;

public interface OnAuthorityInterface {
    public abstract void onNetFailed();
    public abstract void onNetSuccess(ArrayList<PurchaseInfo> purchaseInfos);
}
