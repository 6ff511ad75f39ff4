/*
 * View and presenter roles for the region picker: the view asks its presenter for a list by level
 * and parent id, and items come back through setList to be wrapped by getAdapter.
 */
package com.king.sysclearning.module.personal.contract;

import android.app.Activity;

import com.king.sysclearning.module.personal.adapter.BaseViewAdapter;
import com.king.sysclearning.module.personal.bean.PersonalBase;

import java.util.List;

/** 
 * @ClassName: PersonalAddressContract 
 * @Description: PersonalAddressContract
 */
public interface PersonalAddressContract {
	
	public interface View{
		public Presenter getPresenter();
		public void setList(List<PersonalBase> mDatas);
		public Activity getActivity();
		public BaseViewAdapter getAdapter(List<PersonalBase> mDatas);
    }	
	
	public interface Presenter{
		public void getDataList(int type, String id);
    }	
}
