package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.pay.entity.ChildContentBean;
import com.king.sysclearning.module.pay.entity.OrderListEntity;
import com.sunshine.paypkg.InV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 购买记录
 */
public class OrderListFragment extends SpeakModuleFragment {
@InV(id = R.id.elv_listview)
    ExpandableListView listView;
    PayFragmentActivity payFragmentActivity;
    ArrayList<OrderListEntity> orderList = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PayFragmentActivity, or attaching fails with ClassCastException.
        payFragmentActivity = (PayFragmentActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_payinfo_orderlist;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        init();

    }

    private void init() {
        orderList = payFragmentActivity.getOrderList();
        // Sorting uses OrderListEntity's natural order. initGC only merges orders whose years are
        // next to each other, so an unsorted list would show the same year as several groups.
        Collections.sort(orderList);

        listView.setGroupIndicator(null);//将前面的箭头去掉
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                             @Override
                                             public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                                 // Together with expanding every group below, this
                                                 // keeps all years open for good.
                                                 return true;//消费点击，分组不随点击展开或收起
                                             }
                                         }
        );

        List<String> groups = new ArrayList<>();
        List<List<ChildContentBean>> childs = new ArrayList<>();
        initGC(groups, childs); //初始化
        PurchaseHistoryAdapter adapter = new PurchaseHistoryAdapter(getActivity(), groups, childs);
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }


    }

    //初始化 groups和childs
    private void initGC(List<String> groups, List<List<ChildContentBean>> childs) {
        // Builds one group per run of equal years. Example: years 2017, 2017, 2016 give groups
        // ["2017", "2016"] and children [[a, b], [c]]. An empty list gives no groups. lastyear
        // starts at 0, so orders with year 0 at the head of the list have no group yet and are
        // skipped by the null check.
        int lastyear = 0;
        List<ChildContentBean> lastBeans = null;
        for (int i = 0; i < orderList.size(); i++) {
            OrderListEntity cur = orderList.get(i);
            int year = cur.getYear(); //获取第i个订单的 year
            if (year != lastyear) { //根据当前订单的year来区分group
                groups.add(year + "");//根据year创建一个group，加入到groups中
                lastyear = year;    //更新lastyear
                List<ChildContentBean> beans = new ArrayList<>(); //每一个group对应一个child
                childs.add(beans);
                lastBeans = beans;
                ChildContentBean childContentBean = getChildContentBean(cur);
                lastBeans.add(childContentBean); //将这个childcontentbean加入到当前的childcontentbean的列表中
            } else {
                if (lastBeans != null) {
                	ChildContentBean childContentBean = getChildContentBean(cur);
                	lastBeans.add(childContentBean); //将这个childcontentbean加入到当前的childcontentbean的列表中
                }
            }
        }
    }

	private ChildContentBean getChildContentBean(OrderListEntity cur) {
		ChildContentBean childContentBean1 = new ChildContentBean();
		childContentBean1.setDate(cur.getMouthDay());
		childContentBean1.setTitle(cur.getCourseName(getActivity()));
		childContentBean1.setTime_quantum(cur.getDeadLine());
		childContentBean1.setDeadline(cur.getMonths());
		childContentBean1.setMoney(cur.getMoney());
		return childContentBean1;
	}

}
