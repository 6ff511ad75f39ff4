/*
 * A ListView adapter that lists AddressBean entries by their code name. Rows are recycled through
 * a PersonalAddressHolder kept as the view's tag. Each bind sets the title text and attaches the
 * bean as the title view's tag, so code holding the row's view can get back the address it shows.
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
import com.king.sysclearning.module.personal.bean.AddressBean;
import com.king.sysclearning.module.personal.holder.PersonalAddressHolder;

import java.util.List;

/**
 * 选择地址
 */
public class PersonalAddressAdapter extends android.widget.BaseAdapter {
    private Activity context; //上下文
    private LayoutInflater inflater; //Inflater对象
    private List<AddressBean> mDatas; //数据源

    //使用构造方法，把数据传进来
    public PersonalAddressAdapter(Activity context, List<AddressBean> datas) {
        this.context = context;
        this.mDatas = datas;
        //新建inflater对象
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    /**
     * 重写该方法，返回某条数据index的Item显示的View。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonalAddressHolder holder = null;
        if (convertView == null) {

            holder = new PersonalAddressHolder();
            convertView = inflater.inflate(R.layout.item_personal_address, null);
            // The icon id comes from the cn.visualing R class, not from the app's own R, so that
            // library's item_personal_address layout must define it.
            holder.icon = (ImageView) convertView.findViewById(cn.visualing.R.id.right_icon);
            holder.title = (TextView) convertView.findViewById(R.id.left_name);
            convertView.setTag(holder);
        } else {
            holder = (PersonalAddressHolder) convertView.getTag();
        }

        AddressBean personalBean = mDatas.get(position);
        // Only the title changes per item, so overwriting it is enough to clear a recycled row.
        holder.title.setText(personalBean.getCodeName() );
        holder.title.setTag(personalBean);

        return convertView;
    }
}
