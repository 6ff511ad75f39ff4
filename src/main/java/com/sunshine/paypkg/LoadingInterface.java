package com.sunshine.paypkg;

import android.content.Context;

/**
 * A loading indicator that a request shows while it runs.
 */
public interface LoadingInterface {
    void showDialog(Context context, String msg);

    void dismissDialog();

    void hideDialog();
}
