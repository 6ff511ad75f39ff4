/*
 * Base class for the holders that BaseViewAdapter builds. Each subclass supplies a static build
 * factory, which the adapter finds through reflection, and receives its item through setData and
 * the shared listener through setItemListener.
 */
package com.king.sysclearning.module.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolderItem<T> extends RecyclerView.ViewHolder {
    public static BaseViewHolderItem build(Context ct, ViewGroup viewGroup) {
        return null;
    }

    public BaseViewHolderItem(View itemView) {
        super(itemView);
    }

    public abstract BaseViewHolderItem setData(T t);

    public abstract BaseViewHolderItem setItemListener(OnItemListener mOnItemListener);
}
