package com.sunshine.paypkg.service.server;

import android.content.Context;

/**
 * The app's push client. Stand-in for the maker's (push is not rebuilt here): init registers
 * nothing.
 */
public class PushServiceClient {

    private static final PushServiceClient client = new PushServiceClient();

    public static PushServiceClient getClient() {
        return client;
    }

    public PushServiceClient init(Context context) {
        return this;
    }
}
