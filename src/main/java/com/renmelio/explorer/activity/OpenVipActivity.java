/*
 * VIP purchase screen that shows the user's gold and VIP expiry from intent extras. It adds a
 * three-page ViewPager of plain text pages describing monthly, gold and third-party payment. The
 * radio group is wired to VipRadioListener, and a flag extra of 1 preselects the gold option once
 * setup is done.
 */
package com.renmelio.explorer.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renmelio.explorer.R;
import com.renmelio.explorer.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** 开通VIP：包月、金币、支付宝三种方式 */
public class OpenVipActivity extends BaseActivity {

	ViewPager viewPager;
	int currentPage;
	private RadioGroup radioGroup;
	private TextView backView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_open_vip);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		radioGroup = (RadioGroup) findViewById(R.id.rg_vip);
		backView = (TextView) findViewById(R.id.userCenter_back);
		backView.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.userCenter_title)).setText("开通VIP");
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new VipRadioListener(this));
	}

	@Override
	protected void initData() {
		// A missing vipdate shows as empty text instead of "null".
		String date = getIntent().getStringExtra("vipdate");
		((TextView) findViewById(R.id.tv_gold)).setText("金币：" + getIntent().getIntExtra("gold", 0));
		((TextView) findViewById(R.id.tv_date)).setText("VIP到期：" + (date == null ? "" : date));
		// Pages are indexed 0 to 2 in this order.
		String[] texts = { "包月：按月开通VIP", "金币：用帐户里的金币开通VIP", "支付宝：用支付宝付款开通VIP" };
		List<View> pages = new ArrayList<View>();
		for (String text : texts) {
			TextView page = new TextView(this);
			// Padding values are in pixels.
			page.setPadding(24, 24, 24, 24);
			page.setText(text);
			pages.add(page);
		}
		// The pages are built in code rather than inflated from a layout.
		viewPager.setAdapter(new GuidePagerAdapter(pages));
	}

	@Override
	protected void afterInit() {
		// This runs in afterInit, so the listener bound in bindListeners already reacts to the
		// check.
		if (getIntent().getIntExtra("flag", 0) == 1) {
			radioGroup.check(R.id.vip_radio_gold);
		}
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.userCenter_back) {
			finish();
		}
	}
}
