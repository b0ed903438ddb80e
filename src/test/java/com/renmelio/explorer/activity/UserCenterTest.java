/*
 * Checks UserCenterActivty against scripted user-info and list answers, and OpenVipActivity
 * against its intent extras. The user center opens with a uid cookie but no token, then fills its
 * name, gold, validity row and lists. After a login result it reloads, sending the token that was
 * saved in preferences in the meantime.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.explorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Test
	public void showsInfoAndListsAndReloadsAfterAccountChange() throws Exception {
		Api.reset();
		String list = "{\"list\":[{\"title\":\"充值\",\"money\":10,\"time\":\"t1\"},{\"title\":\"包月\",\"money\":20,\"time\":\"t2\"}]}";
		// All four list paths share one two-row answer, so every list is expected to show the same
		// rows.
		for (String path : new String[] { "/recharge_list", "/pay_list", "/getVipList", "/getUserTitle" }) {
			Api.answers.put(path, list);
		}
		Api.answers.put("/getBasicUserInfo", "{\"uname\":\"张三\",\"level1\":\"L1\",\"level2\":\"L2\",\"gold\":88,\"flower\":3,\"vip\":1,\"vipdate\":\"2030-1-1\"}");
		CookieManager.getInstance().setCookie("http://wap.bookapp.example", "uid=42");
		UserCenterActivty a = Robolectric.setupActivity(UserCenterActivty.class);
		Api.settle();
		// no token yet
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", a.userNameText.getText().toString());
		assertEquals("88", a.goldText.getText().toString());
		assertEquals(View.VISIBLE, a.validityLayout.getVisibility());
		assertEquals("包月", row(a.rechargeListView));
		assertEquals("包月", row(a.vipListView));
		a.preferences.edit().putString("token", "tk").commit();
		a.findViewById(R.id.tv_genghuan).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("removecokie", false));
		// Result code 12345678 from the login screen is what this test expects to trigger the
		// reload checked below.
		shadowOf(a).receiveResult(login, 12345678, null);
		Api.settle();
		assertTrue(Api.request("/pay_list").getPath().contains("token=tk"));
		assertEquals("包月", row(a.honorListView));
	}

	/**
	 * Each list must hold both rows; returns the title of row 1, the second row, built through the
	 * adapter.
	 */
	private static String row(ListView list) {
		assertEquals(2, list.getAdapter().getCount());
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void openVipShowsExtrasAndRadiosSwitchPages() {
		// A flag of 1 selects the middle page at start; the two radios then move the pager to
		// pages 2 and 0.
		Intent intent = new Intent().putExtra("gold", 88).putExtra("vipdate", "2030-1-1").putExtra("flag", 1);
		OpenVipActivity a = Robolectric.buildActivity(OpenVipActivity.class, intent).setup().get();
		assertEquals("金币：88", ((TextView) a.findViewById(R.id.tv_gold)).getText().toString());
		assertEquals("VIP到期：2030-1-1", ((TextView) a.findViewById(R.id.tv_date)).getText().toString());
		assertEquals(1, a.viewPager.getCurrentItem());
		a.findViewById(R.id.vip_radio_alipay).performClick();
		assertEquals(2, a.viewPager.getCurrentItem());
		a.findViewById(R.id.vip_radio_month).performClick();
		assertEquals(0, a.viewPager.getCurrentItem());
	}
}
