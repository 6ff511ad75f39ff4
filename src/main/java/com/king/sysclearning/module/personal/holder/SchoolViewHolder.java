/*
 * Row holder shared by several lists: settings entries (PersonalBean), address entries
 * (AddressBean) and schools (SchoolBean). setData stores the item and chooses a branch by its
 * runtime type. Each branch hides the icon and writes the title text. Settings rows also choose
 * between a side text, an arrow and an on/off switch by title resource. A tap on the row passes
 * the stored item to the listener, while the background-music switch handles its own clicks.
 */
package com.king.sysclearning.module.personal.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.king.sysclearning.module.personal.bean.AddressBean;
import com.king.sysclearning.module.personal.bean.PersonalBean;
import com.king.sysclearning.module.personal.bean.SchoolBean;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.SwitchView;

public class SchoolViewHolder<T> extends BaseViewHolderItem<T> implements View.OnClickListener {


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

    public SchoolViewHolder(View itemView) {
        super(itemView);
        try {
            // Binding exceptions are swallowed, so the holder and its row click handler are set up
            // in any case.
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
        }
        itemView.setOnClickListener(this);
    }

    public static BaseViewHolderItem build(Context ct, ViewGroup parent) {
        View itemView = LayoutInflater.from(ct).inflate(R.layout.item_personal_school, parent, false);
        SchoolViewHolder viewHolder = new SchoolViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public BaseViewHolderItem setData(T data) {
        this.data = data;
        if (this.data != null) {
            if (this.data != null && this.data instanceof PersonalBean) {
                PersonalBean personalBean = (PersonalBean) this.data;
                // These visibility defaults are applied before the title-specific case, so a
                // recycled row does not keep a visible switch, a hidden arrow or a hidden divider
                // from another title.
                ivIpcImg.setVisibility(View.GONE);
                tvIpcTitle.setText(personalBean.getTitle());
                ssvIpcOnOff.setVisibility(View.GONE);
                ivIpcArrows.setVisibility(View.VISIBLE);
                driverLine.setVisibility(View.VISIBLE);
                // Switches on the int string resource id of the title; other titles keep only the
                // defaults set above.
                switch (personalBean.getTitle()) {
                    case R.string.str_clear_cache://缓存
                        // A non-empty extend text wins; otherwise the size is shown with an M
                        // suffix, so size 12 gives "12M".
                        if (TextUtils.isEmpty(personalBean.getExtend())) {
                            tvIpcData.setText(personalBean.getSize() + "M");
                        } else {
                            tvIpcData.setText(personalBean.getExtend() + "");
                        }
                        tvIpcData.setVisibility(View.VISIBLE);

                        break;
                    case R.string.str_background_music://背景音乐
                        tvIpcData.setVisibility(View.GONE);
                        ivIpcArrows.setVisibility(View.GONE);
                        ssvIpcOnOff.setVisibility(View.VISIBLE);
                        // The switch state comes from the isBgMusic preference, the same key the
                        // click handler below writes, so the setting survives rebinding.
                        boolean isBgMusic = Utils.sharePreGetBoolean(ssvIpcOnOff.getContext(), "isBgMusic", true);
                        ssvIpcOnOff.setOpened(isBgMusic);
                        // A new listener replaces the previous one on every bind. It sits on the
                        // switch itself, which makes the switch consume its taps, so they do not
                        // reach the row's onClick.
                        ssvIpcOnOff.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Order matters: the switch is toggled first and isOpened is read
                                // afterwards, so the saved value is the state after the tap.
                                ssvIpcOnOff.toggleSwitch(ssvIpcOnOff.isOpened());
                                Utils.sharePreSaveBoolean(ssvIpcOnOff.getContext(), "isBgMusic", ssvIpcOnOff.isOpened());
                            }
                        });
                        break;
                    case R.string.str_now_current_version://当前版本
                        // The version row hides its divider line and shows the text from
                        // Utils.getVersion.
                        driverLine.setVisibility(View.GONE);
                        tvIpcData.setText(Utils.getVersion(tvIpcData.getContext()));
                        tvIpcData.setVisibility(View.VISIBLE);
                        break;

                }

            } else if (data instanceof AddressBean) {
                AddressBean addressBean = (AddressBean) this.data;
                // Address and school rows replace only the title and hide the icon, side text and
                // top spacer; the arrow, switch and divider are not touched here.
                ivIpcImg.setVisibility(View.GONE);
                tvIpcTitle.setText(addressBean.getCodeName());
                tvIpcData.setVisibility(View.GONE);
                viewTop.setVisibility(View.GONE);
            } else if (data instanceof SchoolBean) {
                SchoolBean schoolBean = (SchoolBean) this.data;
                ivIpcImg.setVisibility(View.GONE);
                tvIpcTitle.setText(schoolBean.getSchoolName());
                tvIpcData.setVisibility(View.GONE);
                viewTop.setVisibility(View.GONE);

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
            // Clicks on the background-music switch never arrive here, because that switch has its
            // own listener.
            listener.onItemClick(data);
        }
    }

}
