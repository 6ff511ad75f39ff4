/*
 * Lists the available dub videos and opens one for dubbing. initView wires the back button and
 * creates a presenter bound to this fragment, then requests the list. Each non-null list passed to
 * showDubList becomes currentDatas. The first delivery builds the RecyclerView adapter and its
 * click listener, and later deliveries only swap the adapter's data. A tapped row hands
 * currentDatas at that position to the host's switchToDubProgress. Back asks the host to finish.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.gd.syslearning.R;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.presenter.DubListPresenter;
import com.king.sysclearning.dubmatch.presenter.impl.DubListPresenterImpl;
import com.king.sysclearning.dubmatch.view.DubListView;
import com.king.sysclearning.dubmatch.view.MainView;

import java.util.List;

public class DubListFragment extends BaseFragment implements DubListView, View.OnClickListener {
    private DubListPresenter dubListPresenter;

    private ImageButton back;
    private RecyclerView dubList;
    private DubListAdapter adapter;
    private MainView mainView;
    /**
     * The most recent list delivered; the single click listener reads this field instead of the
     * list it was created with.
     */
    private List<DubVedioBean> currentDatas;

    /**
     * The host is kept only in a field and is used without null checks, so the fragment must be
     * created here.
     */
    public static DubListFragment newInstance(MainView mainView) {
        DubListFragment dubListFragment = new DubListFragment().setMainView(mainView);
        return dubListFragment;
    }

    public DubListFragment setMainView(MainView mainView) {
        this.mainView = mainView;
        return this;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        back = (ImageButton) view.findViewById(R.id.ib_back);
        dubList = (RecyclerView) view.findViewById(R.id.rv_dublist);
        back.setOnClickListener(this);
        // A new presenter is made each time the view is built, and it receives this fragment as
        // its view.
        dubListPresenter = new DubListPresenterImpl(this);
        dubListPresenter.getDubList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dubmatch_list;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void showDubList(final List<DubVedioBean> datas) {
        // A null list is ignored and the previous rows stay on screen.
        if (datas != null) {
            currentDatas = datas;
            // Layout manager, adapter and listener are set up once, on the first delivery only.
            if (adapter == null) {
                adapter = new DubListAdapter(mContext, datas);
                dubList.setLayoutManager(new LinearLayoutManager(mContext));
                dubList.setAdapter(adapter);
                adapter.setOnItemClickListener(new DubListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // After a later setData, position 2 resolves to the third item of the
                        // newest list, not the first one.
                        mainView.switchToDubProgress(currentDatas.get(position));
                    }
                });
            } else {
                adapter.setData(datas);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                mainView.finishActivity();
                break;
            default:
                break;
        }
    }
}
