/*
 * Drives downloads of two kinds of module record, ModularInfor and LargeModularInfo, through one
 * shared numeric state scale that runs from waiting to unzipped. A download call fetches the
 * archive with xUtils into the temp folder, naming it by the record's MD5. Its callbacks update
 * state and progress, and each change goes to every registered observer and is then saved through
 * the record's DAO. On success, a message to the internal handler starts the unzip checker. The
 * same handler turns install-result, retry, space and error messages into final states and toasts.
 * Free-space and mobile-network checks can cancel a transfer midway.
 */
package com.king.sysclearning.controler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.LargeModularInfo;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.dao.LargeModularInfoDao;
import com.king.sysclearning.dao.ModularInforDao;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.utils.CheckUnZipLarge;
import com.king.sysclearning.utils.Check_UnZip;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One process-wide instance holds the observer list, both DAOs, one handler and the non-Wi-Fi
 * permission flag, so every screen that calls getInstance shares the same state.
 */
public class ModularDownloadManager {

    /**
     * State codes stored on each record through setDownloadingState. A normal run goes WAITING,
     * DOWNLOADING, START_UNZIP, then UNZIPED. A cancel or a network error sets PAUSED, and a
     * failed check resets the record to NONE.
     */
    public static final int STATE_NONE = 0;

    public static final int STATE_WAITING = 1;

    public static final int STATE_DOWNLOADING = 2;

    public static final int STATE_PAUSED = 3;

    public static final int STATE_DOWNLOADED = 4;

    public static final int STATE_ERROR = 5;

    public static final int STATE_START_UNZIP = 6;

    public static final int STATE_UNZIPING = 7;

    public static final int STATE_UNZIPED = 8;

    /**
     * Every access synchronizes on the list itself, so an observer cannot be added or removed
     * while a notify loop is iterating over it.
     */
    private List<ModularDownloadObserver> observers = new ArrayList<ModularDownloadObserver>();

    private static ModularDownloadManager instance;
    /**
     * Kept from the first getInstance call and used for toasts, dialogs, sounds, string resources
     * and the connectivity service.
     */
    private Context context;

    private ModularInforDao modularInforDao;

    /**
     * 大模块模块操作类
     */
    private LargeModularInfoDao largeInfoDao;

    /**
     * The handler is built in the constructor because every download callback and unzip start
     * reads the handler field, so it must exist before any transfer begins.
     */
    private ModularDownloadManager(Context context) {
        this.context = context;
        modularInforDao = new ModularInforDao();
        largeInfoDao = new LargeModularInfoDao();
        createHandler();
    }

    /**
     * Synchronized so that two threads cannot both see null and build two managers; after the
     * first call the context argument is ignored.
     */
    public static synchronized ModularDownloadManager getInstance(
            Context context) {
        if (instance == null) {
            instance = new ModularDownloadManager(context);

        }
        return instance;
    }


    /**
     * Dispatches on msg.what, and msg.obj chooses the small or large variant by instanceof. In the
     * cases that test the type, an object of neither type is passed over without action.
     */
    private void createHandler() {
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 下载成功，开始解压
                    case 1048597:
                        // The progress dialog is shown before the checker thread starts. If
                        // starting throws, the dialog is dismissed here; otherwise it stays up
                        // until the result or space case dismisses it.
                        try {
                            S_DialogUtil.showProgressDialog(context, "正在解压");
                            if (msg.obj instanceof ModularInfor) {
                                new Check_UnZip((ModularInfor) msg.obj, handler,
                                        null).start();
                            } else if (msg.obj instanceof LargeModularInfo) {
                                new CheckUnZipLarge((LargeModularInfo) msg.obj,
                                        handler, null).start();
                            }
                        } catch (Exception e) {
                            S_DialogUtil.dismissDialog();
                            e.printStackTrace();
                        }
                        break;
                    // 捕捉安装结果
                    case 1048598:
                        // arg1 carries the outcome: 1 means installed, 0 a failed check and -1 an
                        // unzip error. Any other value still resets the record but shows no toast.
                        if (msg.obj instanceof ModularInfor) {
                            ModularInfor temp = (ModularInfor) msg.obj;
                            if (msg.arg1 == 1) {
                                // 成功，解压
                                MediaPlayerUtil
                                        .play(context,
                                                "soundEffect/downloaded.mp3");
                                temp.setDownloadingState(STATE_UNZIPED);
                                notifyDownloadStateChanged(temp);
                                Toast.makeText(context, "安装成功", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // 失败
                                ModularInforDao modularInforDao = new ModularInforDao();
                                modularInforDao.deleteDownload(temp, false);
                                temp.clearDownInfo();
                                temp.setDownloadingState(STATE_NONE);
                                notifyDownloadStateChanged(temp);
                                if (msg.arg1 == 0) {
                                    Toast.makeText(context, "校验失败，请重新下载",
                                            Toast.LENGTH_SHORT).show();
                                } else if (msg.arg1 == -1) {
                                    Toast.makeText(context, "解压出错，请重新下载",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else if (msg.obj instanceof LargeModularInfo) {
                            // Mirrors the small-module branch, using the large DAO and
                            // notifyLargeDownloadStateChanged.
                            LargeModularInfo temp = (LargeModularInfo) msg.obj;
                            if (msg.arg1 == 1) {
                                // 成功，解压
                                MediaPlayerUtil
                                        .play(context,
                                                "soundEffect/downloaded.mp3");
                                temp.setDownloadingState(STATE_UNZIPED);
                                notifyLargeDownloadStateChanged(temp);
                                Toast.makeText(context, "安装成功", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // 失败
                                LargeModularInfoDao largeModularInfoDao = new LargeModularInfoDao();
                                largeModularInfoDao.deleteDownload(temp, false);
                                temp.clearDownInfo();
                                temp.setDownloadingState(STATE_NONE);
                                notifyLargeDownloadStateChanged(temp);
                                if (msg.arg1 == 0) {
                                    Toast.makeText(context, "校验失败，请重新下载",
                                            Toast.LENGTH_SHORT).show();
                                } else if (msg.arg1 == -1) {
                                    Toast.makeText(context, "解压出错，请重新下载",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Runs for either type and closes the dialog that was opened when
                        // unzipping began.
                        S_DialogUtil.dismissDialog();
                        break;
                    // 继续下载
                    case 1048599:
                        // Granting non-Wi-Fi permission before downloading again keeps the network
                        // check in onLoading from cancelling the new transfer. The flag stays set
                        // for all later downloads of both kinds.
                        setPermissionNotWifi(true);
                        if (msg.obj instanceof ModularInfor) {
                            download((ModularInfor) msg.obj);
                        } else if (msg.obj instanceof LargeModularInfo) {
                            downloadLarge((LargeModularInfo) msg.obj);
                        }
                        break;
                    // 存储空间不足
                    case 1048600:
                        // The state goes back to DOWNLOADED rather than NONE, and nothing is
                        // deleted here, so startUnZip can be called again on the same record once
                        // space has been freed.
                        if (msg.obj instanceof ModularInfor) {
                            // 安装失败
                            ModularInfor tempInfo = (ModularInfor) msg.obj;
                            tempInfo.setDownloadingState(STATE_DOWNLOADED);
                            notifyDownloadStateChanged(tempInfo);
                            Toast.makeText(context, "剩余空间不足，安装失败",
                                    Toast.LENGTH_SHORT).show();
                        } else if (msg.obj instanceof LargeModularInfo) {
                            LargeModularInfo tempInfo = (LargeModularInfo) msg.obj;
                            tempInfo.setDownloadingState(STATE_DOWNLOADED);
                            notifyLargeDownloadStateChanged(tempInfo);
                            Toast.makeText(context, "剩余空间不足，安装失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                        S_DialogUtil.dismissDialog();
                        break;
                    // 下载过程中存储空间不足
                    case 1048644:
                        // This case carries no object; the record's own state is left to the
                        // cancel path that triggered it.
                        S_DialogUtil.dismissDialog();
                        Toast.makeText(context, "剩余空间不足，请清理手机再重新下载~",
                                Toast.LENGTH_SHORT).show();
                        break;
                    // 下载出错，提示消息中的文字
                    case 1048601:
                        // msg.obj must be a String here, because the cast would throw for any
                        // other object.
                        S_DialogUtil.dismissDialog();
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }

            ;
        };

    }

    private Handler handler;

    /**
     * Unzips a record whose archive is already downloaded, with the same dialog and error handling
     * as the success case in the handler.
     */
    public void startUnZip(ModularInfor infor) {
        try {
            S_DialogUtil.showProgressDialog(context, "正在解压");
            new Check_UnZip(infor, handler, null).start();
        } catch (Exception e) {
            S_DialogUtil.dismissDialog();
            e.printStackTrace();
        }
    }

    public void startUnZipLarge(LargeModularInfo infor) {
        try {
            S_DialogUtil.showProgressDialog(context, "正在解压");
            new CheckUnZipLarge(infor, handler, null).start();
        } catch (Exception e) {
            S_DialogUtil.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * 注册观察者
     *
     * @param observer
     */
    public void registerObserver(ModularDownloadObserver observer) {
        // The contains check keeps each observer in the list at most once, so it is notified once
        // per change.
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * 删除观察者
     *
     * @param observer
     */
    public void unRegisterObserver(ModularDownloadObserver observer) {
        synchronized (observers) {
            if (observers.contains(observer)) {
                observers.remove(observer);
            }
        }
    }

    /**
     * 提升下载状态的改变
     */
    public void notifyDownloadStateChanged(ModularInfor infor) {
        // Observers run synchronously on the calling thread while the list lock is held. The DAO
        // update that follows saves every state and progress change, including each progress tick.
        synchronized (observers) {
            for (ModularDownloadObserver observer : observers) {
                observer.onDownloadStateChanged(infor);
            }
        }
        modularInforDao.update(infor);
    }

    /**
     * 提升大模块下载状态的改变
     */
    public void notifyLargeDownloadStateChanged(LargeModularInfo largeInfo) {
        synchronized (observers) {
            for (ModularDownloadObserver observer : observers) {
                observer.onLargeDownloadStateChanged(largeInfo);
            }
        }
        largeInfoDao.update(largeInfo);
    }

    /**
     * 下载
     *
     * @param infor
     */
    public synchronized void download(final ModularInfor infor) {
        // Half of the bytes free when the call starts, measured once; onLoading uses it as the
        // limit on how many bytes may still be left to fetch.
        final long confirmSize = FileOperate.getAvaliableBytes() / 2;
        // Reported at once so that the UI shows the item as queued before the request is even
        // issued.
        infor.setDownloadingState(STATE_WAITING);
        notifyDownloadStateChanged(infor);
        // 下载到指定位置
        Utils.createFileDirectory(Configure.folder_Temp);


        // The name depends only on the MD5, so a second download of the same module writes to the
        // same file, and auto-resume can continue a partial one.
        final String targetName = Configure.folder_Temp + infor.getMD5() + ".zip";

        // 记录下载位置，安装时使用此项
        infor.setZipPath(targetName);

        Log.d("download", "targetName: " + targetName);

        Log.d("download", "URL: " + infor.getModuleAddress());


        try {
            String downLoadURI = URLEncoder.encode(infor.getModuleAddress(),"utf-8");
            downLoadURI=downLoadURI.replaceAll("\\+","%20");
            downLoadURI=downLoadURI.replaceAll("%3A",":");
            downLoadURI=downLoadURI.replaceAll("%2F","/");
            // 下载文件参数
            RequestParams params = new RequestParams(downLoadURI);

            // 设置断点续传
            params.setAutoResume(true);

            // With auto-rename off, the file stays at exactly targetName, the path already
            // recorded by setZipPath for the install step.
            params.setAutoRename(false);

            params.setSaveFilePath(targetName);

            // Cancel-fast lets cancelDownload stop the transfer promptly instead of waiting for
            // the current read to finish.
            params.setCancelFast(true);

            Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {
                    Log.d("onWaiting","onWaiting");
                    infor.setDownloadingState(STATE_WAITING);
                    notifyDownloadStateChanged(infor);
                }

                @Override
                public void onStarted() {
                    Log.d("onStarted","onStarted");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                    // Cancels when the bytes still to come reach half the free space at start. For
                    // example, with 1,000 MB free the limit is 500 MB: a 800 MB file at 200 MB has
                    // 600 MB left and is stopped, while at 350 MB it has 450 MB left and goes on.
                    if ((total - current) >= confirmSize) {
                        // 终止下载
                        cancelDownload(infor);
                        // 在主线程刷新UI
                        handler.sendEmptyMessage(1048644);
                        return;
                    }
                    // 当前网络状态(1=Wi-Fi)，根据状态弹框提示
                    if (getNetworType() != 1 && !permissionNotWifi) {
                        // 终止下载
                        cancelDownload(infor);

                            DialogUtil.createSwitchNetworkDialog(context,
                                    null, infor, context.getResources()
                                            .getString(
                                                    R.string.str_switch_network_tips),
                                    handler);
                        return;
                    }
                    // The fraction of bytes received: 300 of 1,200 bytes gives 0.25, which is
                    // logged as 25.
                    float inProgress = (float) current / (float) total;
                    Log.d("inProgress","inProgress"+(int)(inProgress*100));
                    infor.setDownloadingState(STATE_DOWNLOADING);
                    infor.setProgress(inProgress);
                    notifyDownloadStateChanged(infor);
                }

                @Override
                public void onSuccess(File result) {
                    Log.d("onSuccess","onSuccess"+"---->"+result.getAbsolutePath());
                    // 下载完成进行解压
                    Log.d("download", "下载完成开始解压");
                    // START_UNZIP is recorded before the handler message is posted, so observers
                    // see the unzip phase before the dialog appears.
                    infor.setDownloadingState(STATE_START_UNZIP);
                    notifyDownloadStateChanged(infor);
                    Message message = new Message();
                    message.what = 1048597;
                    message.obj = infor;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("onError","onError"+"---->"+ex.getMessage());
                    Message message = new Message();
                    // 记录下载状态
                    infor.setDownloadingState(STATE_PAUSED);
                    notifyDownloadStateChanged(infor);
                    // 下载资源出错，请检查
                    message.what = 1048601;
                    message.obj = "下载资源出错，请检查";
                    handler.sendMessage(message);

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("onCancelled","onCancelled"+"---->");
                    // 下载取消，修改为暂停状态
                    infor.setDownloadingState(STATE_PAUSED);
                    notifyDownloadStateChanged(infor);
                }

                @Override
                public void onFinished() {
                    Log.d("onFinished","onFinished");
                }
            });
            // Stored on the record so that cancelDownload can reach this request later; a record
            // without it cannot be cancelled.
            infor.setCancelable(cancelable);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载大模块
     *
     * @param largeInfo
     */
    public synchronized void downloadLarge(final LargeModularInfo largeInfo) {
        final long confirmSize = FileOperate.getAvaliableBytes() / 2;
        largeInfo.setDownloadingState(STATE_WAITING);
        notifyLargeDownloadStateChanged(largeInfo);
        // 下载到指定位置
        Utils.createFileDirectory(Configure.folder_Temp);


        // 记录下载位置，安装时使用此项
        final String targetName = Configure.folder_Temp + largeInfo.getMD5() + ".zip";
        largeInfo.setZipPath(targetName);

        Log.d("download", "targetName: " + targetName);

        Log.d("download", "URL: " + largeInfo.getModuleAddress());


        try {
            String downLoadURI = URLEncoder.encode(largeInfo.getModuleAddress(),"utf-8");
            downLoadURI=downLoadURI.replaceAll("\\+","%20");
            downLoadURI=downLoadURI.replaceAll("%3A",":");
            downLoadURI=downLoadURI.replaceAll("%2F","/");
            // 下载文件参数
            RequestParams params = new RequestParams(downLoadURI);

            // 设置断点续传
            params.setAutoResume(true);

            params.setAutoRename(false);

            params.setSaveFilePath(targetName);

            params.setCancelFast(true);

            Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {
                    Log.d("onWaiting","onWaiting");
                    largeInfo.setDownloadingState(STATE_WAITING);
                    notifyLargeDownloadStateChanged(largeInfo);
                }

                @Override
                public void onStarted() {
                    Log.d("onStarted","onStarted");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                    // Uses the same limit as in download: the transfer stops once the bytes left
                    // reach half the free space measured at the start.
                    if ((total - current) >= confirmSize) {
                        // 终止下载
                        cancelLargeDownload(largeInfo);
                        // 在主线程刷新UI
                        handler.sendEmptyMessage(1048644);
                        return;
                    }
                    // 当前网络状态(1=Wi-Fi)，根据状态弹框提示
                    if (getNetworType() != 1 && !permissionNotWifi) {
                        // 终止下载
                        cancelLargeDownload(largeInfo);
                            // The large record goes in the second argument and null in the third,
                            // the reverse of the small-module call, so the dialog can tell which
                            // kind it holds.
                            DialogUtil.createSwitchNetworkDialog(context,
                                    largeInfo, null, context.getResources()
                                            .getString(
                                                    R.string.str_switch_network_tips),
                                    handler);
                        return;
                    }
                    float inProgress = (float) current / (float) total;
                    Log.d("inProgress","inProgress"+(int)(inProgress*100));
                    largeInfo.setDownloadingState(STATE_DOWNLOADING);
                    largeInfo.setProgress(inProgress);
                    notifyLargeDownloadStateChanged(largeInfo);
                }

                @Override
                public void onSuccess(File result) {
                    Log.d("onSuccess","onSuccess"+"---->"+result.getAbsolutePath());
                    // 下载完成进行解压
                    Log.d("download", "下载完成开始解压");
                    largeInfo.setDownloadingState(STATE_START_UNZIP);
                    notifyLargeDownloadStateChanged(largeInfo);
                    Message message = new Message();
                    message.what = 1048597;
                    message.obj = largeInfo;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("onError","onError"+"---->"+ex.getMessage());
                    Message message = new Message();
                    // 记录下载状态
                    largeInfo.setDownloadingState(STATE_PAUSED);
                    notifyLargeDownloadStateChanged(largeInfo);
                    // 下载资源出错，请检查
                    message.what = 1048601;
                    message.obj = "下载资源出错，请检查";
                    handler.sendMessage(message);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.d("onCancelled","onCancelled"+"---->");
                    // 下载取消，修改为暂停状态
                    largeInfo.setDownloadingState(STATE_PAUSED);
                    notifyLargeDownloadStateChanged(largeInfo);
                }

                @Override
                public void onFinished() {
                    Log.d("onFinished","onFinished");
                }
            });
            largeInfo.setCancelable(cancelable);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both download kinds. Nothing in this class sets it back to false, so once granted,
     * mobile-network transfers run without interruption.
     */
    private boolean permissionNotWifi = false;

    public void setPermissionNotWifi(boolean permissionNotWifi) {
        this.permissionNotWifi = permissionNotWifi;
    }

    /**
     * 取消下载(暂停的时候使用)
     *
     * @param infor
     */
    public synchronized void cancelDownload(ModularInfor infor) {
        // Skips null records, missing handles and requests already cancelled. Clearing the handle
        // after cancelling makes a repeated call do nothing.
        if(infor != null && infor.getCancelable() != null && !infor.getCancelable().isCancelled()){
            infor.getCancelable().cancel();
            infor.setCancelable(null);
        }
    }
    /**
     * 取消下载(暂停的时候使用)
     */
    public synchronized void cancelLargeDownload(LargeModularInfo largeInfo) {
        if(largeInfo != null && largeInfo.getCancelable() != null && !largeInfo.getCancelable().isCancelled()){
            largeInfo.getCancelable().cancel();
            largeInfo.setCancelable(null);
        }
    }

    /**
     * 返回当前的网络状态
     *
     * @return 1 表示wifi， -2 表示无网络,  其他为移动网络等类型
     */
    private int getNetworType() {
        // 网络类型
        int result = -2;
        // getActiveNetworkInfo returns null when no network is connected, which leaves the -2
        // default in place.
        ConnectivityManager connMana = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMana.getActiveNetworkInfo();

        if (info != null) {
            result = info.getType();
        }
        return result;
    }

    /**
     * Notify calls reach every registered observer for each change of their kind, so each
     * implementer must handle both callbacks even if it shows only one kind.
     */
    public interface ModularDownloadObserver {

        public void onDownloadStateChanged(ModularInfor infor);

        public void onLargeDownloadStateChanged(LargeModularInfo largeInfo);

    }

}
