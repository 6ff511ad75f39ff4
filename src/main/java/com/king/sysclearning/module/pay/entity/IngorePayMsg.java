/*
 * Carries an integer code and a model string; EBOOK is one model value.
 */
package com.king.sysclearning.module.pay.entity;

public class IngorePayMsg {
    public static final String EBOOK = "ebook";
    public IngorePayMsg(int code, String model) {
        this.code = code;
        this.model = model;
    }
    public int code;
    public String model;
}
