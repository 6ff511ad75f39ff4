/*
 * View and presenter roles for the profile screen: the presenter's getInfo loads the data, and the
 * view shows it as five strings or through a separate teacher display.
 */
package com.king.sysclearning.module.personal.contract;

import android.app.Activity;

/** 
 * @ClassName: PersonalInfoContract 
 * @Description: PersonalInfoContract
 */
public interface PersonalInfoContract {	
	public interface View{
		public Presenter getPresenter();
		public void showView(String info1, String info2, String info3, String info4, String info5);
		public Activity getActivity();
		void showTeacher();
    }	
	
	public interface Presenter{
		public void getInfo();
    }	
}
