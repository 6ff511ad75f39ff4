/*
 * Row holder for the personal-center menu. setData takes a PersonalBean whose title and icon are
 * resource ids and shows them. For a few titles it also fills the side text or swaps the label,
 * using values stored in shared preferences. A tap hands the stored item to the listener.
 */
package com.king.sysclearning.module.personal.holder;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gd.syslearning.R;
import com.king.sysclearning.module.personal.adapter.BaseViewHolderItem;
import com.king.sysclearning.module.personal.adapter.OnItemListener;
import com.king.sysclearning.module.personal.bean.PersonalBean;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.SwitchView;

/**
 * 个人中心界面
 */

public class PersonalViewHolder<T> extends BaseViewHolderItem<T> implements View.OnClickListener {


    private SpannableString spannableString;
    private T data;
    private OnItemListener listener;

    @BindView(R.id.view_top)
    View viewTop;

    @BindView(R.id.driver_line)
    View driverLine;

    @BindView(R.id.iv_ipc_img)
    ImageView ivIpcImg;

    @BindView(R.id.tv_ipc_title)
    TextView tvIpcTitle;

    @BindView(R.id.tv_ipc_data)
    TextView tvIpcData;

    @BindView(R.id.iv_ipc_arrows)
    ImageView ivIpcArrows;

    @BindView(R.id.ssv_ipc_on_off)
    SwitchView ssvIpcOnOff;

    public PersonalViewHolder(View itemView) {
        super(itemView);
        try {
            // Exceptions from binding are swallowed; construction and the click wiring go ahead
            // regardless.
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
        }
        itemView.setOnClickListener(this);
    }

    public static BaseViewHolderItem build(Context ct, ViewGroup parent) {
        View itemView = LayoutInflater.from(ct).inflate(R.layout.item_personal, parent, false);
        PersonalViewHolder viewHolder = new PersonalViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public BaseViewHolderItem setData(T data) {
        this.data = data;
        if (this.data != null && this.data instanceof PersonalBean) {
            PersonalBean personalBean = (PersonalBean) this.data;
            ivIpcImg.setImageResource(personalBean.getIcon());
            tvIpcTitle.setText(personalBean.getTitle());
            // The side text and the top spacer are hidden on every bind, so a recycled row shows
            // them only when this item's case turns them on again.
            tvIpcData.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            // isIs_top only ever turns the spacer on; a false value relies on the GONE set just
            // above.
            if (personalBean.isIs_top()) {
                viewTop.setVisibility(View.VISIBLE);
            }
            // The title is an int string resource id, which is why R.string constants serve as
            // case labels; titles not listed keep just the icon and label.
            switch (personalBean.getTitle()) {
                case R.string.personal_change_book:
                    tvIpcData.setText(Utils.sharePreGet(tvIpcData.getContext(), "CurrentCourseName"));
                    tvIpcData.setVisibility(View.VISIBLE);
                    break;
                // Both class titles share one branch, so the label shown depends on the stored
                // class count, not on which of the two titles the bean carries.
                case R.string.personal_class_create:
                case R.string.personal_class_mana:
                    String isComputer = Utils.sharePreGet(tvIpcData.getContext(), "teacher_class_num");
                    // Example: null, "null", "0" or " 0 " (after trim) show the create label,
                    // while "3" shows the manage label; the null test comes first, so trim never
                    // runs on null.
                    if (isComputer == null || "null".equals(isComputer) || "0".equals(isComputer.trim())) {
                        tvIpcTitle.setText(tvIpcData.getContext().getResources().getString(R.string.personal_class_create));
                    } else {
                        tvIpcTitle.setText(tvIpcData.getContext().getResources().getString(R.string.personal_class_mana));
                    }
                    break;
                case R.string.personal_my_class:
                    tvIpcData.setText(Utils.sharePreGet(tvIpcData.getContext(), "ClassName"));
                    tvIpcData.setVisibility(View.VISIBLE);
                    break;
            }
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
