/*
 * View and presenter roles for the personal-center home screen. The view shows the user's name,
 * invite count, list items and a guide, and can go to the main screen. The presenter loads user
 * info, opens the grade page and supplies share entries.
 */
package com.king.sysclearning.module.personal.contract;

import android.app.Activity;
import android.os.Handler;

import com.king.sysclearning.module.personal.bean.PersonalBase;
import com.king.sysclearning.module.personal.bean.ShareBean;

import java.util.List;

/** 
 * @ClassName: PersonalFragmentContract 
 * @Description: PersonalFragmentContract
 */
public interface PersonalFragmentContract { 
	public interface View{
		public Presenter getPresenter();
		public Activity getActivity();
		public void setDataList(List<PersonalBase> mDatas);
		public void setUserName(String name);
		public void setInviteNum(String num);
		public void showView(int clickId);
		public void showGuide(boolean isShowFirst);
		public void  goMain();
    }	
	
	public interface Presenter{
		public void getuserInfo();
		public void goToGrade();
		/**
		 * Both of these take a Handler, so their results arrive as messages on that handler's
		 * thread rather than through View callbacks.
		 */
		public void getInitStatus(Handler handler);
		public void getUserSchoolAndClass(Handler handler);
		public  List<ShareBean> getShare();
    }
}
