/*
 * Hosts two class screens, a class search and a "my classes" view, in
 * R.id.prl_join_class_fragment. It switches between them on handler messages and updates the title
 * each time. It starts on the search screen, and messages carrying a non-empty string hand it to
 * the class view before the switch. Back returns to MainActivity with the caller's "Flag" as the
 * page to open, or just finishes when launched from the dub audio screen. Another tappable area
 * opens an invite dialog built from the personal share info.
 */
package com.king.sysclearning.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.act.dubaudio.DubAudioContentFragment;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.fragment.PersonalCenterFragment;
import com.king.sysclearning.fragment.SearchClassFragment;
import com.king.sysclearning.fragment.ShowClassFragment;
import com.king.sysclearning.module.personal.impl.PersonalFragmentImpl;
import com.king.sysclearning.module.personal.utils.DialogUtil;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;

import java.util.Arrays;
import java.util.List;

public class JoinClassActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnLongClickListener {
    private ImageButton back;
    /**
     * 搜索班级
     */
    private SearchClassFragment searchClassFragment;
    /**
     * 显示我的班级
     */
    private ShowClassFragment showClassFragment;
    /**
     * 标题
     */
    private TextView title;

    private ModularInfor infor;
    /**
     * Page flag from the "Flag" extra; it may be null, which onClick guards against. It also
     * decides whether adding a class closes this screen with a result.
     */
    private String getInFlag = "";

    PercentRelativeLayout prl_join_class_weinxin;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_join_class;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.prl_join_class_fragment;
    }

    @Override
    protected void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Several codes share an outcome: 1048578 and 1048628 both show search, 1048577
                // and 1048629 both show the class view (1048577 passes its string first), and
                // 1048579 and 1048580 both close the screen.
                switch (msg.what) {

                    case 1048577:
                        String spString = (String) msg.obj;
                        // A null or empty string leaves the class view's data as it was and only
                        // switches to it.
                        if (spString != null && !spString.equals("")) {
                            showClassFragment.setInfo(spString);
                        }
                        title.setText(getResources().getString(R.string.str_my_class));
                        switchFragment(showClassFragment);
                        break;
                    case 1048578:
                        title.setText(getResources().getString(R.string.str_join_class));
                        switchFragment(searchClassFragment);
                        break;
                    case 1048579:
                    case 1048580:
                        finish();
                        break;
                    case 1048628://切换到添加班级
                        title.setText(getResources().getString(R.string.str_join_class));
                        switchFragment(searchClassFragment);
                        break;
                    case 1048629://切换到我的班级
                        title.setText(getResources().getString(R.string.str_my_class));
                        switchFragment(showClassFragment);
                        break;
                    case 1048632://切换到我的班级并更新数据
                        String sp = (String) msg.obj;
                        if (sp != null && !sp.equals("")) {
                            showClassFragment.setInfo(sp);
                        }
                        title.setText(getResources().getString(R.string.str_my_class));
                        switchFragment(showClassFragment);
                        // The close runs 500 ms after the switch, so the class view is shown
                        // briefly before the activity ends.
                        title.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Unless Flag equals PersonalCenterFragment's simple name, the
                                // activity returns RESULT_OK with the module info it was started
                                // with and closes. A null Flag also takes this path, and from the
                                // personal centre the class view stays open.
                                if (!PersonalCenterFragment.class.getSimpleName().equals(getInFlag)) {
                                    //直接返回
                                    Intent intent = new Intent();
                                    intent.putExtra("moduleInfo", infor);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }, 500);
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        getInFlag = intent.getStringExtra("Flag");

        // May be null if the caller sent no "moduleName" extra; it is only passed back in the
        // result.
        infor = (ModularInfor) intent.getSerializableExtra("moduleName");
        Log.e("JoinClassActivity","infor: "+infor);
        // title and searchClassFragment must already be assigned here; this class assigns them
        // only in initView and initFragment.
        title.setText(getResources().getString(R.string.str_join_class));
        switchFragment(searchClassFragment);//显示添加班级界面
    }

    @Override
    protected void initFragment() {
        // Both fragments are created once here and reused by every later switch.
        searchClassFragment = new SearchClassFragment();
        showClassFragment = new ShowClassFragment();

    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.tv_join_class_title);
        back = (ImageButton) findViewById(R.id.ib_join_class_back);
        back.setOnClickListener(this);
        prl_join_class_weinxin = (PercentRelativeLayout) findViewById(R.id.prl_join_class_weinxin);
        prl_join_class_weinxin.setOnClickListener(this);

        TextView invisiabledf=(TextView)findViewById(R.id.invisiabledf);
        // The hidden text view becomes visible only when "comIn" equals DubAudioContentFragment's
        // simple name; the same check later decides what back does.
        if(this.getIntent()!=null&&this.getIntent().getStringExtra("comIn")!=null&&this.getIntent().getStringExtra("comIn").equals(DubAudioContentFragment.class.getSimpleName())){
            invisiabledf.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onKeyCaccel() {
        // The cancel key goes through the back button's click, so both follow one route.
        back.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_join_class_back:
                if(DubAudioContentFragment.class.getSimpleName().equals(getIntent().getStringExtra("comIn"))){
                    finish();
                }else {
                    Intent intent = new Intent();
                    // Otherwise MainActivity opens with a "FragmentPage" extra holding the flag,
                    // and this activity finishes; with a null flag the bundle stays empty.
                    intent.setClass(this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    if (getInFlag != null) {
                        bundle.putString("FragmentPage", getInFlag);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.prl_join_class_weinxin:
                // The invite dialog gets share info built from the personal share icons plus the
                // user's stored "TrueName" preference.
                List<Integer> icons= Arrays.asList(PersonalFragmentImpl.PERSONAL_SHARES_CIONS);
                DialogUtil.showInviteTeacher(this,PersonalFragmentImpl.getShareInfo(this,icons), Utils.sharePreGet(this,"TrueName"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            // Copies the tapped text view's text to the clipboard; returning false leaves the long
            // click unconsumed.
            case R.id.tv_join_class_weinxinhao:
                // 获取系统剪贴板
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String text = ((TextView) v).getText().toString();
                // 将文本攫取到 ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText(null, text));
                Toast_Util.ToastString(mContext, "已复制到剪切板");
                break;
        }
        return false;
    }
}
