/*
 * Hosts one of three web fragments, chosen by the "index" intent extra. A value of 1 gives
 * DubAudioContentFragment and 2 gives DubAudioGameStartFragment. A value of 5 gives
 * HopeResultDetailFragment, built from the DramaContestDetailUrl extra. Any other value shows no
 * fragment. The title bar is hidden except for index 5 when the intent asks for it. Back presses
 * go to the active fragment first, and the debug button toggles a global flag.
 */
package com.king.sysclearning.act.dubaudio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.act.hopestar.HopeResultDetailFragment;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.utils.Configure;
import com.sunshine.paypkg.HelperUtil;

/**
 * 配音比赛 & 配音游戏入口
 */
public class DubAudioMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * At most one of fragment, startfragment and detailFragment is set per instance. onKeyDown
     * relies on the other two being null.
     */
    DubAudioContentFragment fragment;

    TextView tv_manager;
    ImageButton ib_manager;
    PercentRelativeLayout prl_account_manager_top_bar;// 顶部标题
    private TextView title;
    private PercentFrameLayout ib_account_manager_backLayout;// 返回布局按钮
    /**
     * Defaults to 1, so an intent without the index extra opens the content fragment.
     */
    public int indexId = 1;
    Button edebug;
    DubAudioGameStartFragment startfragment;
    HopeResultDetailFragment detailFragment;
    String dramaContestDetailUrl;

    /**
     * 获取布局Id
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_fuction_film;
    }

    /***
     * 获取fragment引用id
     * @return
     */
    @Override
    protected int getFragmentContentId() {
        return R.id.prl_account_manager_fragment;
    }

    /***
     * 传递参数
     */
    @Override
    protected void initParams() {
        // The index and detail URL are read here, and onCreate relies on them being set by the
        // time it branches on indexId.
        indexId = getIntent().getIntExtra("index", 1);
        dramaContestDetailUrl = getIntent().getStringExtra("DramaContestDetailUrl");
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This branch uses title and the top bar, so it depends on initView having run inside
        // super.onCreate.
        if (indexId == 1) {
            fragment = new DubAudioContentFragment();
            switchFragment(fragment);
            HelperUtil.initSetText(title, "配音比赛");
            prl_account_manager_top_bar.setVisibility(View.GONE);
        } else if (indexId == 2) {

            startfragment = new DubAudioGameStartFragment();
            switchFragment(startfragment);
            HelperUtil.initSetText(title, "配音比赛");
            prl_account_manager_top_bar.setVisibility(View.GONE);
        } else if (indexId == 5) {

            detailFragment = HopeResultDetailFragment.newFragment(dramaContestDetailUrl);
            switchFragment(detailFragment);
            HelperUtil.initSetText(title, "比赛详情");
            // Only the detail page can show the top bar. shouldTitle defaults to false, which
            // hides it.
            boolean shouldTitle = getIntent().getBooleanExtra("shouldTitle", false);
            if (shouldTitle) {
                prl_account_manager_top_bar.setVisibility(View.VISIBLE);
            } else {
                prl_account_manager_top_bar.setVisibility(View.GONE);

            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Refreshes the debug button label from the shared flag, which another screen may have
        // changed while this one was paused.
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
    protected void createHandler() {
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        tv_manager = (TextView) findViewById(R.id.tv_manage);
        ib_manager = (ImageButton) findViewById(R.id.ib_manage);
        prl_account_manager_top_bar = (PercentRelativeLayout) findViewById(R.id.prl_account_manager_top_bar);
        title = (TextView) findViewById(R.id.tv_account_manager_title);
        ib_account_manager_backLayout = (PercentFrameLayout) findViewById(R.id.ib_account_manager_backLayout);
        edebug = (Button) findViewById(R.id.edebug);
        edebug.setOnClickListener(this);
        ib_account_manager_backLayout.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        ib_manager.setOnClickListener(this);
        // The debug button is wired to onClick but made invisible, so it does not appear on
        // screen.
        edebug.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回键处理
     */
    @Override
    protected void onKeyCaccel() {
        // Routes the back action through the back layout's click handler, which finishes the
        // activity.
        ib_account_manager_backLayout.performClick();
    }

    @Override
    protected void initFragment() {

    }

    /**
     * 带有网页的返回键处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Each fragment is asked only if it exists. For example, with index 2, fragment is
            // null and startfragment.clickReturn() is tried. If it returns true, the key is
            // consumed and the page handles it. If every check fails, default back handling runs.
            if ((fragment == null || !fragment.clickReturn())
                    && (startfragment == null || !startfragment.clickReturn())
                    && (detailFragment == null || !detailFragment.clickReturn())) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * view添加点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ib_account_manager_backLayout) {
            finish();

        } else if (i == R.id.edebug) {
            // Configure.isEDebug is static, so the toggle affects every screen that reads it. The
            // label is then set to match.
            Configure.isEDebug = !Configure.isEDebug;
            if (Configure.isEDebug) {
                edebug.setText("关闭调试");
            } else {
                edebug.setText("启动调试");

            }

        }

    }


}
