/*
 * Robolectric tests of the news tab, its details screens and the notice list, run against the
 * portal server's store. Most tests turn Wi-Fi on, choose a district with saveArea, launch the
 * activity and wait for its list on the paused main looper. They then tap rows or the carousel,
 * pull to refresh, or click the ticker, and check the started intent, a toast, view visibility or
 * the rows cached in the news table. Some tests edit a news item in server.store before a pull so
 * the refresh reads changed data. rows must come before tap, because tap only searches child views
 * that are already laid out.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.jalrera.communservice.R;
import com.selvaza.db.dao.impl.NewsDaoImpl;
import com.selvaza.db.model.News;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import portal.Store;

/** 我要看: news and pictures, refresh and offline, more news, notice ticker, notices. */
public class WoYaoKanTest extends PortalTestBase {

	/** The list once it holds count rows and is laid out (frames run on the paused looper's clock). */
	private static ListView rows(Activity activity, int id, int count) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		// waitFor polls this condition, and each pass advances the paused main looper by 50 ms so
		// that posted loads and layout frames run. The condition needs a non-null adapter with at
		// least count items and more than one laid-out child view.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return list.getAdapter() != null && list.getAdapter().getCount() >= count && list.getChildCount() > 1;
		});
		return list;
	}

	/** Taps the laid-out row whose title is title (news rows: txt_name; plain rows: textView1). */
	private static void tap(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView text = (TextView) row.findViewById(R.id.txt_name);
			// Falls back to textView1 when the row has no txt_name. Children with neither view
			// fail the null check and are skipped.
			text = text != null ? text : (TextView) row.findViewById(R.id.textView1);
			if (text != null && title.equals(text.getText().toString())) {
				// The click goes to the row's inner view with id layout rather than to the list
				// item itself.
				row.findViewById(R.id.layout).performClick();
				return;
			}
		}
		// Only laid-out children are searched, so a title held by the adapter but scrolled off
		// screen still ends here.
		throw new AssertionError("no row " + title);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static WoYaoKan_HomeActivity openTab() throws Exception {
		WoYaoKan_HomeActivity kan = launch(WoYaoKan_HomeActivity.class, new Intent());
		// Returns once the adapter reports at least seven items; the first test shows 合肥市 page 1
		// gives 7 + 2.
		rows(kan, R.id.listView_data, 7);
		return kan;
	}

	/** Pulls the list down from its top and lets go. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The first event is a down near the top and the middle ones drag 800 px down. The final
		// 800 is the release point, so the up ends at the furthest drag.
		int[] ys = { 5, 30, 100, 800, 800 };
		for (int i = 0; i < ys.length; i++) {
			// i = 0 gives the down, i = 4 the up, and 1 to 3 the moves. Event times are t + 20 *
			// i, so the gesture spans 80 ms at x = 50.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 50, ys[i], 0));
		}
	}

	private static void saveArea(String id) {
		// Stores the district as JSON holding only an id; saveArea("340104") writes
		// {"id":"340104"}, and activities launched afterwards read it.
		SharePferenceUtil.set_QuHuaJson(org.robolectric.RuntimeEnvironment.getApplication(), "{\"id\":\"" + id + "\"}");
	}

	@Test
	public void newsRowsAndCarouselOpenTheirDetails() throws Exception {
		setWifi(true);
		WoYaoKan_HomeActivity kan = openTab();
		ListView list = (ListView) kan.findViewById(R.id.listView_data);
		// 合肥市 page 1: news 1-3 have pictures (carousel), 4-10 are title rows; header and footer around them
		assertEquals(7 + 2, list.getAdapter().getCount());
		ViewGroup pager = (ViewGroup) ((ViewGroup) kan.findViewById(R.id.viewpager)).getChildAt(0);
		assertTrue(pager instanceof RollViewPager);
		// With three pictured news on the page, dot_2 is visible and dot_3 is gone.
		assertEquals(View.VISIBLE, kan.findViewById(R.id.dot_2).getVisibility());
		assertEquals(View.GONE, kan.findViewById(R.id.dot_3).getVisibility());
		assertEquals("合肥市政务服务中心推出“一窗通办”", text(kan, R.id.title));

		// The first carousel page opens news 1 and passes its picture path along with the id.
		pager.getChildAt(0).performClick();
		Intent fromPicture = nextStarted();
		assertEquals("1", fromPicture.getStringExtra("newsId"));
		assertEquals("files/news/news1.png", fromPicture.getStringExtra("img_url"));

		tap(list, "市人社局发布高校毕业生就业补贴政策");
		Intent fromRow = nextStarted();
		assertEquals("4", fromRow.getStringExtra("newsId"));
		// A row opened online carries net_flag true; the offline test checks the extra is absent
		// instead.
		assertTrue(fromRow.getBooleanExtra("net_flag", false));

		// The details screen is built from the picture's intent, so it loads news 1.
		News_Details_Activity details = follow(fromPicture);
		waitFor(() -> text(details, R.id.textView_title).equals("合肥市政务服务中心推出“一窗通办”"));
		assertEquals("2024-05-20", text(details, R.id.textView_date));
		assertEquals(View.VISIBLE, details.findViewById(R.id.gonggao_pic).getVisibility());
		WebView body = (WebView) details.findViewById(R.id.webView1);
		// The body is checked through the WebView shadow's last loadDataWithBaseURL call, not
		// through rendered text.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("一窗通办"));
		// the details are cached under their id
		List<News> cached = new NewsDaoImpl(details).find(null, "newsId=?", new String[] { "1" }, null, null, null, null);
		assertEquals("2024-05-20", cached.get(0).getDate());
	}

	@Test
	public void pullRefreshStoresNewsWhichShowOffline() throws Exception {
		setWifi(true);
		WoYaoKan_HomeActivity kan = openTab();
		ListView list = (ListView) kan.findViewById(R.id.listView_data);
		pull(list);
		NewsDaoImpl dao = new NewsDaoImpl(kan);
		// The refresh stores all ten district news in the local table; the list then shows 10 + 2
		// = 12 items.
		waitFor(() -> dao.find().size() == 10);
		// the refresh lists all ten; the carousel is replaced, not stacked
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		// After the refresh the viewpager container still has exactly one child.
		assertEquals(1, ((ViewGroup) kan.findViewById(R.id.viewpager)).getChildCount());

		setWifi(false);
		saveArea("340104"); // 蜀山区 chosen since: offline the stored rows stay
		// With Wi-Fi off, this new activity fills its list from the news rows the pull stored.
		WoYaoKan_HomeActivity offline = launch(WoYaoKan_HomeActivity.class, new Intent());
		ListView stored = rows(offline, R.id.listView_data, 10);
		tap(stored, "我市启动2024年度义务教育招生工作");
		Intent intent = nextStarted();
		assertEquals("3", intent.getStringExtra("newsId"));
		// Offline the intent has no net_flag extra at all, rather than false.
		assertFalse(intent.hasExtra("net_flag"));
		News_Details_Activity details = follow(intent);
		assertEquals("我市启动2024年度义务教育招生工作", text(details, R.id.textView_title));
	}

	@Test
	public void pullOffWifiEndsSoALaterPullReloads() throws Exception {
		setWifi(true);
		WoYaoKan_HomeActivity kan = openTab();
		ListView list = (ListView) kan.findViewById(R.id.listView_data);
		setWifi(false);
		pull(list);
		// Off Wi-Fi the pull only toasts no_network. The second pull reaching 12 items shows that
		// the first pull's refreshing state was ended.
		assertEquals(kan.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		setWifi(true);
		pull(list);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
	}

	@Test
	public void refreshOfUnreadableNewsEndsSoALaterPullReloads() throws Exception {
		setWifi(true);
		WoYaoKan_HomeActivity kan = openTab();
		ListView list = (ListView) kan.findViewById(R.id.listView_data);
		JsonObject news1 = Store.find(server.store.list("news"), "newsId", "1");
		JsonElement title = news1.remove("title"); // the page's first item: the refresh reads no row
		pull(list);
		// Without news 1's title the refresh shows no news, leaving a count of 2: the header and
		// the footer.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Puts the title back, so the next pull can read the whole page.
		news1.add("title", title);
		pull(list);
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
	}

	@Test
	public void refreshBringsTheFirstPictureToADistrictWithNotices() throws Exception {
		setWifi(true);
		JsonObject news13 = Store.find(server.store.list("news"), "newsId", "13");
		news13.add("newsPictureSrc", JsonNull.INSTANCE); // 蜀山区: two notices, news without pictures
		saveArea("340104");
		WoYaoKan_HomeActivity kan = launch(WoYaoKan_HomeActivity.class, new Intent());
		// Waits for 3 + 2 items: the district's three news plus the header and footer.
		ListView list = rows(kan, R.id.listView_data, 3 + 2);
		// The picture is restored on the server before pulling, so only the refresh can bring it
		// to the carousel.
		news13.addProperty("newsPictureSrc", "files/news/news4.png");
		pull(list);
		waitFor(() -> "蜀山区政务服务中心新增自助服务区".equals(text(kan, R.id.title)));
		assertTrue(((ViewGroup) kan.findViewById(R.id.viewpager)).getChildAt(0) instanceof RollViewPager);
		assertEquals(View.VISIBLE, kan.findViewById(R.id.layout_gonggao_top).getVisibility());
	}

	@Test
	public void moreNewsPagesThroughTheDistrict() throws Exception {
		setWifi(true);
		WoYaoKan_HomeActivity kan = openTab();
		ListView list = (ListView) kan.findViewById(R.id.listView_data);
		// Selecting the last item scrolls to the bottom, where the footer holding layout_more is
		// laid out.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return kan.findViewById(R.id.layout_more) != null;
		});
		click(kan, R.id.layout_more);
		More_News_ListViewActivity more = follow(nextStarted());
		ListView news = rows(more, R.id.listView_data, 10);
		news.setSelection(9);
		// scrolled to the end: page 2 holds 合肥市's last two
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Footers are excluded; page 1's ten plus page 2's two give 12.
			return news.getAdapter().getCount() - news.getFooterViewsCount() == 12;
		});
		// Scrolls to the twelfth item so the row for news 12 is laid out before tap searches for
		// it.
		news.setSelection(11);
		rows(more, R.id.listView_data, 12);
		tap(news, "市交通运输局优化货运许可办理流程");
		Intent intent = nextStarted();
		assertEquals("12", intent.getStringExtra("newsId"));
		assertTrue(intent.getBooleanExtra("net_flag", false));
	}

	@Test
	public void tickerShowsTheDistrictsNoticesAndOpensOne() throws Exception {
		setWifi(true);
		WoYaoKan_HomeActivity kan = openTab();
		// Waits until the ticker holds a later notice, then checks it starts with the first notice
		// and leaves out 蜀山区's notices.
		waitFor(() -> text(kan, R.id.Text_noticeshow).contains("关于启用新版办事指南的公告"));
		String ticker = text(kan, R.id.Text_noticeshow);
		assertTrue(ticker.startsWith("关于端午节期间政务服务中心工作时间的公告"));
		assertFalse(ticker.contains("蜀山区"));
		// four notices, but the carousel keeps one dot per news picture
		assertEquals(View.GONE, kan.findViewById(R.id.dot_3).getVisibility());

		// Clicking the ticker opens the first notice, the one it begins with.
		click(kan, R.id.Text_noticeshow);
		Details_GongGao_MainActivity notice = follow(nextStarted());
		assertEquals("关于端午节期间政务服务中心工作时间的公告", text(notice, R.id.textView_title));
		assertEquals("2024-05-18", text(notice, R.id.textView_date));
		assertTrue(text(notice, R.id.textView_content).startsWith("端午节期间"));
	}

	@Test
	public void emptyDistrictHidesCarouselAndTickerHasNothingToOpen() throws Exception {
		setWifi(true);
		saveArea("340207"); // 鸠江区: no news, no notices
		WoYaoKan_HomeActivity kan = launch(WoYaoKan_HomeActivity.class, new Intent());
		// In a district with nothing to show, the notice bar ends up hidden and the no_content
		// toast follows.
		waitFor(() -> kan.findViewById(R.id.layout_gonggao_top).getVisibility() == View.GONE);
		assertEquals(kan.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
		// With no notices, a ticker click only toasts; no activity is started.
		click(kan, R.id.Text_noticeshow);
		assertEquals("抱歉，暂时没有公告信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(kan).getNextStartedActivity());
	}

	@Test
	public void noticeListOpensANotice() throws Exception {
		// Wi-Fi is not set here; the notice list is reached from the 个人 screen's layout_gonggao.
		GeRen_Activity geren = launch(GeRen_Activity.class, new Intent());
		click(geren, R.id.layout_gonggao);
		GongGao_ListActivity gonggao = follow(nextStarted());
		ListView list = rows(gonggao, R.id.listView_data, 4);
		assertEquals(4, list.getAdapter().getCount());
		tap(list, "关于暂停部分自助服务终端的公告");
		Details_GongGao_MainActivity notice = follow(nextStarted());
		assertEquals("关于暂停部分自助服务终端的公告", text(notice, R.id.textView_title));
		assertEquals("2024-05-17", text(notice, R.id.textView_date));
		assertTrue(text(notice, R.id.textView_content).startsWith("暂停部分自助服务终端"));

		saveArea("340202"); // 镜湖区 has no notices
		launch(GongGao_ListActivity.class, new Intent());
		// The toast is compared with no_content from geren's resources once the new list has
		// loaded.
		waitFor(() -> geren.getString(R.string.no_content).equals(ShadowToast.getTextOfLatestToast()));
	}
}
