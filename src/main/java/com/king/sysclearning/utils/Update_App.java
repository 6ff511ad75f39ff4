/*
 * Checks the server for a newer app version, then downloads, verifies and installs it. The
 * constructor posts AppID and version with handlerVersion, and every later step runs as a message
 * in that handler. A non-empty reply shows DialogUtil's update dialog; message 100 reads the first
 * row into the download fields and starts download. download and onLoading ask before using a
 * non-Wi-Fi network, and onClick resumes or drops the download. When the file arrives, message -10
 * compares its MD5 and installs or restarts the whole check. The fields, dialog and
 * permissionNotWifi are shared state across these steps.
 */
package com.king.sysclearning.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.widght.DialogFragment_Updating_Res;
import com.king.sysclearning.widght.MyProgressBar_Horizontal;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Update_App implements DialogInterface.OnClickListener{
	/**
	 * Filled by message 100 from downloadData; name is the row's ID and sets the file name.
	 */
	private String updateUrl;
	private String updateMD5;
	private String name;
	private String version;

	/**
	 * Created once in onStarted; message 10 finds progressBar and tv_updating_title inside it.
	 */
	private DialogFragment_Updating_Res dialog;
	private MyProgressBar_Horizontal progressBar;
	private TextView tv_updating_title;

	private Activity activity;
	private Callback.Cancelable cancelable;

	private JSONObject downloadData;
	private Message dialogMsg;
	/**
	 * Set by the positive button; once true, downloads on a non-Wi-Fi network go ahead without
	 * asking again.
	 */
	private boolean permissionNotWifi = false;
	private boolean showDialog;
	private boolean showToast;
	/**
	 * May be null; gets what=0 with arg1 1 for a new version or -1 for none or failure, or -100
	 * when the request fails.
	 */
	private Handler activityHandler;
	
	public Update_App(Activity activity, boolean showDialog, boolean showToast,Handler handler) {
		this.activity = activity;
		this.showDialog =showDialog;
		this.showToast = showToast;
		this.activityHandler = handler;
		JsonObject dataObject = new JsonObject();
		dataObject.addProperty("AppID", Configure.AppID);
		dataObject.addProperty("VersionNumber", Utils.getVersion(activity));
		// The handler and showToast go with the request.
		new HttpPostRequest(activity, "https://update.example/api/ApplicationVersion/GetNewVersions",
				dataObject, handlerVersion, showToast);
	}

	private void download(String updateURL, String name,String updateMD5, String version) {
		// getNetworType returns -1 when there is no active network; mobile asks first unless
		// already allowed, and Wi-Fi or any other type downloads at once.
		switch (getNetworType()) {
		case -1:
			Toast.makeText(activity, R.string.str_network_inavailable,
					Toast.LENGTH_SHORT).show();
			break;
		case ConnectivityManager.TYPE_MOBILE:
			if (!permissionNotWifi)
				onMobile();
			else
				downloading();
			break;
		case ConnectivityManager.TYPE_WIFI:
			downloading();
			break;
		default:
			downloading();
			break;
		}
	}

	/**
	 * Reads updateUrl and name from the fields, so message 100 must have set them first.
	 */
	private void downloading() {
		if (dialogMsg == null)
			dialogMsg = new Message();
		Utils.createFileDirectory(Configure.folder_Temp);
		// Example: ID "abc" saves to folder_Temp + "abc.apk"; the MD5 check and installApk build
		// the same path, so all three must agree.
		final String targetFile = Configure.folder_Temp + name + ".apk";
		RequestParams requestParams = new RequestParams(updateUrl);
		// Resume continues a partial file after a cancel, and no renaming keeps the fixed path the
		// later steps expect.
		requestParams.setAutoResume(true);
		requestParams.setAutoRename(false);
		requestParams.setSaveFilePath(targetFile);

		// Kept so onMobile can cancel this download.
		cancelable = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
			// 第一个参数泛型的返回类型决定onSuccess的返回类型

			// 3.取消时调用
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// 下载出错(可能取消了)
				Log.d("onCancelled", "onCancelled---->" + cex);
			}

			// 4.代表出现异常,具体异常可获取
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("onError", "onError---->" + ex.getMessage());

				// String.valueOf turns a null message into "null", so the checks below never
				// throw.
				String fileAddress = String.valueOf(ex.getMessage());
				// Errors are sorted by message text: "completely" counts as finished (-10), "Not
				// Found" gives -12, "refused" gives -11, and any other error closes the dialog and
				// gives -11.
				if (!fileAddress.contains("completely") && !fileAddress.contains("Not Found")) {
					if (dialog != null)
						dialog.dismiss();
					if (!fileAddress.contains("refused"))
						handlerVersion.sendEmptyMessage(-11);
				}
				if (fileAddress.contains("refused"))
					handlerVersion.sendEmptyMessage(-11);
				if(fileAddress.contains("Not Found"))//文件不存在
					handlerVersion.sendEmptyMessage(-12);

				if (fileAddress.contains("completely")) {
					// Sent without a file object; case -10 reads the file from the fixed path
					// instead.
					dialogMsg = handlerVersion.obtainMessage();
					dialogMsg.what = -10;
					Log.i("Update_App-->onFailure", "下载完成");
					handlerVersion.sendMessage(dialogMsg);
				}
			}

			// 5.请求结束时调用
			@Override
			public void onFinished() {
				Log.d("onFinished","onFinished");
			}

			// 1.加入成功的回调
			// 文件的缓存路径(自定义)
			@Override
			public void onSuccess(File result) {
					Log.d("onSuccess","onSuccess---->" + result.getAbsolutePath());
				dialogMsg = handlerVersion.obtainMessage();
				// 将自定义的targetFile传递
				dialogMsg.obj = targetFile;
				dialogMsg.what = -10;
				handlerVersion.sendMessage(dialogMsg);
			}

			// 2.下载进行中的回调: 总大小, 已下载大小, 是否正在下载
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Checked on every progress tick, so losing Wi-Fi, or having no network at all,
				// mid-download cancels and asks again unless already allowed.
				if (getNetworType() != ConnectivityManager.TYPE_WIFI
						&& !permissionNotWifi)
					onMobile();
				else {
					dialogMsg = handlerVersion.obtainMessage();
					dialogMsg.what = 1;
					// Percent in long math: total 2,000,000 and current 500,000 give 25; a total
					// of zero or less gives 0 instead of dividing by zero.
					int temp = total > 0 ? (int) ((current * 100) / total) : 0;
					dialogMsg.arg1 = temp;
					handlerVersion.sendMessage(dialogMsg);
				}
			}

			// 刚开始刚下载回调(第一次)
			@Override
			public void onStarted() {
				Log.d("onStarted", "onStarted");
				// The dialog is built only once and reused when the download restarts; it can't be
				// cancelled by the back key.
				if(dialog==null) {
					FragmentManager fragMaanager = activity.getFragmentManager();
					FragmentTransaction fragTrans = fragMaanager.beginTransaction();
					dialog = new DialogFragment_Updating_Res();
					dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
					dialog.setCancelable(false);
					fragTrans.add(dialog, "dialog").commit();
				}
				// Message 10 has the handler look up the dialog's progress bar and title.
				handlerVersion.sendEmptyMessage(10);
			}

			@Override
			public void onWaiting() {
				Log.d("onWaiting", "onWaiting");
			}

			// ...以上全部为下载过程的回调, 能够监听下载过程
		});

		
		
		
	}

	@SuppressWarnings("deprecation")
	private int getNetworType() {
		int result = -1;
		ConnectivityManager conMan = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if (netInfo != null)
			result = netInfo.getType();
		return result;
	}

	/**
	 * Cancels the current download before asking; choosing to download resumes the partial file.
	 */
	private void onMobile() {
		if (cancelable != null)
			cancelable.cancel();
		AlertDialog.Builder myDialog = new AlertDialog.Builder(activity);
		myDialog.setMessage("当前不是WIFI网络，确定下载？");
		myDialog.setPositiveButton("下载", this);
		myDialog.setNegativeButton(R.string.str_cancel, this);
		myDialog.show();
	}

	/**
	 * Every case runs inside one try, so any exception, even a missing field or an unset view, is
	 * printed and that message is dropped.
	 */
	Handler handlerVersion = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case -100:
					if(activityHandler!=null){
						Message message=new Message();
						message.what=0;
						message.arg1=-1;
						activityHandler.sendMessage(message);
					}
					break;
				// These three codes are treated as request failure: sent to the activity as -100,
				// or shown as a toast when there is no activity handler.
				case 1048578:
				case 1048579:
				case 1048580:
					// 请求失败
					if(activityHandler!=null){
						activityHandler.sendEmptyMessage(-100);
					}else{
						Toast.makeText(activity, R.string.str_network_inavailable, Toast.LENGTH_SHORT).show();
					}
					break;
				case -11:
					Toast.makeText(activity, R.string.str_network_inavailable,
							Toast.LENGTH_SHORT).show();
					break;
				case 1048577:
					// 请求成功，返回内容为空表示没有新版本
					int result = -1;
					// A null or empty reply means no new version (result -1); otherwise result is
					// 1 and the JSON parse below must succeed.
					if (msg.obj != null && (msg.obj != null && !msg.obj.toString().equals(""))) {
						result = 1;
						// If the reply is not valid JSON this throws before the activity is told,
						// and the catch ends the message.
						new JSONObject(msg.obj.toString());
					}
					if(activityHandler!=null){
						Message message=new Message();
						message.what=0;
						message.arg1=result;
						activityHandler.sendMessage(message);
					}
					if (result == -1) {
						if (showToast)
							Toast.makeText(activity, "当前已是最新版本",
								Toast.LENGTH_SHORT).show();
						break;
					}
					JSONObject json = new JSONObject(msg.obj.toString());
					// Only the first row is used for the update.
					downloadData = json.getJSONArray("rows").getJSONObject(0);
					// The dialog gets handlerVersion, so its choice comes back to this handler.
					DialogUtil.showAppUpdateDialog(activity, handlerVersion, downloadData);
					break;
				case 100:
					// Needs downloadData from the reply case; before that it is null and the catch
					// drops the message.
					updateUrl = downloadData.getString("FileAddress");
					updateMD5 = downloadData.getString("FileMD5");
					name = downloadData.getString("ID");
					version = downloadData.getString("VersionNumber");
					download(updateUrl, name, updateMD5, version);
					break;
				case 1:
					// progressBar is only set by message 10; progress that arrives before it
					// throws and is dropped.
					progressBar.setProgress(msg.arg1);
					break;
				case 10:
					// The null check keeps the view lookup to the first message 10.
					if(tv_updating_title == null){
						progressBar = (MyProgressBar_Horizontal) dialog.getView().findViewById(R.id.pb_update_res);
						tv_updating_title = (TextView) dialog.getView().findViewById(R.id.tv_updating_title);
						tv_updating_title.setText("安装包下载中，请稍候…");
					}
					break;
				case -10:
					// Match installs; a mismatch, when the dialog exists, closes it, shows a toast
					// and starts a new Update_App that checks the version again.
					boolean resultMd5= Utils.checkMd5(updateMD5,
							Utils.getFileMD5String(new File(Configure.folder_Temp+ name +".apk")));
					if(resultMd5)
						installApk();
					else {
						if (dialog != null) {
							dialog.dismiss();
							Toast.makeText(activity, "文件校验失败，请重新下载",Toast.LENGTH_SHORT).show();
							new Update_App(activity,showDialog,showToast,activityHandler);
						}
					}
					break;
				case -12:
					if (dialog != null) {
						dialog.dismiss();
						Toast.makeText(activity, "该版本资源不存在，请联系客服或尝试其它版本",Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	});

	/**
	 * Opens the downloaded file with ACTION_VIEW as a package archive, then closes this activity.
	 */
	private void installApk() {
		File file = new File(Configure.folder_Temp + name + ".apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),	"application/vnd.android.package-archive");
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		case -1:
			permissionNotWifi = true;
			downloading();
			dialogInterface.dismiss();
			break;
		case -2:
			dialogInterface.cancel();
			if (dialog != null)
				dialog.dismiss();
			break;
		}
	}
}
