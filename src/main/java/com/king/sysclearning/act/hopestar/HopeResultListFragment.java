/*
 * Lists the user's read-aloud results, taken from the host activity or from values stored in
 * shared preferences, adding each one as it arrives. initView first starts newEssayBeanResultRead
 * on an io thread, and init then builds the adapter over listEntities. Items reach accept on the
 * main thread, which appends them and hides the empty view. Reading pauses one second every few
 * entries, so rows appear in batches. The subscription is held in mDisposables and cleared on
 * detach or when initData runs again.
 */
package com.king.sysclearning.act.hopestar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.visualing.JZVideoPlayer;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.percent.support.PercentFrameLayout;
import com.king.sysclearning.act.hopestar.entity.EssayBean;
import com.king.sysclearning.act.hopestar.entity.StoryReadResultEntity;
import com.king.sysclearning.act.hopestar.net.HopeStarActionDo;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 上传结果结果Fragment
 */
public class HopeResultListFragment extends SpeakModuleFragment implements Consumer<EssayBean.EssayBeanResult>, View.OnClickListener {

    @InV(id = R.id.recyclerView)
    RecyclerView recyclerView;
    @InV(id = R.id.emptyView)
    PercentFrameLayout emptyView;
    @InV(id = R.id.desc)
    TextView desc;
    @InV(id = R.id.empty_img)
    ImageView empty_img;

    /**
     * The same list instance that the adapter reads; accept appends to it and initData clears it.
     */
    ArrayList<EssayBean.EssayBeanResult> listEntities;
    HopeResultListAdapter listAdapter;

    /**
     * Host activity, cast in onCreateView; whether its getReadResultEntitys returns null decides
     * which source the list comes from.
     */
    ChoiceToReadActivity acticity;

    @InV(id = R.id.ib_account_manager_back, on = true)
    ImageButton ib_account_manager_back;

    @Override
    protected int getLayoutId() {
        return R.layout.act_fragment_hopestair_listresult;
    }


    /**
     * OnAttchToAcitvity.
     *
     * @param activity the activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        acticity = (ChoiceToReadActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initData();
        init();

    }


    private void initData() {
        // Reusing and clearing the list, and clearing mDisposables so the earlier read is
        // disposed, keeps a second initView from doubling the rows.
        if (listEntities == null) {
            listEntities = new ArrayList<>();
        } else {
            listEntities.clear();
        }
        mDisposables.clear();
        mDisposables.add(newEssayBeanResultRead());
    }


    /**
     * 读取本地的任务
     */

    private Disposable newEssayBeanResultRead() {
        // Runs on an io thread, so the Thread.sleep calls below delay emission without blocking
        // the UI. Without a stored UserID nothing is emitted and the stream never completes, so
        // the empty view stays shown.
        return Observable.create((ObservableEmitter<EssayBean.EssayBeanResult> e) -> {

            String UserID = Utils.sharePreGet(rootActivity, "UserID");
            if (UserID != null) {


                //得到数据
                ArrayList<StoryReadResultEntity> readResultEntitys = acticity.getReadResultEntitys();


                // With no list from the activity, the results come from entries saved in shared
                // preferences under keys built from the UserID.
                if (readResultEntitys == null) {
                    Gson gson = new Gson();
                    String key = UserID + "-StoryRead-evalstroe-bestKey";
                    String result = Utils.sharePreGet(rootActivity, key);
                    String keyPosition = UserID + "-StoryRead-evalstroe-lastPosition";
                    String resultPosition = Utils.sharePreGet(rootActivity, keyPosition);

                    EssayBean.EssayBeanResult value = null;
                    // The best-result entry is emitted first with type 0, the adapter's top row.
                    // Without it the list completes empty, and the per-position keys are never
                    // read.
                    if (result != null) {
                        value = gson.fromJson(result, EssayBean.EssayBeanResult.class);
                        value.type = 0;
                        e.onNext(value);
                    }  else {
                        e.onComplete();
                        return;
                    }

                    try {
                        int i = Integer.valueOf(resultPosition);

                        // Walks the keys from lastPosition + 2 down to 0 and completes at -1. For
                        // example, lastPosition 7 reads keys 9 to 0 and pauses one second at 5. A
                        // missing or non-numeric lastPosition throws; the exception is printed and
                        // the list completes.
                        for (int j = i + 2; j > -2; j--) {
                            key = UserID + "-StoryRead-evalstroe" + j;
                            String oneResult = Utils.sharePreGet(rootActivity, key);

                            if ((j % 5) == 0 && j != 0) {
                                Thread.sleep(1000);
                            }

                            if (j < 0) {
                                e.onComplete();
                                return;
                            }
                            if (oneResult != null) {
                                try {
                                    EssayBean.EssayBeanResult filevalue = gson.fromJson(oneResult, EssayBean.EssayBeanResult.class);
                                    // Skips a stored entry with the same task ID as the best
                                    // result so it is not listed twice. Other entries keep the
                                    // type parsed from their JSON.
                                    if (filevalue.taskIdEntity.ID.equals(value.taskIdEntity.ID)) {
                                        //排除一个相同的
                                    } else {
                                        e.onNext(filevalue);
                                    }
                                } catch (Exception pe) {
                                    // A bad entry is only printed, and the walk goes on to the
                                    // next key.
                                    pe.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception es) {
                        es.printStackTrace();
                        e.onComplete();
                    }
                } else {
                    StoryReadResultEntity storyReadResultEntity;
                    EssayBean.EssayBeanResult value;
                    //遍历输出
                    for (int i = 0; i < readResultEntitys.size(); i++) {
                        storyReadResultEntity = readResultEntitys.get(i);
                        value = createEssayBeanResult(storyReadResultEntity);
                        value.type = 2;
                        e.onNext(value);
                        if ((i % 5) == 0 && i != 0) {
                            Thread.sleep(1000);
                        }
                    }
                    e.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this, Throwable::printStackTrace);
    }

    /**
     * Converts one result from the activity. If Double.valueOf throws NumberFormatException, the
     * remaining assignments are skipped, so createDate, RecordUrl and essayBean stay unset.
     */
    private EssayBean.EssayBeanResult createEssayBeanResult(StoryReadResultEntity storyReadResultEntity) {
        EssayBean.EssayBeanResult entity = new EssayBean.EssayBeanResult();
        try {
            entity.uploadValue = Double.valueOf(storyReadResultEntity.DubbingScore);
            entity.createDate = Utils.getShowDate(storyReadResultEntity.CreateDate);
            entity.RecordUrl = storyReadResultEntity.DubbingFilePath;
            entity.essayBean = new EssayBean();
            entity.essayBean.Title = storyReadResultEntity.DubbingTitle;
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return entity;
    }


    /**
     * Records a statistics event, then passes the chosen result to
     * HopeStarActionDo.doInsertUserContentsRecord with the root activity as context.
     */
    public void onItemClick(EssayBean.EssayBeanResult essayBeanResult) {
        Statistics.onEvent(rootActivity, "btn_peiyin_match_gushiyanyi_submit");
        HopeStarActionDo hopeStarActionDo = new HopeStarActionDo(rootActivity);
        hopeStarActionDo.doInsertUserContentsRecord(essayBeanResult);
    }


    @Override
    public void accept(EssayBean.EssayBeanResult entity) throws Exception {
        // The first item hides the empty view; until one arrives, the empty image and text set in
        // init stay visible.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        listEntities.add(entity);
        // Announces only the appended row, so existing rows are not bound again.
        listAdapter.notifyItemInserted(listEntities.size() - 1);
    }







    /**
     * Owns the running read; clearing it disposes the read so that no item is emitted into a
     * detached fragment.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private void init() {
        empty_img.setImageResource(R.drawable.act_dubaudio_remain_empty);
        HelperUtil.initSetText(desc, "该册还木有朗读结果！");
        // listAdapter is set after the read has started. accept still finds it because items are
        // delivered later through the main thread's queue.
        listAdapter = new HopeResultListAdapter(rootActivity, this, listEntities);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(acticity));
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mDisposables.clear();
    }

    public void onPauseProgress() {
        // Releases every JZVideoPlayer video.
        JZVideoPlayer.releaseAllVideos();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_account_manager_back) {
            rootActivity.finish();
        }
    }
}
