package com.alibaba.sdk.android.oss.app;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.king.sysclearning.utils.Configure;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * Uploads one local file through the OSS SDK into the folder that Configure.OSSURL serves
 * (its host is the OSS endpoint, taken as the bucket's own domain; its path is the folder), under a new
 * unique name, and reports that name as the file id to the callback on the main thread.
 * The code holds no access key: the request goes unsigned, as to a bucket that takes public writes.
 */
public class PutObject {
    private static final String BUCKET = "synchronousstudy";
    private static OSSClient client;

    private final Context context;
    private final String localPath;
    private final PutObjectCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PutObject(Context context, String localPath, PutObjectCallback callback) {
        this.context = context.getApplicationContext();
        this.localPath = localPath;
        this.callback = callback;
    }

    private static synchronized OSSClient getClient(Context context) {
        if (client == null) {
            Uri url = Uri.parse(Configure.OSSURL);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setHttpDnsEnable(false);
            client = new OSSClient(context, url.getScheme() + "://" + url.getAuthority(),
                    new OSSPlainTextAKSKCredentialProvider("", ""), conf);
        }
        return client;
    }

    /** Uploads under a name ending as the local file's does. */
    public void assyncLocalFile() {
        String name = new File(localPath).getName();
        int dot = name.lastIndexOf('.');
        assyncLocalFile(dot < 0 ? "" : name.substring(dot));
    }

    /** Uploads under a name ending with suffix (e.g. ".jpg"). */
    public void assyncLocalFile(String suffix) {
        if (!new File(localPath).isFile()) {
            final FileNotFoundException e = new FileNotFoundException(localPath);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(null, null, e);
                }
            });
            return;
        }
        final String fileId = UUID.randomUUID().toString().replace("-", "") + suffix;
        String folder = Uri.parse(Configure.OSSURL).getPath().replaceFirst("^/", "");
        PutObjectRequest request = new PutObjectRequest(BUCKET, folder + fileId, localPath);
        request.setIsAuthorizationRequired(false);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(request, currentSize, totalSize);
                    }
                });
            }
        });
        getClient(context).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result, fileId);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(clientException, serviceException, null);
                    }
                });
            }
        });
    }
}
