package com.valrelio.sysclearning.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.king.sysclearning.activity.DianDuActivity;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.bean.ReadingEventMsg;
import com.king.sysclearning.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The module's point-reading screen. The reader is the app's DianDuActivity, which takes what to
 * show as a sticky ReadingEventMsg; RenJiaoInvoke passes it as extras (the module and large module
 * as JSON, the catalogue as a JSON array under "catalogue.json"), so they are turned into that
 * message before the reader subscribes.
 */
public class DianDuActivityRenJiao extends DianDuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			ReadingEventMsg eventMsg = new ReadingEventMsg();
			eventMsg.setStairIndex(extras.getInt("currStairIndex"));
			eventMsg.setSecondaryIndex(extras.getInt("currSecondaryIndex"));
			eventMsg.setModularInfor(new Gson().fromJson(extras.getString("moduleName"), ModularInfor.class));
			LargeModularInfo largeInfo = new Gson().fromJson(extras.getString("largeModuleName"), LargeModularInfo.class);
			eventMsg.setLargeModularInfo(largeInfo);
			try {
				eventMsg.setCatalogueArray(new JSONArray(extras.getString("catalogue.json")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			int[] pageRange = Utils.getReadingPageRange(largeInfo.getUnzipFileName());
			eventMsg.setsPage(pageRange[0]);
			eventMsg.setePage(pageRange[1]);
			EventBus.getDefault().postSticky(eventMsg);
		}
		super.onCreate(savedInstanceState);
	}
}
