package com.alibaba.sdk.android.oss.app.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;

/**
 * Told, on the main thread, how a PutObject upload goes.
 */
public interface PutObjectCallback {
    /**
     * @param fileId the uploaded file's name in the upload folder: it is read at Configure.OSSURL + fileId
     */
    void onSuccess(PutObjectRequest request, PutObjectResult result, String fileId);

    void onProgress(PutObjectRequest request, long currentSize, long totalSize);

    /** One of the three is set: the SDK's client or service error, or an IOException when the local file can't be read. */
    void onFailure(ClientException clientException, ServiceException serviceException, IOException ioException);
}
