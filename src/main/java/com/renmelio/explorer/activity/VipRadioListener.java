/*
 * Keeps OpenVipActivity's ViewPager and its currentPage field in step with the checked radio
 * button: month, gold and alipay map to pages 0, 1 and 2.
 */
package com.renmelio.explorer.activity;

import android.widget.RadioGroup;

import com.renmelio.explorer.R;

class VipRadioListener implements RadioGroup.OnCheckedChangeListener {

	final OpenVipActivity activity;

	VipRadioListener(OpenVipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group's current checked id is read instead of checkedId; an unlisted id, such as -1
		// after a clear, changes nothing.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.vip_radio_month:
			activity.viewPager.setCurrentItem(0);
			activity.currentPage = 0;
			break;
		case R.id.vip_radio_gold:
			activity.viewPager.setCurrentItem(1);
			activity.currentPage = 1;
			break;
		case R.id.vip_radio_alipay:
			activity.viewPager.setCurrentItem(2);
			activity.currentPage = 2;
			break;
		default:
			break;
		}
	}
}
