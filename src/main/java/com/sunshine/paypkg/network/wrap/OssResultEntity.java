package com.sunshine.paypkg.network.wrap;

/**
 * Data of an upload's answer: the stored file's address and id.
 */
public class OssResultEntity {
    public String resultUrl;
    public String ID;
}
