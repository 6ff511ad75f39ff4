package com.king.sysclearning.module.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.module.pay.net.PayAction;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.utils.Statistics;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

/**
 * Coupon rows. The list is the fragment's own list, so the fragment edits it and then calls
 * notifyDataSetChanged to redraw.
 */
public class PayDiscounStatusAdapter extends BaseAdapter {
    Context rootActivity;
    PayDiscounStatusFragment payDiscounCouponFragment;
    ArrayList<YHMessageEntity> results;

    public PayDiscounStatusAdapter(Context rootActivity, PayDiscounStatusFragment payDiscounCouponFragment, ArrayList<YHMessageEntity>listEntities) {
        this.rootActivity = rootActivity;
        this.payDiscounCouponFragment=payDiscounCouponFragment;
        results=listEntities;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. That is why every branch below sets the text, color, background and
        // click listener: a reused row must not keep the previous coupon's state or its click
        // handler.
        if (convertView==null)
            convertView= LayoutInflater.from(rootActivity).inflate(R.layout.activity_discouncoupon_item,null);
        YHMessageEntity entity=results.get(position);
        boolean isOutDate= PayAction.isOutDate(entity);
        String state=entity.Status;


        RelativeLayout ll_class_item= (RelativeLayout) ViewHolder.findViewById(convertView,R.id.ll_class_item);
        TextView btn_select_yh= (TextView) ViewHolder.findViewById(convertView,R.id.btn_select_yh);
        TextView tv_money= (TextView) ViewHolder.findViewById(convertView, R.id.tv_money);
        TextView tv_date= (TextView) ViewHolder.findViewById(convertView, R.id.tv_date);
        HelperUtil.initSetText(tv_money,entity.Price);
        HelperUtil.initSetText(tv_date,"有效期：" + PayAction.getDateRange(entity));

        // The order of checks matters. IsCoupon "1" shows expired whatever the Status is. Next,
        // Status "1" shows used. Status "0" is clickable only when the coupon is not out of date.
        // Any other Status, null included, shows "cannot use".
        if ("1".equals(entity.IsCoupon)){
            btn_select_yh.setText("已\n过\n期");
            btn_select_yh.setTextColor(rootActivity.getResources().getColor(R.color.grey));
            btn_select_yh.setBackground(rootActivity.getResources().getDrawable(R.drawable.activity_discount_coupon_item_date_out_bg));
            ll_class_item.setOnClickListener(null);
        }else if ("1".equals(state)){
            btn_select_yh.setText("已\n使\n用");
            btn_select_yh.setTextColor(rootActivity.getResources().getColor(R.color.white));
            btn_select_yh.setBackground(rootActivity.getResources().getDrawable(R.drawable.activity_discount_coupon_item_already_use_bg));
            ll_class_item.setOnClickListener(null);
        }else if ("0".equals(state)&&!isOutDate){
            btn_select_yh.setText("立即\n使用");
            btn_select_yh.setTextColor(rootActivity.getResources().getColor(R.color.white));
            btn_select_yh.setBackground(rootActivity.getResources().getDrawable(R.drawable.activity_discount_coupon_item_use_now_bg));
            ll_class_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Statistics.onEvent(rootActivity, "click_qimoceshi_youhuiquan");
                    // position is captured when the row is bound. onItemClick checks it against
                    // the current list size, because the list may have changed by the time of the
                    // click.
                    payDiscounCouponFragment.onItemClick(position);
                }
            });
        }else if ("0".equals(state)&&isOutDate){
            btn_select_yh.setText("已\n过\n期");
            btn_select_yh.setTextColor(rootActivity.getResources().getColor(R.color.grey));
            btn_select_yh.setBackground(rootActivity.getResources().getDrawable(R.drawable.activity_discount_coupon_item_date_out_bg));
            ll_class_item.setOnClickListener(null);
        }else{
            btn_select_yh.setText("无法\n使用");
            btn_select_yh.setTextColor(rootActivity.getResources().getColor(R.color.grey));
            btn_select_yh.setBackground(rootActivity.getResources().getDrawable(R.drawable.activity_discount_coupon_item_date_out_bg));
            ll_class_item.setOnClickListener(null);
        }

        return convertView;
    }
}
