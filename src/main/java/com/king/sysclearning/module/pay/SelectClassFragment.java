/*
 * Shows a dialog grid of course volumes, marks the ones already purchased and preselects the
 * current course, then hands the chosen course back through a SelectClassTransfer callback.
 * onCreate loads purchase records and the course list, and falls back to a network request when
 * the list is empty. onCreateView builds the grid and highlights the saved current course. The
 * fragment's selectPosition and the adapter's own selectPosition are kept in step by each tap and
 * by showCurrentClass, and the confirm button reads the fragment's copy.
 */
package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.graphics.Color;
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.bean.CourseInfor;
import com.king.sysclearning.bean.PurchaseInfo;
import com.king.sysclearning.dao.PurchaseInfoDao;
import com.king.sysclearning.module.pay.net.PayActionDoNew;
import com.king.sysclearning.module.speak.ViewHolder;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.FileOperate;
import com.king.sysclearning.utils.JsonOperate;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

public class SelectClassFragment extends DialogFragment implements View.OnClickListener {
	
	PayFragmentActivity payFragmentActivity;
	PercentRelativeLayout rootView;
	GridView gridView;
	GridBaseAdapter bGridBaseAdapter;
	ArrayList<CourseInfor> courseInfors;
	TextView btn_sure;
	CourseInfor courseInfor;
	/**
	 * Index into courseInfors of the chosen course, or -1 for none; onClick reads the list only
	 * when this is not -1.
	 */
	int selectPosition=-1;
	ArrayList<PurchaseInfo>purchaseInfos;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must be a PayFragmentActivity or this cast throws
		// ClassCastException.
		payFragmentActivity=(PayFragmentActivity)activity;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frameless dialog with a Holo light theme; initData runs here, before the view exists, so
		// a cached course list is already in place when init builds the adapter.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		initData();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// A color of 0 is fully transparent, so only the inflated layout is visible; back press
		// and taps outside the window both close the dialog.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);
		View view=LayoutInflater.from(payFragmentActivity).inflate(R.layout.activity_fuction_payinfo_select_bookcatalog,null);
		init(view);
		return view;
	}

	private void init(View view){
		btn_sure=(TextView)view.findViewById(R.id.btn_sure);
		gridView=(GridView)view.findViewById(R.id.gridview);
		rootView=(PercentRelativeLayout)view.findViewById(R.id.rootView);
		btn_sure.setOnClickListener(this);
		rootView.setOnClickListener(this);
		bGridBaseAdapter=new GridBaseAdapter();
		gridView.setAdapter(bGridBaseAdapter);
		// A tap updates both selection copies and redraws, so the highlight moves to the tapped
		// cell.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition=position;
				bGridBaseAdapter.setSelection(position);
				bGridBaseAdapter.notifyDataSetChanged();
			}
		});
		// Runs after the adapter is attached because it calls setSelection and
		// notifyDataSetChanged on it.
		showCurrentClass();
	}
	/**
	 * True when any purchase record's course ID equals this course's book ID; with no purchase
	 * list it returns false, so nothing is marked as bought.
	 */
	private boolean ispay(CourseInfor courseInfor){
		if(purchaseInfos!=null){
			for(int i=0;i<purchaseInfos.size();i++){
				if(courseInfor.getBookID().equals(purchaseInfos.get(i).getCourseID())){
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_sure:
				// With a selection, the course goes to the callback if one is registered and the
				// dialog closes either way; dismissAllowingStateLoss lets it close even after the
				// host has saved its state.
				if(selectPosition!=-1){
					CourseInfor courseInfor=courseInfors.get(selectPosition);
					if(selectClassTransfer!=null){
						selectClassTransfer.transSelectClassValue(courseInfors.get(selectPosition));
					}
					dismissAllowingStateLoss();

				}else{
					// No cell chosen yet: a toast asks the user to pick a volume and the dialog
					// stays open.
					Toast_Util.ToastString(payFragmentActivity,"请选择册别~");
				}
				break;
			// Tapping the outer root layout closes the dialog without sending a selection.
			case R.id.rootView:				
				dismissAllowingStateLoss();
				break;
		}
	}
	/**
	 * Grid adapter over courseInfors; its own selectPosition only drives the highlight, while the
	 * fragment's field decides what onClick returns.
	 */
	public class GridBaseAdapter extends BaseAdapter{
		int selectPosition=-1;
		public void setSelection(int position){
			selectPosition=position;
		}
		@Override
		public int getCount() {
			return courseInfors.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the CourseInfor.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(payFragmentActivity).inflate(R.layout.activity_fuction_payinfo_select_bookcatalog_item,null);
			}
			TextView tv_class_item=(TextView)ViewHolder.findViewById(convertView,R.id.tv_class_item);
			TextView tv_paymessage=(TextView)ViewHolder.findViewById(convertView,R.id.tv_paymessage);
			RelativeLayout layout=(RelativeLayout)ViewHolder.findViewById(convertView,R.id.ll_class_item);
			// The label is the grade text followed directly by the textbook text, with nothing
			// between them.
			HelperUtil.initSetText(tv_class_item,courseInfors.get(position).getJuniorGrade() +courseInfors.get(position).getTeachingBooks() );
			if(ispay(courseInfors.get(position))){
				tv_paymessage.setVisibility(View.VISIBLE);
			}else{
				tv_paymessage.setVisibility(View.INVISIBLE);
			}
			// Text color alternates by position parity: positions 0, 2, 4 are blue and 1, 3, 5
			// dark gray; the selected cell then overrides this with white.
			if(position%2==0){
				tv_class_item.setTextColor(payFragmentActivity.getResources().getColor(R.color.bg_color_blue));
			}else{
				tv_class_item.setTextColor(Color.argb(255,81, 81,81));
			}
			// The selected cell gets the selected background and all others the normal one, which
			// also resets recycled views that were drawn as selected before.
			if(selectPosition==position){
				layout.setBackground(getActivity().getResources().getDrawable(R.drawable.activity_fuction_payinfo_open_learn_item_selected_bg));
				tv_class_item.setTextColor(Color.WHITE);
			}else{
				layout.setBackground(getActivity().getResources().getDrawable(R.drawable.activity_fuction_payinfo_open_learn_item_bg));
			}
			return convertView;
		}
	}
    public interface SelectClassTransfer{
    	void transSelectClassValue(CourseInfor courseInfor);
    }
    /**
     * Receiver of the confirmed course; when null the confirm button just closes the dialog.
     */
    SelectClassTransfer selectClassTransfer;
    public void setSelectClassTransfer(SelectClassTransfer transfer){
    	this.selectClassTransfer=transfer;
    }
	public void initData(){
		// Purchases come from the local DAO and courses from JsonOperate; a null or empty course
		// result starts doNet with an empty list, so the grid shows no cells until the reply
		// arrives.
		purchaseInfos=(ArrayList<PurchaseInfo>)new PurchaseInfoDao().getList();
		courseInfors=new ArrayList<CourseInfor>();
		courseInfors = (ArrayList<CourseInfor>) JsonOperate.getCourseInfors();
		if(courseInfors==null||courseInfors.size()==0){
			courseInfors=new ArrayList<CourseInfor>();
			doNet();
		}

	}

	/**
	 * Looks up the course whose ID is stored under CurrentCourseID; getCurrentCourse sets
	 * selectPosition as a side effect, and with no match selectPosition keeps its previous value
	 * and the adapter is left unchanged.
	 */
	private void showCurrentClass(){
		String courseId= Utils.sharePreGet(payFragmentActivity,"CurrentCourseID");
		courseInfor=getCurrentCourse(courseId,courseInfors);
		if(courseInfor!=null){
			bGridBaseAdapter.setSelection(selectPosition);
			bGridBaseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scans every entry without stopping, so when book IDs repeat the last match wins: for IDs [a,
	 * b, a] and courseId a it returns the entry at index 2 and sets selectPosition to 2.
	 */
	private CourseInfor getCurrentCourse(String courseId,ArrayList<CourseInfor> courseInfors){
		CourseInfor currentcourseInfor=null;
		for (int i = 0; i <courseInfors.size() ; i++) {
			if(courseInfors.get(i).getBookID().equals(courseId)){
				currentcourseInfor=courseInfors.get(i);
				selectPosition=i;
			}
		}
		return currentcourseInfor;
	}

	private void doNet(){
		new PayActionDoNew(payFragmentActivity).setListener(new NetSuccessFailedListener() {
			@Override
			public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
				TestNetRecevier recevier1=(TestNetRecevier)recevier;
				Gson gson=new GsonBuilder().setPrettyPrinting().create();
				ArrayList<CourseInfor> courseS = new ArrayList<>();
				// An empty reply leaves courseS as an empty list, so the grid is cleared and
				// nothing is cached; a non-empty one is parsed with the entity's type and written
				// to the cache file.
				if(!"".equals(msg)){
					courseS=gson.fromJson(msg,recevier1.getEntity().type);
					saveJsonToFile(msg);
				}
				// Replaces the list before refreshing, then reapplies the current-course highlight
				// against the new entries.
				courseInfors=courseS;
				refreshUI();
				showCurrentClass();
			}

			@Override
			public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
				// On failure the list stays as it was and a toast reports that class info could
				// not be fetched.
				Toast_Util.ToastString(payFragmentActivity,"获取不到相应的班级信息~");
			}
		}).doGetClasses(true);
	}

	/*
		将json写入到文件里面去
	 */
	private void saveJsonToFile(String jsonString){
		// The file name is the app ID plus .json, stored in the cache folder.
		String fileName= Configure.AppID+".json";
		FileOperate.saveJsonData(jsonString,Configure.folder_cache,fileName);
	}

	private void refreshUI(){
		bGridBaseAdapter.notifyDataSetChanged();
	}

}
