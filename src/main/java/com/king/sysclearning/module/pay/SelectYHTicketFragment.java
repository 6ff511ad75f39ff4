/*
 * Shows a dialog list of coupon amounts built locally and lets the user mark one row with a check
 * image. onAttach fills listClass before any view exists, and onCreateView wires the list to
 * ListBaseAdapter. Each tap moves the single selection by updating the adapter and redrawing.
 */
package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.module.speak.ViewHolder;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class SelectYHTicketFragment extends DialogFragment{
	
	PayFragmentActivity payFragmentActivity;
	PercentRelativeLayout rootView;
	ListView listView;
	TextView btn_sure;
	/**
	 * Amount texts shown one per row, filled in onAttach.
	 */
	ArrayList<String> listClass=new ArrayList<String>();

    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		payFragmentActivity=(PayFragmentActivity)activity;
		// Twelve entries alternating by index: even i adds 20 and odd i adds 10, giving 20, 10,
		// 20, 10 and so on.
		for(int i=0;i<12;i++){
			if(i%2==0){
				listClass.add("20");
			}else{
				listClass.add("10");
			}
		}
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Titleless dialog with a transparent background that closes on back press or an outside
		// tap.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
		View view=LayoutInflater.from(payFragmentActivity).inflate(R.layout.activity_fuction_payinfo_select_yh_ticket,null);
		btn_sure=(TextView)view.findViewById(R.id.btn_sure);
		listView=(ListView)view.findViewById(R.id.listview);
		rootView=(PercentRelativeLayout)view.findViewById(R.id.rootView);
		// Tapping the root layout dismisses the dialog.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getDialog().dismiss();
			}
		});
		// Final so the item listener can reach it; a tap stores the position and redraws, so only
		// that row shows the checked image.
		final ListBaseAdapter lListBaseAdapter=new ListBaseAdapter();
		listView.setAdapter(lListBaseAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lListBaseAdapter.setSelection(position);
				lListBaseAdapter.notifyDataSetChanged();
			}
		});
		return view;
	}
	
	public class ListBaseAdapter extends BaseAdapter{
		/**
		 * -1 means no row is checked, so every row draws the unchecked image.
		 */
		int selectPosition=-1;
		public void setSelection(int position){
			selectPosition=position;
		}
		@Override
		public int getCount() {
			return listClass.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the amount string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(payFragmentActivity).inflate(R.layout.activity_fuction_payinfo_select_yh_ticket_item,null);
			}
			TextView tv_money=(TextView)ViewHolder.findViewById(convertView,R.id.tv_money);
			TextView view=(TextView)ViewHolder.findViewById(convertView,R.id.tv_date);
			ImageView btn_select_yh=(ImageView)ViewHolder.findViewById(convertView,R.id.btn_select_yh);
			HelperUtil.initSetText(tv_money,listClass.get(position));
			// Both branches set a background, so a recycled row never keeps an old checked image.
			if(selectPosition==position){
				btn_select_yh.setBackground(getActivity().getResources().getDrawable(R.drawable.activity_fuction_payinfo_open_learn_check));
			}else{
				btn_select_yh.setBackground(getActivity().getResources().getDrawable(R.drawable.activity_fuction_payinfo_open_learn_uncheck));
			}
			return convertView;
		}
	}


}
