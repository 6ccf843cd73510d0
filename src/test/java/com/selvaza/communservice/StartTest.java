/*
 * Covers the welcome screen's first-start work and the main screen's tab bar. Each welcome test
 * launches WelcomeActivity, checks that the next started activity is New_MainActivity, then reads
 * the flags stored through SharePferenceUtil and the theme rows kept by BSFW_GuideTypeDaoImpl.
 * Server faults come from stopping the shared server, removing the "zt" entry from its data, or
 * answering with a separate server. In each case a finally block restores the server for later
 * tests. The tab tests click the bottom radio buttons and dispatch synthetic swipes, and one test
 * compares text colours against a brightness threshold.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.controller.webservice.SharePferenceUtil;
import com.jalrera.communservice.R;
import com.selvaza.db.dao.impl.BSFW_GuideTypeDaoImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start and main screen. */
public class StartTest extends PortalTestBase {

	private static int themeRows(WelcomeActivity welcome) {
		// Counts the stored guide types whose Type is "zt", which are the theme categories the
		// start saves.
		return new BSFW_GuideTypeDaoImpl(welcome).find(null, "Type=?", new String[] { "zt" }, null, null, null, null).size();
	}

	@Test
	public void firstLaunchLoadsThemeCategoriesOnceThenOpensMain() throws Exception {
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// get_ZT is 1 once the theme categories are stored; the failure tests below expect it to
		// stay 0.
		assertEquals(1, SharePferenceUtil.get_ZT(welcome));
		assertTrue(SharePferenceUtil.get_WSisOK(welcome));
		int rows = themeRows(welcome);
		assertTrue(rows > 0);

		// A second start must leave the row count unchanged, so the categories are not added
		// twice.
		WelcomeActivity again = launch(WelcomeActivity.class, null);
		assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(rows, themeRows(again));
	}

	@Test
	public void serverDownShowsNoNetworkAndStillOpensMain() throws Exception {
		// Stopping the shared server makes every request fail; startServer in the finally block
		// brings it back for the tests that follow.
		server.stop();
		try {
			WelcomeActivity welcome = launch(WelcomeActivity.class, null);
			assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals(welcome.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
			assertFalse(SharePferenceUtil.get_WSisOK(welcome));
			assertEquals(0, SharePferenceUtil.get_ZT(welcome));
		} finally {
			startServer();
		}
	}

	@Test
	public void refusedThemeCategoriesStillOpenMainAndAreFetchedNextStart() throws Exception {
		// Removing "zt" from the server's in-memory data makes only the theme request fail; Gson's
		// remove returns the element so the finally block can put it back.
		com.google.gson.JsonElement zt = server.store.data.getAsJsonObject("guideTypes").remove("zt");
		try {
			WelcomeActivity welcome = launch(WelcomeActivity.class, null);
			assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals("获取主题服务数据失败", ShadowToast.getTextOfLatestToast());
			// The welcome screen still finishes itself after the failure, and it has already
			// started the main screen.
			assertTrue(welcome.isFinishing());
			// ZT stays 0, so the next start fetches the categories again.
			assertEquals(0, SharePferenceUtil.get_ZT(welcome));
		} finally {
			server.store.data.getAsJsonObject("guideTypes").add("zt", zt);
		}
	}

	@Test
	public void themeReplyOnAnotherStateOrUnreadableStillOpensMain() throws Exception {
		for (String json : new String[] { "{\"state\":2,\"msg\":\"审核中\"}", "{\"state\":1,\"msg\":\"获取成功\"}" }) {
			com.sun.net.httpserver.HttpServer odd = answering(json); // a state the app doesn't know; no Count
			// Each reply gets its own server and a fresh launch; the finally block stops it and
			// restarts the normal server before the next round.
			try {
				WelcomeActivity welcome = launch(WelcomeActivity.class, null);
				assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
				assertEquals(0, SharePferenceUtil.get_ZT(welcome));
			} finally {
				odd.stop(0);
				startServer();
			}
		}
	}

	@Test
	public void tabsFollowButtonsAndFlings() throws Exception {
		New_MainActivity main = launch(New_MainActivity.class, null);
		TabHost tabs = main.getTabHost();
		assertEquals("我要办", tabs.getCurrentTabTag());
		int[] buttons = { R.id.main_tab_wokan, R.id.main_tab_wowen, R.id.main_tab_woban, R.id.main_tab_wocha, R.id.main_tab_geren };
		// The array order is the tab order, so clicking button i must select tab i, from 0 to 4.
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			assertEquals(i, tabs.getCurrentTab());
		}
		// Swipe lengths are fractions of the screen width: 0.9w to 0.1w covers 80% of it, while
		// 0.4w to 0.6w covers only 20%.
		int width = main.getResources().getDisplayMetrics().widthPixels;
		fling(main, width * 0.9f, width * 0.1f); // to the left: next tab, wrapping from 个人
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_wokan)).isChecked());
		fling(main, width * 0.1f, width * 0.9f); // to the right: previous tab, wrapping to 个人
		assertEquals(4, tabs.getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_geren)).isChecked());
		fling(main, width * 0.4f, width * 0.6f); // too short: stays
		assertEquals(4, tabs.getCurrentTab());
	}

	@Test
	public void formsAndTabLabelsAreDarkOnTheirLightPagesWithoutATitleBar() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		EditText userName = (EditText) login.findViewById(R.id.edit_userName);
		assertTrue(dark(userName.getCurrentTextColor()));
		assertTrue(dark(userName.getCurrentHintTextColor()));
		// FEATURE_NO_TITLE confirms that the login window has no title bar.
		assertTrue(login.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		New_MainActivity main = launch(New_MainActivity.class, null);
		assertTrue(dark(((RadioButton) main.findViewById(R.id.main_tab_woban)).getCurrentTextColor()));
	}

	private static boolean dark(int color) {
		// Sums the three channels and compares the sum with 3 × 0xB0 = 528. For example, grey
		// 0x808080 sums to 384 and counts as dark, while white sums to 765 and counts as light.
		return Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 0xB0;
	}

	private static void fling(New_MainActivity main, float fromX, float toX) {
		// Down, one midway move and up, 20 ms apart at a fixed y of 400, make a quick horizontal
		// swipe; all three events share the down time t.
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
	}
}
