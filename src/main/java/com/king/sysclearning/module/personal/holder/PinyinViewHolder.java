/*
 * Row holder for a pinyin entry. setData stores the item and, when it is a FirstPinyinBean, puts
 * its pinyin text into the desc view. A tap on the row gives the stored item to the registered
 * listener.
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
import com.king.sysclearning.module.personal.bean.FirstPinyinBean;

public class PinyinViewHolder<T> extends BaseViewHolderItem<T> implements View.OnClickListener {


    private SpannableString spannableString;
    private T data;
    private OnItemListener listener;
    @BindView(R.id.desc)
    TextView desc;

    public PinyinViewHolder(View itemView) {
        super(itemView);
        try {
            // Binding failures are swallowed, so the holder is still built and still receives its
            // click handler.
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
        }
        itemView.setOnClickListener(this);
    }

    public static BaseViewHolderItem build(Context ct, ViewGroup parent) {
        // Inflates against parent for layout params only, without attaching; the returned holder
        // has no listener until setItemListener is called.
        View itemView = LayoutInflater.from(ct).inflate(R.layout.item_personal_pinyin, parent, false);
        PinyinViewHolder viewHolder = new PinyinViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public BaseViewHolderItem setData(T data) {
        this.data = data;
        // Items of other types are stored for the click callback but leave desc unchanged.
        if (this.data != null && this.data instanceof FirstPinyinBean) {
            FirstPinyinBean firstPinyinBean = (FirstPinyinBean) this.data;
            desc.setText(firstPinyinBean.getPinyin());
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
