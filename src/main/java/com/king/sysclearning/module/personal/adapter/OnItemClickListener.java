/*
 * Callback that receives a clicked item's position together with the item.
 */
package com.king.sysclearning.module.personal.adapter;

public interface OnItemClickListener {
    void onItemClick(int position, Object t);
}
