/*
 * Shows one unit's dubbing report. The header texts and image come from data the host
 * MGradeMainActivity already holds, and the student list is drawn by
 * MGradeUnitModuleDubbingDetailAdapter over a list this fragment owns. initView runs initData,
 * which pulls the report and request parameters from the activity and replaces nulls with empty
 * objects, and then init, which binds the adapter and header. Pull-to-refresh and load-more both
 * call doNet, which requests a page through MGradeActionDo and merges the reply through
 * dealListData. nextPage carries the next page index across these calls, and EventBus registration
 * spans onAttach to onDestroy.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeUnitModuleDubbingDetailEntity;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.refresh.OnLoadListener;
import com.sunshine.paypkg.refresh.SpringView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MGradeUnitModuleDubbingDetailFragment extends SpeakModuleFragment
		implements SpringView.OnFreshListener, OnLoadListener {
	@InV(id = R.id.springview)
	SpringView springView;
	@InV(id = R.id.listview)
	ListView listview;
	@InV(id = R.id.desc)
	TextView desc;
	@InV(id = R.id.emptyView)
	PercentFrameLayout emptyView;


	@InV(id = R.id.text1)
	TextView text1;
	@InV(id = cn.visualing.R.id.text2)
	TextView text2;
	@InV(id = R.id.text3)
	TextView text3;
	@InV(id = R.id.text4)
	TextView text4;
	@InV(id = R.id.text5)
	TextView text5;
	@InV(id = R.id.topImg)
	SimpleDraweeView topImg;
	@InV(id = R.id.name)
	TextView name;

	MGradeUnitModuleDubbingDetailEntity unitModuleDetailEntity;
	/**
	 * The same list object the adapter holds. dealListData changes it in place, so the adapter
	 * sees every change.
	 */
	ArrayList<MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity> unitModuleDetailStudentEntity;
	MGradeUnitModuleDubbingDetailAdapter listAdapter;
	/**
	 * Set in onCreateView before the base call, and read by initData and doNet.
	 */
	MGradeMainActivity acticity;
	MGradeGradeParamEntity gradeParamEntity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Throws ClassCastException unless the host activity is an MGradeMainActivity.
		acticity = (MGradeMainActivity) getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fuction_grade_m_booket_detail_fragment;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);

		// initData must run first, because init hands the student list and gradeParamEntity that
		// it prepares to the adapter and header.
		initData();
		init();
	}

	private void initData(){
		unitModuleDetailEntity=acticity.getUnitModuleDubbingDetailEntity();
		if(unitModuleDetailEntity==null){
			unitModuleDetailEntity=new MGradeUnitModuleDubbingDetailEntity();
		}
		unitModuleDetailStudentEntity=unitModuleDetailEntity.Students;
		if(unitModuleDetailStudentEntity==null){
			unitModuleDetailStudentEntity=new ArrayList<>();
		}
		// Marks the row that the adapter draws with the not-learned label, before the first draw.
		getAndSetFirstNoLearnEntity();
		// The first load-more therefore asks for page index 1, while onRefresh resets the index to
		// 0.
		nextPage=1;
		gradeParamEntity=acticity.getGradeParamEntity();
		if(gradeParamEntity==null){
			gradeParamEntity=new MGradeGradeParamEntity();
		}
	}

	private void init() {
		// The empty view shows whenever the adapter count is 0, for example after a failed refresh
		// has cleared the list.
		listview.setEmptyView(emptyView);
		HelperUtil.initSetText(desc, "该单元还木有学习报告！");
		listAdapter = new MGradeUnitModuleDubbingDetailAdapter(rootActivity, unitModuleDetailStudentEntity);
		listview.setAdapter(listAdapter);
		springView.initLoadUI(listview, this, this);

		// String concatenation turns any null field into the text "null".
		HelperUtil.initSetText(name,gradeParamEntity.ClassName+" > "+gradeParamEntity.BookName+" > "+gradeParamEntity.Catalague );
		HelperUtil.initSetText(text1,gradeParamEntity.VedioName );
		doInitNullText(text2, "平均分", unitModuleDetailEntity.AverageScore);
		doInitNullText(text3, "最高分", unitModuleDetailEntity.HighestScore);
		doInitNullText(text4, "最低分", unitModuleDetailEntity.LowestScore);
		HelperUtil.initSetText(text5,gradeParamEntity.StudyStudentCount+"/"+gradeParamEntity.StudentCount );

		try {
			Uri imageUri = Uri.parse(unitModuleDetailEntity.ImgUrl);
			topImg.setImageURI(imageUri);
		} catch (Exception e) {
			topImg.setImageURI("http://abc");
		}
	}
	/**
	 * Shows "--" when the score is null or the literal string "null". For example, ("最高分", null)
	 * gives "最高分 ：-- "; any other value is shown as is.
	 */
	private void doInitNullText(TextView text2 ,String type,String averageScore){
		if(averageScore==null||"null".equals(averageScore))
			HelperUtil.initSetText(text2, type+" ："+"-- ");
		else
			HelperUtil.initSetText(text2, type+" ："+averageScore+" ");

	}
	/**
	 * Locks on the class object, the same lock doNet takes. object must not be null, since addAll
	 * would throw; doNet passes an empty list when a reply has no students.
	 */
	public   void dealListData(ArrayList<MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity> object, boolean clear) {
		synchronized (MGradeUnitModuleDubbingDetailFragment.class) {
			//刷新清空历史数据
			if (clear)
				unitModuleDetailStudentEntity.clear();
			//将当前页数据添加到数据集合
			unitModuleDetailStudentEntity.addAll(object);
			// Rerun after every merge, because appended or cleared rows can change which student
			// is the first with DubTimes "0".
			getAndSetFirstNoLearnEntity();
			listAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Marks only the first student whose DubTimes is "0", as the adapter draws it; every other row
	 * is set to false. Example: DubTimes ["3",null,"0"] gives [false,false,true].
	 */
	private void getAndSetFirstNoLearnEntity(){
		boolean isDefine=false;
		for(int i=0;i<unitModuleDetailStudentEntity.size();i++){
			if(!"0".equalsIgnoreCase(unitModuleDetailStudentEntity.get(i).DubTimes) || isDefine){
				unitModuleDetailStudentEntity.get(i).isFirstNoLearn=false;
			}else{
				unitModuleDetailStudentEntity.get(i).isFirstNoLearn=true;
				isDefine =true;
			}
		}

	}
	@Override
	public void onRefresh() {
		// Page 0 makes doNet clear the list before it adds the reply.
		nextPage = 0;
		doNet(nextPage, false);

	}


	@Override
	public void onLoadmore(String loadOverLabel) {
		springView.setLoadMoreTrue();
		// Requests nextPage, which each non-empty reply advances by one.
		doNet(nextPage, false);
	}
	private void clearPageData() {
		if (listAdapter != null) {
			dealListData(new ArrayList<MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity>(), true);
			// Reset after clearing, so the next load-more asks for page 0 and replaces the list.
			nextPage = 0;
		}
	}

	private int nextPage = 0;
	/**
	 * Time in milliseconds of the last failure toast. It starts at 0, so the first failure always
	 * shows a toast.
	 */
	long uptipsTime = 0;

	public void doNet(final int nextPageIndex, boolean dialog) {
		synchronized (MGradeUnitModuleDubbingDetailFragment.class) {
			springView.notifyNetLoad();//标识开始刷新数据标识
			new MGradeActionDo(acticity).setListener(new NetSuccessFailedListener() {
				@Override
				public synchronized void onSuccess(AbstractNetRecevier netReceiver, String url, String returnCode) {
					final TestNetRecevier clearReceiver = (TestNetRecevier) netReceiver;
					Gson gson = new GsonBuilder().setPrettyPrinting().create();
					try {
						// This local shadows the field, so a reply updates only the list, never
						// the header texts set in init.
						MGradeUnitModuleDubbingDetailEntity unitModuleDetailEntity= new MGradeUnitModuleDubbingDetailEntity();
						ArrayList<MGradeUnitModuleDubbingDetailEntity.MGradeUnitModuleDubbingDetailStudentEntity> object = new ArrayList<>();
						// An empty reply adds nothing and leaves nextPage unchanged, and object
						// stays empty for the closeNetNotify call below.
						if (!"".equals(returnCode)) {//判断返回数据是否为空
							// The Gson target type comes from the receiver's entity.
							unitModuleDetailEntity = gson.fromJson(returnCode, clearReceiver.getEntity().type);
							if(unitModuleDetailEntity.Students!=null)
								object =unitModuleDetailEntity.Students;
							// A page index of 0 or below replaces the list, and higher pages
							// append. Example: a refresh asks for page 0, clears the list, and
							// nextPage becomes 1; the next load-more asks for page 1, appends, and
							// nextPage becomes 2.
							boolean clear= !(nextPageIndex > 0);//是否清空数据重填充
							//处理获取的数据，将当前数据集合追加到之前的数据集合中

							dealListData(object, clear);
							nextPage++;//每次请求后自增下一页索引值
						}
						//根据返回的集合数量和本页最大条数（大于本页条数说明还有下一页否则没有）刷新加载框提醒是否继续刷新加载
						springView.closeNetNotify(1, listAdapter.getCount(), 10, object.size());
					} catch (Exception e) {
						// Parse and merge errors take the same path as a network failure, passing
						// on the exception message.
						onFailed(netReceiver, url, e.getMessage());
					}

				}

				@Override
				public void onFailed(AbstractNetRecevier netReceiver, String url, String message) {
					springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);
					// A failed request for page 0 or below empties the list and resets nextPage to
					// 0. A failed later page keeps the rows already shown.
					boolean cle = nextPageIndex > 0 ? false : true;
					if (cle) {
						clearPageData();
					}
					//网络请求失败对数据页面的清空操作
					springView.closeNetNotify(0, listAdapter.getCount(), 10, 0);
					//Toast提示消息，相间隔5秒内防止一值刷新提示
					if (System.currentTimeMillis() - uptipsTime > 5000) {
						Toast.makeText(rootActivity, "报表数据接收异常", Toast.LENGTH_SHORT).show();
						uptipsTime = System.currentTimeMillis();
					}
				}
			}).doQuDetailActionInUnit(gradeParamEntity, nextPageIndex, dialog);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onAttach, so the bus holds no reference to this fragment
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(String event) {
	}



}
