// Stand-in for Baidu auto-update's UICheckUpdateCallback (not served): the update check is over.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
