/*
 * Loads a web page whose address comes from the ACTIVITY_URL extra into the WebView of the help
 * layout, with the title hidden. A loading dialog is shown before the load starts and closed by
 * the chrome client once progress reports 100. Links followed inside the page open in the same
 * view. The back button and the back key both just finish the activity.
 */
package com.king.sysclearning.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton back;
    private TextView title;
    private WebView content;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_help;
    }

    @Override
    protected void createHandler() {

    }

    @Override
    protected void initView() {

        back = (ImageButton) findViewById(R.id.ib_help_back);
        title = (TextView) findViewById(R.id.tv_help_title);
        content = (WebView) findViewById(R.id.wv_help);

        title.setVisibility(View.GONE);

        back.setOnClickListener(this);

        content.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
        content.setBackgroundColor(0); // 设置背景色
        // With background colour 0 and alpha 0 the WebView is transparent, so the layout's own
        // background shows through.
        content.getBackground().setAlpha(0);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only otherwise.
        content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString("ACTIVITY_URL");
            // With no extras, or a null or empty URL, nothing loads and no dialog appears, leaving
            // an empty view.
            if (url != null && !url.equals("")) {
                DialogLoading.showDialog(mContext, "");
                content.loadUrl(url);
                content.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        // Loading the URL here and returning true keeps navigation inside this
                        // WebView instead of handing it to another app.
                        return true;
                    }
                });
                content.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Intermediate progress values are ignored; only a full 100 closes the
                        // dialog.
                        if (newProgress == 100) {
                            DialogLoading.dismissDialog();
                        }
                    }
                });
            }
        }

    }

    @Override
    protected void onKeyCaccel() {

        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_help_back:
                finish();
                break;
            default:
                break;
        }

    }

}
