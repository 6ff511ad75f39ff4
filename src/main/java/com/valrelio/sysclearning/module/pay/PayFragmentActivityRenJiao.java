/*
 * Host activity for the pay module: initParams copies intent extras into fields, and onCreate then
 * picks the fragment to show by indexId. Index 2 shows the order list, 4 shows
 * PayFragmentNewRenJiao and 6 shows the purchase-notes web page; other values show no fragment.
 * Hosted fragments read the extras back through the getters, as OrderListFragmentRenJiao does with
 * getOrderList. For indexes 1 and 4 the back key does nothing, while the back image button
 * finishes the activity whatever the index.
 */
package com.valrelio.sysclearning.module.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.king.percent.support.PercentRelativeLayout;
import com.valrelio.sysclearning.activity.BaseFragmentActivityRenJiao;
import com.valrelio.sysclearning.fuction.R;
import com.valrelio.sysclearning.module.WebModuleFragmentRenJiao;
import com.valrelio.sysclearning.module.assignment.entity.YHMessageEntityRenJiao;
import com.valrelio.sysclearning.module.pay.entity.OrderListEntityRenJiao;
import com.valrelio.sysclearning.module.pay.entity.PayCouponEntityRenJiao;
import com.valrelio.sysclearning.module.pay.entity.PayOptionEntityRenJiao;
import com.sunshine.paypkg.HelperUtil;

import java.util.ArrayList;

public class PayFragmentActivityRenJiao extends BaseFragmentActivityRenJiao implements View.OnClickListener {
	private PercentRelativeLayout rootView;
	private ImageButton back;
	private TextView title;
	/**
	 * Defaults to 1, which shows no fragment and blocks the back key, when the intent has no index
	 * extra.
	 */
	public int indexId = 1;
	ArrayList<PayOptionEntityRenJiao> optionInfos = new ArrayList<PayOptionEntityRenJiao>();
	ArrayList<OrderListEntityRenJiao> orderList = new ArrayList<OrderListEntityRenJiao>();

	YHMessageEntityRenJiao yhMessageEntity;
	PayCouponEntityRenJiao payCouponEntity;
	String reqParams = null;// 支付请求参数
	String payKonwUrl=null;//购买贴士URL;


	@Override
	protected int getContentViewId() {
		return R.layout.activity_fuction_payinfo_renjiao;
	}

	@Override
	protected int getFragmentContentId() {
		return R.id.prl_account_manager_fragment;
	}

	@Override
	protected void initParams() {

		indexId = this.getIntent().getIntExtra("index", 1);
		// Each list extra replaces the empty default only when present, so getPayOptions and
		// getOrderList return an empty list rather than null when the extra is absent.
		ArrayList<PayOptionEntityRenJiao> temp = (ArrayList<PayOptionEntityRenJiao>) this.getIntent()
				.getSerializableExtra("PayOptionEntitys");
		if (temp != null) {
			optionInfos = temp;
		}
		ArrayList<OrderListEntityRenJiao> temp2 = (ArrayList<OrderListEntityRenJiao>) this.getIntent()
				.getSerializableExtra("OrderListEntity");
		if (temp2 != null) {
			orderList = temp2;
		}
		// Keyed by the entity's canonical class name; stays null when the extra is absent.
		yhMessageEntity = (YHMessageEntityRenJiao) this.getIntent()
				.getSerializableExtra(YHMessageEntityRenJiao.class.getCanonicalName());

		PayCouponEntityRenJiao tempPayCouponEntity = (PayCouponEntityRenJiao) getIntent()
				.getSerializableExtra("PayCouponEntity");
		if (tempPayCouponEntity != null) {
			payCouponEntity = tempPayCouponEntity;
		}
		String tempReqParams = this.getIntent().getStringExtra("reqParams");
		if (tempReqParams != null) {
			reqParams = tempReqParams;
		}
		String payKonwUrl = this.getIntent().getStringExtra("payKonwUrl");
		if(payKonwUrl!=null){
			// The local payKonwUrl shadows the field, so the field is set through this.
			this.payKonwUrl = payKonwUrl;
		}
	}

	public PayCouponEntityRenJiao getPayCouponEntity() {
		return payCouponEntity;
	}

	public ArrayList<OrderListEntityRenJiao> getOrderList() {
		return orderList;

	}

	public ArrayList<PayOptionEntityRenJiao> getPayOptions() {
		return optionInfos;
	}


	public String getReqParams() {
		return reqParams;
	}


	@Override
	protected void initFragment() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// indexId and title are read after super.onCreate returns, so they depend on initParams
		// and initView having run by then; otherwise indexId keeps its default of 1 and nothing is
		// shown.
		if (indexId == 1)// 待开发
		{
		} else if (indexId == 2)// 订单记录
		{

			// The order list keeps the top bar visible and sets its title.
			findViewById(R.id.prl_account_manager_top_bar).setVisibility(View.VISIBLE);
			OrderListFragmentRenJiao fragment = new OrderListFragmentRenJiao();
			switchFragment(fragment);
			HelperUtil.initSetText(title, "订单记录");
		}
		else if(indexId == 3)//待购课程

		{
		}
		else if (indexId == 4)// 购课充值
		{
			// The top bar holding the back image button is hidden for this index, and the back key
			// is ignored for it below.
			findViewById(R.id.prl_account_manager_top_bar).setVisibility(View.GONE);
			PayFragmentNewRenJiao fragment = new PayFragmentNewRenJiao();
			switchFragment(fragment);
		} else if (indexId == 05) {

		} else if (indexId == 06)// 购买贴士
		{
			// Reached for indexId 6, written 06, an octal literal with the same value; payKonwUrl
			// is null here if the intent did not carry it.
			WebModuleFragmentRenJiao fragment = WebModuleFragmentRenJiao.newFragment(payKonwUrl);
			switchFragment(fragment);
			HelperUtil.initSetText(title, "购买须知");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {

		rootView = (PercentRelativeLayout) findViewById(R.id.rootView);
		back = (ImageButton) findViewById(R.id.ib_account_manager_back);
		title = (TextView) findViewById(R.id.tv_account_manager_title);

		back.setOnClickListener(this);
	}

	@Override
	protected void createHandler() {

	}

	@Override
	protected void onKeyCaccel() {

		if (indexId == 1)// 待开发
		{
		} else if (indexId == 4)// 购课充值
		{
		}
	}

	@Override
	public void onBackPressed() {
		if (indexId == 1)// 待开发
		{
		} else if (indexId == 4)// 购课充值
		{
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For indexes 1 and 4 a back key-down is consumed by returning true, and onBackPressed
		// does nothing for them; other keys and indexes go to the default handling.
		if (indexId == 1)// 待开发
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		} else if (indexId == 4)// 购课充值
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Finishes the activity whatever indexId is.
		if (v.getId() == R.id.ib_account_manager_back) {
			finish();
		}
	}

	public YHMessageEntityRenJiao getYhMessageEntity() {
		return yhMessageEntity;
	}

}
