/*
 * Shows the purchase options for the current course edition, lets the user pick one, loads the
 * payment methods and opens a payment dialog for the chosen option. The options list comes from
 * the hosting PayFragmentActivity. The grid adapter and PayFragmentCoupon share that same list,
 * and each entry's isSelect flag decides which cell is highlighted. Picking an option with
 * ComboType 0 runs doPayDialogAction, which fetches the payment methods; doShowPayDialog then
 * builds a PayDescEntity with the order and confirm endpoints. A payment success or the skip link
 * posts an EventBus message that this fragment receives itself and uses to finish the activity,
 * and a sound effect plays while the page is visible.
 */
package com.king.sysclearning.module.pay;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.percent.support.PercentLinearLayout;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.king.sysclearning.module.pay.entity.IngorePayMsg;
import com.king.sysclearning.module.pay.entity.PayOptionEntity;
import com.king.sysclearning.module.pay.net.PayActionDo;
import com.king.sysclearning.utils.Configure;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Statistics;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.UnLimitGridView;
import com.sunshine.paypkg.HelperUtil;
import com.sunshine.paypkg.InV;
import com.sunshine.paypkg.PayAuthorityMsg;
import com.sunshine.paypkg.PayDescEntity;
import com.sunshine.paypkg.PayMethodEntity;
import com.sunshine.paypkg.PayPageShowEvent;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;
import com.sunshine.paypkg.network.wrap.TestNetRecevier;
import com.sunshine.paypkg.ui.PayDialogFragment;
import com.sunshine.paypkg.ui.PayStateListener;
import com.sunshine.paypkg.ui.PayUiCllickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be attached to a PayFragmentActivity, because onAttach casts the host to it. Grid item
 * clicks and the skip link share the one debounce timestamp in time.
 */
public class PayFragment extends SpeakModuleFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    @InV(id = R.id.options)
    UnLimitGridView optionsGridView;

    /**
     * Adapter that reads optionInfos directly, so it must be notified after any change to that
     * list or its isSelect flags.
     */
    PayOptionsListAdapter payOptionsListAdapter;

    @InV(id = R.id.nianji)
    TextView nianji;

    @InV(id = R.id.optionstips)
    TextView optionstips;

    @InV(id = R.id.ingroe)
    TextView ingroe;

    /**
     * The host activity's own list, not a copy, so selection flags set here are also seen by
     * PayFragmentCoupon and the activity.
     */
    ArrayList<PayOptionEntity> optionInfos;

    PayFragmentActivity payFragmentActivity;
    PayFragmentCoupon payFragmentCoupon;

    /**
     * Payment methods from the last successful fetch. They are kept so doShowPayDialog can reopen
     * the dialog without a new request while this is non-null.
     */
    ArrayList<PayMethodEntity> payMethods = null;

    /**
     * Created lazily by onStartMedia and released in onDetach.
     */
    MediaPlayer mediaPlayer;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if any other activity hosts this fragment.
        payFragmentActivity = (PayFragmentActivity) activity;
        //在当前方法中注册订阅,使onMessageEvent方法可以接收消息
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuction_payinfo_open_learn;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {

        // Posted each time the view is built, before any options are bound.
        EventBus.getDefault().post(new PayPageShowEvent());

        // Only the exact stored string "true" shows the skip link; a null or any other value hides
        // it.
        String ingroeUIPay = Utils.sharePreGet(rootActivity, "ingroeUIPay");


        String currCourseName = Utils.sharePreGet(rootActivity, "CurrentCourseName");
        String currEditionName = Utils.sharePreGet(rootActivity, "CurrentEditionName");


        // Must be read before the coupon helper and the adapter are created, since both use
        // optionInfos.
        optionInfos = payFragmentActivity.getPayOptions();

        payFragmentCoupon = new PayFragmentCoupon(payFragmentActivity, PayFragment.this, view, optionInfos);
        // The coupon logic gets the root view and the shared options list, and it runs before the
        // grid adapter is attached.
        payFragmentCoupon.exeYhHuoDong();


        payOptionsListAdapter = new PayOptionsListAdapter(rootActivity);
        optionsGridView.setAdapter(payOptionsListAdapter);
        optionsGridView.setOnItemClickListener(this);

        HelperUtil.initSetText(nianji, currEditionName + "-" + currCourseName);


        if ("true".equals(ingroeUIPay)) {
            ingroe.setVisibility(View.VISIBLE);
            ingroe.setOnClickListener(this);
        } else {
            ingroe.setVisibility(View.GONE);
            // Removing the listener as well as hiding the view keeps a hidden skip link from ever
            // reaching doIngroe.
            ingroe.setOnClickListener(null);
        }

    }

    /**
     * Timestamp of the last accepted tap, in milliseconds. A tap within 1000 ms of it is ignored;
     * for example, taps at 5000 and 5600 give one action, while a tap at 6000 is accepted.
     */
    long time = 0;

    @Override
    public void onClick(View v) {
        // Debounce shared with onItemClick, so a grid tap also blocks the skip link for one
        // second.
        if ((System.currentTimeMillis() - time) >= 1000) {
            time = System.currentTimeMillis();
            if (v.getId() == R.id.ingroe) {
                // Records an analytics event before posting the skip message.
                Statistics.onEvent(activity, "btn_zhifu_tiaoguo");
                doIngroe();

            }
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Same 1000 ms debounce as onClick, so a double tap cannot open two payment requests.
        if ((System.currentTimeMillis() - time) >= 1000) {
            time = System.currentTimeMillis();
            synchronized (this) {
                // The grid position indexes optionInfos directly, which matches the adapter's
                // getItemId.
                final PayOptionEntity payOptionEntity = optionInfos.get(position);

                PayOptionEntity options;
                for (int i = 0; i < optionInfos.size(); i++) {
                    options = optionInfos.get(i);
                    // Compared by reference, so exactly one entry ends up selected even when two
                    // entries are equal in content.
                    if (options == payOptionEntity) {
                        options.isSelect = true;
                        // The tip text is set on any selection and is never cleared by
                        // clearSelectState.
                        HelperUtil.initSetText(optionstips,
                                "\uff08\u4e3a\u4e86\u65b9\u4fbf\u60a8\u7684\u9884\u4e60\u548c\u5b66\u4e60\uff0c\u8be5\u518c\u5185\u5bb9\u4f7f\u7528\u671f\u9650\u4e3a6\u4e2a\u6708\uff09");
                    } else {
                        options.isSelect = false;
                    }

                }

                payOptionsListAdapter.notifyDataSetChanged();

                // Only ComboType 0 opens the payment flow here; any other type just changes the
                // highlighted cell.
                if (0 == payOptionEntity.ComboType) {
                    doPayDialogAction(payOptionEntity);
                }
            }
        }

    }


    /**
     * Deselects every option and redraws the grid. It is used when a fetch fails, no user ID is
     * stored, or the user declines in the cancel dialog.
     */
    public void clearSelectState() {

        for (int i = 0; i < optionInfos.size(); i++) {
            optionInfos.get(i).isSelect = false;
        }

        payOptionsListAdapter.notifyDataSetChanged();

    }

    private void doPayDialogAction(final PayOptionEntity payOptionEntity) {

        // Requests the payment methods list. The listener turns the response into payMethods or
        // resets the selection and shows a failure dialog.
        new PayActionDo(payFragmentActivity).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier recevier, String url, String respone) {
                // The target type for Gson comes from the receiver's entity, so the receiver must
                // be a TestNetRecevier.
                TestNetRecevier testNetRecevier = (TestNetRecevier) recevier;
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // Stored in the field so that later calls to doShowPayDialog, such as after the
                // cancel dialog, reuse it without a new request.
                payMethods = gson.fromJson(respone, testNetRecevier.getEntity().type);
                // A response that parses to null is treated like a network failure.
                if (payMethods != null) {
                    doShowPayDialog(payOptionEntity);
                } else {
                    clearSelectState();
                    DialogUtil.createFailedDialog(rootActivity);
                }
            }

            @Override
            public void onFailed(AbstractNetRecevier recevier, String url, String msg) {

                clearSelectState();

                DialogUtil.createFailedDialog(rootActivity);

            }
        }).doGetPayList();

    }

    protected void doShowPayDialog(final PayOptionEntity payOptionEntity) {
        // Without payment methods it fetches them first; the fetch calls back here on success.
        if (payMethods == null) {
            doPayDialogAction(payOptionEntity);
        } else {
            final String USERID = Utils.sharePreGet(rootActivity, "UserID");
            // With no logged-in user ID, the selection is reset and no dialog opens.
            if (USERID == null) {
                clearSelectState();
            } else {
                final String CurrentCourseID = Utils.sharePreGet(rootActivity, "CurrentCourseID");
                // With no stored course ID, no dialog is shown.
                if (CurrentCourseID != null) {

                    PayDialogFragment payDialog = new PayDialogFragment();
                    Bundle bundle = new Bundle();
                    PayDescEntity payDescEntity = new PayDescEntity();
                    payDescEntity.reqParams = payFragmentActivity.getReqParams();
                    // The payment name is whatever the edition and course header currently shows.
                    payDescEntity.payName = nianji.getText() + "";
                    payDescEntity.payDesc = "\uff086\u4e2a\u6708\uff09";
                    payDescEntity.AppId_Wx = Configure.AppId_WX;
                    // A Discount of 0 means no discount, so the full price is charged. For
                    // example, FeePrice 30.0 with Discount 0 gives realFee 30.0, and Discount 19.9
                    // gives realFee 19.9.
                    if (payOptionEntity.Discount == 0) {
                        payDescEntity.realFee = (payOptionEntity.FeePrice);
                    } else {
                        payDescEntity.realFee = (payOptionEntity.Discount);
                    }
                    // Display text is the currency sign plus getMoney's text, so 30.0 shows as 30
                    // and 19.9 shows as 19.90.
                    payDescEntity.payFee = "\uffe5" + getMoney(payDescEntity.realFee);
                    payDescEntity.UserID = USERID;

                    // Order-creation endpoint and its POST parameters, which tie the order to the
                    // course, the chosen option's ID, the app and its package.
                    payDescEntity.payUrl = "https://api.example/api/PayAction/PostOrderID";
                    payDescEntity.payUrlOptions = new PayDescEntity.PayUrlOptions();
                    payDescEntity.payUrlOptions.httpMethod = "post";
                    payDescEntity.payUrlOptions.httpParams.put("CourseID", CurrentCourseID);
                    payDescEntity.payUrlOptions.httpParams.put("FeeComboID", payOptionEntity.ID);
                    payDescEntity.payUrlOptions.httpParams.put("AppID", Configure.AppID);
                    payDescEntity.payUrlOptions.httpParams.put("packageName", rootActivity.getPackageName());
                    payDescEntity.payUrlOptions.httpParams.put("channel", "1");
                    // Endpoint the dialog posts to after payment to confirm it, sent with the app
                    // ID and package name.
                    payDescEntity.surePayUrl = "https://api.example/api/PayAction/PostPaySuccess";
                    payDescEntity.surePayUrlOptions = new PayDescEntity.SurePayUrlOptions();
                    payDescEntity.surePayUrlOptions.httpMethod = "post";
                    payDescEntity.surePayUrlOptions.httpParams.put("AppID", Configure.AppID);
                    payDescEntity.surePayUrlOptions.httpParams.put("packageName", rootActivity.getPackageName());

                    bundle.putSerializable("PayDescEntity", payDescEntity);
                    // The payment methods list is passed as a Serializable so the dialog can offer
                    // them.
                    bundle.putSerializable("PayMethodEntitys", payMethods);
                    payDialog.setArguments(bundle);


                    // Cancelling the payment dialog opens a confirmation dialog rather than
                    // closing the flow directly.
                    payDialog.setPayUiCllickListener(new PayUiCllickListener() {
                        @Override
                        public void onCancel() {

                            CancelFrament cancelDialog = new CancelFrament();
                            cancelDialog.setDialogListener(new CancelFrament.DialogListener() {
                                @Override
                                public void payOrRefuse(int number) {
                                    // Choice 0 reopens the payment dialog with the same option and
                                    // cached methods; any other choice drops the selection.
                                    if (number == 0) {
                                        doShowPayDialog(payOptionEntity);
                                    } else {
                                        clearSelectState();
                                    }
                                }
                            });
                            cancelDialog.show(payFragmentActivity.getSupportFragmentManager(), "CancelFrament");

                        }
                    });
                    payDialog.setPayStateListener(new PayStateListener() {
                        @Override
                        public void onSuccess(PayDescEntity payDescEntity, String app_id) {

                            // Posts a message with code 0, which onMessageEvent in this same
                            // fragment receives.
                            EventBus.getDefault().post(new PayAuthorityMsg("PayFragment", 0, payDescEntity.reqParams, app_id, "\u652f\u4ed8\u6743\u9650\u63cf\u8ff0\u5b57\u7b26\u4e32"));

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


    /**
     * 支付完成开通权限通知处理
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayAuthorityMsg event) {

        // Only code 0 closes the host activity. As a sticky subscriber, it also receives a
        // matching message that was posted before registration in onAttach.
        if (event.errCode == 0) {
            getActivity().finish();
        }
    }

    /**
     * 跳过支付开通权限处理
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IngorePayMsg event) {

        // Skipping always closes the host activity, whatever the message carries.
        getActivity().finish();
    }


    /**
     * Binds each option to one price cell: one or two lines of text, plus an orange or white
     * background depending on isSelect.
     */
    public class PayOptionsListAdapter extends BaseAdapter {
        private Activity context;

        public PayOptionsListAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return optionInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return optionInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder v;
            // Reuses recycled cells through the holder kept in the view's tag, so all fields below
            // must be reset on every bind.
            if (convertView == null) {
                v = new ItemViewHolder(context, parent);
                convertView = v.getRootView();
                convertView.setTag(v);
            } else {
                v = (ItemViewHolder) convertView.getTag();
            }
            final PayOptionEntity payOptionEntity = optionInfos.get(position);

            // The first line starts with the discounted price and the second with the original
            // price.
            HelperUtil.initSetText(v.white_word_one, getOne(payOptionEntity));

            HelperUtil.initSetText(v.white_word_two, getTwo(payOptionEntity));

            // Without a discount, the first line is overwritten with the full price and the
            // original-price line is hidden.
            if (payOptionEntity.Discount == 0) {
                HelperUtil.initSetText(v.white_word_one, getTwoTT(payOptionEntity));
                v.white_word_two.setVisibility(View.GONE);
            } else {
                v.white_word_two.setVisibility(View.VISIBLE);
            }

            // Must run after the final first-line text is chosen, because it rebuilds that text
            // from getText.
            changeWordBoldColor("" + v.white_word_one.getText(), v.white_word_one, payOptionEntity.isSelect);

            if (payOptionEntity.isSelect) {
                v.white.setBackgroundResource(R.drawable.pay_orange_price_bg);
                // setTextColor leaves the spans in place, so the price part keeps the span color
                // and only the rest of the line takes this color.
                v.white_word_one.setTextColor(rootActivity.getResources().getColor(R.color.white));
                v.white_word_two.setTextColor(rootActivity.getResources().getColor(R.color.white));
            } else {
                v.white.setBackgroundResource(R.drawable.pay_white_price_bg);
                v.white_word_one.setTextColor(rootActivity.getResources().getColor(R.color.text767676));
                v.white_word_two.setTextColor(rootActivity.getResources().getColor(R.color.text767676));
            }

            return convertView;
        }

        /**
         * Holds the views of one cell. getRootView must be called before the fields are used,
         * since it is what inflates and assigns them.
         */
        public class ItemViewHolder {
            Activity context;
            ViewGroup parent;

            public ItemViewHolder(Activity context, ViewGroup parent) {
                this.context = context;
                this.parent = parent;
            }

            public PercentLinearLayout white;
            public TextView white_word_one;
            public TextView white_word_two;

            public View getRootView() {
                // Inflated without a parent, so the layout's root layout parameters are not
                // applied.
                ViewGroup view = (ViewGroup) context.getLayoutInflater().inflate(R.layout.activity_fuction_payinfo_option, null, false);
                white_word_one = (TextView) view.findViewById(R.id.white_word_one);
                white_word_two = (TextView) view.findViewById(R.id.white_word_two);
                white = (PercentLinearLayout) view.findViewById(R.id.white);
                return view;
            }

        }

    }


    /**
     * Original-price line, e.g. FeePrice 30.0 gives the text with 30 inside the brackets.
     */
    private String getTwo(PayOptionEntity payOptionEntity) {
        return "(\u539f\u4ef7\uffe5" + getMoney(payOptionEntity.FeePrice) + "\u5143)";
    }


    /**
     * Discounted price followed by the unit text; this unit text is what changeWordBoldColor
     * searches for.
     */
    private String getOne(PayOptionEntity payOptionEntity) {
        return getMoney(payOptionEntity.Discount) + "\u5143/\u518c";
    }

    /**
     * Full-price line with the same unit text, used when there is no discount.
     */
    private String getTwoTT(PayOptionEntity payOptionEntity) {
        return getMoney(payOptionEntity.FeePrice) + "\u5143/\u518c";
    }

    //小数部分全为0时只显示整数,否则保留两位小数
    private String getMoney(double discount) {
        String money;

        // Splits the double's string form at the decimal point, e.g. 30.0 gives ["30","0"] and
        // 19.9 gives ["19","9"].
        String[] vas = (discount + "").split("\\.");

        if (vas.length == 2) {

            boolean isAllZore = true;
            if (vas[1] != null) {
                for (int i = 0; i < vas[1].length(); i++) {
                    // 48 is the character code of '0', so any other digit in the fraction marks it
                    // as non-zero.
                    int vs = vas[1].charAt(i);
                    if (vs != 48) {
                        isAllZore = false;
                    }
                }
            }

            // An all-zero fraction shows only the integer part, e.g. 30.0 becomes 30.
            if (isAllZore) {
                money = vas[0];
            } else {
                // At least one integer digit and exactly two decimals, e.g. 19.9 becomes 19.90.
                DecimalFormat df = new DecimalFormat("######0.00");
                money = df.format(discount);
            }
        } else if (vas.length == 1) {
            money = vas[0];
        } else {
            DecimalFormat df = new DecimalFormat("######0.00");
            money = df.format((discount));
        }

        return money;
    }


    private void changeWordBoldColor(String yuanstr, TextView tv_word, boolean isSelect) {

        ForegroundColorSpan color_span;
        SpannableStringBuilder span = new SpannableStringBuilder(yuanstr);

        if (isSelect) {
            color_span = new ForegroundColorSpan(Color.rgb(255, 255, 255));
        } else {
            color_span = new ForegroundColorSpan(Color.rgb(255, 90, 32));
        }

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);

        // The price runs from the start of the text up to the unit character that getOne and
        // getTwoTT append.
        int nj = yuanstr.indexOf("\u5143");

        //放大"元"之前的价格部分
        span.setSpan(sizeSpan, 0, nj, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //价格部分设置为粗体
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, nj, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        //价格部分设置颜色
        span.setSpan(color_span, 0, nj, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Replaces the plain text with the styled version, so later setTextColor calls only affect
        // the part after the price.
        tv_word.setText(span);
    }

    //隐藏时暂停音效,显示时继续播放
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The sound pauses while the fragment is hidden and resumes when it is shown again.
        if (hidden) {
            onfinishMedia();
        } else {
            onStartMedia();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming starts or continues the sound, so it also plays when the user returns to the
        // page.
        onStartMedia();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing keeps the player and its position, so onStartMedia can resume it.
        onfinishMedia();
    }

    private void onStartMedia() {

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // The first start creates the player and plays the pay-page sound asset.
            MediaPlayerUtil.play(activity, mediaPlayer, "soundEffect/pay/act_pay_action_share01.mp3");
        } else {

            // An existing player is only restarted when it is not already playing, which avoids a
            // second start.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }

    }

    private void onfinishMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onDetach() {
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        // Releases the player and clears the field, so a later attach creates a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDetach();
    }

    /**
     * Posts the skip message that onMessageEvent here receives to finish the activity.
     */
    private void doIngroe() {
        EventBus.getDefault().post(new IngorePayMsg(0, "ebook"));
    }



}
