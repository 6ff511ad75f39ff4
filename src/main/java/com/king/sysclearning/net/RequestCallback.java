/*
 * Callback pair for a request's outcome: a result string on success, a message on failure.
 */
package com.king.sysclearning.net;

public interface RequestCallback {
    void onSuccess(String result);

    void onFailed(String message);
}
