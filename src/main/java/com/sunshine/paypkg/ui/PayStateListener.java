package com.sunshine.paypkg.ui;

import com.sunshine.paypkg.PayDescEntity;

/**
 * Outcome of a {@link PayDialogFragment}: onSuccess with the order's id, or onFailed.
 */
public interface PayStateListener {
    void onSuccess(PayDescEntity payDescEntity, String msg);

    void onFailed(PayDescEntity payDescEntity);
}
