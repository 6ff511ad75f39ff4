/*
 * Hosts the speak module screen and chooses the main or the practice fragment from the intent's
 * index extra. initParams reads the module info, the practice list and the chosen sub-module from
 * intent extras. onCreate then uses them together with the header views found in initView. Pause,
 * resume and window-focus events are passed on only to a practice fragment, which other classes
 * reach through getSpeakActionFragment. The getters expose the same data objects that the
 * fragments and pages work on.
 */
package com.king.sysclearning.module.speak;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.activity.BaseFragmentActivity;
import com.king.sysclearning.bean.ModularInfor;
import com.king.sysclearning.module.speak.entity.GetListenSpeakAchievementEntity;
import com.king.sysclearning.module.speak.entity.GetListenSpeakListEntity;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class SpeakMainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	SpeakActionFragment fragment;
	private ImageButton back;
	private TextView title;
	private PercentRelativeLayout rootView;
	ModularInfor mModularInfor;//二级模块的信息bean

	GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules subModules;//练习入口的 三级模块
	GetListenSpeakListEntity.GetListenSpeakListEntityData mGetListenSpeakListEntityData;//练习集合
	GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData mGetListenSpeakAchievementEntityData;//成就值统计

	/**
	 * A value of 1 shows the main fragment and 2 shows the practice fragment. It is read from the
	 * index extra and defaults to 1.
	 */
	public int indexId = 1;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_fuction_speak;
	}

	@Override
	protected int getFragmentContentId() {
		return R.id.prl_account_manager_fragment;
	}

	@Override
	protected void initFragment() {

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mModularInfor, title, back and rootView are read here after super.onCreate, so they must
		// already be set by then. Without module info only a toast appears and no fragment is
		// shown.
		if(mModularInfor != null){
			if(indexId == 1) {
				// This local variable shadows the field, so for index 1 the field stays null, and
				// the lifecycle forwarding below and getSpeakActionFragment see no fragment.
				SpeakMainFragment fragment = new SpeakMainFragment();
				switchFragment(fragment);
				HelperUtil.initSetText(title,Utils.organizeTitle2(mModularInfor.getFirstTitle(),mModularInfor.getSecondTitle()));
			} else if(indexId==2){
				fragment = new SpeakActionFragment();
				switchFragment(fragment);
				HelperUtil.initSetText(title,Utils.organizeTitle2(mModularInfor.getFirstTitle(),mModularInfor.getSecondTitle()));
				this.title.setTextColor(Color.parseColor("#5e5050"));
				back.setBackgroundResource(R.drawable.icon_back_default_frayback);
				rootView.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
		}else{
			Toast.makeText(getApplicationContext(), "没有选中模块信息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only an attached practice fragment receives the pause; the same check guards resume and
		// focus below.
		if(fragment != null && !fragment.isDetached()){
			fragment.onPauseProgress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(fragment != null && !fragment.isDetached()){
			fragment.onResumeProgress();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(fragment != null && !fragment.isDetached()){
			fragment.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void initView() {
		rootView = (PercentRelativeLayout) findViewById(R.id.rootView);
		back = (ImageButton) findViewById(R.id.ib_account_manager_back);
		title = (TextView) findViewById(R.id.tv_account_manager_title);
		back.setOnClickListener(this);
	}

	@Override
	protected void onKeyCaccel() {
		// Routed through the back button, so it ends in the same finish as a tap.
		back.performClick();
	}

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ib_account_manager_back){
            finish();
        }
    }

    @Override
    protected void createHandler() {

    }

    @Override
    protected void initParams() {
		indexId = getIntent().getIntExtra("index",1);
		mGetListenSpeakAchievementEntityData = (GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData) getIntent().getSerializableExtra(GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData.class.getCanonicalName());
		subModules = (GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules) getIntent().getSerializableExtra(GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules.class.getCanonicalName());
		mGetListenSpeakListEntityData = (GetListenSpeakListEntity.GetListenSpeakListEntityData) getIntent().getSerializableExtra(GetListenSpeakListEntity.GetListenSpeakListEntityData.class.getCanonicalName());
		// For module 1003 the whole list is wrapped in one item whose List holds the original
		// items, so 10 entries become one entry holding 10 and the pager shows a single lesson
		// page. The list data must be present for this module.
		if(subModules != null && ("1003".equals(subModules.SecondModuleID))){
			ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> orginNew = new ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList>();
			ArrayList<GetListenSpeakListEntity.GetListenSpeakListEntityDataList> orgin = mGetListenSpeakListEntityData.List;
			GetListenSpeakListEntity.GetListenSpeakListEntityDataList dlsc = new GetListenSpeakListEntity.GetListenSpeakListEntityDataList();
		/*将原列表包装成单条数据*/
			dlsc.List = orgin;
			orginNew.add(dlsc);
			mGetListenSpeakListEntityData.List = orginNew;
		}
		// Module info is read last; nothing above depends on it.
		mModularInfor = (ModularInfor) getIntent().getSerializableExtra(ModularInfor.class.getCanonicalName());
    }

	public GetListenSpeakListEntity.GetListenSpeakListEntityData getmGetListenSpeakListEntityData() {
		return mGetListenSpeakListEntityData;
	}

	public GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityData getmGetListenSpeakAchievementEntityData() {
		return mGetListenSpeakAchievementEntityData;
	}

	public GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules getmGetListenSpeakAchievementEntityDataSubModules() {
		return subModules;
	}

	public void setmGetListenSpeakAchievementEntityDataSubModules(GetListenSpeakAchievementEntity.GetListenSpeakAchievementEntityDataSubModules mGetListenSpeakAchievementEntityDataSubModules) {
		this.subModules = mGetListenSpeakAchievementEntityDataSubModules;
	}

	public ModularInfor getmModularInfor() {
		return mModularInfor;
	}

	/**
	 * Null unless index 2 was used, and null before onCreate runs. Callers such as
	 * SpeakActionWordView check for null.
	 */
	public SpeakActionFragment getSpeakActionFragment(){
		return fragment;
	}
}
