package com.sunshine.paypkg.network.wrap;

/**
 * Result of a request, called on the main thread: msg is the answer's data (JSON text) on success
 * and the reason on failure.
 */
public interface NetSuccessFailedListener {
    void onSuccess(AbstractNetRecevier recevier, String url, String msg);

    void onFailed(AbstractNetRecevier recevier, String url, String msg);
}
