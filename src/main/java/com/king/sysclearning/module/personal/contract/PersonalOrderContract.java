/*
 * View and presenter roles for the order list: the presenter loads orders by type and id, and the
 * view receives OrderBean lists through setList and wraps them in an adapter.
 */
package com.king.sysclearning.module.personal.contract;

import android.app.Activity;

import com.king.sysclearning.module.personal.adapter.BaseViewAdapter;
import com.king.sysclearning.module.personal.bean.OrderBean;

import java.util.List;

/** 
 * @ClassName: PersonalOrderContract 
 * @Description: PersonalOrderContract
 */
public interface PersonalOrderContract {
	public interface View{
		public Presenter getPresenter();
		public void setList(List<OrderBean> mDatas);
		public Activity getActivity();
		public BaseViewAdapter getAdapter(List<OrderBean> mDatas);
    }	
	
	public interface Presenter{
		public void getDataList(int type, String id);
    }	
}
