/*
 * A ListView adapter that draws the personal-menu rows from a list of PersonalBean. Each row shows
 * the bean's icon and title and an optional top spacer, and the change-book row also shows the
 * stored current course name. Rows are recycled through a PersonalHolder kept as the view's tag,
 * and every bind resets the parts that vary, so a reused row never shows values from a previous
 * item.
 */
package com.king.sysclearning.module.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.personal.bean.PersonalBean;
import com.king.sysclearning.module.personal.holder.PersonalHolder;
import com.king.sysclearning.utils.Utils;

import java.util.List;

public class PersonalAdapter extends android.widget.BaseAdapter {
    private Activity context; //上下文
    private LayoutInflater inflater; //Inflater对象
    private List<PersonalBean> mDatas; //数据源
    private boolean isAdd;

    //使用构造方法，把数据传进来
    public PersonalAdapter(Activity context, List<PersonalBean> datas) {
        this.context = context;
        this.mDatas = datas;
        //新建inflater对象
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAdd(boolean add) {
        isAdd = add;
        // notifyDataSetChanged makes the ListView call getView again for the visible rows.
        notifyDataSetChanged();
    }

    /**
     * 得到总数
     */
    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * 得到某一条的数据，一般实现为得到List<Data>某条数据即可
     */
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 得到某一条的id，这里一般为position即可
     */
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows before it are added
        // or removed.
        return position;
    }

    /**
     * 重写该方法，返回某条数据index的Item显示的View。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonalHolder holder = null;
        // A row is inflated only when no recycled view is offered. The holder is stored as the tag
        // so that later binds skip the findViewById lookups.
        if (convertView == null) {

            holder = new PersonalHolder();

            //inflater把子菜单Item制定的布局写出来
            convertView = inflater.inflate(R.layout.item_personal, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_ipc_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_ipc_title);
            holder.data = (TextView) convertView.findViewById(R.id.tv_ipc_data);
            holder.arrows = (ImageView) convertView.findViewById(R.id.iv_ipc_arrows);
            holder.topView = convertView.findViewById(R.id.view_top);

            convertView.setTag(holder);
        } else {
            holder = (PersonalHolder) convertView.getTag();
        }

        PersonalBean personalBean = mDatas.get(position);
        holder.icon.setImageResource(personalBean.getIcon());
        holder.title.setText(personalBean.getTitle());
        // The data text and top spacer are hidden on every bind because a recycled row may still
        // show them from its previous item. They are shown again only where this item needs them.
        holder.data.setVisibility(View.GONE);
        holder.data.setTag(personalBean);
        holder.topView.setVisibility(View.GONE);
        if (personalBean.isIs_top()) {
            holder.topView.setVisibility(View.VISIBLE);
        }

        // The title is a string resource id, so the row is matched by id. Only
        // personal_change_book shows extra text, which is read from shared preferences under
        // "CurrentCourseName".
        switch (personalBean.getTitle()) {
            case R.string.personal_change_book:
                holder.data.setText(Utils.sharePreGet(context, "CurrentCourseName"));
                holder.data.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

}
