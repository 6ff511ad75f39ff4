/*
 * Shows a list of page groups where each row holds the page title with its page range and a nested
 * list of that page's items. getView reuses the child adapter already set on a recycled row's
 * nested list, rebinding it to the row's items and page position. It records each child adapter it
 * hands out so onDestoryEventBus can unregister them all from the event bus. Child adapters get
 * this adapter so they can reach the shared page list and refresh every row.
 */
package com.valrelio.sysclearning.module.workbook;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.speak.ViewHolderRenJiao;
import com.valrelio.sysclearning.module.workbook.bean.EPageRenJiao;
import com.valrelio.sysclearning.module.workbook.bean.ETertiaryRenJiao;
import com.valrelio.sysclearning.widght.LinSpecListViewRenJiao;
import com.sunshine.paypkg.HelperUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WorkBookParentAdapterRenJiao extends BaseAdapter {

    /**
     * Holds every child adapter created or rebound in getView; a reused child adapter is kept only
     * once, so the teardown loop unregisters each one once.
     */
    Set<WorkBookSonAdapterRenJiao> contents=new HashSet<WorkBookSonAdapterRenJiao>();
    private Activity context;
    private LayoutInflater inflater;
    private List<EPageRenJiao> ePages;
    private int currLocation;
    private int page;


    public WorkBookParentAdapterRenJiao(Activity context, List<EPageRenJiao> ePages) {
        this.context =  context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list, not a copy, and getEPages returns this same list, so play flags
        // changed by child adapters are what this adapter binds.
        this.ePages = ePages;
    }


    @Override
    public int getCount() {
        return ePages.size();
    }

    public List<EPageRenJiao> getEPages() {
        return ePages;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the page, so callers must index ePages themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_fuction_workbook_act_adapter_item_parent_renjiao, null);
        }
        TextView title = ViewHolderRenJiao.findViewById(convertView, R.id.tv_parent);
        LinSpecListViewRenJiao linearAbsView = ViewHolderRenJiao.findViewById(convertView, R.id.content);
        EPageRenJiao ePage=ePages.get(position);
        List<ETertiaryRenJiao> eTertiaries = ePages.get(position).getTertiaries();

        // For example, a page titled "Unit 1" whose getPageRange gives "3-5" shows "Unit 1 | Page
        // 3-5".
        String secondtitle=ePage.Title+" | Page " + ePage.getPageRange();

        HelperUtil.initSetText(title, secondtitle);
        WorkBookSonAdapterRenJiao workBookSonAdapter = (WorkBookSonAdapterRenJiao) linearAbsView.getAdapter();
        // A recycled row already carries a child adapter; rebinding it avoids building another
        // one, which would register another event bus subscriber.
        if (workBookSonAdapter == null) {
            workBookSonAdapter = new WorkBookSonAdapterRenJiao(context,this,eTertiaries,ePages);
            workBookSonAdapter.setDetailLocation(position);
            linearAbsView.setAdapter(workBookSonAdapter);
        } else {
            workBookSonAdapter.setData(eTertiaries);
            // Must be reset on reuse, since the child reports this page index in its click events
            // and would otherwise report the previous row's page.
            workBookSonAdapter.setDetailLocation(position);
            workBookSonAdapter.notifyDataSetChanged();
        }
        contents.add(workBookSonAdapter);
        return convertView;
    }

    /**
     * Call when the owning screen goes away; child adapters register with the default EventBus in
     * their constructor and stay registered until this loop reaches them.
     */
    public void onDestoryEventBus(){
        Iterator<WorkBookSonAdapterRenJiao> it = contents.iterator();
        while(it.hasNext()){
            WorkBookSonAdapterRenJiao next = it.next();
            next.onDestoryEventBus();
        }
    }

}
