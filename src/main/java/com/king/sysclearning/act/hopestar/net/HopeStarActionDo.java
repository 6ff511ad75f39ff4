/*
 * Issues the hope-star activity's network requests and turns their replies into screen changes.
 * Each request method reads the stored UserID and returns silently if it is absent. Otherwise it
 * builds a TestNetEntity with a body and result type and runs it through a TestNetRecevier.
 * Replies come back to onSuccess and onFailed, which forward to the optional listener when one is
 * set; otherwise they pick a branch by request URL and open ChoiceToReadActivity with an index
 * extra. doInsertUserContentsRecord and doSetActiveTime use their own inline listeners instead.
 */
package com.king.sysclearning.act.hopestar.net;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.act.hopestar.ChoiceToReadActivity;
import com.king.sysclearning.act.hopestar.entity.ChoiceToReadFinishEvent;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.act.hopestar.entity.EssayResultEntity;
import com.king.sysclearning.act.hopestar.entity.StoryReadResultEntity;
import com.king.sysclearning.dubmatch.view.impl.MainActivity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.DefaultDialogLoading;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.OssResultEntity;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有网络请求，操作
 */

public class HopeStarActionDo implements NetSuccessFailedListener {

    /**
     * The activity that supplies the Context for preferences, toasts and dialogs, starts each next
     * screen, and is finished by several reply branches.
     */
    Activity rootActivity;

    public HopeStarActionDo(Activity activity) {
        this.rootActivity = activity;
    }

    /**
     * Optional delegate. When set, onSuccess and onFailed hand every reply to it and skip their
     * own URL-based handling; it is also the only receiver of doSetActiveTime's success.
     */
    NetSuccessFailedListener listener;

    /**
     * Returns this so calls can be chained, e.g. new
     * HopeStarActionDo(activity).setListener(l).doSetActiveTime().
     */
    public HopeStarActionDo setListener(NetSuccessFailedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Posts the UserId to a full score URL rather than one built from HopeStarConstant. With no
     * listener, a reply goes to the GetScoreUserId branch of onSuccess, and an empty-data callback
     * goes to getDataNothing.
     */
    public void doGetFinishResult() {
        String userId = Utils.sharePreGet(rootActivity, "UserID");

        // When no user is stored, no request is made and no callback fires, so the caller gets no
        // signal at all.
        if (userId == null) return;
        TestNetEntity newEntity = new TestNetEntity("获取完成后的结果",
                "http://score.example/api/api/HopeChina/GetScoreUserId", "post");
        JsonObject data = new JsonObject();
        data.addProperty("UserId", userId);
        newEntity.setData(data);
        newEntity.setType(new TypeToken<ArrayList<EssayResultEntity>>() {
        }.getType());

        // The anonymous subclass routes the receiver's getDataNothing hook to this class's
        // getDataNothing. It passes the receiver's own URL so the URL match there can succeed.
        TestNetRecevier boo = new TestNetRecevier(rootActivity, newEntity) {
            @Override
            protected void getDataNothing(String error) {
                HopeStarActionDo.this.getDataNothing(this, getUrl(), error);
            }
        };
        boo.setMonitor(false, "act/hopestar/GetFinishResult.json");
        boo.setShowDialog(true);
        boo.setLoadingDialog(new DefaultDialogLoading());
        boo.setListener(this);
        boo.run();
    }

    /**
     * 获取故事朗读列表
     */
    public void getQuetionList() {
        String userId = Utils.sharePreGet(rootActivity, "UserID");
        if (userId == null) return;

        // Example: for UserID 42 with a '/' separator the key is 42/StoryRead/evalstroe, so each
        // user gets a distinct key.
        String key = userId + File.separator + "StoryRead" + File.separator + "evalstroe";
        TestNetEntity netEntity = new TestNetEntity("获取参赛组别内的题目列表", HopeStarConstant.ActIpAddress + HopeStarConstant.GetStoryReadList, "post");
        JsonObject data = new JsonObject();
        netEntity.setFileOnlyKey(key);
        data.addProperty("UserId", userId);
        netEntity.setData(data);
        netEntity.setType(new TypeToken<ArrayList<EssayBean>>() {
        }.getType());

        // onSuccess has no branch for GetStoryReadList, so this reply is handled only when
        // setListener was called first.
        new TestNetRecevier(rootActivity, netEntity)
                .setShowDialog(true).setLoadingDialog(new DefaultDialogLoading())
                .setListener(this).run();
    }

    /**
     * 获取用户故事朗读数据
     */
    public void getUserStoryReadInfo() {
        String userId = Utils.sharePreGet(rootActivity, "UserID");
        if (userId == null) return;
        TestNetEntity netEntity = new TestNetEntity("获取用户故事朗读数据",
                HopeStarConstant.ActIpAddress + HopeStarConstant.GetUserStoryReadInfo, "post");
        JsonObject data = new JsonObject();
        // This body uses the key UserID, while the other requests here send UserId.
        data.addProperty("UserID", userId);
        netEntity.setData(data);

        netEntity.setType(new TypeToken<ArrayList<StoryReadResultEntity>>() {
        }.getType());

        // With no listener, a reply reaches the GetUserStoryReadInfo branch of onSuccess, which
        // opens ChoiceToReadActivity with index 5; a failure shows a toast rather than the dialog.
        new TestNetRecevier(rootActivity, netEntity)
                .setShowDialog(true).setLoadingDialog(new DefaultDialogLoading())
                .setListener(this).run();
    }

    public void doUploadAudioFile(File cacheFile) {
        String userId = Utils.sharePreGet(rootActivity, "UserID");
        if (userId == null) return;


        // The request kind is ossUpload rather than post, and no JSON body is set, so only the
        // file is sent.
        TestNetEntity newEntity = new TestNetEntity("上传文件到阿里云服务器", HopeStarConstant.ActIpAddress + HopeStarConstant.doUploadAudioFile, "ossUpload");

        newEntity.setFile(cacheFile);

        newEntity.setType(OssResultEntity.class);

        // No loading dialog is shown for the upload. The result is typed as OssResultEntity, but
        // onSuccess has no branch for this URL, so the result reaches the caller only through a
        // listener.
        TestNetRecevier boo = new TestNetRecevier(rootActivity, newEntity);
        boo.setShowDialog(false);
        boo.setLoadingDialog(new DefaultDialogLoading());
        boo.setListener(this);
        boo.run();
    }

    /**
     * Precondition: essayBeanResult and its essayBean must be non-null, since Title and ID are
     * read from them directly.
     */
    public void doInsertUserContentsRecord(final EssayBean.EssayBeanResult essayBeanResult) {
        String userId = Utils.sharePreGet(rootActivity, "UserID");
        if (userId == null) return;
        TestNetEntity newEntity = new TestNetEntity("插入用户成绩", HopeStarConstant.ActIpAddress + HopeStarConstant.InsertUserContentsRecord, "post");
        JsonObject data = new JsonObject();
        data.addProperty("UserId", userId);
        data.addProperty("DubbingTitle", essayBeanResult.essayBean.Title);
        data.addProperty("DubbingFilePath", essayBeanResult.RecordUrl);
        // Gson's addProperty accepts a null Double and stores JSON null for it.
        data.addProperty("DubbingScore", essayBeanResult.uploadValue);
        data.addProperty("Type", 1);
        data.addProperty("VideoID", essayBeanResult.essayBean.ID);

        newEntity.setType(String.class);
        newEntity.setData(data);

        new TestNetRecevier(rootActivity, newEntity)
                .setShowDialog(true).setLoadingDialog(new DefaultDialogLoading())
                .setListener(
                        new NetSuccessFailedListener() {
                            @Override
                            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String o) {
                                // The finish event is posted and the activity is finished before
                                // the response text is checked, so both happen whatever the server
                                // returns.
                                EventBus.getDefault().post(new ChoiceToReadFinishEvent());
                                rootActivity.finish();

                                // Only a body equal to true, in any letter case, opens the contest
                                // detail page with 4. rootActivity is still used as the Context
                                // after finish() was called.
                                if (o != null && "true".equalsIgnoreCase(o)) {
                                    MGradeAction.goToDramaContestDetail(rootActivity, 4);
                                }
                            }

                            @Override
                            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String error) {
                                // On failure the activity is not finished and no finish event is
                                // posted.
                                Toast.makeText(rootActivity, "提交成绩失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                ).run();
    }

    /**
     * 获取比赛结束时间
     */
    public void doSetActiveTime() {
        String userId = Utils.sharePreGet(rootActivity, "UserID");
        if (userId == null) return;
        // The request body is an empty JSON object; the user ID is only checked for presence and
        // is not sent.
        TestNetEntity newEntity = new TestNetEntity("获取比赛结束时间", HopeStarConstant.ActIpAddress + HopeStarConstant.SetActiveTime, "post");
        JsonObject data = new JsonObject();
        newEntity.setType(String.class);
        newEntity.setData(data);
        new TestNetRecevier(rootActivity, newEntity)
                .setShowDialog(true).setLoadingDialog(new DefaultDialogLoading())
                .setListener(
                        new NetSuccessFailedListener() {
                            @Override
                            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String o) {
                                // Success is forwarded only to the listener; with none set, the
                                // reply is dropped.
                                if (listener != null)
                                    listener.onSuccess(abstractNetRecevier, url, o);
                            }

                            @Override
                            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String error) {
                                // A failure never reaches the listener; it only shows a toast.
                                Toast.makeText(rootActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                ).run();
    }

    /**
     * Reached through the hook wired in doGetFinishResult. For the score URL it opens
     * ChoiceToReadActivity with index 2 but no result list, unlike the matching onSuccess branch,
     * and finishes this activity. Other URLs are ignored.
     */
    public void getDataNothing(AbstractNetRecevier netRecevier, String url, String msg) {

        // 获取成绩为空，
        if (url.indexOf("/api/api/HopeChina/GetScoreUserId") != -1) {
            Intent intent = new Intent(rootActivity, ChoiceToReadActivity.class);
            intent.putExtra("index", 2);
            rootActivity.startActivity(intent);
            rootActivity.finish();
        }
    }

    @Override
    public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {

        // A set listener takes over completely, so the branches below run only when none is set.
        if (listener != null)
            listener.onSuccess(abstractNetRecevier, url, msg);
        else {
            // The cast assumes the reply came from a TestNetRecevier. Its entity's type field
            // supplies the Gson target type chosen when the request was built.
            TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            try {
                if (url.indexOf("/api/api/HopeChina/GetScoreUserId") != -1) {
                    ArrayList<EssayResultEntity> object = new ArrayList<>();
                    // An empty body skips parsing and sends the empty list built above.
                    if (!"".equals(msg))
                        object = gson.fromJson(msg, (Type) recevier.getEntity().type);
                    Intent intent = new Intent(rootActivity, ChoiceToReadActivity.class);
                    intent.putExtra("index", 2);
                    // The list goes under the entity's canonical class name as key, so the
                    // receiving screen must read it with the same key; putExtra takes the
                    // ArrayList as a Serializable.
                    intent.putExtra(EssayResultEntity.class.getCanonicalName(), object);
                    rootActivity.startActivity(intent);
                    rootActivity.finish();
                } else if (url.contains(HopeStarConstant.GetUserStoryReadInfo)) {
                    ArrayList<StoryReadResultEntity> object = new ArrayList<>();
                    if (!"".equals(msg))
                        object = gson.fromJson(msg, (Type) recevier.getEntity().type);
                    Intent intent = new Intent(rootActivity, ChoiceToReadActivity.class);
                    intent.putExtra("index", 5);
                    intent.putExtra(StoryReadResultEntity.class.getCanonicalName(), object);
                    // Unlike the score branch, this branch leaves the current activity open.
                    rootActivity.startActivity(intent);
                }

            } catch (Exception e) {
                // A parse error or any other exception is passed to onFailed with its message,
                // which, with no listener, ends in the failure dialog.
                onFailed(abstractNetRecevier, url, e.getMessage());
            }
        }
    }

    @Override
    public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String errorMsg) {

        // Same precedence as onSuccess: a set listener receives every failure.
        if (listener != null)
            listener.onFailed(abstractNetRecevier, url, errorMsg);
        else
            try {
                TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                // Story-read info failures get a short toast. Every other URL, including parse
                // errors passed on from onSuccess, gets the failure dialog, and any exception
                // raised here is swallowed.
                if (url.indexOf(HopeStarConstant.GetUserStoryReadInfo) != -1)
                    Toast.makeText(rootActivity, "无法获取个人比赛朗读信息", Toast.LENGTH_SHORT).show();
                else
                    DialogUtil.createFailedDialog(rootActivity);
            } catch (Exception e) {
            }
    }

    /**
     * 跳转到配音首页
     */
    public void goToStarAction() {
        // Starts ChoiceToReadActivity with index 1 and leaves this activity open.
        Intent intent = new Intent(rootActivity, ChoiceToReadActivity.class);
        intent.putExtra("index", 1);
        rootActivity.startActivity(intent);
    }

    /**
     * 跳转到配音详细页面的跳转管理
     */
    public void gotoDubAction(int SubmitState) {
        // Passes SubmitState unchanged, under the same extra name, to the dubbing MainActivity.
        Intent intent = new Intent(rootActivity, MainActivity.class);
        intent.putExtra("SubmitState", SubmitState);
        rootActivity.startActivity(intent);
    }
}
