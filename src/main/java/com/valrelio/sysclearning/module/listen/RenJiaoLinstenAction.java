/*
 * Requests the listen resource URL for the current course and, on success, hands it together with
 * the caller's catalogue position to ListenEverActivity. The constructor stores the indices,
 * catalogue and file name and builds the Handler. getSuishentingResUrl posts the BookID through
 * HttpPostRequest, and the result messages arrive in that Handler. A success posts a sticky
 * EventBus object and then starts the activity; other codes show dialogs or resend the request.
 */
package com.valrelio.sysclearning.module.listen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.king.sysclearning.activity.ListenEverActivity;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.HttpPostRequest;
import com.valrelio.sysclearning.utils.UtilsRenJiao;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenJiaoLinstenAction {
	Context context;
	Handler handler;
	String function = "http://api.tutor.example/api/HearResources/GetBookResources";
	int getStairIndex;
	int getSecondaryIndex;
	JSONArray getCatalogueArray;
	String getUnzipFileName;
	String getModuleID;
	public RenJiaoLinstenAction(Context context,int getStairIndex,int getSecondaryIndex,JSONArray getCatalogueArray,String getUnzipFileName,String getModuleID)
	{
		this.context=context;
		this.getStairIndex=getStairIndex;
		this.getSecondaryIndex=getSecondaryIndex;
		this.getCatalogueArray=getCatalogueArray;
		this.getUnzipFileName=getUnzipFileName;
		this.getModuleID=getModuleID;
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, normally the main thread.
		createHandler();
	}

	/***获取随身听下载链接
	 * */
	public  void getSuishentingResUrl(){
		JsonObject data=new JsonObject();
		// The request carries whatever is stored in shared preferences under CurrentCourseID at
		// call time.
		data.addProperty("BookID",UtilsRenJiao.sharePreGet(context,"CurrentCourseID"));
		new HttpPostRequest(context,function,
				data, handler, false);
	};

	private void createHandler() {
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1048578:
					case 1048580:{
						// Every branch below acts only while function still equals the resource
						// URL.
						if(RenJiaoLinstenAction.this.function.equals("http://api.tutor.example/api/HearResources/GetBookResources"))
							DialogUtil.createExpectDialog(context);
						break;
					}
					case 1048579:{
						if(RenJiaoLinstenAction.this.function.equals("http://api.tutor.example/api/HearResources/GetBookResources"))
							DialogUtil.createLoadingFailedDialog(context,handler);
						break;
					}
					case 1048577:
						try {
							// msg.obj is turned into a string first; an unparsable body or a
							// missing ResourceUrl throws JSONException, which is caught, so
							// nothing opens.
							JSONObject resData = new JSONObject(msg.obj + "");
							if(RenJiaoLinstenAction.this.function.equals("http://api.tutor.example/api/HearResources/GetBookResources")) {
								JSONObject jsonObject = new JSONObject();
								String url = resData.getString("ResourceUrl");
								try {
									jsonObject.put("currStairIndex", RenJiaoLinstenAction.this.getStairIndex);//一级目录
									jsonObject.put("currSecondaryIndex", getSecondaryIndex);//二级目录
									jsonObject.put("data",RenJiaoLinstenAction.this.getCatalogueArray);//一级目录列表
									String resPath=RenJiaoLinstenAction.this.getUnzipFileName;
									jsonObject.put("ResPath",resPath);//资源文件名称
									jsonObject.put("url",url);//资源url
									// The object is posted sticky before the activity starts, so a
									// subscriber that registers after startActivity still receives
									// it.
									EventBus.getDefault().postSticky(jsonObject);
									// The app's ListenEverActivity serves both listen screens of
									// the module, whatever its module ID.
									Intent intent=new Intent(context, ListenEverActivity.class);
									context.startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;
					case 1048615:
						if(RenJiaoLinstenAction.this.function.equals("http://api.tutor.example/api/HearResources/GetBookResources")) {
							// Resends the same request, and its result comes back to this same
							// Handler.
							getSuishentingResUrl();
						}
				}
			}
		};
	}
}
