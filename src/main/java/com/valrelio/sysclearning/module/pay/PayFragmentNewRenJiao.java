/*
 * Shows a course purchase page and drives its payment flow. On view creation it takes the host
 * activity's fee options and displays the price of the first one, which is the only option used
 * afterwards. It then resolves the current course from a locally stored course list, fetching and
 * caching the list over the network when the local copy is empty, and shows the settlement amount
 * once a course is known. Paying first downloads the payment methods into payMethods, then builds
 * a PayDescEntity from the course and fee option and opens PayDialogFragment; a successful payment
 * asks the server to activate the course. EventBus registration in onAttach and unregistration in
 * onDetach bracket the sticky subscribers.
 */
package com.valrelio.sysclearning.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.application.SysApplicationRenJiao;
import com.valrelio.sysclearning.bean.CourseInforRenJiao;
import com.valrelio.sysclearning.dub.utils.HttpLocRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.SpeakModuleFragmentRenJiao;
import com.valrelio.sysclearning.module.pay.entity.IngorePayMsgRenJiao;
import com.valrelio.sysclearning.module.pay.entity.PayOptionEntityRenJiao;
import com.valrelio.sysclearning.module.pay.entity.PayOptionResultRenJiao;
import com.valrelio.sysclearning.module.pay.net.PayActionDoNewRenJiao;
import com.valrelio.sysclearning.module.pay.net.PayActionDoRenJiao;
import com.valrelio.sysclearning.module.pay.net.PayActionRenJiao;
import com.valrelio.sysclearning.utils.ConfigureRenJiao;
import com.valrelio.sysclearning.utils.DialogUtilRenJiao;
import com.valrelio.sysclearning.utils.FileOperateRenJiao;
import com.valrelio.sysclearning.utils.JsonOperateRenJiao;
import com.valrelio.sysclearning.utils.UtilsRenJiao;
import com.valrelio.sysclearning.widght.Toast_UtilRenJiao;
import com.sunshine.paypkg.PayAuthorityMsg;
import com.sunshine.paypkg.PayDescEntity;
import com.sunshine.paypkg.PayMethodEntity;
import com.sunshine.paypkg.PayPageShowEvent;
import com.sunshine.paypkg.TestNetEntity;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.ui.PayDialogFragment;
import com.sunshine.paypkg.ui.PayStateListener;
import com.sunshine.paypkg.ui.PayUiCllickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayFragmentNewRenJiao extends SpeakModuleFragmentRenJiao implements View.OnClickListener,SelectClassFragmentRenJiao.SelectClassTransfer {
    ImageButton ib_feedback_back;
    PayFragmentActivityRenJiao payFragmentActivity;
    PercentRelativeLayout prl_to_select_class;
    TextView selected_class;
    SimpleDraweeView selected_class_image;
    TextView yhcontent;
    PercentRelativeLayout prl_yhcontent;
    TextView tv_to_account;
    TextView usemoney;
    TextView tv_account_money;
    TextView usetime;
    PercentRelativeLayout prl_clear_account;
    boolean isSelectYH=false;
    PercentRelativeLayout prl_pay_notice;
    /**
     * Stays null until the pay-list request returns a parsed list; doShowPayDialog uses null here
     * to decide whether to fetch first.
     */
    ArrayList<PayMethodEntity> payMethods=null;
    PayOptionResultRenJiao payOptionResult=null;
    /**
     * Set only in initData, to the first entry of the host's option list; price, coupon, dialog
     * and settlement all read it.
     */
    PayOptionEntityRenJiao payOptionEntity=null;
    ArrayList<PayOptionEntityRenJiao> optionInfos=null;
    /**
     * Course being bought, taken from the saved course id or from the course picker; while it is
     * null doShowPayDialog finishes the activity instead of paying.
     */
    CourseInforRenJiao courseInfor=null;
    ArrayList<CourseInforRenJiao> courseInfors=null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a PayFragmentActivityRenJiao, otherwise a
        // ClassCastException is thrown. Because the subscribers are sticky, registering delivers
        // any previously posted sticky event at once, so a pending ignore message closes the page
        // immediately.
        payFragmentActivity= (PayFragmentActivityRenJiao) activity;
        //注册事件
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_payinfo_open_learn_new_renjiao;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ib_feedback_back = (ImageButton) view.findViewById(R.id.ib_feedback_back);
        ib_feedback_back.setOnClickListener(this);
        prl_to_select_class= (PercentRelativeLayout) view.findViewById(R.id.prl_to_select_class);
        prl_to_select_class.setOnClickListener(this);
        prl_yhcontent= (PercentRelativeLayout) view.findViewById(R.id.prl_yhcontent);
        prl_yhcontent.setOnClickListener(this);
        tv_to_account = (TextView)view. findViewById(R.id.tv_to_account);
        tv_to_account.setOnClickListener(this);
        prl_pay_notice= (PercentRelativeLayout)view.findViewById(R.id.prl_pay_notice);
        prl_pay_notice.setOnClickListener(this);
        selected_class= (TextView) view.findViewById(R.id.selected_class);
        selected_class_image= (SimpleDraweeView)view.findViewById(R.id.selected_class_image);
        yhcontent = (TextView)view. findViewById(R.id.yhcontent);
        prl_clear_account = (PercentRelativeLayout)view. findViewById(R.id.prl_clear_account);
        usemoney = (TextView)view. findViewById(R.id.usemoney);
        tv_account_money = (TextView)view. findViewById(R.id.tv_account_money);
        usetime = (TextView)view. findViewById(R.id.usetime);

        // Runs only after every view above is looked up, because refreshUI and refreshCourseInfo
        // write into usemoney, selected_class and the settlement views.
        initData();
        init(view);
    }
    private void initData() {
        //通知支付页面已显示
        EventBus.getDefault().post(new PayPageShowEvent());
        //套餐列表选择
        optionInfos=payFragmentActivity.getPayOptions();
        // With no options there is no price to show, so the page closes; the else branch keeps
        // refreshUI from touching a null payOptionEntity.
        if (optionInfos==null||optionInfos.size()==0){
            Toast_UtilRenJiao.ToastString(rootActivity, "\u672a\u67e5\u627e\u5230\u652f\u4ed8\u5957\u9910\u4fe1\u606f\uff01");
            payFragmentActivity.finish();
        }else{
            payOptionEntity=optionInfos.get(0);
            refreshUI();
            doDefaultSelectCourse();
        }
    }

    private void doDefaultSelectCourse() {
        // When the local list is empty the network fetch is asynchronous, so the refresh below
        // finds no course and changes nothing; the fetch callback calls refreshCourseInfo again
        // once data arrives.
        getCourseInfos();
        refreshCourseInfo();
    }
    //刷新当前课程信息
    private void refreshCourseInfo(){
        // The course id saved under CurrentCourseID picks the course; if it is missing or matches
        // nothing, courseInfor becomes null and the settlement stays hidden.
        String courseId=UtilsRenJiao.sharePreGet(payFragmentActivity, "CurrentCourseID");
        courseInfor=getCurrentCourse(courseId, courseInfors);
        if (courseInfor!=null){
            selected_class.setText(courseInfor.getJuniorGrade() + courseInfor.getTeachingBooks());
            selected_class_image.setImageURI(courseInfor.getCourseCover());
            //课程选择好了，显示结算信息
            prl_clear_account.setVisibility(View.VISIBLE);
            if (payOptionEntity!=null){
                changeAccount();
            }
        }
    }
    //获取当前课程
    private CourseInforRenJiao getCurrentCourse(String courseId,ArrayList<CourseInforRenJiao> courseInfors){
        // Returns null for a null list, a null id or no match.
        CourseInforRenJiao currentcourseInfor=null;
        if (courseInfors==null){
            return null;
        }
        // The loop has no break, so when several entries share the book id the last one wins.
        for (int i=0;i<courseInfors.size();i++){
            if (courseInfors.get(i).getBookID().equals(courseId)){
                currentcourseInfor=courseInfors.get(i);
            }
        }
        return currentcourseInfor;
    }
    //获取课程信息从本地或者网络
    private void getCourseInfos(){
        courseInfors= (ArrayList<CourseInforRenJiao>) JsonOperateRenJiao.getCourseInfors();
        // A null or empty cached list is treated the same and triggers the network request.
        if (courseInfors==null||courseInfors.size()==0){
            //网络获取最新课程信息
            doNetForCourseInfors();
        }
    }
    //net
    private void doNetForCourseInfors() {
        PayActionDoNewRenJiao payActionDo=new PayActionDoNewRenJiao(payFragmentActivity);
        payActionDo.setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                ArrayList<CourseInforRenJiao> courseS=new ArrayList<CourseInforRenJiao>();
                // An empty body leaves courseS as an empty list, so refreshCourseInfo finds no
                // course; otherwise the JSON is parsed with the type carried by the receiver's
                // entity and the raw text is cached.
                if (!"".equals(msg)){
                    courseS=gson.fromJson(msg, recevier.getEntity().type);
                    //json内容保存到本地缓存
                    saveJsonToFile(msg);
                }
                courseInfors=courseS;
                refreshCourseInfo();
            }
            //保存json数据到文件
            private void saveJsonToFile(String msg){
                // Cached as the AppID followed by .json inside the cache folder.
                String fileName=ConfigureRenJiao.AppID+".json";
                FileOperateRenJiao.saveJsonData(msg, ConfigureRenJiao.folder_cache, fileName);
            }
            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                Toast_UtilRenJiao.ToastString(payFragmentActivity, "\u83b7\u53d6\u4e0d\u5230\u76f8\u5e94\u7684\u73ed\u7ea7\u4fe1\u606f");
            }
        });
        payActionDo.doGetClasses(true);
    }
    private void doNet() {
    }

    private void refreshUI(){
        ShowPayContent();
    }
    private void ShowPayContent() {
        // The price comes straight from FeePrice, so this can show 0 or a negative value while the
        // settlement line shows the adjusted amount from getMoney.
        usemoney.setText("\uffe5" + payOptionEntity.FeePrice);
    }
    private void init(View view) {
        ib_feedback_back.setOnClickListener(this);
        prl_to_select_class.setOnClickListener(this);
        prl_yhcontent.setOnClickListener(this);
        prl_pay_notice.setOnClickListener(this);
    }

    long time=0;
    @Override
    public void onClick(View v) {
        //防止多次点击
        if (System.currentTimeMillis() - time < 1000) {
            return;
        } else {
            time = System.currentTimeMillis();
        }
        switch (v.getId()) {
            case R.id.ib_feedback_back:
                payFragmentActivity.finish();
                break;
            //课程选择
            case R.id.prl_to_select_class:
                SelectClassFragmentRenJiao fragment=new SelectClassFragmentRenJiao();
                // The picker reports its choice back through transSelectClassValue.
                fragment.setSelectClassTransfer(this);
                fragment.show(payFragmentActivity.getSupportFragmentManager(), "SelectClassFragment");
                break;
            case R.id.prl_yhcontent:
                //弹出优惠券选择对话框
                String className = (String)selected_class.getText();
                String courseID = courseInfor != null ? courseInfor.getBookID() : null;
                // The coupon picker opens only once a course and a fee option exist; it receives
                // the shown class name, the book id, the price as text and the option id.
                if (className != null&&courseID!=null && payOptionEntity != null) {
                    SelectYHTicketFragmentRenJiao selectYHTicketFragment = SelectYHTicketFragmentRenJiao.newFragment(className,courseID, payOptionEntity.FeePrice + "", payOptionEntity.ID);
                    selectYHTicketFragment.show(payFragmentActivity.getSupportFragmentManager(), "selectYHTicketFragment");
                }
                break;
            case R.id.tv_to_account:
                doShowPayDialog();
                break;
            case R.id.prl_pay_notice:
                // Opens the purchase notes page, whose address is built from HTTP_HEAD_FENXIAN.
                PayActionRenJiao.goToPayKonwFragment(rootActivity, HttpLocRenJiao.HTTP_HEAD_FENXIAN + "/xc/purchasenotes.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void transSelectClassValue(CourseInforRenJiao data) {
        //课程选择页面回传的数据
        if (data != null) {
            courseInfor=data;
            selected_class.setText(data.getJuniorGrade() + data.getTeachingBooks());
            selected_class_image.setImageURI(data.getCourseCover());
            //课程选择好了，显示结算信息
            prl_clear_account.setVisibility(View.VISIBLE);
            if (payOptionEntity!=null){
                changeAccount();
            }
        }
    }
    public void changeAccount() {
        // getMoney raises a non-positive price to 0.01, so the settlement never reads zero.
        String money = getMoney(payOptionEntity.FeePrice);
        tv_account_money.setText(money + "\u5143");
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayAuthorityMsg event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IngorePayMsgRenJiao event) {
        //点击忽略时，关闭付费页面
        payFragmentActivity.finish();
    }
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDetach() {
        // Each attach registers this subscriber, so each detach must unregister it; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    private void doPayDialogAction() {
        // 先获得支付类型列表
        TestNetEntity netEntity = new TestNetEntity("\u83b7\u53d6\u83b7\u53d6\u652f\u4ed8\u65b9\u5f0f", "https://pay.example/api/Pay/PostPayList", "post");
        JsonObject data = new JsonObject();
        if (SysApplicationRenJiao.getRenjiaoInstance()!=null&&SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_ProID")!=null){
            netEntity = new TestNetEntity("\u83b7\u53d6\u83b7\u53d6\u652f\u4ed8\u65b9\u5f0f", "https://pay.example/api/Pay/PostPayList", "post");
            data.addProperty("ProID", SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_ProID"));
            data.addProperty("channel", SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_Channel"));
        }
        data.addProperty("AppID",ConfigureRenJiao.AppID);
        netEntity.setData(data);
        netEntity.setType(new TypeToken<ArrayList<PayMethodEntity>>() {
        }.getType());
        PayActionDoRenJiao payActionDo=new PayActionDoRenJiao(payFragmentActivity);
        payActionDo.setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                TestNetRecevier recevier = (TestNetRecevier) abstractNetRecevier;
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // After a non-null list is stored, the dialog is reopened. From then on payMethods is
                // cached, and later calls skip this request.
                payMethods = gson.fromJson(msg, recevier.getEntity().type);
                if (payMethods != null) {
                    doShowPayDialog();
                } else {
                    // A reply that parses to null leaves payMethods null, so the next pay tap
                    // sends the request again.
                    DialogUtilRenJiao.createFailedDialog(rootActivity);
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier abstractNetRecevier, String url, String msg) {
                DialogUtilRenJiao.createFailedDialog(rootActivity);
            }
        });
        payActionDo.doGetPayList(netEntity);
    }
    protected void doShowPayDialog() {
        // Without a saved UserID nothing happens.
        String userID=UtilsRenJiao.sharePreGet(rootActivity, "UserID");
        if (userID!=null) {
            if (courseInfor==null){
                activity.finish();
            }else {
                if (payMethods == null) {
                    // The request's success callback calls this method again, which then takes the
                    // else branch.
                    doPayDialogAction();
                } else {
                    PayDialogFragment payDialog = new PayDialogFragment();
                    Bundle args = new Bundle();
                    // 支付内容的实体
                    PayDescEntity payDesc = new PayDescEntity();
                    // 请求参数
                    payDesc.reqParams = payFragmentActivity.getReqParams();
                    // 支付名称
                    payDesc.payName = courseInfor.getJuniorGrade() + courseInfor.getTeachingBooks();
                    // 支付描述（optional）
                    payDesc.payDesc = "\uff08" + payOptionEntity.Month + "\u4e2a\u6708\uff09";
                    // 微信支付用的AppId
                    payDesc.AppId_Wx = ConfigureRenJiao.AppId_WX;
                    Double realPayFee = 0.0;
                    Double payMoney = payOptionEntity.FeePrice;
                    // The display string and the numeric fee both pass through getMoney, so a
                    // price of 0 is charged and shown as 0.01.
                    payDesc.payFee = "\uffe5" + getMoney(payMoney);
                    payDesc.realFee = Double.valueOf(getMoney(payMoney));
                    // 用户id
                    payDesc.UserID = userID;
                    // 先获取订单号的地址
                    payDesc.payUrl = "https://pay.example/api/Pay/GetOrderID";
                    payDesc.payUrlOptions = new PayDescEntity.PayUrlOptions();
                    payDesc.payUrlOptions.httpMethod = "post";
                    //商品ID，价格ID，充值渠道
                    payDesc.payUrlOptions.httpParams.put("CourseID", courseInfor.getBookID());
                    payDesc.payUrlOptions.httpParams.put("FeeComboID", payOptionEntity.ID);
                    // Default recharge channel for the order request; when app_ProID is present,
                    // channel is put again below with the app's own channel value.
                    payDesc.payUrlOptions.httpParams.put("channel", "301");
                    // 最后确认支付结果的地址
                    payDesc.surePayUrl = "https://pay.example/api/Pay/PaySuccess";
                    payDesc.surePayUrlOptions = new PayDescEntity.SurePayUrlOptions();
                    payDesc.surePayUrlOptions.httpMethod = "post";

                    //根据渠道判断是否传ProID
                    if (SysApplicationRenJiao.getRenjiaoInstance() != null && SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_ProID") != null) {
                        payDesc.payUrlOptions.httpParams.put("ProID", SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_ProID"));
                        payDesc.payUrlOptions.httpParams.put("channel", SysApplicationRenJiao.getRenjiaoInstance().getAppInfo("app_Channel"));
                    }

                    args.putSerializable("PayDescEntity", payDesc);
                    // Passed as an ArrayList so that it can travel in the Bundle as a
                    // Serializable.
                    args.putSerializable("PayMethodEntitys", payMethods);
                    payDialog.setArguments(args);
                    // 点击取消的监听
                    payDialog.setPayUiCllickListener(new PayUiCllickListener() {
                        @Override
                        public void onCancel() {
                            CancelNewFramentRenJiao cancelFrament = new CancelNewFramentRenJiao();
                            cancelFrament.setDialogListener(new CancelFramentRenJiao.DialogListener() {
                                        @Override
                                        public void payOrRefuse(int number) {
                                            if (number == 0) {
                                                doShowPayDialog();
                                            }
                                        }
                                    }
                            );
                            cancelFrament.show(payFragmentActivity.getSupportFragmentManager(), "CancelFrament");
                        }
                    });
                    // 支付状态的监听
                    payDialog.setPayStateListener(new PayStateListener() {
                        @Override
                        public void onSuccess(PayDescEntity payDescEntity, String msg) {
                            //课程ID
                            String courseId=courseInfor.getBookID();
                            PayActionDoNewRenJiao pnr=new PayActionDoNewRenJiao(payFragmentActivity);
                            pnr.getPayVerifyCourseActivateKey(true, payFragmentActivity, courseId);
                        }

                        @Override
                        public void onFailed(PayDescEntity payDescEntity) {
                        }
                    });
                    payDialog.show(payFragmentActivity.getSupportFragmentManager(), "PayDialogFragment");
                }
            }
        }
    }
    private String getMoney(double realFee){
        // Zero or negative fees become 0.01; other values use Double's text form, for example 30
        // gives "30.0" and -5 gives "0.01".
        return (realFee<=0?0.01:realFee)+"";
    }
}
