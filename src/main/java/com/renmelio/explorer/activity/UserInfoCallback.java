/*
 * Fills the user center header from the user info reply, which arrives as a Map. It sets the name,
 * both levels, gold, flowers, VIP value and date, and loads the VIP level image when the reply
 * gives one.
 */
package com.renmelio.explorer.activity;

import android.view.View;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.vo.RequestVo;

import java.util.Map;

/** 用户基本信息 */
class UserInfoCallback extends BaseRequestTarget {

	final UserCenterActivty activity;

	UserInfoCallback(UserCenterActivty activity, RequestVo requestVo) {
		super(requestVo);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.hideLoading();
		Map map = (Map) result;
		// String.valueOf turns a missing key into the text "null", so absent fields appear as null
		// in their views.
		String gold = String.valueOf(map.get("gold"));
		String vip = String.valueOf(map.get("vip"));
		activity.userNameText.setText(String.valueOf(map.get("uname")));
		activity.levelOneText.setText(String.valueOf(map.get("level1")));
		activity.levelTwoText.setText(String.valueOf(map.get("level2")));
		activity.goldText.setText(gold);
		activity.flowerText.setText(String.valueOf(map.get("flower")));
		activity.vipText.setText(vip);
		activity.vipDate = String.valueOf(map.get("vipdate"));
		activity.dateText.setText(activity.vipDate);
		// gold must hold an integer. A missing key gives "null", and parseInt then throws
		// NumberFormatException after the views above were already set.
		activity.gold = Integer.parseInt(gold);
		// VIP counts only when the key exists and its text is neither "0" nor empty. For example,
		// vip 3 shows the validity row and vip 0 hides it.
		boolean isVip = map.get("vip") != null && !vip.equals("0") && vip.length() > 0;
		activity.validityLayout.setVisibility(isVip ? View.VISIBLE : View.GONE);
		if (map.get("vipimg") != null) {
			activity.bitmapUtils.display(activity.vipLevelImage, String.valueOf(map.get("vipimg")));
		}
	}
}
