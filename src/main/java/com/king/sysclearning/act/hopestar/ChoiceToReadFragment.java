/*
 * Shows the user's essay list and opens a chosen essay in a new ChoiceToReadActivity with index 3.
 * The list comes from a locally stored file keyed by user ID when one exists; otherwise
 * HopeStarActionDo.getQuetionList fetches it, and the response is stored under the key the
 * receiver reports. The fragment registers with EventBus on attach, unregisters on detach, and
 * finishes its activity when a ChoiceToReadFinishEvent arrives.
 */
package com.king.sysclearning.act.hopestar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.king.sysclearning.act.hopestar.entity.ChoiceToReadFinishEvent;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.act.hopestar.net.HopeStarActionDo;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.speak.SpeakMainUtil;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoiceToReadFragment extends SpeakModuleFragment implements AdapterView.OnItemClickListener ,View.OnClickListener {
	private ChoiceToReadActivity choiceToReadActivity;
	
	@InV(id = R.id.ib_account_manager_back, on = true)
	private ImageButton back;
	
	@InV(id = R.id.tv_account_manager_title)
	private TextView title;
	
	@InV(id = R.id.ltview)
	private ListView ltview;
	
	private ChoiceToReadAdp adp;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ChoiceToReadActivity, or this cast throws ClassCastException.
		this.choiceToReadActivity = (ChoiceToReadActivity) activity;
		// Pairs with unregister in onDetach. EventBus throws if the same subscriber registers
		// twice without unregistering.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView(View contentView, Bundle savedInstanceState) {
		super.initView(contentView, savedInstanceState);
		String userID = Utils.sharePreGet(rootActivity, "UserID");
		// With no saved UserID nothing is set up: no adapter and no request, so the list stays
		// empty.
		if (userID != null) {
			adp = new ChoiceToReadAdp(choiceToReadActivity);
			ltview.setOnItemClickListener(ChoiceToReadFragment.this);
			ltview.setAdapter(adp);
			// 优先读取本地缓存的文章列表，没有时再请求网络
			String fileKey = userID +  File.separator + "StoryRead" + File.separator
					+ "evalstroe";
			// The stored-file key is "<userID>/StoryRead/evalstroe"; for example, user 42 gives
			// "42/StoryRead/evalstroe".
			String value = SpeakMainUtil.getOnlyKeyFile(fileKey);
			if (value != null) {
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				Type type = new TypeToken<ArrayList<EssayBean>>() {
				}.getType();
				// Gson parses the JSON array into an ArrayList of EssayBean; a null result is
				// ignored by setDate.
				essayBeans = gson.fromJson(value, type);
				adp.setDate(essayBeans);
			} else {
				new HopeStarActionDo(choiceToReadActivity).setListener(new NetSuccessFailedListener() {
					@Override
					public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
						TestNetRecevier net = (TestNetRecevier) recevier;
						// The save key comes from the receiver's entity, not from fileKey above,
						// so later cache hits depend on the two keys matching.
						SpeakMainUtil.saveOnlyKeyFile(net.getEntity().fileOnlyKey, msg);
						Gson gson = new GsonBuilder().setPrettyPrinting().create();
						Type type = new TypeToken<ArrayList<EssayBean>>() {
						}.getType();
						essayBeans = gson.fromJson(msg, type);
						adp.setDate(essayBeans);
					}
					@Override
					public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
						// Duration 0 is Toast.LENGTH_SHORT. The list stays empty after a failure.
						Toast.makeText(choiceToReadActivity, ""+msg, 0).show();
					}
				}).getQuetionList();
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_fragment_hopestair_choice_text_read;
	}

	public ArrayList<EssayBean> essayBeans;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter rather than essayBeans, so it matches the row that was
		// shown.
		EssayBean essagBean = (EssayBean) adp.getItem(position);
		doGoSeletQuestion(essagBean);
	}
	
	private void doGoSeletQuestion(EssayBean essagBean){
		Intent intent = new Intent(rootActivity, ChoiceToReadActivity.class);
    	// Index 3 makes the new activity show HopeStartActionFragment for this essay.
    	intent.putExtra("index", 3);
    	intent.putExtra(EssayBean.class.getCanonicalName(), essagBean);
    	rootActivity.startActivity(intent);
	}

    @Override
    public void onDetach() {
        // Unregisters before super.onDetach, mirroring the registration in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoiceToReadFinishEvent moduuleId) {
        // Any ChoiceToReadFinishEvent, delivered on the main thread, closes this list screen; the
        // event's contents are not used.
        rootActivity.finish();
    }

	@Override
	public void onClick(View v) {
		int i=v.getId();
		// The back button closes the host activity; other clicks do nothing.
		if(i==R.id.ib_account_manager_back){
			rootActivity.finish();
		}
		
	}
	
}
