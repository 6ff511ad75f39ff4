/*
 * Carries a page number and a location together as one event value.
 */
package com.king.sysclearning.module.workbook.bean;

public class SonItemEventMsg {
    public int page;
    public int location;
    public SonItemEventMsg(int page, int location) {
        this.page = page;
        this.location=location;
    }
}
