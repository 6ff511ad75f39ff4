/*
 * Shows the agreement page bundled in the assets folder in a transparent WebView with JavaScript
 * on, scaled from ResolutionUtil's value. The back key finishes the activity.
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.ResolutionUtil;

@SuppressLint("SetJavaScriptEnabled")
public class AgreementActivity extends BaseActivity {

    private ResolutionUtil util;

    private WebView content;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void createHandler() {

    }

    @Override
    protected void initView() {

        util = new ResolutionUtil(mContext);
        content = (WebView) findViewById(R.id.wv_content);

        content.getSettings().setJavaScriptEnabled(true);               // 启用JavaScript
        content.setWebChromeClient(new WebChromeClient());              // 设置WebChromeClient
        content.setBackgroundColor(0);                                  // 设置背景色
        content.getBackground().setAlpha(0);                            // 设置填充透明度 范围：0-255
        // setInitialScale takes a percentage, so the utility's value is doubled; for example a
        // returned 75 starts the page at 150 percent.
        content.setInitialScale(util.getInitialScale() * 2);            // 设置缩放比例
        content.loadUrl("file:///android_asset/agreement.html");        // 加载assets文件夹中的html文件

    }

    @Override
    protected void onKeyCaccel() {
        finish();
    }

}
