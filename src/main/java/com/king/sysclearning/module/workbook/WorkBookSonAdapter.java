/*
 * Shows the clips of one page and relays taps and playback state between them and the activity
 * over EventBus. A tap posts a sticky SonItemEventMsg with this adapter's page and the clip's
 * position. Every instance receives each SonItemFromAcEventMsg from the activity. It clears the
 * playing flag on every clip of every page, sets it on the reported clip unless the state is
 * paused, and asks the parent to redraw, so at most one clip shows as playing.
 */
package com.king.sysclearning.module.workbook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.module.workbook.bean.EPage;
import com.king.sysclearning.module.workbook.bean.ETertiary;
import com.king.sysclearning.module.workbook.bean.SonItemEventMsg;
import com.king.sysclearning.module.workbook.bean.SonItemFromAcEventMsg;
import com.sunshine.paypkg.HelperUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkBookSonAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ETertiary> eTertiaries;
	private int page;
	private int currLocation;
	WorkBookParentAdapter workBookParentAdapter;
	private List<EPage> ePages;


	public WorkBookSonAdapter(Context context, WorkBookParentAdapter workBookParentAdapter, List<ETertiary> eTertiaries, List<EPage> ePages) {
		// Paired with onDestoryEventBus in the parent adapter, which ends this registration.
		EventBus.getDefault().register(this);
		this.context = context;
		this.eTertiaries = eTertiaries;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.workBookParentAdapter = workBookParentAdapter;
		this.ePages = ePages;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(SonItemFromAcEventMsg event) {
		// page now holds the playing page; the parent's getView restores this adapter's own page
		// through setDetailLocation when it next binds the row.
		page = event.curpage;
		currLocation = event.curTer;
		getAndResetUIPalyItem();
		ETertiary eTertiary = (ETertiary) ePages.get(page).getTertiaries().get(currLocation);
		// Tag 2 means paused or finished and leaves the clip unmarked; any other tag marks it as
		// playing.
		eTertiary.isplay = event.curTag != 2;
		// The parent is notified rather than this adapter, so every row and its clips are redrawn.
		workBookParentAdapter.notifyDataSetChanged();
	}

	public void setData(List<ETertiary> eTertiaries) {
		this.eTertiaries = eTertiaries;
	}

	public void setDetailLocation(int cpage) {
		page = cpage;
	}

	@Override
	public int getCount() {
		return eTertiaries.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_fuction_workbook_act_adapter_item_son, parent, false);
		}
		ETertiary eTertiary = eTertiaries.get(position);
		TextView sontitle = (TextView) ViewHolder.findViewById(convertView, R.id.tv_son_content);
		ImageView imageView = (ImageView) ViewHolder.findViewById(convertView, R.id.sound);
		HelperUtil.initSetText(sontitle,eTertiary.getTitle());
		RelativeLayout click_item = (RelativeLayout) ViewHolder.findViewById(convertView, R.id.layout_son);
		// The playing clip gets the highlight colour and a looping frame animation; the others get
		// grey text and the still icon. Both branches set every view, since a reused view keeps
		// its earlier state.
		if (eTertiary.isplay) {
			imageView.setBackgroundResource(0);// 去除背景
			sontitle.setTextColor(Color.parseColor("#1C9EEA"));// 改变字体颜色
			// 播放时改变图片
			imageView.setImageResource(R.drawable.activity_fuction_workbook_anim);
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
			animationDrawable.setOneShot(false); // 播放一次 如果值为false 则循环播放
			animationDrawable.start();

		} else {
			imageView.setBackgroundResource(0);// 去除背景
			sontitle.setTextColor(Color.parseColor("#6B6D6E"));
			imageView.setImageResource(R.drawable.activity_fuction_workbook_sound_default);
		}
		click_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// page is read when the tap happens, not when the view is bound.
				SonItemEventMsg event = new SonItemEventMsg(page, position);
				EventBus.getDefault().postSticky(event);
			}
		});
		return convertView;
	}

	/**
	 * Walks the parent's page list, which holds the same objects this adapter reads, and clears
	 * every playing flag so a fresh one can be set.
	 */
	protected void getAndResetUIPalyItem() {
		List<EPage> ePages = workBookParentAdapter.getEPages();
		for (int i = 0; i < ePages.size(); i++) {
			EPage ePage = ePages.get(i);
			List<ETertiary> eTertiaries = ePage.getTertiaries();
			for (int j = 0; j < eTertiaries.size(); j++) {
				ETertiary eTertiary = eTertiaries.get(j);
				if (eTertiary.isplay) {
					eTertiary.isplay = false;
				}
			}
		}
	}

}
