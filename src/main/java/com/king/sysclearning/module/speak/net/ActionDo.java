/*
 * Sends the listen-and-speak module's requests and opens SpeakMainActivity with the parsed result.
 * The achievement summary and the item list are each keyed by a per-user path string. On success
 * the raw JSON is saved to disk through SpeakMainUtil, and achievement JSON is also kept in a
 * shared memory cache. On failure the JSON last saved for that key is parsed instead, so the
 * screen can still open without a connection. The instance listens to these two requests itself
 * and then tells an optional outer listener; the submit and upload calls report to the listener
 * the caller passes in.
 */
package com.king.sysclearning.module.speak.net;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.speak.SpeakMainActivity;
import com.king.sysclearning.module.speak.SpeakMainUtil;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity.GetListenSpeakListEntityData;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity.GetListenSpeakListEntityDataList;
import com.king.sysclearning.module.speak.entity.SummitOralMarksRequester;
import com.king.sysclearning.module.speak.entity.SummitOralMarksRequester.SummitOralMarksRequesterAchievement;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.OssResultEntity;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * 跟练请求款
 */
public class ActionDo implements NetSuccessFailedListener {
	ModularInfor infor;
	Activity rootActivity;
	/**
	 * Read by doNetGetListenSpeakList and forwarded in the item-list Intent; it stays null with
	 * the two-argument constructor.
	 */
	GetListenSpeakAchievementEntityDataSubModules subModules;
	/**
	 * Set only by the four-argument constructor; it is passed on unchanged when the item list
	 * opens.
	 */
	GetListenSpeakAchievementEntityData achieveData;

	/**
	 * Static, so every ActionDo shares it and it outlives each one: it maps a fileOnlyKey to raw
	 * achievement JSON until clearCache runs.
	 */
	static HashMap<String, String> speakCache = new HashMap<String, String>();
 

	/**
	 * Not set by any constructor; it is assigned only through setListener and is told after this
	 * object's own handling.
	 */
	NetSuccessFailedListener listener;
	
	public ActionDo(Activity rootActivity, ModularInfor infor) { 
		this.rootActivity = rootActivity;
		this.infor = infor;
	}

	public ActionDo(Activity rootActivity, ModularInfor infor,
			GetListenSpeakAchievementEntityDataSubModules subModules) { 
		this.rootActivity = rootActivity;
		this.subModules=subModules;
		this.infor = infor;
		
	}

	public ActionDo(Activity rootActivity, ModularInfor infor,
			GetListenSpeakAchievementEntityDataSubModules subModules,
			GetListenSpeakAchievementEntityData achieveData) {
		this.rootActivity = rootActivity;
		this.subModules=subModules;
		this.infor = infor;
		this.achieveData=achieveData;
		
	}
	
	/**
	 * Needs a constructor that sets subModules, because subModules.SecondModuleID is read without
	 * a null check. It does nothing when no UserID is stored.
	 */
	public void doNetGetListenSpeakList(){
		String userId = Utils.sharePreGet(rootActivity, "UserID");
		if (userId != null) {
			// Joins user, book, module, both title IDs, the submodule ID and the endpoint name
			// with the path separator, e.g. u1/b2/m3/f4/s5/7/GetListenSpeakList. onFailed reads
			// the offline copy back under this key.
			String fileOnlyKey = userId + File.separator
					+ infor.getBookID() + File.separator
					+ infor.getModuleID() + File.separator
					+ infor.getFirstTitleID() + File.separator
					+ infor.getSecondTitleID()+ File.separator
					+ subModules.SecondModuleID+ File.separator
					+ "GetListenSpeakList";
			TestNetEntity netEntity = new TestNetEntity("获取模块下听说信息列表",
					SpeakNetConstant.ipAddress
					+ SpeakNetConstant.GetListenSpeakList,
					"post");

			JsonObject json = new JsonObject();
			json.addProperty("BookID", infor.getBookID());
			json.addProperty("SecondTitleID", infor.getSecondTitleID());
			json.addProperty("FirstTitleID",infor.getFirstTitleID());
			json.addProperty("FirstModuleID", infor.getModuleID());
			json.addProperty("UserID", userId);
			json.addProperty("SecondModuleID", subModules.SecondModuleID);
			netEntity.setFileOnlyKey(fileOnlyKey);
			netEntity.setData(json);
			netEntity
					.setType(GetListenSpeakListEntity.GetListenSpeakListEntityData.class);
			// Passing this as the listener routes the result into this class's onSuccess or
			// onFailed.
			new TestNetRecevier(rootActivity, netEntity).setShowDialog(true)
					.setLoadingDialog(new DialogLoading()).setListener(this).run();
		}
	}
	
	/**
	 * Unlike the list request, this one checks the memory cache first; on a hit it calls onSuccess
	 * directly, with no network call and no dialog.
	 */
	public void doNetGetSpeakInfo() {
		String userId = Utils.sharePreGet(rootActivity, "UserID");
		if (userId != null) {
			// The key has no submodule part, so one cached result covers every submodule under the
			// same second title.
			String fileOnlyKey = userId + File.separator
					+ infor.getBookID() + File.separator
					+ infor.getModuleID() + File.separator
					+ infor.getFirstTitleID() + File.separator
					+ infor.getSecondTitleID()+ File.separator
					+ "GetListenSpeakAchievement";
			TestNetEntity netEntity = new TestNetEntity("用户在二级模块的得分情况/历史记录",
					SpeakNetConstant.ipAddress
							+ SpeakNetConstant.GetListenSpeakAchievement,
					"post");

			JsonObject json = new JsonObject();
			json.addProperty("BookID", infor.getBookID());
			json.addProperty("SecondTitleID", infor.getSecondTitleID());
			json.addProperty("FirstTitleID",infor.getFirstTitleID());
			json.addProperty("FirstModuleID", infor.getModuleID());
			json.addProperty("UserID", userId);
			netEntity.setFileOnlyKey(fileOnlyKey);
			netEntity.setData(json);
			netEntity
					.setType(GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class);
			TestNetRecevier recevier = new TestNetRecevier(rootActivity,
					netEntity);
			recevier.setShowDialog(true).setLoadingDialog(new DialogLoading())
					.setListener(this);
			// 有内存缓存时直接使用缓存结果
			String str = speakCache.get(recevier.getEntity().fileOnlyKey);
			// The literal text "null" and an empty string are treated as cache misses as well.
			if (str == null || "null".equals(str) || "".equals(str)) {
				recevier.run();
			} else {
				onSuccess(recevier, recevier.getUrl(), str);
			}
		}
	}

	/**
	 * Empties the shared cache so that the next doNetGetSpeakInfo goes to the network.
	 */
	public static void clearCache() {
		speakCache.clear();

	}

	/**
	 * 提交跟读情况
	 */
	public void doNetSummitOralMarks(
			ArrayList<GetListenSpeakListEntityDataList> datas,
			NetSuccessFailedListener listener) {
		String userId = Utils.sharePreGet(rootActivity, "UserID");
		if (userId != null) {
			TestNetEntity netEntity = new TestNetEntity("提交用户的跟读情况",
					SpeakNetConstant.ipAddress
							+ SpeakNetConstant.SummitOralMarks,
					"post");
			SummitOralMarksRequester requester = new SummitOralMarksRequester();
			requester.UserID = userId;
			requester.BookID = infor.getBookID();
            requester.FirstTitleID=infor.getFirstTitleID();
            requester.SecondTitleID=infor.getSecondTitleID();
			requester.IsEnableOss = 1;
			
			// A null or empty list still sends the request, with an empty Achievement array.
			if(datas!=null && datas.size()>=1){
				for (int i = 0; i < datas.size(); i++) {
					GetListenSpeakListEntityDataList e = datas.get(i);
					SummitOralMarksRequesterAchievement r = new SummitOralMarksRequester.SummitOralMarksRequesterAchievement();
					r.SerialNumber=e.SerialNumber;
					r.TextSerialNumber=e.TextSerialNumber;
					// A missing or negative lastScore leaves Score null; for example 87.5 becomes
					// 87.5f and -1.0 is skipped.
					if(e.lastScore!=null && e.lastScore>=0){
						r.Score=e.lastScore.floatValue();
						
					}
					r.AudioFileID = e.uploadAudioFileID;
					requester.Achievement.add(r);
				}
			}
			// The whole requester object is set as the body instead of a JsonObject, and the
			// response is typed as String.
			netEntity.setSerilData(requester);
			netEntity.setType(String.class);
			new TestNetRecevier(rootActivity, netEntity).setShowDialog(true)
					.setLoadingDialog(new DialogLoading()).setListener(listener).run();
		}
	}
	
	/**
	 * Uploads a local audio file in "ossUpload" mode with no loading dialog and sends the
	 * OssResultEntity-typed result to the given listener. It returns silently when no UserID is
	 * stored or the activity is finishing.
	 */
	public void doUploadAudioFile(File uploadFile,NetSuccessFailedListener listener){
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if(userID==null || rootActivity.isFinishing()) return ;
		TestNetEntity newEntity=new TestNetEntity("上传文件到阿里云服务器", "http://upload.learning.example/api/api/HopeChina/doUploadAudioFile", "ossUpload");
		newEntity.setFile(uploadFile);
		newEntity.setType(OssResultEntity.class);
		TestNetRecevier boo = new TestNetRecevier(rootActivity, newEntity);
    	boo.setMonitor(false,"act/hopestar/GetFinishResult.json");
    	boo.setShowDialog(false);
    	boo.setLoadingDialog(new DefaultDialogLoading());
    	boo.setListener(listener);
    	boo.run();			
	}
	
	/**
	 * Posts only the AudioFileID, with no listener and no dialog, so neither success nor failure
	 * is reported back. It is skipped when no UserID is stored or the activity is finishing.
	 */
	public static void doConfirmFileID(final Activity rootActivity,String AudioFileID){
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		if(userID==null || rootActivity.isFinishing()) return ;
		TestNetEntity newEntity=new TestNetEntity("把文件服务器从临时变成永久的", SpeakNetConstant.ipAddress + SpeakNetConstant.ConfirmFileID, "post");
		JsonObject data = new JsonObject();
		data.addProperty("AudioFileID", AudioFileID);
		newEntity.setData(data);
		TestNetRecevier boo = new TestNetRecevier(rootActivity, newEntity);
    	boo.setShowDialog(false).run();		
	
	}

	// listener
  	@Override
	public void onSuccess(final AbstractNetRecevier abstractNetRecevier,
			final String url,final String msg) {
		final TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			// Picks the branch by searching the URL for an endpoint path, testing the achievement
			// path first. Any exception while parsing or launching goes to onFailed, so the saved
			// offline copy is tried and the outer listener's onSuccess is skipped.
			if (url.indexOf(SpeakNetConstant.GetListenSpeakAchievement) != -1) {
				//用户在二级模块的得分情况/历史记录
				GetListenSpeakAchievementEntityData object = (GetListenSpeakAchievementEntityData) gson.fromJson(
						msg, recevier.getEntity().type);
				// The memory cache and the disk copy are both refreshed before the data is used; a
				// later cache hit in doNetGetSpeakInfo replays exactly this JSON.
				speakCache.put(recevier.getEntity().fileOnlyKey,msg);
				SpeakMainUtil.saveOnlyKeyFile(recevier.getEntity().fileOnlyKey,msg);
				String userId = Utils.sharePreGet(rootActivity, "UserID");
				if (userId != null) {
					
					//清空各二级模块的本地完成标记
					if(object.SubModules!=null && object.SubModules.size()>=1){
						// Sorting by numeric SecondModuleID sets the order of SubModules inside
						// the Intent.
						Collections.sort(object.SubModules);
						for(int i=0;i<object.SubModules.size();i++){
							GetListenSpeakAchievementEntityDataSubModules m=object.SubModules.get(i);
							String fileOnlyKey = userId + File.separator
									+ infor.getBookID() + File.separator
									+ infor.getModuleID() + File.separator
									+ infor.getFirstTitleID() + File.separator
									+ infor.getSecondTitleID()+ File.separator
									+ m.SecondModuleID;
							// A server result resets each submodule's local mark to an empty
							// string. onFailed adds a pass only where the mark reads "true", so
							// that bump applies only to results read offline.
							Utils.sharePreSave( rootActivity,fileOnlyKey, "");
						}
						
					}
					
					
					
					// Extras are keyed by class canonical names, with index 1 here and 2 for the
					// item list.
					Intent intent = new Intent(rootActivity,
							SpeakMainActivity.class);
					intent.putExtra("index",1);
					intent.putExtra(ModularInfor.class.getCanonicalName(), infor);
					intent.putExtra(
							GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class.getCanonicalName(),object);
					rootActivity.startActivity(intent); 
				}
			}else if (url.indexOf(SpeakNetConstant.GetListenSpeakList) != -1) {
				//请求模块内容
				GetListenSpeakListEntityData object = (GetListenSpeakListEntityData) gson.fromJson(
						msg, recevier.getEntity().type);
			 
				//外文内\n换行的问题
				SpeakMainUtil.saveOnlyKeyFile(recevier.getEntity().fileOnlyKey,msg);
				// Content arrives with literal backslash-n pairs and is converted only after the
				// raw JSON is saved. The disk copy therefore keeps the escaped form, and onFailed
				// repeats the conversion.
				dealWrapContent( object);
				
				Intent intent = new Intent(rootActivity,
						SpeakMainActivity.class);
				intent.putExtra("index",2);
				intent.putExtra(ModularInfor.class.getCanonicalName(), infor);
				// achieveData and subModules come from the constructor and are null if a shorter
				// constructor was used.
				intent.putExtra(
						GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class.getCanonicalName()
						, achieveData);
				intent.putExtra(
						GetListenSpeakAchievementEntityDataSubModules.class.getCanonicalName()
						, subModules);
				intent.putExtra(GetListenSpeakListEntityData.class.getCanonicalName(),
						object);
				rootActivity.startActivity(intent); 
			}
		  
		} catch (Exception es) {
			onFailed(abstractNetRecevier, url, es.getMessage());
			return;
		}
		// Reached only when no exception occurred; the outer listener is told even when the URL
		// matched neither branch.
		if (listener != null) {
			listener.onSuccess(abstractNetRecevier, url,msg);
		}
	}
	
  	@Override
	public void onFailed(final AbstractNetRecevier abstractNetRecevier,
			final String url, String message) {

		// Unlike onSuccess, the outer listener hears of the failure first, before any offline
		// fallback runs.
		if (listener != null) {
			listener.onFailed(abstractNetRecevier, url, message);
		}
		
		final TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		
		//用户在二级模块的得分情况/历史记录
		if (url.indexOf(SpeakNetConstant.GetListenSpeakAchievement) != -1) {
			// Reads the JSON last saved under this key. doFailed returns null when there is none
			// or it does not parse, and then only a toast with the failure message appears.
			String str = SpeakMainUtil.getOnlyKeyFile(recevier.getEntity().fileOnlyKey);
			GetListenSpeakAchievementEntityData object =(GetListenSpeakAchievementEntityData) doFailed( recevier,
					 gson, str);
			if(object==null){
				Toast.makeText(rootActivity, message, Toast.LENGTH_SHORT).show();
			}else{
				String userId = Utils.sharePreGet(rootActivity, "UserID");
				if (userId != null) {
					
					
					//本地已完成的二级模块计入完成遍数
					if(object.SubModules!=null && object.SubModules.size()>=1){
						Collections.sort(object.SubModules);
						for(int i=0;i<object.SubModules.size();i++){
							GetListenSpeakAchievementEntityDataSubModules m=object.SubModules.get(i);
							String fileOnlyKey = userId + File.separator
									+ infor.getBookID() + File.separator
									+ infor.getModuleID() + File.separator
									+ infor.getFirstTitleID() + File.separator
									+ infor.getSecondTitleID()+ File.separator
									+ m.SecondModuleID;
							String t=Utils.sharePreGet( rootActivity,fileOnlyKey);
							// Each submodule with a local "true" mark gets one extra finished
							// pass, so FinishedTimes 2 shows as 3.
							if(t!=null &&"true".equals(t)){
								m.FinishedTimes+=1;
							}
						}
						
					}
					
				
					
					Intent intent = new Intent(rootActivity,
							SpeakMainActivity.class);
					intent.putExtra("index",1);

					intent.putExtra(ModularInfor.class.getCanonicalName(), infor);
					intent.putExtra(
							GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class.getCanonicalName(),object);
					rootActivity.startActivity(intent); 
				}
			}
		}else if (url.indexOf(SpeakNetConstant.GetListenSpeakList) != -1) {
			//请求模块内容
			String str = SpeakMainUtil.getOnlyKeyFile(recevier.getEntity().fileOnlyKey);
			GetListenSpeakListEntityData object =  (GetListenSpeakListEntityData)doFailed( recevier,
					 gson, str);
			
			if(object==null){
				Toast.makeText(rootActivity, message, Toast.LENGTH_SHORT).show();
			}else{
				dealWrapContent( object);
				
				Intent intent = new Intent(rootActivity,
						SpeakMainActivity.class);
				intent.putExtra("index",2);
				intent.putExtra(ModularInfor.class.getCanonicalName(), infor);
				intent.putExtra(
						GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class.getCanonicalName()
						, achieveData);
				intent.putExtra(
						GetListenSpeakAchievementEntityDataSubModules.class.getCanonicalName()
						, subModules);
				intent.putExtra(GetListenSpeakListEntityData.class.getCanonicalName(),
						object);
				rootActivity.startActivity(intent);  
			}
		}
		
	}
  	
  	/**
  	 * Replaces each two-character backslash-n sequence with a line break in each top-level item's
  	 * Content, in place; items nested in an item's own List are not visited.
  	 */
  	private void dealWrapContent(GetListenSpeakListEntityData object){
  		ArrayList<GetListenSpeakListEntityDataList> List ;
  		List =object.List;
	    if(List!=null && List.size()>=1){
		    Iterator<GetListenSpeakListEntityDataList> iterator = List.iterator();
		    while(iterator.hasNext()){
		    	GetListenSpeakListEntityDataList datas = iterator.next();
		    	if(datas.Content!=null){
		    		datas.Content=datas.Content.replace("\\n", "\n");
		    	}
		    }
	    }
  	}
	 
	/**
	 * Parses the saved JSON into the receiver's declared type. It returns null for missing text or
	 * on any parse error, and callers treat that as having no offline data.
	 */
	private Object doFailed( final TestNetRecevier recevier,
			Gson gson, String str) {
		Object object = null;
		if (str != null) {
			try {
				object = gson.fromJson(str, recevier.getEntity().type);
			} catch (Exception e) {
			}
		} 
		
		return object;
	}
	
	

	/**
	 * Returns this so the call can chain onto a constructor.
	 */
	public ActionDo setListener(NetSuccessFailedListener listener) {
		this.listener = listener;
		return this;
	}	 
}
