/*
 * Downloads and unpacks the zip for one module behind a blocking progress dialog, and reports the
 * outcome to a caller's Handler. One constructor starts from a known ModularInfor; the other first
 * requests the module list for a book section and picks the module from the reply. Each step
 * reports through mHandler by message code: a finished download starts Check_UnZip, whose result
 * sets the page range and stored state, and progress on a non-Wi-Fi network pauses the download
 * until continuing is allowed. The caller receives the finished infor on success or a bare failure
 * message when a step fails.
 */
package com.king.sysclearning.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.dao.ModularInforDao;
import com.king.sysclearning.widght.Toast_Util;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 加载点读课件
 * 
 */
@SuppressLint("NewApi")
public class LoadPointReadResource
{
    private Context         context;
    private ModularInfor    infor;
    private Handler         handler;
    private AlertDialog     dialog;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so instances must be
     * created on a thread with a Looper, normally the main thread, and every case below runs
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler         mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                // 下载完成，开始解压
                case 1048597:
                {
                    try
                    {
                        // Unpacking runs on its own thread; it gets infor, whose zip path
                        // startDownload set, and is given mHandler for its reply.
                        Check_UnZip thread = new Check_UnZip(infor, mHandler, null);
                        thread.start();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                //解压
                case 1048598:
                {
                    // The unzip reply carries the module in obj and success in arg1, and replaces
                    // the field.
                    infor = (ModularInfor) msg.obj;
                    if(msg.arg1 == 1) // 解压成功
                    {
                        // Start and end pages are read from the unpacked folder before the record
                        // is saved, so the caller receives a complete record in obj.
                        int[] pageConfigRange = Utils.getReadingPageRange(infor.getUnzipFileName());
                        infor.setStartPage(pageConfigRange[0]);
                        infor.setEndPage(pageConfigRange[1]);

                        infor.setDownloadingState(8);
                        modularInforDao.update(infor);
                        dismissDialog();
                        Message message = new Message();

                        message.obj = infor;
                        message.what = 1048625;
                        handler.sendMessage(message);
                    }
                    else
                    {
                        // 解压失败将文件删除
                        modularInforDao.deleteDownload(infor, false);
                        // After the files are deleted, the download fields are cleared and the
                        // state reset to 0 so a later attempt starts from scratch.
                        infor.clearDownInfo();

                        infor.setDownloadingState(0);
                        modularInforDao.update(infor);
                        loadFailed();
                        Toast.makeText(context, "安装失败，请重新下载", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // 磁盘空间不足
                case 1048600:
                {
                    // State 4 is stored and failure reported; the downloaded files are not deleted
                    // in this case.
                    infor = (ModularInfor) msg.obj;
                    infor.setDownloadingState(4);
                    modularInforDao.update(infor);
                    loadFailed();
                    Toast.makeText(context, "剩余空间不足，安装失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 对话框用户选择继续流量下载
                case 1048599:
                {
                    // Restarting goes through startDownload again, and auto-resume lets it
                    // continue the partial zip at the same path.
                    permissionNotWifi = true;
                    startDownload();
                    break;
                }
                //获取模块信息
                case 1048577:
                {
                    // Only the reply to the module-configuration request is handled here; the
                    // first entry whose ModuleID equals Constant.MODULAR_ID[0] is taken.
                    if (function.equals("http://app.example/Api/DataHand/GetModuleConfigurationByFirstIDSecondID")) {
                        List<ModularInfor> inforList = new Gson().fromJson((String) msg.obj, new TypeToken<List<ModularInfor>>() {}.getType());
                        if(inforList != null && inforList.size() > 0)
                        {
                            for(ModularInfor temp : inforList)
                            {
                                if(temp.getModuleID().equals(Constant.MODULAR_ID[0]))
                                {
                                    infor = temp;
                                    break;
                                }
                            }
                            // The inner break leaves the switch and skips loadFailed; an empty
                            // list or no matching module falls through to loadFailed.
                            if(infor != null)
                            {
                                //下载模块信息
                                startDownload();
                                break;
                            }
                        }
                        loadFailed();
                    }
                    break;
                }
                // These codes carry readable text in obj, which is shown before failure is
                // reported.
                case 1048578:
                case 1048579:
                case 1048580:
                {
                    Toast_Util.ToastString(context, (String) msg.obj);
                    loadFailed();
                    break;
                }
                // 下载出错
                case 1048601:
                {
                    loadFailed();
                    Toast_Util.ToastString(context, (String) msg.obj);
                    break;
                }
                // Ends the load without showing any text.
                case 1048624:
                {
                    loadFailed();
                    break;
                }
            }
        }
    };

    private ProgressBar      progressBar;

    private ModularInforDao  modularInforDao;

    /**
     * Static and set only by the continue-on-mobile case, so once given, consent to use mobile
     * data holds for every later instance in the process.
     */
    private static boolean   permissionNotWifi           = false;

	/**
	 * Set only by the request constructor, and compared in the module-info case to match replies
	 * to that request.
	 */
	private String function;

	/**
	 * The dialog is shown and the download begins during construction, so infor must already hold
	 * the module address and MD5.
	 */
	public LoadPointReadResource(Context context, ModularInfor infor, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        this.infor = infor;

        modularInforDao = new ModularInforDao();

        initDailog();
        startDownload();
    }

    /**
     * secondaIds is sent as SecondTitleID; the HttpPostRequest reply comes back to mHandler, where
     * the module is chosen and the download started.
     */
    public LoadPointReadResource(Context context, String bookId, String stairId, String secondaIds, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        modularInforDao = new ModularInforDao();

        initDailog();

        JsonObject param = new JsonObject();
        param.addProperty("BookID", bookId);
        param.addProperty("FirstTitleID", stairId);
        param.addProperty("SecondTitleID", secondaIds);
        function = "http://app.example/Api/DataHand/GetModuleConfigurationByFirstIDSecondID";
        new HttpPostRequest(context, function, param, mHandler, false);
    }


    private void initDailog()
    {
        // Back presses and outside touches cannot close the dialog; only dismissDialog does.
        dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        View myView = LayoutInflater.from(context).inflate(R.layout.dialog_load_point_read, null, false);
        progressBar = (ProgressBar) myView.findViewById(R.id.pgs_load_progress);
        dialog.setContentView(myView);
    }


    /**
     * 下载课件压缩包
     */
    private void startDownload()
    {
        // The state is saved before the request, so the database shows the download as started
        // even if it fails at once.
        infor.setDownloadingState(1);
        modularInforDao.update(infor);
        Utils.createFileDirectory(Configure.folder_Temp);

        // The zip is named by the module's MD5 in the temp folder, so a module always maps to the
        // same file, which lets auto-resume continue a partial download; auto-rename is off to
        // keep that exact path.
        String targetName = Configure.folder_Temp + infor.getMD5() + ".zip";
        infor.setZipPath(targetName);
        Log.d("download", "targetName: " + targetName);
        Log.d("download", "URL: " + infor.getModuleAddress());
        RequestParams params = new RequestParams(infor.getModuleAddress());
        // 设置断点续传
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(targetName);
        params.setCancelFast(true);
        Callback.Cancelable mCancelable = x.http().get(params, new Callback.ProgressCallback<File>()
        {
            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                Log.d("onCancelled", "onCancelled---->");
                // Cancelling only records the state; no message reaches mHandler or the caller, so
                // the dialog stays open.
                infor.setDownloadingState(3);
                modularInforDao.update(infor);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                Log.d("onError", "onError---->" + ex);
                Message message = new Message();
                // Errors save the state and go through the download-error case, which closes the
                // dialog and shows the text.
                infor.setDownloadingState(3);
                modularInforDao.update(infor);
                message.what = 1048601;
                message.obj = "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
                mHandler.sendMessage(message);
            }

            @Override
            public void onFinished()
            {
                Log.d("onFinished", "onFinished");
            }

            @Override
            public void onSuccess(File result)
            {
                Log.d("onSuccess", "onSuccess---->" + result.getAbsolutePath());
                Log.d("download", "下载完成开始解压");
                // The message carries no payload, so the unzip case relies on the infor field.
                infor.setDownloadingState(6);
                modularInforDao.update(infor);
                Message message = new Message();
                message.what = 1048597;
                mHandler.sendMessage(message);
            }

            // 更新下载进度
            @Override
            public void onLoading(long total, long current, final boolean isDownloading)
            {
                Log.d("onLoading", "onLoading");
                // Type 1 is ConnectivityManager.TYPE_WIFI; on any other network, or none, the
                // download is cancelled and the user prompted unless mobile use was already
                // allowed.
                if((getNetworType() == 1) || permissionNotWifi)
                {
                    // Example: 3,000,000 of 12,000,000 bytes gives 0.25, shown as 25 on the bar; a
                    // total of 0 makes the float division give NaN or infinity instead of
                    // throwing.
                    final float progress = (float) current / (float) total;
                    Log.d("inProgress", "inProgress" + (int) (100.0F * progress));
                    infor.setDownloadingState(2);
                    infor.setProgress(progress);
                    modularInforDao.update(infor);
                    // post runs the bar update on the UI thread through the view's queue.
                    progressBar.post(new Runnable()
                    {
                        public void run()
                        {
                            
                            progressBar.setProgress((int) (100.0F * progress));
                            
                        }

                    });

                }
                else
                {
                    // Cancelling first stops further progress callbacks while the prompt is shown.
                    cancelDownload();
                    onMobile();
                }
            }

            @Override
            public void onStarted()
            {
                Log.d("onStarted", "onStarted");

            }

            @Override
            public void onWaiting()
            {
                Log.d("onWaiting", "onWaiting");
                infor.setDownloadingState(1);
                modularInforDao.update(infor);

            }

        });
        // The handle is kept on infor so cancelDownload can stop this request later.
        infor.setCancelable(mCancelable);
    }

    /**
     * 停止下载
     */
    public synchronized void cancelDownload()
    {
        // The handle is cleared after cancelling, so a second call does nothing.
        if(infor != null && infor.getCancelable() != null)
        {
            if(!infor.getCancelable().isCancelled())
            {
                infor.getCancelable().cancel();
                infor.setCancelable(null);
            }
        }
    }

    // 流量下载提示框
    private void onMobile()
    {
        DialogUtil.createSwitchNetworkDialog(context, null, infor,
                context.getResources().getString(R.string.str_switch_network_tips), mHandler);
    }

    /**
     * 判断网络类型
     */
    private int getNetworType()
    {
        // -2 is returned when there is no active network.
        int netType = -2;
        ConnectivityManager connMana = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connMana.getActiveNetworkInfo();
        if(netWorkInfo != null)
            netType = netWorkInfo.getType();
        return netType;
    }

    private void dismissDialog()
    {
        // The field is set to null afterwards, so later calls, such as from loadFailed, skip the
        // dialog.
        if(dialog != null && dialog.isShowing())
        {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Every failure path closes the dialog and sends the caller one code with no payload.
     */
    private void loadFailed()
    {
        dismissDialog();
        Message message = new Message();
        message.what = 1048626;
        handler.sendMessage(message);
    }
}
