/*
 * Row holder that shows one location line for an address item. setData stores the item and, when
 * it is an AddressBackBean, joins its three name parts with single spaces into the bound text
 * view. A tap on the row passes the stored item to the listener.
 */
package com.king.sysclearning.module.personal.holder;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gd.syslearning.R;
import com.king.sysclearning.module.personal.adapter.BaseViewHolderItem;
import com.king.sysclearning.module.personal.adapter.OnItemListener;
import com.king.sysclearning.module.personal.bean.AddressBackBean;

/**
 * 本地数据视图处理
 */

public class LocallViewHolder<T> extends BaseViewHolderItem<T> implements View.OnClickListener {


    private SpannableString spannableString;
    private T data;
    private OnItemListener listener;
    @BindView(R.id.local)
    TextView local;

    public LocallViewHolder(View itemView) {
        super(itemView);
        try {
            // Binding errors are swallowed, so construction still completes and the click handler
            // is attached either way.
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
        }
        itemView.setOnClickListener(this);
    }

    public static BaseViewHolderItem build(Context ct, ViewGroup parent) {
        View itemView = LayoutInflater.from(ct).inflate(R.layout.item_personal_local, parent, false);
        LocallViewHolder viewHolder = new LocallViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public BaseViewHolderItem setData(T data) {
        this.data = data;
        // Items of other types are still stored for the click callback, but the text view is left
        // unchanged.
        if (this.data != null && this.data != null && this.data instanceof AddressBackBean) {
            AddressBackBean addressBackBean = (AddressBackBean) this.data;
            // Example: parts "A", "B", "C" give "A B C"; a null part shows as the text null,
            // because string concatenation converts it that way.
            String location = addressBackBean.getpName() + " " + addressBackBean.getcName() + " " + addressBackBean.getaName();
            local.setText("" + location);
        }
        return this;
    }

    @Override
    public BaseViewHolderItem setItemListener(OnItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(data);
        }
    }
}
