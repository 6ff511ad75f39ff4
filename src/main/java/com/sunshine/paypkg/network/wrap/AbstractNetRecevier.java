package com.sunshine.paypkg.network.wrap;

import com.google.gson.Gson;

import java.util.Date;

/**
 * What every request hands its listener: the ErrorCode of the answer, the server's date, and a
 * Gson to parse the data with.
 */
public abstract class AbstractNetRecevier {

    /**
     * ErrorCode of the last answer, null when it had none or no answer came.
     */
    public String ErrorCode;

    protected Date netDate;

    private final Gson gson = new Gson();

    public Gson getGson() {
        return gson;
    }

    /**
     * The date the server gave with its answer (the local time when it gave none).
     */
    public Date getNetDate() {
        return netDate;
    }
}
