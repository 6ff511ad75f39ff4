package com.sunshine.paypkg;

/**
 * EventBus event that reports a purchase: errCode 0 is granted, authority carries the new
 * purchase data (JSON), reqParams tells the page that asked for it.
 */
public class PayAuthorityMsg {
    public String model;
    public int errCode;
    public String reqParams;
    public String authority;
    public String fuctionDesc;

    public PayAuthorityMsg(String model, int errCode, String reqParams, String authority, String fuctionDesc) {
        this.model = model;
        this.errCode = errCode;
        this.reqParams = reqParams;
        this.authority = authority;
        this.fuctionDesc = fuctionDesc;
    }
}
