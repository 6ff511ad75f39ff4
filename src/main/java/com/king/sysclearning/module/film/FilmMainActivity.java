/*
 * Hosts the course screen in one fragment container and picks the content from the "index" intent
 * extra, which initParams reads. Index 1, the default, shows FilmContentFragment and hides the top
 * bar; index 6 shows a web fragment for the "payKonwUrl" extra when it is present. The back key is
 * always consumed and passed to the course fragment's page, while the top-bar back button finishes
 * the activity. A hidden debug button toggles the global Configure.isEDebug flag and its own
 * label.
 */
package com.king.sysclearning.module.film;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.module.WebModuleFragment;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.HelperUtil;

public class FilmMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    TextView tv_manager;
    ImageButton ib_manager;
    PercentRelativeLayout prl_account_manager_top_bar;
    FilmContentFragment fragment;
    Button edebug;

    private TextView title;
    private ImageButton ib_account_manager_back;

    /**
     * Defaults to 1, and initParams also falls back to 1 when the extra is missing; any value
     * other than 1 or 6 leaves the container empty.
     */
    public int indexId = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fuction_film;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.prl_account_manager_fragment;
    }

    @Override
    protected void initParams() {
        indexId = getIntent().getIntExtra("index", 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // indexId, title and the top bar are read after super.onCreate, so this code relies on
        // initParams and initView having run there.
        if (indexId ==1) {
            fragment = new FilmContentFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "口语课程");
            prl_account_manager_top_bar.setVisibility(View.GONE);
        } else if(indexId==6) {
            String payKonwUrl = getIntent().getStringExtra("payKonwUrl");
            if(payKonwUrl!=null){
                // This local variable shadows the field, so fragment stays null for index 6 and
                // the back key then does nothing.
                WebModuleFragment fragment = WebModuleFragment.newFragment(payKonwUrl);
                switchFragment(fragment);
                HelperUtil.initSetText(title,"购买须知");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {

        // Refreshes the label from the shared static flag before resuming.
        if (Configure.isEDebug) {
            edebug.setText("关闭调试");
        } else {
            edebug.setText("启动调试");
        }

        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initView() {

        tv_manager = (TextView) findViewById(R.id.tv_manage);
        ib_manager = (ImageButton) findViewById(R.id.ib_manage);
        prl_account_manager_top_bar = (PercentRelativeLayout) findViewById(R.id.prl_account_manager_top_bar);
        title = (TextView) findViewById(R.id.tv_account_manager_title);
        ib_account_manager_back = (ImageButton) findViewById(R.id.ib_account_manager_back);
        edebug = (Button) findViewById(R.id.edebug);

        edebug.setOnClickListener(this);
        ib_account_manager_back.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        ib_manager.setOnClickListener(this);
        // The debug button stays hidden but keeps its space in the layout.
        edebug.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void createHandler() {

    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected void onKeyCaccel() {
        // Routes this cancel path through the back button's click handler, which finishes the
        // activity.
        ib_account_manager_back.performClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every back key-down is consumed, even when fragment is null, so the system never closes
        // the activity here; the page can close it through its finish call.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (fragment != null) {
                fragment.clickReturn();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_account_manager_back:
                finish();
                break;
            case R.id.edebug:
                // A shared static flag, so the new value is seen by all code that reads
                // Configure.isEDebug.
                Configure.isEDebug = !Configure.isEDebug;

                if (Configure.isEDebug) {
                    edebug.setText("关闭调试");
                } else {
                    edebug.setText("启动调试");
                }
                break;
        }
    }
}
