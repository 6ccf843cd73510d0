/*
 * Tests the personal tab (GeRen_Activity), the personal centre and the lists, messages, weather
 * and version check they open, against the portal server's demo data. geRen logs in, sets the
 * WSisOK flag and then launches the tab; with the flag true, the start fetches the to-do badge and
 * the weather. row builds item views through the adapter, so rows are checked whether or not they
 * are laid out. Each test that changes server.store or replaces the server puts it back in a
 * finally block so that later tests see the default data.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.jalrera.communservice.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My affairs, evaluation, my messages, weather, new version, personal centre. */
public class GeRenTest extends PortalTestBase {

	/** 个人 for the demo user; online says whether the start found the server (WSisOK). */
	private static GeRen_Activity geRen(boolean online) {
		// Both the login and the flag must be saved before launch, because launch runs the whole
		// lifecycle at once.
		logIn();
		SharePferenceUtil.set_WSisOK(RuntimeEnvironment.getApplication(), online);
		return launch(GeRen_Activity.class, new Intent());
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView_data);
	}

	private static int rows(Activity activity) {
		// The adapter's count includes every loaded item, not only those on screen.
		return list(activity).getAdapter().getCount();
	}

	private static View row(Activity activity, int position) {
		ListView list = list(activity);
		// A null convertView makes the adapter build a fresh view on each call, so the result
		// reflects the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myAffairsPagesAndOpensCaseAndStartShowsToDoCount() throws Exception {
		GeRen_Activity geRen = geRen(true);
		final TextView badge = (TextView) geRen.findViewById(R.id.main_tab_new_message_daiban);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// The demo user has seven unfinished cases.
		assertEquals("7", badge.getText().toString()); // the demo user's unfinished cases

		click(geRen, R.id.layout_wodebanshi);
		Intent intent = nextStarted();
		// The affairs list receives the logged-in user's id under "userIdStr".
		assertEquals("1", intent.getStringExtra("userIdStr"));
		final MyBanShi_ListViewActivity affairs = follow(intent);
		// The first page holds ten cases; "more" loads the eleventh and then hides, because no
		// further page exists.
		waitFor(() -> rows(affairs) == 10);
		View more = affairs.findViewById(R.id.txt_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> rows(affairs) == 11);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals("企业注销登记", text(row(affairs, 10), R.id.txt_title));

		// Tapping the second case passes its JSON under "contentjson", and the details screen
		// shows its caseNo.
		row(affairs, 1).findViewById(R.id.layout).performClick();
		Intent details = nextStarted();
		assertEquals(Details_BanJian_MainActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("BJ202405010002", new JSONObject(details.getStringExtra("contentjson")).getString("caseNo"));
		Activity shown = follow(details);
		assertEquals("办件编号：BJ202405010002", text(shown.getWindow().getDecorView(), R.id.textView_caseNo));
	}

	@Test
	public void toDoListReturnsCountToBadge() throws Exception {
		// With WSisOK false the start fetches no count, so only the result from the to-do list can
		// fill the badge.
		GeRen_Activity geRen = geRen(false); // no server at start: no count yet
		TextView badge = (TextView) geRen.findViewById(R.id.main_tab_new_message_daiban);
		click(geRen, R.id.Layout_daibanli);
		Intent intent = nextStarted();
		final MyBanShi_ListViewActivity toDo = follow(intent);
		waitFor(() -> rows(toDo) == 7);
		assertEquals("我的待办", ((TextView) toDo.findViewById(R.id.txt_city_center)).getText().toString());
		click(toDo, R.id.top_back);
		assertTrue(toDo.isFinishing());
		ShadowActivity shadow = shadowOf(toDo);
		// The to-do list's result code and intent are handed to the tab by hand, since the two
		// activities run separately; the tab then shows the count of seven.
		shadowOf(geRen).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("7", badge.getText().toString());
	}

	@Test
	public void logInFromPersonalShowsToDoCountOnReturn() throws Exception {
		// There is no logIn call here, so tapping the name opens the log-in screen.
		SharePferenceUtil.set_WSisOK(RuntimeEnvironment.getApplication(), true);
		ActivityController<GeRen_Activity> controller = Robolectric.buildActivity(GeRen_Activity.class, new Intent()).setup();
		GeRen_Activity geRen = controller.get();
		click(geRen, R.id.txt_name);
		LoginActivity login = logInWith(follow(nextStarted()), "zhangsan", "123456");
		waitFor(login::isFinishing);
		// After the log-in finishes, pause and resume make the tab load the count for the new
		// user.
		controller.pause().resume();
		TextView badge = (TextView) geRen.findViewById(R.id.main_tab_new_message_daiban);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("7", badge.getText().toString());
	}

	@Test
	public void evaluateCaseAwaitingEvaluation() throws Exception {
		logIn();
		PersonCenter_Activity center = launch(PersonCenter_Activity.class, new Intent());
		click(center, R.id.relativelayout_daipingjia);
		final MyBanShi_ListViewActivity waiting = follow(nextStarted());
		waitFor(() -> rows(waiting) == 1);
		// The test reads the server's change to pjState through item, and the finally block resets
		// it to "0" so the case awaits evaluation again.
		JsonObject item = portal.Store.find(server.store.list("cases"), "caseId", "4");
		try {
			row(waiting, 0).findViewById(R.id.btn_pingjia).performClick();
			Intent intent = nextStarted();
			assertEquals("4", intent.getStringExtra("netCaseId"));
			final PingJia_DetailsMainActivity pingJia = follow(intent);
			// There are three evaluation choices; tapping the first submits it and closes the
			// screen.
			assertEquals(3, rows(pingJia));
			assertEquals("满意", text(row(pingJia, 0), R.id.textView_pjTypeName));
			row(pingJia, 0).findViewById(R.id.layout).performClick();
			waitFor(() -> pingJia.isFinishing());
			assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
			assertEquals("1", item.get("pjState").getAsString());

			// Opened again, the list is empty and only a toast reports it.
			click(center, R.id.relativelayout_daipingjia); // nothing awaits evaluation now
			final MyBanShi_ListViewActivity none = follow(nextStarted());
			waitFor(() -> "暂无办件".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, rows(none));
		} finally {
			item.addProperty("pjState", "0");
		}
	}

	@Test
	public void myMessagesFetchedStoredAndListedOnce() throws Exception {
		GeRen_Activity geRen = geRen(true);
		// Opened twice, the list must still show three messages, so messages stored by the first
		// visit are not added again.
		for (int tap = 0; tap < 2; tap++) {
			click(geRen, R.id.Layout_xiaoxi);
			MyMessage_ListActivity messages = follow(nextStarted());
			assertEquals(3, rows(messages));
			View newest = row(messages, 0);
			assertEquals("系统通知", text(newest, R.id.txt_title));
			assertEquals("2024-05-10", text(newest, R.id.txt_date));
			assertEquals("政务服务“好差评”系统已上线，欢迎评价。", text(newest, R.id.txt_contents));
		}
		// User 2 has no messages, so the list is empty.
		SharePferenceUtil.setuserid(geRen, "2"); // a user with no messages
		click(geRen, R.id.Layout_xiaoxi);
		assertEquals(0, rows(follow(nextStarted())));
	}

	@Test
	public void messagesReplyThatFailsToParseClosesTheProgressDialog() throws Exception {
		// A reply without MessageList: the progress dialog must still close, and no screen may
		// start.
		HttpServer odd = answering("{\"state\":1,\"msg\":\"获取成功\"}"); // no MessageList
		try {
			GeRen_Activity geRen = geRen(true);
			click(geRen, R.id.Layout_xiaoxi);
			final Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			waitFor(() -> !dialog.isShowing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			odd.stop(0);
			// answering stopped the portal server, so it is started again for the remaining tests.
			startServer();
		}
	}

	@Test
	public void weatherWithNoDataForTheCityShowsNoneFreshOrCached() throws Exception {
		JsonObject weather = server.store.data.getAsJsonObject("weather");
		JsonElement hefei = weather.get("合肥");
		// A null entry for the city gives a results array holding null; the tab still stores the
		// reply.
		weather.add("合肥", JsonNull.INSTANCE); // results: [null]
		try {
			GeRen_Activity geRen = geRen(true);
			waitFor(() -> SharePferenceUtil.get_Weather(geRen).contains("results"));
			// A second launch shows the stored weather first, and its city name must be empty.
			GeRen_Activity again = launch(GeRen_Activity.class, new Intent()); // shows the stored weather first
			assertEquals("", text(again.getWindow().getDecorView(), R.id.textView_cityname));
		} finally {
			// Restores the city's original weather data.
			weather.add("合肥", hefei);
		}
	}

	@Test
	public void weatherShownAndStoredForOtherTabs() throws Exception {
		GeRen_Activity geRen = geRen(true);
		final TextView city = (TextView) geRen.findViewById(R.id.textView_cityname);
		// Waits for the fetch, then checks the temperature format and the icon chosen for the demo
		// weather.
		waitFor(() -> "合肥".equals(city.getText().toString()));
		assertEquals("28 ~ 18℃", text(geRen.getWindow().getDecorView(), R.id.textView_wendu));
		ImageView icon = (ImageView) geRen.findViewById(R.id.weather_img);
		assertEquals(R.drawable.weather_duoyun, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// This tab shows the stored city at once, without a wait; the two tabs in the loop are
		// given time to fill theirs.
		WoYaoCha_Activity cha = launch(WoYaoCha_Activity.class, new Intent());
		assertEquals("合肥", text(cha.getWindow().getDecorView(), R.id.textView_cityname));
		for (Activity tab : new Activity[] { launch(WoYaoKan_HomeActivity.class, new Intent()), launch(WoYaoBan_Activity.class, new Intent()) }) {
			View top = tab.getWindow().getDecorView();
			waitFor(() -> "合肥".equals(text(top, R.id.textView_cityname)));
			assertEquals("28 ~ 18℃", text(top, R.id.textView_wendu));
			icon = (ImageView) tab.findViewById(R.id.weather_img);
			assertEquals(R.drawable.weather_duoyun, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void newVersionOfferedAndDownloaded() throws Exception {
		GeRen_Activity geRen = geRen(true);
		click(geRen, R.id.layout_newversion);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本2.0，是否下载更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Accepting the offer downloads the APK and starts an install view whose file bytes must
		// match the server's.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(server.store.file("files/communservice.apk"),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void sameVersionSaysUpToDate() throws Exception {
		// versionCode 1 makes the check report that the app is up to date; the entry is removed in
		// the finally block.
		server.store.files.put("files/version.json",
				"{\"versionCode\":1,\"versionName\":\"1.0\",\"apkUrl\":\"communservice.apk\"}".getBytes("UTF-8"));
		try {
			GeRen_Activity geRen = geRen(true);
			click(geRen, R.id.layout_newversion);
			waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.store.files.remove("files/version.json");
		}
	}

	@Test
	public void personalCentreOpensAccountAndFilteredAffairs() throws Exception {
		logIn();
		PersonCenter_Activity center = launch(PersonCenter_Activity.class, new Intent());
		click(center, R.id.relativelayout_top);
		assertEquals(MyCount_Activity.class.getName(), nextStarted().getComponent().getClassName());
		click(center, R.id.imageView_details);
		assertEquals(MyCount_Activity.class.getName(), nextStarted().getComponent().getClassName());
		// These three arrays run in parallel: the row to tap, the list title it opens, and its
		// expected case count.
		int[] rowIds = { R.id.relativelayout_weishouli, R.id.relativelayout_yishouli };
		String[] titles = { "未受理", "已受理" };
		int[] counts = { 3, 4 };
		for (int i = 0; i < rowIds.length; i++) {
			click(center, rowIds[i]);
			final MyBanShi_ListViewActivity affairs = follow(nextStarted());
			final int count = counts[i];
			waitFor(() -> rows(affairs) == count);
			assertEquals(titles[i], text(affairs.getWindow().getDecorView(), R.id.txt_city_center));
			// A row's contents are split on two spaces, and the second part must be the state
			// named in the title.
			assertEquals(titles[i], text(row(affairs, 0), R.id.txt_contents).split("  ")[1]);
		}

		// num 0 opens the messages with two rows; num 1 opens the to-do list with three rows.
		WoDeXiaoXi_Activity messages = launch(WoDeXiaoXi_Activity.class, new Intent().putExtra("num", 0));
		assertEquals("我的消息", text(messages.getWindow().getDecorView(), R.id.txt_city_center));
		assertEquals(2, rows(messages));
		WoDeXiaoXi_Activity toDo = launch(WoDeXiaoXi_Activity.class, new Intent().putExtra("num", 1));
		assertEquals("我的待办", text(toDo.getWindow().getDecorView(), R.id.txt_city_center));
		assertEquals(3, rows(toDo));
		PingJia_Activity pingJia = launch(PingJia_Activity.class, new Intent());
		assertEquals("评价", text(pingJia.getWindow().getDecorView(), R.id.txt_city_center));
		click(pingJia, R.id.top_back);
		assertTrue(pingJia.isFinishing());
	}
}
