/*
 * Serializable holder for a textbook's ID, name and catalogue list, filled through setters and
 * read back through getters.
 */
package com.king.sysclearning.module.assign53.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课本目录信息
 *
 */
public class BookInfo implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    // 书籍ID
    String BookID;
    // 书名
    String BookName;
    // 目录列表
    ArrayList<Catalog> CatalogList;

    public String getBookID() {
        return BookID;
    }

    public String getBookName() {
        return BookName;
    }

    /**
     * Each Catalog in the list may carry its own second-level list.
     */
    public ArrayList<Catalog> getCatalogList() {
        return CatalogList;
    }

    public void setBookID(String bookID) {
        BookID = bookID;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public void setCatalogList(ArrayList<Catalog> catalogList) {
        CatalogList = catalogList;
    }

}
