/*
 * Shows seven listening-timer choices in a list and reports the chosen one through a Handler. Row
 * 0 is the "不开启" choice and rows 1 to 6 read "听N分钟", where N is ten times the row index. The
 * adapter keeps the selected index itself. A tap on a row updates that index, redraws the list so
 * the check mark moves, and sends the index to the handler.
 */
package com.valrelio.sysclearning.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.sysclearning.fuction.R;

/**
 * 听力定时选项适配器
 */
public class ListeneverTimerAdapterRenJiao extends BaseAdapter {

    private Handler handler; // handler

    private Context context; //上下文
    private LayoutInflater inflater; // 布局填充器

    /**
     * Fixed row count: row 0 plus six timed rows. Changing it also changes the largest duration
     * shown, since durations come from the position.
     */
    private final int ITEMS = 7 ;

    /**
     * Index of the checked row. It starts from the constructor argument and changes only in the
     * click listener.
     */
    private int select = 0;


    public ListeneverTimerAdapterRenJiao(Context context, Handler handler, int select) {
        this.context = context;
        this.handler = handler;
        this.select = select;
        // 获取布局填充器
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

    }



    @Override
    public int getCount() {
        return ITEMS;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, so views are looked up once and kept in a ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listenever_timer_renjiao, null);

            holder.text = (TextView) convertView.findViewById(R.id.tv_ck_title);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0){
            holder.text.setText("不开启");
        } else {
            // Minutes are position times 10, so position 3 shows "听30分钟" and the last row, 6,
            // shows 60 minutes.
            holder.text.setText("听" + position*10 + "分钟");
        }

        // Both branches must set the state, because a recycled row may still be selected from its
        // earlier position.
        if (select == position) {
            // 被选中的Item，右侧显示打勾按钮
            holder.check.setSelected(true);
        } else {
            // 没有被选中的Item右侧不显示打勾按钮
            holder.check.setSelected(false);
        }

        // listView条目点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is stored before notifyDataSetChanged so the redraw already moves the
                // check mark to this row.
                select = position;
                ListeneverTimerAdapterRenJiao.this.notifyDataSetChanged();

                // arg1 is the row index, not minutes; the receiver must multiply by 10 itself, and
                // 0 means the timer is off.
                Message message = new Message();
                message.arg1 = select;
                message.what = 1048642;
                handler.sendMessage(message);
            }
        });


        return convertView;
    }

    private class ViewHolder {

        TextView text;
        ImageView check;
    }
}
