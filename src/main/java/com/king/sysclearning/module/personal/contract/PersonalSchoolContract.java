/*
 * View and presenter roles for the school list. The presenter loads either a full list or search
 * results for a key, and the view receives items through setList and builds their adapter.
 */
package com.king.sysclearning.module.personal.contract;

import android.app.Activity;

import com.king.sysclearning.module.personal.adapter.BaseViewAdapter;
import com.king.sysclearning.module.personal.bean.PersonalBase;

import java.util.List;

/** 
 * @ClassName: PersonalSchoolContract 
 * @Description: PersonalSchoolContract
 */
public interface PersonalSchoolContract {
	
	public interface View{
		public Presenter getPresenter();
		public void setList(List<PersonalBase> mDatas);
		public Activity getActivity();
		public BaseViewAdapter getAdapter(List<PersonalBase> mDatas);
    }	
	
	public interface Presenter{
		public void getDataList(String key);
		public void getSearchList(String key);
    }	
}
