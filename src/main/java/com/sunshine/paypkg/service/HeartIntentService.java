package com.sunshine.paypkg.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the maker's login heartbeat service (a sign-in service, not rebuilt here). It does
 * no work; the app only stops it when the account signs in elsewhere.
 */
public class HeartIntentService extends IntentService {

    public HeartIntentService() {
        super("HeartIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
