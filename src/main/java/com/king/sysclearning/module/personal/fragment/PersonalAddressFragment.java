/*
 * Shows one level of the region picker as a vertical list and passes selections to the host
 * activity. getInstance sets the level and the parent id. During initView the fragment asks its
 * lazily created presenter for that level's entries, then renders them through an adapter keyed by
 * item class. Tapping an AddressBean asks the activity to open the next level; tapping an
 * AddressBackBean hands the choice to selectLocal.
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
import com.king.sysclearning.module.personal.bean.AddressBackBean;
import com.king.sysclearning.module.personal.bean.AddressBean;
import com.king.sysclearning.module.personal.bean.PersonalBase;
import com.king.sysclearning.module.personal.contract.PersonalAddressContract;
import com.king.sysclearning.module.personal.holder.LocallViewHolder;
import com.king.sysclearning.module.personal.holder.SchoolViewHolder;
import com.king.sysclearning.module.personal.impl.PersonalAddressImpl;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: PersonalAddressFragment
 * @Description: 选择地区
 */
public class PersonalAddressFragment extends BaseFragment implements OnItemListener, PersonalAddressContract.View {
    @BindView(R.id.ib_personal_center_back)
    ImageButton ibPersonalCenterBack;
    @BindView(R.id.tv_personal_center_name)
    TextView tvPersonalCenterName;
    @BindView(R.id.topview)
    PercentRelativeLayout topview;
    @BindView(R.id.lv_personal_center_content)
    RecyclerView lvPersonalCenterContent;
    Unbinder unbinder;
    private PersonalAddressContract.Presenter mPresenter;
    private BaseViewAdapter adapter;

    private int type;// 0：省份 1:地市2：区县3：学校
    private String addressId;// 省市地区对应的id，学校无用

    /**
     * Both values are stored in plain fields and read later in initView and onItemClick.
     */
    public static PersonalAddressFragment getInstance(int type, String id) {
        PersonalAddressFragment fragment = new PersonalAddressFragment();
        fragment.type = type;
        fragment.addressId = id;
        return fragment;
    }

    /**
     * 初始化layout资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_address;
    }

    @Override
    protected void getDataSuccess(Message msg) {

    }

    @Override
    protected void getDatafailed(Message msg) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Level 3 and any other value fall to default, which leaves the title as the layout sets
        // it.
        switch (type) {
            case 0:
                tvPersonalCenterName.setText("选择省份");
                break;
            case 1:
                tvPersonalCenterName.setText("选择地市");
                break;
            case 2:
                tvPersonalCenterName.setText("选择区县");
                break;

            default:
                break;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lvPersonalCenterContent.setLayoutManager(manager);
        getPresenter().getDataList(type, addressId);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * At level 0 the whole activity closes; any deeper level is handed to the activity's
     * onBackPressed.
     */
    @OnClick(R.id.ib_personal_center_back)
    public void onViewClicked() {
        if (type == 0) {
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setList(List<PersonalBase> mDatas) {
        // Each call installs a new adapter rather than updating the old one, so the list shows
        // only the latest items.
        lvPersonalCenterContent.setAdapter(getAdapter(mDatas));

    }

    @Override
    public PersonalAddressContract.Presenter getPresenter() {
        // Created on first use and reused after that, so initView and later callers share one
        // instance.
        if (mPresenter == null) {
            mPresenter = new PersonalAddressImpl(this);
        }
        return mPresenter;
    }

    @Override
    public BaseViewAdapter getAdapter(List<PersonalBase> mDatas) {
        // The adapter gets this class-to-holder map: AddressBean rows use SchoolViewHolder and
        // AddressBackBean rows use LocallViewHolder.
        HashMap<Class, Class> holderHashMap = new HashMap<Class, Class>();
        holderHashMap.put(AddressBean.class, SchoolViewHolder.class);
        holderHashMap.put(AddressBackBean.class, LocallViewHolder.class);
        adapter = new BaseViewAdapter(getActivity(), mDatas, holderHashMap);
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(Object obj) {
        if (obj != null) {
            if (obj instanceof AddressBean) {
                AddressBean mData = (AddressBean) obj;
                String id = mData.getID();
                int type = 0;
                // The next level is one past the current one: 0 to 1, 1 to 2, 2 to 3; any other
                // level leaves it at 0. For example, tapping a city on level 1 opens level 2 with
                // that city's id.
                switch (this.type) {
                    case 0:
                        type = 1;
                        break;
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 3;
                        break;

                    default:
                        break;
                }
                // Only a PersonalAddressActivity host can open a level; with any other host, or
                // none, the tap is ignored.
                if (getActivity() != null && getActivity() instanceof PersonalAddressActivity) {
                    PersonalAddressActivity aty = (PersonalAddressActivity) getActivity();
                    aty.openAddress(type, id, mData.getCodeName());
                }
            } else if (obj instanceof AddressBackBean) {
                AddressBackBean mData = (AddressBackBean) obj;
                if (getActivity() != null && getActivity() instanceof PersonalAddressActivity) {
                    PersonalAddressActivity aty = (PersonalAddressActivity) getActivity();
                    aty.selectLocal(mData);
                }
            }
        }
    }

    @Override
    public void onItemClick(Object obj, int id) {

    }

    @Override
    public void onItemLongClick(Object obj) {
    }
}
