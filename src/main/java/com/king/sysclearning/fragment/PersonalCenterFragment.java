/*
 * Personal-centre screen: shows the user's name and avatar above a list whose fixed positions open
 * account, course, feedback, settings, wallet, commission, works and coupon actions, or start a
 * share. On creation it requests the user's school and class, and mHandler turns that reply into
 * the adapter's add flag. Tapping the avatar opens a portrait dialog. The gallery or camera result
 * is then cropped, uploaded with PutObject, and its returned id is sent to the UpdateUsers
 * request. headImage carries the chosen file across the crop round trip. function marks the
 * pending request, so getDataSuccess only applies the avatar-update reply.
 */
package com.king.sysclearning.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.app.PutObject;
import com.alibaba.sdk.android.oss.app.callback.PutObjectCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.activity.AccountManagerActivity;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.activity.FeedBackActivity;
import com.king.sysclearning.activity.SelectCourseActivity;
import com.king.sysclearning.activity.SystemSettingActivity;
import com.king.sysclearning.adapter.PercentCenterAdapter;
import com.king.sysclearning.dub.activity.ActionListActivity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.pay.net.PayAction;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.service.UserControlService;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.ShareOperate;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, BaseFragmentActivity.RefreshFragmentData {

    private ListView 		   content;
    private SimpleDraweeView   head;
    private TextView nickName;
    private ImageButton back;
    private PercentCenterAdapter adapter;

    /**
     * Set only by mHandler when the class-info reply succeeds.
     */
    private String classInfo;
    private String headImgId;
    /**
     * URL of the request last posted through handler. getDataSuccess compares against it, so only
     * the UpdateUsers reply changes the avatar.
     */
    private String function;//请求标识
    /**
     * Written by startCuttingImg and read by setPicAfterCutting after the crop returns, so it must
     * survive the activity-result round trip.
     */
    private File  headImage;


    // 数据结构 string：0 分享无礼 1 账号管理 2 课程信息 3 意见反馈 4 系统设置 5 我的钱包  6 我的佣金 7我的作品 8我的卡券
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are fixed indices into the list, so reordering its entries requires matching
        // changes here. Positions 5, 6 and 8 delegate to helper actions instead of starting an
        // activity directly.
        switch (position) {
            case 0:
                String title = getResources().getString(R.string.share_info_str);
                new ShareOperate(activity).share("http://a.app.qq.com/o/simple.jsp?pkgname=", title, "", null);
                break;
            case 1:
                activity.startActivity(new Intent(activity, AccountManagerActivity.class));
                break;

            case 2:
                activity.startActivity(new Intent(activity, SelectCourseActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, FeedBackActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, SystemSettingActivity.class));
                break;
            case 5://我的钱包
                new PayActionDo(activity).doGetOrderList();
                break;
            case 6:// 我的佣金
            	MGradeAction.goToGrade(activity);
                break;
            case 7://我的作品
            	Intent intentUGC = new Intent(activity,ActionListActivity.class);
            	intentUGC.putExtra("comeType", 1);
            	activity.startActivity(intentUGC);
                break;
            case 8://我的卡券
            	PayAction.goToPayDiscounStatusFragment(activity);
            	break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Code 2 is the crop started by startCuttingImg, and codes
        // 1 and 3 both feed into that crop, so a picked image is cropped before it is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 2://裁剪完成
            	setPicAfterCutting();
            	break;
            case 1://相册
                if (data != null) {
                    Uri uri = data.getData();
                    // For a URI with an authority, the _data column is queried to get a file path.
                    // A URI without one is used by its path directly.
                    String[] proj = new String[]{"_data"};
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        // 查询选择图片
                        Cursor cursor = activity.getContentResolver().query(
                                uri,
                                proj,
                                null,
                                null,
                                null);

                        // A null cursor aborts quietly, with no toast.
                        if (null == cursor) {
                            return;
                        }
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        cursor.close();
                        startCuttingImg(path);
                    } else {
                    	startCuttingImg(uri.getPath());
                    }
                }
                break;
            case 3://相机
            	// The camera result is not read from the intent; the photo is taken from this
            	// fixed file in the temp folder.
            	startCuttingImg(Configure.folder_Temp + "portrait.jpg");
            	break;
            default:
            	break;
            }
        }
    }

    /** * 裁剪图片 */
    private void startCuttingImg(String filePath) {
       headImage = new File(filePath);
        try {
            // A missing file skips the crop with no message, so the tap appears to do nothing.
            if (headImage.exists()) {
                Uri uri = Uri.fromFile(headImage);
                Intent intent1 = new Intent("com.android.camera.action.CROP");
                intent1.setDataAndType(uri, "image/*");
                // 设置裁剪
                intent1.putExtra("scale", true);
                // The output points at the same URI, so the crop writes its result over the source
                // file and setPicAfterCutting uploads from the same headImage path.
                intent1.putExtra("output", uri);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with code 2.
                startActivityForResult(intent1, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast_Util.ToastString(activity,"头像设置失败，请重试~");
        }
    }
    
    private void setPicAfterCutting() {
    	// Returns silently if no file was chosen or the file is gone after cropping.
    	if(headImage == null || !headImage.exists())
    		return;
        if(!UserControlService.getInstance().userIsLogin()){
            Toast_Util.ToastString(activity, "用户尚未登录");
            return;
        }
        // The loading dialog stays up through both the upload and the UpdateUsers request. It is
        // dismissed in onFailure, in getDatafailed, or in the UpdateUsers branch of
        // getDataSuccess.
        DialogLoading.showDialog(activity,"");
        new PutObject(activity,headImage.getAbsolutePath(),new PutObjectCallback(){

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult,String headImageId) {
                Log.i(getTag(),"头像文件上传至OSS服务器成功");
                // The id returned by the upload callback is what the profile update sends as
                // UserImage, together with IsEnableOss 1.
                headImgId = headImageId;
                // 发送网络请求
                JsonObject data = new JsonObject();
                data.addProperty("UserID", Utils.sharePreGet(activity, "UserID"));
                data.addProperty("UserImage", headImgId);
                data.addProperty("IsEnableOss", 1);
                data.addProperty("TelePhone", Utils.sharePreGet(activity, "TelePhone"));
                // function must be set before posting, and must equal the string compared in
                // getDataSuccess, or the reply is ignored and the dialog stays up.
                function = "http://api.example/api/Account/UpdateUsers";
                new HttpPostRequest(activity, "http://api.example/api/Account/UpdateUsers", data, handler, false);
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1){

            }

            @Override
            public void onFailure(ClientException e, ServiceException e1, IOException e2) {
                DialogLoading.dismissDialog();
                Toast_Util.ToastString(activity,"头像设置失败，请重试~");
            }
        }).assyncLocalFile();
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_personal_center_back:
                // Back is handed to the host activity's handler as a message rather than being
                // handled here.
                activity.getHandler().sendEmptyMessage(1048594);
                break;
            case R.id.iv_personal_center_head:// 弹出头像选择对话框
            	DialogUtil.createHeadPortraitDialog(this, null);
                break;
        }
    }

    // 班级信息请求结果
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1048577:
                    classInfo = (String) msg.obj;
                    if (adapter != null) {
                        adapter.setAdd(true);
                    }
                    break;
                case 1048578:
                    if (adapter != null) {
                        adapter.setAdd(false);
                    }
                    break;
                case 1048579:
                    if (adapter != null) {
                        adapter.setAdd(false);
                    }
                    break;
                case 1048580:
                    if (adapter != null) {
                        adapter.setAdd(false);
                    }
                    break;
            }
        }
    };

    // 初始化界面
    @Override
	protected void initView(View rootView, @SuppressWarnings("unused") Bundle savedInstanceState) {
        back = (ImageButton) rootView.findViewById(R.id.ib_personal_center_back);
        head = (SimpleDraweeView) rootView.findViewById(R.id.iv_personal_center_head);
        nickName = (TextView) rootView.findViewById(R.id.tv_personal_center_name);
        content = (ListView) rootView.findViewById(R.id.lv_personal_center_content);
        // The adapter is assigned before initDate posts the request that mHandler answers.
        adapter = new PercentCenterAdapter(activity);
        content.setAdapter(adapter);
        content.setOnItemClickListener(this);
        initDate();
        back.setOnClickListener(this);
        head.setOnClickListener(this);
        nickName.setText(Utils.sharePreGet(activity, "TrueName"));
        // 设置头像
        Utils.setUserImage(activity,head);
    }

    private void initDate() {
    	// When the user is logged out, no class-info request is sent, so mHandler never sets the
    	// add flag.
    	if(!UserControlService.getInstance().userIsLogin()){
    	   Toast_Util.ToastString(activity, "用户尚未登录");
           return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("UserID", Utils.sharePreGet(getActivity(), "UserID"));
        // Its result goes to mHandler, not to the handler used by the avatar update.
        new HttpPostRequest(getActivity(), "http://api.example/api/ClassInfo/GetUserSchoolAndClass", data, mHandler, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void getDataSuccess(Message msg) {
        // Only the UpdateUsers reply is handled. Its UserImage value is saved to preferences and
        // loaded into head as a URI. The dialog is dismissed whether parsing succeeds or throws.
        if(function.equals("http://api.example/api/Account/UpdateUsers")){//用户信息修改
        	Log.i(getTag(),"头像设置成功");
        	//解析返回json&&修改显示
        	JSONObject recieve;
			try {
				recieve = new JSONObject((String) msg.obj);
				Utils.sharePreSave(activity, "UserImage", recieve.get("UserImage").toString());
                Toast_Util.ToastString(activity, "头像设置成功");
                Uri imageUri = Uri.parse(recieve.get("UserImage").toString());
                head.setImageURI(imageUri);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast_Util.ToastString(activity,"头像设置失败，请重试~");
			}
			DialogLoading.dismissDialog();
    	}
    }

    @Override
    protected void getDatafailed(@SuppressWarnings("unused") Message msg) {
        // Shows the avatar failure text for every failure received here, since the avatar update
        // is the only request in this class posted through handler.
        DialogLoading.dismissDialog();
        Toast_Util.ToastString(activity,"头像设置失败，请重试~");
    }
    
    @Override
    public void refresh(@SuppressWarnings("unused") String url) {
        // 刷新昵称等
    	nickName.setText(Utils.sharePreGet(activity, "TrueName"));
    	Utils.setUserImage(activity,head);
    	// Name and image are re-read from preferences, so values saved by getDataSuccess or
    	// elsewhere show up. The list is redrawn only if the adapter exists.
    	if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
