/*
 * Carries three int values, curpage, curTer and curTag, as one event object set once in the
 * constructor.
 */
package com.king.sysclearning.module.workbook.bean;

public class SonItemFromAcEventMsg {
    public int curpage;
    public int curTer;
    public int curTag;
    public SonItemFromAcEventMsg(int curpage, int curTer,int curTag) {
        this.curpage = curpage;
        this.curTer=curTer;
        this.curTag=curTag;
    }
}
