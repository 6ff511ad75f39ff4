package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.pay.entity.YHMessageEntity;
import com.king.sysclearning.module.pay.net.PayAction;
import com.king.sysclearning.module.pay.net.PayActionDoNew;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.PayAuthorityMsg;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.refresh.SpringView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Coupon list. It loads once when first shown and reloads whenever a PayAuthorityMsg with errCode
 * 0 arrives.
 */
public class PayDiscounStatusFragment extends SpeakModuleFragment implements SpringView.OnFreshListener {
    @InV(id=R.id.springview)
    SpringView springView;
    @InV(id=R.id.listview)
    ListView listview;
    @InV(id=R.id.emptyView)
    PercentFrameLayout emptyView;

    PayFragmentActivity payFragmentActivity;

    PayDiscounStatusAdapter listAdapter;
    ArrayList<YHMessageEntity> listEntities;
    long uptipsTime=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_payinfo_discouncoupon;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        payFragmentActivity= (PayFragmentActivity) activity;
        // Registered here and unregistered in onDetach. Keep the two calls paired so the fragment
        // is registered at most once per attach.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initData();
        init();
    }

    private void initData() {
        listEntities=new ArrayList<>();
    }


    protected void init() {
        listview.setEmptyView(emptyView);
        listAdapter=new PayDiscounStatusAdapter(rootActivity,this,listEntities);
        listview.setAdapter(listAdapter);

        springView.initLoadUI(this,null);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Fetches only while the list is empty, so a pull on a filled list starts no request.
        // Reloads of a filled list come from onMessageEvent.
        if (listEntities.size()==0){
            doNet(false);
        }
    }

    /**
     * 定义了一个在@EventBus的方法中使用的“事件处理器”。
     * 当事件传递时，EventBus将此方法作为订阅事件。 它必须有且仅有一个参数（事件）
     * 它的参数的类型决定订阅的事件类型。
     * <p/>
     * sticky = true ,程序无论是在onStart或者在onCreate()注册，都不会丢失粘性广播
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayAuthorityMsg event) {
        // Any nonzero errCode is ignored. A sticky message posted before registration is delivered
        // as soon as onAttach registers.
        if (event.errCode==0){
            doNet(true);
        }
    }

    private void doNet(boolean dialog) {
        new PayActionDoNew(payFragmentActivity).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                TestNetRecevier recevie=(TestNetRecevier)abstractNetRecevier;
                try{
                    ArrayList<YHMessageEntity> object=new ArrayList<YHMessageEntity>();
                    // With an empty response the current list is left as is and 0 new items are
                    // reported. A null parse result counts as an empty list, which still clears
                    // the old entries.
                    if (!"".equals(msg)){
                        Date netDate=recevie.getNetDate();
                        object=  abstractNetRecevier.getGson().fromJson(msg, recevie.getEntity().type);
                        if (object==null){
                            object=new ArrayList<>();
                        }
                        dealListData(object,true,netDate);
                    }
                    // The first argument is 1 here and 0 in onFailed.
                    springView.closeNetNotify(1,listEntities.size(),10,object.size());
                }catch (Exception e){
                    // Parse errors take the failure path: the refresh view is closed and the
                    // throttled toast is shown.
                    onFailed(abstractNetRecevier,url,e.getMessage());
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                springView.closeNetNotify(0,listEntities.size(),10,0);
                // Shows at most one error toast per 5 s (5000 ms). uptipsTime is shared with
                // onItemClick's 3 s limit.
                if (System.currentTimeMillis()-uptipsTime>1000*5) {
                    Toast.makeText(rootActivity,"获取优惠券信息异常",Toast.LENGTH_SHORT).show();
                    uptipsTime = System.currentTimeMillis();
                }
            }
        }).doGetYHMessages(dialog);
    }

    protected void dealListData(ArrayList<YHMessageEntity> list,boolean clear,Date netDate) {
        // Entries are removed from the passed list in place before it is appended. Each entry is
        // stamped with the response's date first, then entries with TickStatus "4" and entries
        // failing PayAction.isSameAppID are dropped.
        synchronized (PayDiscounStatusFragment.class ){
            if (clear){
                listEntities.clear();
            }
            Iterator<YHMessageEntity> listIterator=list.iterator();
            YHMessageEntity yhMessageEntity;
            while(listIterator.hasNext()){
                yhMessageEntity=listIterator.next();
                yhMessageEntity.netTime=netDate;
                if ("4".equals(yhMessageEntity.TickStatus)){
                    listIterator.remove();
                    continue;
                }
                if (!PayAction.isSameAppID(yhMessageEntity)){
                    listIterator.remove();
                    continue;
                }
            }
            listEntities.addAll(list);
            listAdapter.notifyDataSetChanged();
        }
    }

    public void onItemClick(int position) {
        // Guards against a stale position after the list was reloaded.
        if(listEntities.size()>position) {
            YHMessageEntity item = listEntities.get(position);
            PayAction.goToPayFragmentNew(rootActivity, item);
        }else{
            if (System.currentTimeMillis()-uptipsTime>3000) {
                Toast.makeText(rootActivity, "获取数据异常", Toast.LENGTH_SHORT).show();
                uptipsTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
}
