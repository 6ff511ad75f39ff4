package com.sunshine.paypkg.ui;

/**
 * The user closed a {@link PayDialogFragment} without paying.
 */
public interface PayUiCllickListener {
    void onCancel();
}
