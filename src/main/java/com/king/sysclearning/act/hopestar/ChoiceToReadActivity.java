/*
 * Hosts one of five fragments in a single container, picked by the "index" intent extra: 1
 * ChoiceToReadFragment, 2 GetScoreFragment, 3 HopeStartActionFragment, 4 InteractiveJSFragment, 5
 * HopeResultListFragment. The essay and result-list extras are kept in fields, and fragments read
 * them through the getters. Pause, resume and window-focus calls are passed on to the
 * HopeStartActionFragment and HopeResultListFragment held in fields while they are attached.
 */
package com.king.sysclearning.act.hopestar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.gd.syslearning.R;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.act.hopestar.entity.StoryReadResultEntity;
import com.king.sysclearning.activity.BaseFragmentActivity;

import java.util.ArrayList;

public class ChoiceToReadActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Starts at 4, the same value initParams uses when the extra is missing.
	 */
	public int indexId = 4;
	EssayBean essayDetailEntity;
	
	ArrayList<StoryReadResultEntity> readResultEntitys;
	

	@Override
	protected int getContentViewId() {
		return R.layout.act_activity_hopestar_choice_text_read;
	}

	@Override
	protected int getFragmentContentId() {
		return R.id.prl_hopestair_fragment;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initFragment() {
	}
	HopeStartActionFragment fragment;
	HopeResultListFragment resultListFragment;
	@Override
	protected void initParams() {
		indexId = getIntent().getIntExtra("index", 4);
		// Either extra may be absent, leaving its field null. For example, ChoiceToReadFragment
		// opens index 3 with an EssayBean but no result list.
		essayDetailEntity = (EssayBean) getIntent().getSerializableExtra(EssayBean.class.getCanonicalName());
		readResultEntitys = (ArrayList<StoryReadResultEntity>) getIntent().getSerializableExtra(StoryReadResultEntity.class.getCanonicalName());
	}
	
	public ArrayList<StoryReadResultEntity> getReadResultEntitys() {
		return readResultEntitys;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An index outside 1–5 adds no fragment.
		if(indexId == 1){
			ChoiceToReadFragment choiceToReadFragment = new ChoiceToReadFragment();
			switchFragment(choiceToReadFragment);
		}else if(indexId == 3){
			fragment = new HopeStartActionFragment();
			switchFragment(fragment);
		}else if(indexId == 5){
			resultListFragment = new HopeResultListFragment();
			switchFragment(resultListFragment);
		}else if(indexId == 2){
			GetScoreFragment getScoreFragment = new GetScoreFragment();
			switchFragment(getScoreFragment);
		}else if(indexId == 4){
			// This local hides the field fragment, so for index 4 the field stays null and the
			// forwarding below skips it.
			InteractiveJSFragment fragment = new InteractiveJSFragment();
			switchFragment(fragment);
		}
		
		
		
	}

	@Override
	protected void createHandler() {
	}

	@Override
	public void onClick(View v) {

		int i = v.getId();
		// Only the back button's id closes the activity; other clicks are ignored.
		if (i == R.id.ib_account_manager_back) {
			finish();

		}
	}

	public EssayBean getEssayDetailEntity() {
		return essayDetailEntity;
	}

	@Override
	protected void onKeyCaccel() {
		finish();
	}
	@Override
    protected void onPause() {
        super.onPause();
        // resultListFragment gets only this pause call; onResume and focus changes go only to
        // HopeStartActionFragment.
        if(fragment!= null&&!fragment.isDetached())
        	fragment.onPauseProgress();
        if(resultListFragment!= null&&!resultListFragment.isDetached())
        	resultListFragment.onPauseProgress();
        
    }

    @Override
    protected void onResume() {
        super.onResume();

        if((fragment!= null&&!fragment.isDetached())){
        	fragment.onResumeProgress();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (fragment != null && !fragment.isDetached()) {
            fragment.onWindowFocusChanged(hasFocus);
           
        }

    }

    /**
     * Clears the reference, so later pause, resume and focus calls are no longer passed on.
     */
    public void resetFragmentNUll() {
        fragment=null;
    }
}
