/*
 * Shows the school and class of a class the user has already joined, parsed from a JSON string
 * handed in through setInfo.
 */
package com.king.sysclearning.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.bean.ClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:显示已经加入的班级的碎片
 */
public class ShowClassFragment extends BaseFragment {

    private String info;
    private TextView joinedSchool;
    private TextView joinedClass;
    /**
     * Must be called before initView runs, because the string is read only there; later calls do
     * not refresh the labels.
     */
    public void setInfo(String info){
        this.info=info;
    }

    /**
     * The data callbacks are empty, so this fragment makes no requests of its own.
     */
    @Override
    protected void getDataSuccess(Message msg) {

    }

    @Override
    protected void getDatafailed(Message msg) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        joinedSchool= (TextView) view.findViewById(R.id.tv_show_school);
        joinedClass= (TextView) view.findViewById(R.id.tv_show_class);
        // Null or empty info leaves both labels with their layout text.
        if (info!=null&&!info.equals("")){
            try {
                JSONObject data=new JSONObject(info);
                Gson gson = new Gson();
                ClassInfo classInfo = gson.fromJson(data.toString(),
                        new TypeToken<ClassInfo>() {
                        }.getType());
                joinedSchool.setText("学校："+classInfo.getSchoolName());
                joinedClass.setText("班级："+classInfo.getClassName());
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the labels keep their layout text.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
       return R.layout.fragment_show_class;
    }
}
