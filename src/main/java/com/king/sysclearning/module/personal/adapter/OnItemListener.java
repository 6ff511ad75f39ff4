/*
 * Click and long-click callbacks that BaseViewAdapter passes to each holder.
 */
package com.king.sysclearning.module.personal.adapter;

public interface OnItemListener<T> {
    void onItemClick(T object);
    void onItemClick(T object, int type);
    void onItemLongClick(T object);
}
