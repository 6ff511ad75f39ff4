/*
 * Declares the model step that downloads a video's resources.
 */
package com.king.sysclearning.dubmatch.model;

import android.content.Context;

public interface DubProcessModel {
    public void downloadVideoResource(Context context);
}
