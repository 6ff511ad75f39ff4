/*
 * Shows a teacher's profile and class grid so a student can join one of the classes. The data
 * comes from a TeacherInfoBean in the "Bean" extra or from the class-info request with tag 1.
 * Tapping a class stores its id, name and school id and opens a join dialog that reports back
 * through mHandler; addClass then posts the join request with tag 2. onComplete handles both tags:
 * tag 1 refreshes the profile and grid, and tag 2 saves the result and then opens ClassInfoAty,
 * closes after posting an event, or returns a result, depending on "type" and "comIn".
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.act.dubaudio.DubAudioContentFragment;
import com.king.sysclearning.bean.ChangeClassEventMsg;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.Bean.TeacherInfoBean;
import com.king.sysclearning.dub.adpter.JoinTeacherClassAdp;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JoinClassAty extends com.king.sysclearning.dub.base.BaseActivity  implements View.OnClickListener {
	private ImageButton ib_join_class_back;
	private SimpleDraweeView imgPhoto;
	private TextView tv_join_class_title;
	private TextView tv_name;
	private GridView my_grid;
	private ArrayList<TeacherInfoBean.ClassInfo> infos;
	private TeacherInfoBean infoBean;
	private TeacherInfoBean.TeacherInfo teach;
	private KingSoftHttpManager mHttpClient;
	/**
	 * User id from the "id" extra; initDate sends it as UserID.
	 */
	private String TelID="";
	private JoinTeacherClassAdp joinAdp;
	/**
	 * classId, classname and schoolId are set when a class is tapped, and trueName when the dialog
	 * replies. addClass and the tag-2 branch read them, so a tap must come before the dialog
	 * reply.
	 */
	private String classId,trueName,schoolId,classname,schoolName;
	private int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_classed);
		Intent intent=getIntent();
		TelID=intent.getStringExtra("id");
		type=intent.getIntExtra("type", 0);
		infoBean=(TeacherInfoBean) intent.getSerializableExtra("Bean");
		// initView must run before the bean is used, because it creates tv_name, imgPhoto and
		// joinAdp.
		initView();
		if (infoBean!=null) {
			MediaPlayerUtil.play(this, "soundEffect/welecome.mp3");
		teach=infoBean.getUser();
		infos=infoBean.getClassList();
		if (teach!=null) {
			// The displayed name is the first of true name, nickname and user name that isNull
			// does not reject; if all are rejected, the name view gets an empty string.
			String name="";
			if (!isNull(teach.getTrueName())) {
				name=teach.getTrueName();
			} else if(!isNull(teach.getNickName())){
				name=teach.getNickName();
			}else if(!isNull(teach.getUserName())){
                name=teach.getUserName();
            }
			tv_name.setText(name);
			Utils.setUserImage(teach.getHeadImage(), imgPhoto);
		}
		if (infos!=null) {
			joinAdp.setDate(infos);
		}
	}
	}
	private void initView() {
		tv_join_class_title=(TextView) findViewById(R.id.tv_join_class_title);
		ib_join_class_back=(ImageButton) findViewById(R.id.ib_join_class_back);
		ib_join_class_back.setOnClickListener(this);

		imgPhoto=(SimpleDraweeView) findViewById(R.id.img_photo);
		tv_name=(TextView) findViewById(R.id.tv_name);
		my_grid=(GridView) findViewById(R.id.my_grid);
		joinAdp=new JoinTeacherClassAdp(this, 0);
		my_grid.setAdapter(joinAdp);

		mHttpClient=new KingSoftHttpManager(this);
		mHttpClient.setOnQueueCompleteListener(onComplete);
		my_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TeacherInfoBean.ClassInfo bean=(TeacherInfoBean.ClassInfo) parent.getAdapter().getItem(position);
				// A null adapter item is skipped without opening the join dialog.
				if (bean!=null) {
					classId=bean.getID();
					classname=bean.getClassName();
					schoolId=bean.getSchoolID();
					DialogUtil.createJoinClassDialog(JoinClassAty.this, bean.getClassName(), mHandler);
				}
			}
		});
	}
	
	KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete()
	{
		@Override
		public void onQueueStart(int tag) {
			
		}

		@Override
		public void onCompleteSu(KingSoftResultBean result,int tag) {
			// The progress dialog is dismissed first, whatever the outcome.
			S_DialogUtil.dismissDialog();
			if(result != null) 
			{
				if (result.Success) 
				{
					System.out.println("result ==>"+result.data);
					switch (tag) {
					case 1://班级信息
						// Tag 1 answers initDate; unlike onCreate, this path shows only the true
						// name, with no nickname or user-name fallback.
						if (!isNull(result.data)) {
							MediaPlayerUtil.play(JoinClassAty.this, "soundEffect/welecome.mp3");
							infoBean=(TeacherInfoBean) KingSoftParasJson.getObjectByJson(result.data, TeacherInfoBean.class);
							if (infoBean!=null) {
								teach=infoBean.getUser();
								infos=infoBean.getClassList();
								if (teach!=null) {
									tv_name.setText(teach.getTrueName());
									Utils.setUserImage(teach.getHeadImage(), imgPhoto);
								}
								if (infos!=null) {
									joinAdp.setDate(infos);
								}
							}
						}
						break;
					case 2:
						// Tag 2 answers addClass; the entered name is saved as a preference only
						// when it is non-empty.
						if (trueName!=null&&!"".equals(trueName)) {
							SharedPreferencesUtils.sharePreSave(getApplicationContext(), "TrueName", trueName);
						}
						/***
						 * type说明
						 * <p/>
						 * 0:保存班级信息并打开班级信息页面
						 * 其他:设置返回结果并关闭
						 */
						if(type==0) {

							// The id, name and school id saved here are the ones captured when the
							// grid item was tapped.
							Utils.sharePreSave(getApplicationContext(), "ClassNum", classId);
							Utils.sharePreSave(getApplicationContext(), "ClassName", classname);
							Utils.sharePreSave(getApplicationContext(), "SchoolID", schoolId);

							if(DubAudioContentFragment.class.getSimpleName().equals(getIntent().getStringExtra("comIn"))){
								// When opened from the dub audio screen, an event is posted on the
								// default EventBus and the activity closes without opening
								// ClassInfoAty.
								EventBus.getDefault().post(new ChangeClassEventMsg());
								JoinClassAty.this.finish();
							}else {
								Intent intent = new Intent(JoinClassAty.this, ClassInfoAty.class);
								startActivity(intent);
								finish();
								CheckActivityIn();
							}
						}else {
							// A non-zero type skips saving the class and returns RESULT_OK with a
							// "PUSH" flag of true.
							Intent intent = new Intent();
							intent.putExtra("PUSH", true);
							setResult(RESULT_OK, intent);
							finish();
							CheckActivityOut();
						}
						break;
					default:
						break;
					}
				}
				else 
				{
					// A failed result shows the server message, and a null result shows the
					// generic data error.
					ShowToast(JoinClassAty.this, ""+result.Message);
					
				}
			}else {
				ShowToast(JoinClassAty.this, getResources().getString(R.string.getdata_error));
			}

		}

		@Override
		public void onCompleteFail(VolleyError volleryError,int tag) {
			S_DialogUtil.dismissDialog();
			// Only failures without a network response show a toast; failures that carry a
			// response end silently once the dialog closes.
			if(volleryError.networkResponse==null)
			{
				ShowToast(JoinClassAty.this, getResources().getString(R.string.network_error));
			}

		}
	};

	/**
	 * 初始化班级信息
	 */
	private void initDate()
	{
		// The body is one "Data" field holding the JSON of {"UserID": TelID}; tag 1 routes the
		// reply to the class-info branch.
		String url=HttpLoc.HTTP_HEAD+HttpLoc.GETCLASSINFO;

		Map<String, String> mapPost = new HashMap<String, String>();
		Map<String, String> mapPost2 = new HashMap<String, String>();
		mapPost.put("UserID", TelID);
		String jsoString= JSONUtil.convertObjectToJSONData(mapPost);
		System.out.println("json => "+jsoString);
		mapPost2.put("Data", jsoString);
		S_DialogUtil.showProgressDialog(JoinClassAty.this);
		mHttpClient.startQueuePost(url, mapPost2,1);

	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_join_class_back:
			finish();
			CheckActivityOut();
			break;

			default:
			break;
		}

	}

	/**
	 *  修改用户班级名和班级id
	 */
	private void addClass()
	{
		// Uses the same "Data" wrapping as initDate; StudentID comes from the stored "UserID"
		// preference, and TrueName is included only when non-empty.
		String url=HttpLoc.HTTP_HEAD+HttpLoc.ADDCLASS;
		Map<String, String> mapPost = new HashMap<String, String>();
		Map<String, String> mapPost2 = new HashMap<String, String>();
		mapPost.put("StudentID", Utils.sharePreGet(this, "UserID"));
		mapPost.put("ClassID", classId);
		if (trueName!=null&&!"".equals(trueName)) {
			mapPost.put("TrueName", trueName);
		}
		String jsoString= JSONUtil.convertObjectToJSONData(mapPost);
		System.out.println("json => "+jsoString);
		mapPost2.put("Data", jsoString);
		S_DialogUtil.showProgressDialog(JoinClassAty.this);
		mHttpClient.startQueuePost(url, mapPost2, 2);
		
	}
	/**
	 * 输入用户信息的handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The only code handled: its obj is taken as the name to join with, and addClass then
			// sends the request.
			case 1048630:
				trueName=(String) msg.obj;
				addClass();
				break;

			default:
				break;
			}
		}
	};
}
