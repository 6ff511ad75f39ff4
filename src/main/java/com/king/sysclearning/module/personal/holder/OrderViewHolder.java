/*
 * Row holder for an order entry. setData stores the item and, for an OrderBean, fills in the name,
 * order number, creation time, validity range and price, and picks one of two icons from the
 * source type. The three date helpers share one parsing scheme: they strip a /Date( ... )/
 * wrapper, read the rest as epoch milliseconds, and fall back to a yyyy-MM-dd'T'HH:mm:ss pattern.
 * They differ only in output format and, for the end of the range, a six-month shift. A tap passes
 * the stored item to the listener.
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
import com.king.sysclearning.module.personal.bean.OrderBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 订单
 */

public class OrderViewHolder<T> extends BaseViewHolderItem<T> implements View.OnClickListener {


    private SpannableString spannableString;
    private T data;
    private OnItemListener listener;

    @BindView(R.id.driver_line)
    View driverLine;

    @BindView(cn.visualing.R.id.icon)
    ImageView icon;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_orderid)
    TextView tvOrderid;

    @BindView(R.id.tv_create)
    TextView tvCreate;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    public OrderViewHolder(View itemView) {
        super(itemView);
        try {
            // Binding failures are swallowed, so the holder is still created and the row click is
            // still wired.
            ButterKnife.bind(this, itemView);
        } catch (Exception e) {
        }
        itemView.setOnClickListener(this);
    }

    public static BaseViewHolderItem build(Context ct, ViewGroup parent) {
        View itemView = LayoutInflater.from(ct).inflate(R.layout.item_personal_order, parent, false);
        OrderViewHolder viewHolder = new OrderViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public BaseViewHolderItem setData(T data) {
        this.data = data;
        if (this.data != null && this.data instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) this.data;
            // Appending "" turns the name into a String, so a null name is shown as the text null.
            tvName.setText(orderBean.getTeachingNaterialName() + "");
            tvOrderid.setText("订单编号:" + orderBean.getOrderID());
            tvCreate.setText(getTime(orderBean.getCreateDate()));
            // The range is built from the start date on both sides: the text after the dash is the
            // start moved forward six months by get6TimeMonth.
            tvTime.setText("有效期: " + getTimeMonth(orderBean.getStartDate()) + "-" + get6TimeMonth(orderBean.getStartDate(), orderBean.getEndDate()));
            tvMoney.setText("价格: " + orderBean.getTotalMoney() + "元");
            // Only the exact string 301 selects the listening icon; any other value, including
            // null, gets the reading icon, since equals is called on the literal.
            if ("301".equals(orderBean.getSourceType())) {
                icon.setImageResource(R.mipmap.icon_personal_listener);

            } else {
                icon.setImageResource(R.mipmap.icon_personal_read);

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

    /**
     * Formats a server time as yyyy/MM/dd HH:mm in the device's default time zone. It returns an
     * empty string for empty input or for text that neither parser accepts.
     */
    public String getTime(String time) {
        String date = "";
        if (!TextUtils.isEmpty(time)) {
            // Example: "/Date(1500)/" becomes "1500" and is read as 1500 ms after the epoch; a
            // pattern-style value has no wrapper and passes through unchanged.
            time = time.replace("/Date(", "").replace(")/", "");
            Date d = null;
            try {
                d = new Date(Long.parseLong(time));
            } catch (Exception ex) {
                try {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    d = sdf2.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return date;
                }
            }
            SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            date = sf.format(d);
        }
        return date;
    }

    /**
     * Same parsing as getTime, but it prints only the day as yyyy.MM.dd; setData uses it for the
     * start of the validity range.
     */
    public String getTimeMonth(String time) {
        StringBuilder date = new StringBuilder();
        if (TextUtils.isEmpty(time)) {
            return date.toString();
        }
        time = time.replace("/Date(", "").replace(")/", "");
        Date d = null;
        try {
            d = new Date(Long.parseLong(time));
        } catch (Exception ex) {
            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                d = sdf2.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return date.toString();
            }
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        date.append(sf.format(d));
        return date.toString();
    }

    /**
     * Parses the start time the same way as getTime, then prints the day six calendar months later
     * as yyyy.MM.dd, or an empty string when parsing fails.
     */
    private String get6TimeMonth(String time, String endtime) {
        StringBuilder date = new StringBuilder();
        if (TextUtils.isEmpty(time)) {
            return date.toString();
        }
        time = time.replace("/Date(", "").replace(")/", "");
        Date d = null;
        try {
            d = new Date(Long.parseLong(time));
        } catch (Exception ex) {
            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                d = sdf2.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return date.toString();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar clamps the day to the length of the target month, so a start on the 31st that
        // lands in a 30-day month ends on the 30th.
        calendar.add(Calendar.MONTH, 6);
        d = calendar.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        date.append(sf.format(d));
        return date.toString();
    }
}
