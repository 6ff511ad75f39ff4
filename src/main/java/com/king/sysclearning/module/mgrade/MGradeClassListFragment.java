/*
 * Shows the user's classes in a pull-to-refresh list that shares its data with the hosting
 * MGradeMainActivity. initView takes the grade parameters and any cached class list from the
 * activity, then binds MGradeClassListAdapter to that same list. onResume (when flagged) and
 * onRefresh reload the list through MGradeActionDo, and a successful response replaces the list
 * contents in place. A row tap comes back through onItemClick, which writes the chosen class id
 * and name into the shared parameter entity and starts a study-count request.
 */
package com.king.sysclearning.module.mgrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.mgrade.entity.MGradeClassResultEntity;
import com.king.sysclearning.module.mgrade.entity.MGradeGradeParamEntity;
import com.king.sysclearning.module.mgrade.net.MGradeAction;
import com.king.sysclearning.module.mgrade.net.MGradeActionDo;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.refresh.SpringView;

import java.util.ArrayList;

public class MGradeClassListFragment extends SpeakModuleFragment implements SpringView.OnFreshListener {
    MGradeGradeParamEntity gradeParamEntity;
    MGradeMainActivity acticity;


    ArrayList<MGradeClassResultEntity.LearnClassEntity> classEntitys;
    /**
     * Time of the last failure toast; with a start of 0 the first failure always shows one, and
     * later ones show only 5 s apart.
     */
    long uptipsTime = 0;

    /**
     * Time of the last out-of-range tap toast, which throttles that message to one every 3 s.
     */
    long itemTime = 0;
    @InV(id = R.id.springview)
    SpringView springView;


    @InV(id = R.id.listview)
    ListView listview;

    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;

    MGradeClassListAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_grade_m_classinfo;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast throws if the fragment is hosted by any other activity, because initData and
        // dealListData rely on its members.
        acticity = (MGradeMainActivity)this.getActivity();
        return super.onCreateView(inflater,container,savedInstanceState);
    }



    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // initData must run first, because init hands classEntitys to the adapter and would
        // otherwise pass null.
        initData();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "ib_manage" preference works as a one-shot flag: any non-empty value clears it and
        // reloads with a dialog, so the next resume does not reload again.
        String ClassRefresh = Utils.sharePreGet(rootActivity, "ib_manage");
        if(ClassRefresh!=null && !"".equals(ClassRefresh))
        {
            Utils.sharePreSave(rootActivity,"ib_manage","");
            doNetInit(true);
        }

    }

    @Override
    public void onRefresh() {
        doNetInit(false);
    }
    private void doNetInit(boolean showDailog) {
        // Each request opens the loading state here, and each callback closes it with
        // closeNetNotify, passing 1 on success and 0 on failure.
        springView.notifyNetLoad();
        new MGradeActionDo(rootActivity).setListener(new NetSuccessFailedListener() {
            @Override
            public synchronized void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String response) {
                TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                MGradeClassResultEntity object = new MGradeClassResultEntity();
                // For an empty response the fresh entity is kept, and a null ClassList is replaced
                // below, so the list is cleared rather than left stale.
                if(!"".equals(response))
                {
                    object = abstractNetRecevier.getGson()
                            .fromJson(response, recevier.getEntity().type);
                }
                if(object.ClassList==null)
                {
                    object.ClassList = new ArrayList<MGradeClassResultEntity.LearnClassEntity>();
                }
                dealListData(object.ClassList, true);
                springView.closeNetNotify(1, classEntitys.size(), 10, object.ClassList.size());
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String response) {
                springView.closeNetNotify(0, classEntitys.size(), 10, 0);
                // Example: failures at 0 s, 3 s and 6 s after the first toast show a toast at 0 s
                // and at 6 s only, since 3000 is not above 5000.
                if(System.currentTimeMillis()-uptipsTime>5000)
                {
                    Toast.makeText(rootActivity,"班级数据接收异常",Toast.LENGTH_SHORT).show();
                    uptipsTime = System.currentTimeMillis();
                }
            }
        }).doGetUserClassByUserId(gradeParamEntity, showDailog);
    }

    /**
     * Clears the list first when isRefresh is true; the only caller passes true, so each load
     * replaces the rows. The list is changed in place, so the adapter and the activity see the
     * same instance. The lock is the MGradeBooketFragment class object, which serialises this with
     * any code that locks on that class.
     */
    protected void dealListData(ArrayList<MGradeClassResultEntity.LearnClassEntity> objects, boolean isRefresh) {
        synchronized (MGradeBooketFragment.class) {
            if (isRefresh) {
                classEntitys.clear();
            }
            classEntitys.addAll(objects);
            acticity.classEntitys = classEntitys;
            listAdapter.notifyDataSetChanged();
        }
    }


    private void init()
    {
        listview.setEmptyView(emptyView);
        // The adapter receives the same list instance, so the in-place updates in dealListData
        // appear after notifyDataSetChanged.
        listAdapter=new MGradeClassListAdapter(rootActivity,this,classEntitys);
        listview.setAdapter(listAdapter);

        springView.initLoadUI(this, null);
        listview.scrollBy(0, 5);
    }

    public void onItemClick(int position)
    {
        // Guards against a tap on a row index that the list no longer holds, for example after a
        // refresh that returned fewer classes.
        if(classEntitys.size()>position) {
            MGradeClassResultEntity.LearnClassEntity learnPopupItem = classEntitys.get(position);
            gradeParamEntity.ClassId = learnPopupItem.Id;
            gradeParamEntity.ClassName = learnPopupItem.ClassName;
            new MGradeActionDo(rootActivity).doGetStuCourseStudyCountByCondition(gradeParamEntity, true);
            MGradeAction.resetTisred(rootActivity,listAdapter,learnPopupItem.ClassName, listAdapter.getClass().getCanonicalName());
        }else {
            if(System.currentTimeMillis()-itemTime>3000) {
                Toast.makeText(rootActivity,"获取上下册异常",Toast.LENGTH_SHORT).show();
                itemTime = System.currentTimeMillis();
            }
        }
    }

    private void initData()
    {
        // Falls back to new empty objects so later code never hits null. The fallback class list
        // reaches the activity only through dealListData.
        gradeParamEntity = acticity.getGradeParamEntity();
        if(gradeParamEntity==null)
        {
            gradeParamEntity = new MGradeGradeParamEntity();
        }
        classEntitys = acticity.getClassEntitys();
        if(classEntitys==null)
        {
            classEntitys = new ArrayList<MGradeClassResultEntity.LearnClassEntity>();
        }
    }


}
