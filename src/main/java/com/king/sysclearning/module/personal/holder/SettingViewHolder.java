/*
 * A settings list row that shows a PersonalBean's title and, depending on which string resource
 * that title is, a background music switch, a cache size or the app version. build inflates
 * item_personal and wraps it in a holder whose constructor binds the views by id and makes the
 * whole row clickable. setData stores the item and sets the row's views. A click anywhere on the
 * row passes the stored item to the listener set through setItemListener. The switch reads and
 * writes its state under the "isBgMusic" shared preference.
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

public class SettingViewHolder<T> extends BaseViewHolderItem<T> implements View.OnClickListener {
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
    /**
     * Holds the last item given to setData, of any type, but only a PersonalBean changes the
     * views.
     */
    private T data;
    private OnItemListener listener;
    private SpannableString spannableString;

    public SettingViewHolder(View itemView) {
        super(itemView);
        try {
            ButterKnife.bind(this, itemView);
        } catch (Exception ex) {

        }
        // Row clicks go to onClick below. The switch has its own listener, set in setData.
        itemView.setOnClickListener(this);
    }

    public static BaseViewHolderItem build(Context ct, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are used but the parent itself does
        // not add the view.
        View itemView = LayoutInflater.from(ct).inflate(R.layout.item_personal, parent, false);
        SettingViewHolder viewHolder = new SettingViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public BaseViewHolderItem setData(T t) {
        data = t;
        if (data != null && data instanceof PersonalBean) {
            PersonalBean personalBean = (PersonalBean) data;
            // This restores the default look of these views before the title-specific cases below.
            // Without it, a reused row would keep the visibility set for an earlier item.
            ivIpcImg.setVisibility(View.GONE);
            tvIpcTitle.setText(personalBean.getTitle());
            ssvIpcOnOff.setVisibility(View.GONE);
            driverLine.setVisibility(View.VISIBLE);
            ivIpcArrows.setVisibility(View.VISIBLE);
            // The title is a string resource id, so each case is one settings entry. A title that
            // matches no case keeps the defaults: title, arrow and divider.
            switch (personalBean.getTitle()) {
                case R.string.str_background_music:
                    tvIpcData.setVisibility(View.GONE);
                    ivIpcArrows.setVisibility(View.GONE);
                    ssvIpcOnOff.setVisibility(View.VISIBLE);
                    // When nothing has been saved yet, the default is true, so background music
                    // starts as on.
                    boolean isBgMusic = Utils.sharePreGetBoolean(ssvIpcOnOff.getContext(), "isBgMusic", true);
                    ssvIpcOnOff.setOpened(isBgMusic);
                    // Each call to setData puts a new listener here, replacing the earlier one.
                    ssvIpcOnOff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ssvIpcOnOff.toggleSwitch(ssvIpcOnOff.isOpened());
                            // This saves the state as read after the toggle call, under the same
                            // key that was read above.
                            Utils.sharePreSaveBoolean(ssvIpcOnOff.getContext(), "isBgMusic", ssvIpcOnOff.isOpened());
                        }
                    });
                    break;
                case R.string.str_clear_cache:
                    // The size is joined with an "M" suffix as it is, so a size of 12 shows "12M".
                    tvIpcData.setText(personalBean.getSize() + "M");
                    tvIpcData.setVisibility(View.VISIBLE);
                    break;
                case R.string.str_current_version:
                    // The version row hides its divider line.
                    driverLine.setVisibility(View.GONE);
                    tvIpcData.setText(Utils.getVersion(tvIpcData.getContext()));
                    tvIpcData.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return this;
    }

    @Override
    public BaseViewHolderItem setItemListener(OnItemListener onItemListener) {
        listener = onItemListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored. data is null if setData has not been called.
        if (listener != null)
            listener.onItemClick(data);
    }
}
