/*
 * Serializable holder of plain string fields for one network call: its URL, name, method, bean,
 * parameters and several result texts.
 */
package com.king.sysclearning.module.entity;

import java.io.Serializable;

public class NetResultEntity implements Serializable {

    public String url;
    public String resultString;
    public String nameString;
    public String methodString;
    public String beanString;
    public String params;
    public String resultFromServerString;
    public String resultFormatString;

}
