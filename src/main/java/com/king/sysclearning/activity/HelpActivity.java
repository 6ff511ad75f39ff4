/*
 * Shows a web page in a transparent WebView with a matching title, chosen by the integer "COME"
 * extra; the back button and the cancel key both just finish the activity.
 */
package com.king.sysclearning.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.ResolutionUtil;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_help_title;
    private ImageButton back;


    private WebView content;
    private ResolutionUtil util;
    private String loadUrl="";
    private int comeType=0;
    private String titleContent;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_help;
    }

    @Override
    protected void createHandler() {

    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        comeType=intent.getIntExtra("COME",0);
        util=new ResolutionUtil(mContext);
        back = (ImageButton) findViewById(R.id.ib_personal_center_back);
        content= (WebView) findViewById(R.id.wv_help);
        back.setOnClickListener(this);

        tv_help_title = (TextView) findViewById(R.id.tv_personal_center_name);
        // JavaScript is enabled so the loaded pages can run their scripts.
        content.getSettings().setJavaScriptEnabled(true);
        content.setWebChromeClient(new WebChromeClient());
        content.setBackgroundColor(0); // 设置背景色
        content.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        // Example: a missing or 0 COME loads the help-centre page with a string-resource title,
        // 100 loads a fixed page titled for joining a class, and any other value such as 5 takes
        // both URL and title from the "URL" and "Title" extras.
        if (comeType==0){
            loadUrl="http://app.learning.example/FAQ/helpcenter.html";
            titleContent= getResources().getString(R.string.str_product_help);
        }else if (comeType==100){
            loadUrl="http://app.learning.example/xc/expect.html";
            titleContent="加入班级";
        } else {
            loadUrl=intent.getStringExtra("URL");
            titleContent=intent.getStringExtra("Title");
        }
        // Concatenating with "" turns a missing title into the text "null" instead of throwing.
        tv_help_title.setText(""+titleContent);
        content.loadUrl(loadUrl);
    }

    @Override
    protected void onKeyCaccel() {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_personal_center_back:
                finish();
                break;
        }
    }
}
