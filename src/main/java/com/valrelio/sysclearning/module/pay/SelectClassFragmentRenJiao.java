/*
 * Shows a dialog grid of textbook volumes so the user can pick one and hand it back to the hosting
 * pay activity through a callback. The volume list comes from locally stored JSON when there is
 * any, and otherwise from a network request whose response is also written to the cache folder.
 * Purchase records from the local DAO mark volumes already bought. The volume whose book ID
 * matches the saved "CurrentCourseID" preference is preselected. The selection is kept twice: the
 * fragment's selectPosition decides what the confirm button returns, while the adapter's own copy
 * only drives highlighting, so the two are set together.
 */
package com.valrelio.sysclearning.module.pay;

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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.bean.CourseInforRenJiao;
import com.valrelio.sysclearning.bean.PurchaseInfoRenJiao;
import com.valrelio.sysclearning.dao.PurchaseInfoDaoRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.pay.net.PayActionDoNewRenJiao;
import com.valrelio.sysclearning.module.speak.ViewHolderRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.FileOperateRenJiao;
import com.valrelio.sysclearning.utils.JsonOperateRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.valrelio.sysclearning.widght.Toast_UtilRenJiao;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;

import java.util.ArrayList;

/**
 * FUNCTION:选择课本
 */
public class SelectClassFragmentRenJiao extends DialogFragment implements View.OnClickListener {
    TextView btn_sure;

    PercentRelativeLayout rootView;
    GridView gridView;

    GridBaseAdapter bGridBaseAdapter;
    /**
     * Purchase records loaded once in initData; ispay treats a null list as no purchases.
     */
    ArrayList<PurchaseInfoRenJiao> purchaseInfos;
    /**
     * Volumes shown in the grid; initData leaves it non-null, and a successful network response
     * replaces it wholesale.
     */
    ArrayList<CourseInforRenJiao> courseInfors;

    PayFragmentActivityRenJiao payFragmentActivity;

    /**
     * Optional receiver of the confirmed volume, set through setSelectClassTransfer; without it,
     * confirming only closes the dialog.
     */
    SelectClassTransfer selectClassTransfer;

    CourseInforRenJiao courseInfor;

    /**
     * Index into courseInfors of the chosen volume, -1 meaning none; set by a grid tap or as a
     * side effect of getCurrentCourse.
     */
    int selectPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be PayFragmentActivityRenJiao, otherwise a
        // ClassCastException is thrown here; the activity is used later for inflation, toasts,
        // preferences and network calls.
        payFragmentActivity = (PayFragmentActivityRenJiao) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Loads the lists before onCreateView, so the adapter built in init reads an already
        // non-null courseInfors.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        //可取消
        getDialog().setCancelable(true);
        //点外面关闭, 默认是true
        getDialog().setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(payFragmentActivity).inflate(R.layout.activity_fuction_payinfo_select_bookcatalog_renjiao, null);
        init(view);
        return view;
    }

    private void init(View view) {
        btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        gridView = (GridView) view.findViewById(R.id.gridview);

        rootView = (PercentRelativeLayout) view.findViewById(R.id.rootView);
        btn_sure.setOnClickListener(this);
        // Taps on the root layout close the dialog; btn_sure is told apart from it by view ID in
        // onClick.
        rootView.setOnClickListener(this);
        bGridBaseAdapter = new GridBaseAdapter();
        gridView.setAdapter(bGridBaseAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the fragment index and the adapter's highlight index are updated, then the
                // grid redraws to move the selected background.
                selectPosition = position;
                bGridBaseAdapter.setSelection(position);
                bGridBaseAdapter.notifyDataSetChanged();
            }
        });

        // Preselects the volume matching the saved course ID, if the list already holds it.
        showCurrentClass();
    }

    /**
     * is pay or not
     *
     * @param courseInfors
     * @return
     */
    private boolean ispay(CourseInforRenJiao courseInfors) {
        // Returns true as soon as any purchase record's course ID equals the volume's book ID;
        // with no records or no match the volume counts as unpaid.
        if (purchaseInfos != null) {
            for (int i = 0; i < purchaseInfos.size(); i++) {
                if (courseInfors.getBookID().equals(purchaseInfos.get(i).getCourseID())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
            //点击确定
            if (selectPosition != -1) {
                CourseInforRenJiao courseInfor = courseInfors.get(selectPosition);

                if (selectClassTransfer != null) {
                    selectClassTransfer.transSelectClassValue(courseInfors.get(selectPosition));
                }
                // dismissAllowingStateLoss closes the dialog even if the activity state has
                // already been saved.
                dismissAllowingStateLoss();
            } else {
                Toast_UtilRenJiao.ToastString(payFragmentActivity, "请选择册别");
            }
        } else if (id == R.id.rootView) {
            dismissAllowingStateLoss();
        }
    }

    public void setSelectClassTransfer(SelectClassTransfer selectClassTransfer) {
        this.selectClassTransfer = selectClassTransfer;
    }
    public interface SelectClassTransfer {
        void transSelectClassValue(CourseInforRenJiao courseInfor);
    }

    /**
     * If the stored JSON yields no volumes, the list starts empty and doNet fetches it, filling
     * the grid later through its callback.
     */
    public void initData() {
        //购买过的记录
        purchaseInfos = (ArrayList<PurchaseInfoRenJiao>) new PurchaseInfoDaoRenJiao().getList();

        courseInfors = new ArrayList<CourseInforRenJiao>();
        courseInfors = (ArrayList<CourseInforRenJiao>) JsonOperateRenJiao.getCourseInfors();
        // A null from the JSON loader is replaced with an empty list, so getCount and
        // getCurrentCourse never see null.
        if (courseInfors == null) {
            courseInfors = new ArrayList<CourseInforRenJiao>();
        }
        if (courseInfors == null || courseInfors.size() == 0) {
            doNet();
        }
    }

    private void showCurrentClass() {
        // The stored value is compared against each volume's book ID in getCurrentCourse.
        String  courseId = UtilsRenJiao.sharePreGet(payFragmentActivity, "CurrentCourseID");
        courseInfor = getCurrentCourse(courseId,courseInfors);
        // When no volume matches, selectPosition and the highlight keep their previous values.
        if (courseInfor != null) {
            bGridBaseAdapter.setSelection(selectPosition);
            bGridBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans the whole list and keeps the last volume whose book ID equals courseId, writing its
     * index into the fragment's selectPosition, which showCurrentClass relies on. Example: book
     * IDs [A, B, A] with courseId A return the third entry and set selectPosition to 2.
     */
    private CourseInforRenJiao getCurrentCourse(String courseId,ArrayList<CourseInforRenJiao> courseInfors) {
        CourseInforRenJiao currentcourseInfor = null;
        for (int i = 0; i < courseInfors.size(); i++) {
            if ((courseInfors.get(i)).getBookID().equals(courseId)) {
                currentcourseInfor = courseInfors.get(i);
                selectPosition = i;
            }
        }
        return currentcourseInfor;
    }

    /**
     * Renders each volume as grade plus textbook name, shows the purchased label for bought
     * volumes, alternates text colour by row and draws the selected background on the highlighted
     * cell.
     */
    public class GridBaseAdapter extends BaseAdapter {
        /**
         * Shadows the fragment field of the same name; it only controls which cell is drawn as
         * selected.
         */
        int selectPosition = -1;

        public void setSelection(int position) {
            selectPosition = position;
        }

        @Override
        public int getCount() {
            return courseInfors.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a volume; this class reads courseInfors
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(payFragmentActivity).inflate(R.layout.activity_fuction_payinfo_select_bookcatalog_item_renjiao, null);
            }
            TextView tv_class_item = (TextView) ViewHolderRenJiao.findViewById(convertView, R.id.tv_class_item);
            TextView tv_paymessage = (TextView) ViewHolderRenJiao.findViewById(convertView, R.id.tv_paymessage);
            RelativeLayout layout1 = (RelativeLayout) ViewHolderRenJiao.findViewById(convertView, R.id.ll_class_item);
            HelperUtil.initSetText(tv_class_item, courseInfors.get(position).getJuniorGrade() + courseInfors.get(position).getTeachingBooks());

            // INVISIBLE rather than GONE keeps the label's space, so cells keep the same size
            // whether paid or not.
            if (ispay(courseInfors.get(position))) {
                tv_paymessage.setVisibility(View.VISIBLE);
            } else {
                tv_paymessage.setVisibility(View.INVISIBLE);
            }

            // Even positions get the blue resource colour and odd positions grey (81, 81, 81); for
            // example position 0 is blue and position 1 grey.
            if (position % 2 == 0) {
                tv_class_item.setTextColor(payFragmentActivity.getResources().getColor(R.color.bg_color_blue_renjiao));
            } else {
                tv_class_item.setTextColor(Color.argb(255, 81, 81, 81));
            }

            if (selectPosition == position) {
                //选中项背景
                layout1.setBackground(getActivity().getResources().getDrawable(R.drawable.activity_fuction_payinfo_open_learn_item_selected_bg_renjiao));
                // White text on the selected cell overrides the alternating colour, which is why
                // this check comes after it.
                tv_class_item.setTextColor(Color.WHITE);
            } else {
                //其他项背景
                layout1.setBackground(getActivity().getResources().getDrawable(R.drawable.activity_fuction_payinfo_open_learn_item_bg_renjiao));
            }
            return convertView;
        }
    }

    /**
     * Requests the volume list; on success the grid is refilled and the saved course is
     * preselected again, and on failure only a toast is shown and the list stays as it was.
     */
    private void doNet() {
        PayActionDoNewRenJiao payActionDoNewRenJiao = new PayActionDoNewRenJiao(payFragmentActivity) ;
        payActionDoNewRenJiao.setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier netRecevier, String type, String content) {
                // The cast requires the receiver to be a TestNetRecevier, whose entity supplies
                // the Gson target type.
                TestNetRecevier netRecevier1 = (TestNetRecevier) netRecevier;
                Gson gson = new GsonBuilder()
                        .setPrettyPrinting()
                        .create();
                ArrayList<CourseInforRenJiao> courseS = new ArrayList<CourseInforRenJiao>();
                // An empty body leaves courseS as an empty list and skips both parsing and
                // caching; otherwise the raw body is parsed and also saved.
                if (!"".equals(content)) {
                    courseS = gson.fromJson(content, netRecevier1.getEntity().type);
                    saveJsonToFile(content);
                }
                // The list is replaced before the adapter is notified, because getCount and
                // getView read courseInfors directly.
                courseInfors = courseS;
                refreshUI();
                showCurrentClass();
            }

            @Override
            public void onFailed(AbstractNetRecevier netRecevier, String type, String content) {
                Toast_UtilRenJiao.ToastString(payFragmentActivity,"获取不到相应的班级信息");
            }
        });
        payActionDoNewRenJiao.doGetClasses(true);
    }
    private void saveJsonToFile(String content) {
        // The cache file name is the app ID plus ".json", placed in the configured cache folder.
        String name = ConfigureRenJiao.AppID + ".json";
        FileOperateRenJiao.saveJsonData(content, ConfigureRenJiao.folder_cache, name);
    }
    private void refreshUI() {
        bGridBaseAdapter.notifyDataSetChanged();
    }
}
