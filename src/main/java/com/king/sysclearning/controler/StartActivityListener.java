/*
 * Declares one callback that opens an ebook screen for a module and a reading event.
 */
package com.king.sysclearning.controler;

import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.ReadingEventMsg;

public interface StartActivityListener {

	public void startEbookActivity(ModularInfor infor, ReadingEventMsg event);
}
