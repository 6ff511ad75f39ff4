// Stand-in for Tencent MTA's MtaSDkException (not served): a failed start of the analytics.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
