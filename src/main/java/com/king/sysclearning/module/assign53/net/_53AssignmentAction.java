/*
 * Entry point into the question task. It reads the saved user ID, resets the shared preference
 * cache, configures the question module for that user, resource path and module code, and then
 * opens _53MainSelectActivity.
 */
package com.king.sysclearning.module.assign53.net;

import android.content.Context;
import android.content.Intent;

import com.king.sysclearning.module.assign53._53MainSelectActivity;
import com.king.sysclearning.utils.Utils;
import com.zalrino.sunnytask.utils.QuestionUtil;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;

/**
 * 53任务相关
 *
 */
public class _53AssignmentAction {
    /**
     * 进入问答题
     */
    public static void goTo53Assing(Context context, String resPath, String realModuleCode) {
        String mUserID = Utils.sharePreGet(context, "UserID");
        // The reset runs before the null check, so the cache is cleared even when no user ID is
        // found and nothing is launched.
        SharedPreferencesUtil.destroyPreferences();
        if (mUserID != null) {
            QuestionUtil.config53Question(context, mUserID, resPath, realModuleCode);
            Intent intent = new Intent();
            intent.setClass(context, _53MainSelectActivity.class);
            context.startActivity(intent);
        }

    }
}
