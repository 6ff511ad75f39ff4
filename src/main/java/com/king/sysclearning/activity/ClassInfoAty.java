/*
 * Shows the student's class. On create it posts the stored UserID to the class endpoint, and the
 * queue callback fills in the teacher's name and avatar, the class name as title, the classmate
 * list and its count. The request sends a JSON object as the Data form field and is tagged 1,
 * which the callback uses to pick its branch. Change-class opens JoinClassActivity and finishes,
 * and an activity result whose intent carries PUSH set to true reloads the data.
 */
package com.king.sysclearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.dub.Bean.ClassStuBean;
import com.king.sysclearning.dub.Bean.KingSoftResultBean;
import com.king.sysclearning.dub.adpter.JoinTeacherClassAdp;
import com.king.sysclearning.dub.utils.HttpLoc;
import com.king.sysclearning.dub.utils.JSONUtil;
import com.king.sysclearning.dub.utils.KingSoftHttpManager;
import com.king.sysclearning.dub.utils.KingSoftParasJson;
import com.king.sysclearning.dub.utils.S_DialogUtil;
import com.king.sysclearning.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassInfoAty extends com.king.sysclearning.dub.base.BaseActivity implements View.OnClickListener{

    private ImageButton ib_join_class_back;
    private TextView tv_join_class_title;

    private SimpleDraweeView imgPhoto;// 头像
    private TextView tv_name;// 老师名字

    private KingSoftHttpManager mHttpClient;

    private ListView my_grid;
    private PercentRelativeLayout changeLayout;
    private TextView tv_join; // 同学

    private ArrayList<ClassStuBean.stuInfoBean> info = new ArrayList<>();
    private JoinTeacherClassAdp joinAdp;

    private ClassStuBean classStuBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_info);

        initView();
        // initDate must follow initView, since it uses mHttpClient, which initView creates.
        initDate();

    }

    private void initView() {

        tv_join_class_title = (TextView) findViewById(R.id.tv_join_class_title);
        ib_join_class_back = (ImageButton) findViewById(R.id.ib_join_class_back);
        ib_join_class_back.setOnClickListener(this);

        imgPhoto = (SimpleDraweeView) findViewById(R.id.img_photo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_join = (TextView) findViewById(R.id.tv_join);
        my_grid = (ListView) findViewById(R.id.my_grid);
        // The adapter starts empty; rows arrive later through setStuDate in the success callback.
        joinAdp = new JoinTeacherClassAdp(this,1);
        my_grid.setAdapter(joinAdp);
        mHttpClient = new KingSoftHttpManager(this);
        // onComplete is a field initialiser, so it is already non-null when it is registered here
        // in onCreate.
        mHttpClient.setOnQueueCompleteListener(onComplete);
        changeLayout = (PercentRelativeLayout) findViewById(R.id.tv_change_class);
        // The change-class row is made visible only after a successful load, in the callback.
        changeLayout.setOnClickListener(this);

    }

    private void initDate() {
        String url = HttpLoc.HTTP_HEAD + HttpLoc.GETCLASS;
        Map<String, String> mapPost = new HashMap<>();
        Map<String, String> mapPost1 = new HashMap<>();
        // Produces a JSON object with StudentID, the UserID read from shared preferences, and
        // IsEnableOss set to 1; that string becomes the single form field Data.
        mapPost.put("StudentID", Utils.sharePreGet(this, "UserID"));
        mapPost.put("IsEnableOss", "1");
        String jsoString = JSONUtil.convertObjectToJSONData(mapPost);
        System.out.println("json => " + jsoString);
        mapPost1.put("Data", jsoString);
        // The progress dialog opened here is closed at the start of both the success and failure
        // callbacks.
        S_DialogUtil.showProgressDialog(this);
        // Tag 1 is what selects case 1 in onCompleteSu.
        mHttpClient.startQueuePost(url, mapPost1, 1);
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
        switch (v.getId()){
            case R.id.ib_join_class_back: {
                finish();
                CheckActivityOut();
                break;
            }
            case R.id.tv_change_class: {
                Intent intent = new Intent(ClassInfoAty.this, JoinClassActivity.class);
                startActivity(intent);
                finish();
                CheckActivityOut();
                break;
            }
        }

    }

    KingSoftHttpManager.OnQueueComplete onComplete = new KingSoftHttpManager.OnQueueComplete() {

        @Override
        public void onCompleteSu(KingSoftResultBean result, int tag) {
            // Dismissing first means every outcome, including a null result, closes the progress
            // dialog.
            S_DialogUtil.dismissDialog();
            if (result != null) {
                if (result.Success) {
                    switch (tag) {
                        case 1: {
                            if (!isNull(result.data)) {
                                classStuBean = (ClassStuBean) KingSoftParasJson.getObjectByJson(result.data, ClassStuBean.class);
                                if (classStuBean != null) {
                                    String name = "";
                                    // The name falls back from true name to nickname to account
                                    // name; for example, a blank true name and nickname Li gives
                                    // Li老师, and if all three are empty only 老师 is shown.
                                    if (!isNull(classStuBean.getTeaTrueName())) {
                                        name = classStuBean.getTeaTrueName();
                                    } else if (!isNull(classStuBean.getTeaNickName())) {
                                        name = classStuBean.getTeaNickName();
                                    } else if (!isNull(classStuBean.getTeaName())) {
                                        name = classStuBean.getTeaName();
                                    }

                                    tv_name.setText(name + "老师");
                                    Utils.setUserImage(classStuBean.getTeaHeadImage(), imgPhoto);
                                    tv_join_class_title.setText(classStuBean.getClassName());
                                    info = classStuBean.getStuList();
                                    int num = 0;
                                    // A null or empty list skips the adapter update, so it keeps
                                    // any rows from an earlier load, and the count shows 0.
                                    if (info != null && info.size() > 0) {
                                        joinAdp.setStuDate(info);
                                        num = info.size();
                                    }

                                    // For example, three students give 同学 ( 3 ) 人.
                                    tv_join.setText("同学 ( " + num + " ) 人");
                                    changeLayout.setVisibility(View.VISIBLE);

                                }
                            }
                            break;
                        }
                    }
                } else {
                    // When Success is false the server's Message is shown; the empty-string prefix
                    // turns a null message into the text null.
                    com.king.sysclearning.dub.base.BaseActivity.ShowToast(ClassInfoAty.this, "" + result.Message);
                }
            } else {
                // A null result shows the generic data error text.
                ShowToast(ClassInfoAty.this, getResources().getString(R.string.getdata_error));
            }
        }

        @Override
        public void onCompleteFail(VolleyError volleryError, int tag) {
            S_DialogUtil.dismissDialog();
            // A toast appears only when there is no HTTP response at all; failures that carry a
            // response only close the dialog.
            if (volleryError.networkResponse == null) {
                ShowToast(ClassInfoAty.this, getResources().getString(R.string.network_error));
            }

        }

        @Override
        public void onQueueStart(int tag) {

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PUSH extra is checked; requestCode and resultCode do not affect whether the
        // data is reloaded.
        if (data != null) {
            boolean sp = data.getBooleanExtra("PUSH",false);
            if (sp) {
                initDate();
            }
        }
    }
}
