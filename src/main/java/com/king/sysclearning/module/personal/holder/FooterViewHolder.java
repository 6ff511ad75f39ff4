/*
 * Row holder for the personal list's footer item. It inflates its own layout and writes nothing
 * into it. It only keeps the item it was given, so that a tap on the row hands that item back to
 * the registered listener.
 */
package com.king.sysclearning.module.personal.holder;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gd.syslearning.R;
import com.king.sysclearning.module.personal.adapter.BaseViewHolderItem;
import com.king.sysclearning.module.personal.adapter.OnItemListener;

public class FooterViewHolder<T> extends BaseViewHolderItem<T> implements View.OnClickListener {


    private SpannableString spannableString;
    private T data;
    private OnItemListener listener;

    public FooterViewHolder(View itemView) {
        super(itemView);
        // Any exception from binding is swallowed, so the holder is still built and still gets its
        // click handler.
        try {
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
        }
        itemView.setOnClickListener(this);
    }

    public static BaseViewHolderItem build(Context ct, ViewGroup parent) {
        // Passing false uses parent only for layout params; the view is not attached to it here.
        View itemView = LayoutInflater.from(ct).inflate(R.layout.item_personal_footer, parent, false);
        FooterViewHolder viewHolder = new FooterViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public BaseViewHolderItem setData(T data) {
        this.data = data;
        return this;
    }



    @Override
    public BaseViewHolderItem setItemListener(OnItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored; data is still null if setData was never
        // called.
        if (listener != null) {
            listener.onItemClick(data);
        }
    }

}
