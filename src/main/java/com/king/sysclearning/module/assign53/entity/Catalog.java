/*
 * Serializable catalogue entry of a book, holding its ID, name, submitted flag, page number, audio
 * URL, sort key and a list of child Catalog entries. Because the child list holds the same type,
 * entries form a tree. Every value is kept as a string exactly as set, with no parsing or checks,
 * so callers convert flags and numbers themselves.
 */
package com.king.sysclearning.module.assign53.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页目录信息
 *
 */
public class Catalog implements Serializable {

    private static final long serialVersionUID = 1L;
    // 目录ID
    String CatalogID;
    // 目录名称
    String CatalogName;
    // 目录是否已经做过
    String IsSubmit;
    // 目录页码
    String PageNo;
    //音频地址
    String Mp3Url;
    // 二级目录
    ArrayList<Catalog> SecondCatalogList;
    // 排序
    String Sort;

    public String getMp3Url() {
        return Mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        Mp3Url = mp3Url;
    }

    /**
     * Static accessor for the serialization version constant; it does not depend on any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCatalogID() {
        return CatalogID;
    }

    public String getCatalogName() {
        return CatalogName;
    }

    /**
     * The submitted flag is a raw string; the meaning of its values is left to the caller.
     */
    public String getIsSubmit() {
        return IsSubmit;
    }

    public String getPageNo() {
        return PageNo;
    }

    public ArrayList<Catalog> getSecondCatalogList() {
        return SecondCatalogList;
    }

    public String getSort() {
        return Sort;
    }

    public void setCatalogID(String catalogID) {
        CatalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        CatalogName = catalogName;
    }

    public void setIsSubmit(String isSubmit) {
        IsSubmit = isSubmit;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    /**
     * Stores the given list reference; the children can hold their own SecondCatalogList in turn.
     */
    public void setSecondCatalogList(ArrayList<Catalog> secondCatalogList) {
        SecondCatalogList = secondCatalogList;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

}
