/*
 * Fills the account manager list with one row per entry of Constant.ACCOUNT_MANAGER_LIST_STR,
 * titled by that string resource without its full-width colon. Values passed to setDate fill the
 * data text of the row at the same index; until then rows show titles only.
 */
package com.king.sysclearning.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.Constant;

import java.util.ArrayList;

public class AccountManagerAdapter extends BaseAdapter {
    private Activity context; //上下文
    private LayoutInflater inflater; //视图构造器
    private ArrayList<String> classInfo; //班级信息

    public AccountManagerAdapter(Activity context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置数据并更新适配器
     */
    public void setDate(ArrayList<String> info) {
        // Null or empty input is ignored, and the previous values are kept.
        if (info != null && info.size() > 0) {
            classInfo = info;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The row count comes from the constant array, not from classInfo, so once set, classInfo
        // needs at least that many entries.
        return Constant.ACCOUNT_MANAGER_LIST_STR.length;
    }

    @Override
    public Object getItem(int position) {
        return Constant.ACCOUNT_MANAGER_LIST_STR[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalCenterHolder holder = null;
        if (convertView == null) {
            holder = new PersonalCenterHolder();
            convertView = inflater.inflate(R.layout.item_personal_center, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_ipc_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_ipc_title);
            holder.data = (TextView) convertView.findViewById(R.id.tv_ipc_data);
            holder.arrows = (ImageView) convertView.findViewById(R.id.iv_ipc_arrows);
            convertView.setTag(holder);
        } else {
            holder = (PersonalCenterHolder) convertView.getTag();
        }
        // The icon is hidden on every row, and only the first row shows the arrow.
        holder.icon.setVisibility(View.GONE);
        String info = context.getResources().getString(Constant.ACCOUNT_MANAGER_LIST_STR[position]);
        holder.title.setText(info.replace("：", ""));
        if (position == 0) {
            holder.arrows.setVisibility(View.VISIBLE);
        } else {
            holder.arrows.setVisibility(View.INVISIBLE);
        }
        //填充数据
        if (classInfo != null) {
            if (classInfo.get(position) != null) {
                holder.data.setText("" + classInfo.get(position));
            }
        }
        return convertView;
    }
}
