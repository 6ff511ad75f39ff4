// Stand-in for Unisound's oral evaluation SDK (not served): why an evaluation failed.
package com.unisound.edu.oraleval.sdk.sep15;

public class SDKError {

    public enum Category {
        Device, Network, Server
    }

    public final Category category;
    public final int errno;
    public final Exception exception;

    public SDKError(Category category, int errno, Exception exception) {
        this.category = category;
        this.errno = errno;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "SDKError " + category + " " + errno + (exception == null ? "" : ": " + exception);
    }
}
