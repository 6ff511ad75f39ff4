/*
 * Supplies one row per `Catalog` to a flat list, showing the entry's name in `item_lv_eva`. Each
 * row's `TextView` is kept in a holder stored as the row's tag, so recycled rows skip
 * `findViewById`.
 */
package com.king.sysclearning.module.assign53;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.assign53.entity.Catalog;

import java.util.ArrayList;

public class _53EvalutionAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<Catalog> catalogs;
    /**
     * A scratch reference reassigned on every `getView` call. The holder that belongs to a row
     * lives in that row's tag, not here.
     */
    EvaViewHolder evaViewHolder;

    public _53EvalutionAdapter(Context context, ArrayList<Catalog> catalogs) {
        this.mContext = context;
        this.catalogs = catalogs;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public Object getItem(int position) {
        return catalogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, matching the index into `catalogs`.
        return position;
    }

    LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and tagged with a new holder only when there is no recycled
        // view. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_eva, parent, false);
            evaViewHolder = new EvaViewHolder();
            evaViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_eva_name);
            convertView.setTag(evaViewHolder);
        } else {
            evaViewHolder = (EvaViewHolder) convertView.getTag();
        }
        // Every call rebinds the text, because a recycled row still shows the previous entry's
        // name.
        evaViewHolder.textView.setText(catalogs.get(position).getCatalogName());
        return convertView;
    }

    class EvaViewHolder {
        TextView textView;
    }
}
