/*
 * Shows a vertical list of OrderBean rows, or an empty-state layout when there are none, for a
 * list type and address id passed in through getInstance. initView restores both values from the
 * arguments and asks the lazily created PersonalOrderImpl presenter for data for them. setList
 * then either shows the empty layout or installs the adapter that getAdapter builds. The back
 * button finishes the host for type 0 and otherwise goes back. A tapped AddressBean row is
 * forwarded to PersonalAddressActivity.openAddress with an open mode derived from type.
 */
package com.king.sysclearning.module.personal.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gd.syslearning.R;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.fragment.BaseFragment;
import com.king.sysclearning.module.personal.activity.PersonalAddressActivity;
import com.king.sysclearning.module.personal.adapter.BaseViewAdapter;
import com.king.sysclearning.module.personal.adapter.OnItemListener;
import com.king.sysclearning.module.personal.bean.AddressBean;
import com.king.sysclearning.module.personal.bean.OrderBean;
import com.king.sysclearning.module.personal.contract.PersonalOrderContract;
import com.king.sysclearning.module.personal.holder.OrderViewHolder;
import com.king.sysclearning.module.personal.impl.PersonalOrderImpl;

import java.util.HashMap;
import java.util.List;

public class PersonalOrderFragment extends BaseFragment implements PersonalOrderContract.View, OnItemListener {
    @BindView(R.id.ib_personal_center_back)
    ImageButton ibPersonalCenterBack;
    @BindView(R.id.lv_personal_center_content)
    RecyclerView lvPersonalCenterContent;
    @BindView(R.id.empty_layout)
    PercentRelativeLayout emptyLayout;
    @BindView(R.id.topview)
    PercentRelativeLayout topview;
    @BindView(R.id.tv_personal_center_name)
    TextView tvPersonalCenterName;


    private PersonalOrderContract.Presenter mPresenter;
    private BaseViewAdapter adapter;//适配器
    Unbinder unbinder;
    /**
     * List mode: values 0, 1 and 2 are mapped to an open mode in onItemClick, and the value also
     * picks finish or back in onViewClicked.
     */
    private int type = 0;
    private String addressId;
    Unbinder unbinder1;

    /**
     * Values are kept in the arguments Bundle so a fragment re-created by the system keeps its
     * type and addressId.
     */
    public static PersonalOrderFragment getInstance(int type, String addressId) {
        PersonalOrderFragment fragment = new PersonalOrderFragment();
        // Also set on the fields, so the values hold even before initView reads the arguments.
        fragment.type = type;
        fragment.addressId = addressId;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("addressId", addressId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_orderl;
    }

    @Override
    protected void getDataSuccess(Message msg) {


    }


    @Override
    protected void getDatafailed(Message msg) {


    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        // The top bar is hidden in this fragment, although the back button inside it stays bound.
        topview.setVisibility(View.GONE);
        Bundle args = getArguments();
        if (args != null) {
            // The field values serve as defaults when a key is absent; for example, a fragment
            // created without getInstance keeps type 0 and a null addressId.
            type = args.getInt("type", type);
            addressId = args.getString("addressId", addressId);
        }


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lvPersonalCenterContent.setLayoutManager(manager);
        getPresenter().getDataList(type, addressId);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // There is no null check here, so initView must have run, since unbinder is assigned only
        // there.
        unbinder.unbind();

    }


    @OnClick({R.id.ib_personal_center_back})
    public void onViewClicked() {
        // Type 0 closes the host activity outright; other types go through the activity's back
        // handling instead.
        if (type == 0)
            getActivity().finish();
        else
            getActivity().onBackPressed();
    }


    @Override
    public void setList(List<OrderBean> mDatas) {
        // Null and empty lists both show the empty layout and hide the list.
        if (mDatas == null || mDatas.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            lvPersonalCenterContent.setVisibility(View.GONE);
        } else {
            RecyclerView.Adapter adapter = getAdapter(mDatas);
            lvPersonalCenterContent.setAdapter(adapter);
        }
    }

    @Override
    public PersonalOrderContract.Presenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PersonalOrderImpl(this);
        }
        return mPresenter;
    }

    @Override
    public BaseViewAdapter getAdapter(List<OrderBean> list) {
        // Only OrderBean is paired with a holder class in this map.
        HashMap<Class, Class> holderHashMap = new HashMap<>();
        holderHashMap.put(OrderBean.class, OrderViewHolder.class);
        adapter = new BaseViewAdapter(getActivity(), list, holderHashMap);
        adapter.setItemClickListener(this);
        return adapter;

    }

    @Override
    public void onItemClick(Object data) {
        if (data != null && data instanceof AddressBean) {
            AddressBean bean = (AddressBean) data;
            // A type outside 0 to 2 leaves openType at 0; for example, type 1 opens the address
            // page in mode 2.
            int openType = 0;
            String addressId = bean.getID();
            // map the list type to the address page's open mode
            switch (type) {
                case 0:
                    openType = 1;
                    break;
                case 1:
                    openType = 2;
                    break;
                case 2:
                    openType = 3;
                    break;
            }

            // Nothing happens when the host is any other activity or when the fragment has no
            // activity.
            if (getActivity() != null && getActivity() instanceof PersonalAddressActivity) {
                PersonalAddressActivity activity = (PersonalAddressActivity) getActivity();
                activity.openAddress(openType, addressId, bean.getCodeName());
            }


        }
    }

    @Override
    public void onItemLongClick(Object data) {

    }

    @Override
    public void onItemClick(Object data, int childIndex) {

    }
}
