/*
 * Drives the 我要办 tab and the screens it opens against the test server: the theme, enterprise and
 * department grids, the personal category icons, paged guide lists, guide details, favourites and
 * the hot-service list. Every test starts on Wi-Fi with 合肥市 saved as the chosen district, and a
 * test can change that with chooseArea. Grids and lists are counted through rows, which unwraps
 * the HeaderViewListAdapter a ListView uses once it has a footer. Row views are built by asking
 * the adapter rather than by reading laid-out children. Navigation is checked by reading each
 * started Intent's target and extras with extraCheck and then following it into the next activity.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.controller.webservice.WSClient;
import com.jalrera.communservice.R;
import com.selvaza.db.dao.impl.BSFW_GuideDaoImpl;
import com.selvaza.db.model.BSFW_Guide;
import com.selvaza.db.model.BSFW_GuideType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** The 我要办 tab, guide lists, guide details, favourites and hot services. */
public class WoYaoBanTest extends PortalTestBase {

	@Before
	public void wifiAndArea() {
		// Runs before every test: the grids and guide lists load for the saved district, so a
		// known district has to be set first.
		setWifi(true);
		chooseArea("340100", "合肥市", "340000");
	}

	/** The district as the area picker saves it. */
	private static void chooseArea(String id, String name, String pId) {
		// Builds the id, name, code and pId object with code equal to id; the values are inserted
		// raw, so they must not contain quotes.
		SharePferenceUtil.set_QuHuaJson(RuntimeEnvironment.getApplication(),
				"{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"code\":\"" + id + "\",\"pId\":\"" + pId + "\"}");
	}

	/** Rows of a list or grid, without the loading footer. */
	private static int rows(AdapterView<?> view) {
		ListAdapter adapter = (ListAdapter) view.getAdapter();
		// A ListView with a footer wraps its adapter, and that wrapper's count includes the footer
		// row; the wrapped adapter counts only data rows.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A view with no adapter yet counts as 0 rows, so the polling helpers can run before any
		// data arrives.
		return adapter == null ? 0 : adapter.getCount();
	}

	private static View row(AdapterView<?> view, int position) {
		// A fresh view from the adapter lets a test click rows that are off screen or not laid out
		// yet.
		return view.getAdapter().getView(position, null, (ViewGroup) view);
	}

	private static void waitRows(final AdapterView<?> view, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each check advances the main looper by 20 ms so that loading callbacks can
				// deliver the next page or grid.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return rows(view) == count;
			}
		});
	}

	private static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(grid); i++) {
			// The theme grid's items are BSFW_GuideType objects; any other item type would throw
			// ClassCastException here.
			names.add(((BSFW_GuideType) grid.getAdapter().getItem(i)).getServerName());
		}
		return names;
	}

	private static Intent extraCheck(Intent intent, Class<?> screen, String key, String value) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(key));
		// Returning the intent lets a caller check one extra and then follow the same Intent.
		return intent;
	}

	private static void confirm() {
		// Presses the positive button on the latest dialog, then idles the main looper so that
		// work queued by the click runs before the caller reads the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void themeGridFromTheStartOpensPagedListAndGuide() throws Exception {
		// The welcome start stores the theme categories that the grid reads from the local table.
		launch(WelcomeActivity.class, null);
		assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) ban.findViewById(R.id.gridview_zhuti);
		assertEquals(8, rows(grid)); // read from the local table at once: 12 stored, 8 shown
		// Tapping the section header toggles the grid between the short 8 items and all 12.
		click(ban, R.id.layout_zhutiservice);
		assertEquals(12, rows(grid));
		click(ban, R.id.layout_zhutiservice);
		assertEquals(8, rows(grid));

		grid.performItemClick(null, 0, 0); // 教育
		Intent open = extraCheck(nextStarted(), BanShiZhiNan_ListViewActivity.class, "first_ServerId", "zt01");
		assertEquals("教育", open.getStringExtra("theme"));
		BanShiZhiNan_ListViewActivity list = follow(open);
		ListView listView = (ListView) list.findViewById(R.id.listView_data);
		// The first page holds 10 guides; scrolling to its last row makes the list fetch the next
		// page.
		assertEquals(10, rows(listView));
		listView.setSelection(9);
		waitRows(listView, 12); // page 2: 合肥市's last one and 蜀山区's

		// Position 10 is the first row of page 2.
		row(listView, 10).findViewById(R.id.layout).performClick();
		final NetDongThing_DetailsActivity details = follow(extraCheck(nextStarted(), NetDongThing_DetailsActivity.class,
				"title_content", "教育收费公示备案"));
		// Sections are added to layout_sections once the details arrive, so the test waits for all
		// 10 before it reads the charge name.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) details.findViewById(R.id.layout_sections)).getChildCount() == 10;
			}
		});
		assertEquals("合肥市教育局", ((TextView) details.findViewById(R.id.txt_chargename)).getText().toString());
		// The details title shows the theme that the list passed on.
		assertEquals("教育", ((TextView) details.findViewById(R.id.txt_city_center)).getText().toString());
	}

	@Test
	public void enterpriseGridOpensItsGuideList() throws Exception {
		WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) ban.findViewById(R.id.gridview_qiye);
		// The enterprise grid is filled from the server, so unlike the theme grid it must be
		// waited for.
		waitRows(grid, 8);
		click(ban, R.id.layout_qiyeservice);
		assertEquals(10, rows(grid));
		click(ban, R.id.layout_qiyeservice);
		assertEquals(8, rows(grid));
		grid.performItemClick(null, 0, 0); // 设立变更
		BanShiZhiNan_ListViewActivity list = follow(extraCheck(nextStarted(), BanShiZhiNan_ListViewActivity.class,
				"theme", "设立变更"));
		assertEquals(2, rows((ListView) list.findViewById(R.id.listView_data)));
	}

	@Test
	public void eachPersonalIconOpensItsCategory() throws Exception {
		final WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
		// list_geren is private, so it is read through reflection; the icons are clicked only
		// after the field is set.
		final Field personal = WoYaoBan_Activity.class.getDeclaredField("list_geren");
		personal.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return personal.get(ban) != null;
			}
		});
		int[] icons = { R.id.image_shengyushouyang, R.id.image_jiaoyukeyan, R.id.image_jiuyechuangye,
				R.id.image_yiliaoweisheng, R.id.image_shehuijiuzhu, R.id.image_chujinrujin, R.id.image_nashuijiaoshui,
				R.id.image_hunyinghuji };
		String[] names = { "生育收养", "教育科研", "就业创业", "医疗卫生", "社会救助", "出境入境", "纳税缴费", "户籍" };
		Intent open = null;
		for (int i = 0; i < icons.length; i++) {
			click(ban, icons[i]);
			// The icons in order must carry first_ServerId gr01 to gr08 together with the matching
			// name as theme.
			open = extraCheck(nextStarted(), BanShiZhiNan_ListViewActivity.class, "first_ServerId", "gr0" + (i + 1));
			assertEquals(names[i], open.getStringExtra("theme"));
		}
		// Only the last Intent, the one for 户籍, is followed.
		BanShiZhiNan_ListViewActivity list = follow(open);
		assertEquals(2, rows((ListView) list.findViewById(R.id.listView_data))); // 户籍: 户口迁移, 身份证
	}

	@Test
	public void departmentGridOpensPagedDepartmentGuides() throws Exception {
		WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) ban.findViewById(R.id.gridview_bumen);
		waitRows(grid, 8);
		click(ban, R.id.layout_bumenservice);
		// Expanded, the department grid shows all nine departments of the district.
		assertEquals(9, rows(grid));
		row(grid, 1).findViewById(R.id.department_layout).performClick(); // 合肥市教育局
		// The department list gets the department's orgId instead of a category id.
		Intent open = extraCheck(nextStarted(), BuMen_BanShiZhiNan_ListViewActivity.class, "orgId", "102");
		assertEquals("合肥市教育局", open.getStringExtra("theme"));
		BuMen_BanShiZhiNan_ListViewActivity list = follow(open);
		ListView listView = (ListView) list.findViewById(R.id.listView_data);
		assertEquals(10, rows(listView));
		listView.setSelection(9);
		waitRows(listView, 12);
	}

	@Test
	public void departmentReplyOnAnotherStateLeavesAnEmptyGrid() throws Exception {
		// This second server answers every request with state 2; the finally block stops it and
		// restarts the normal server.
		com.sun.net.httpserver.HttpServer odd = answering("{\"state\":2,\"msg\":\"审核中\"}");
		try {
			WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
			AdapterView<?> grid = (AdapterView<?>) ban.findViewById(R.id.gridview_bumen);
			waitFor(() -> grid.getAdapter() != null); // case 13: the dialog closes on an empty grid
			assertEquals(0, rows(grid));
		} finally {
			odd.stop(0);
			startServer();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures: long department names wrap
	public void lastDepartmentShowsWholeInTheGrid() throws Exception {
		WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) ban.findViewById(R.id.gridview_bumen);
		waitRows(grid, 8);
		click(ban, R.id.layout_bumenservice);
		// Waits until position 8 is laid out and no layout is pending, so that getBottom reflects
		// the final heights of the wrapped names.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return grid.getLastVisiblePosition() == 8 && !grid.isLayoutRequested();
		});
		// A grid keeps children only for visible items, so the child index is the position minus
		// the first visible position.
		View last = grid.getChildAt(8 - grid.getFirstVisiblePosition());
		assertEquals("合肥市交通运输局", ((TextView) last.findViewById(R.id.name)).getText().toString());
		// The last cell's bottom must lie within the grid's height, so a wrapped name is not cut
		// off.
		assertTrue("ends at " + last.getBottom() + " of " + grid.getHeight(), last.getBottom() <= grid.getHeight());
	}

	@Test
	public void guideDetailsFavouriteAndDeclarationAfterLogIn() throws Exception {
		Intent intent = new Intent().putExtra("GuideId", "4").putExtra("theme", "就业创业").putExtra("title_content",
				"就业失业登记");
		final NetDongThing_DetailsActivity details = launch(NetDongThing_DetailsActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) details.findViewById(R.id.layout_sections)).getChildCount() == 10;
			}
		});
		// Before logging in, the declare button opens LoginActivity instead of the materials list.
		click(details, R.id.txt_shenbao);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		logIn();
		click(details, R.id.txt_shoucang);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Favourites are stored per user. Reading the rows for user id 1 returns the single saved
		// row, with the title taken from the Intent and the charge name taken from the fetched
		// details.
		List<BSFW_Guide> saved = new BSFW_GuideDaoImpl(details).rawQuery("select * from T_BSFW_Guide where userid=?",
				new String[] { "1" });
		assertEquals(1, saved.size());
		assertEquals("4", saved.get(0).getGuideId());
		assertEquals("就业失业登记", saved.get(0).getTitle_content());
		assertEquals("合肥市人力资源和社会保障局", saved.get(0).getChargeName());

		// After login the same button opens CaiLiao_ListViewActivity with the guide's id.
		click(details, R.id.txt_shenbao);
		extraCheck(nextStarted(), CaiLiao_ListViewActivity.class, "GuideId", "4");
	}

	@Test
	public void favouritesListOpenDeleteOneDeleteAllOfThisUser() throws Exception {
		logIn();
		BSFW_GuideDaoImpl dao = new BSFW_GuideDaoImpl(RuntimeEnvironment.getApplication());
		for (String[] g : new String[][] { { "8", "普通护照签发", "合肥市公安局" }, { "1", "收养登记", "合肥市民政局" } }) {
			BSFW_Guide guide = new BSFW_Guide();
			guide.setGuideId(g[0]);
			guide.setTitle_content(g[1]);
			guide.setChargeName(g[2]);
			// Each guide is inserted for user 1 and again for user 2, giving four rows, of which
			// the list may show only user 1's two.
			dao.insert(guide, "1");
			dao.insert(guide, "2"); // another user's favourite on this device
		}
		GeRen_Activity geren = launch(GeRen_Activity.class, new Intent());
		click(geren, R.id.layout_wodeshoucang);
		ShouCang_Listview_Activity favourites = follow(nextStarted());
		ListView listView = (ListView) favourites.findViewById(R.id.listView_data);
		assertEquals(2, rows(listView));

		// Row 0 is guide 8, the first one inserted.
		row(listView, 0).findViewById(R.id.layout).performClick();
		extraCheck(nextStarted(), NetDongThing_DetailsActivity.class, "GuideId", "8");

		row(listView, 0).findViewById(R.id.image_delece_item).performClick();
		confirm();
		assertEquals(1, rows(listView));
		// Only 收养登记 remains, so the delete removed row 0.
		assertEquals("收养登记", ((BSFW_Guide) listView.getAdapter().getItem(0)).getTitle_content());

		// Clearing all removes only this user's rows; user 2 keeps both favourites, as checked
		// below.
		click(favourites, R.id.clear_all);
		confirm();
		assertEquals(0, rows(listView));
		assertEquals(2, dao.rawQuery("select * from T_BSFW_Guide where userid=?", new String[] { "2" }).size());
		// A fresh launch with no favourites shows a toast.
		launch(ShouCang_Listview_Activity.class, new Intent());
		assertEquals("暂时没有收藏信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotServiceOpensItsGuide() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("districtId", "340100");
		// Fetches the hot-service JSON for district 340100 from the test server through WSClient
		// and hands it to the screen in the hotfuwu_jsonstr extra.
		String hot = new WSClient(RuntimeEnvironment.getApplication())
				.getHotServerList("serviceBaseService", params, new HashMap<String, Integer>()).getContent();
		HotService_ListActivity screen = launch(HotService_ListActivity.class,
				new Intent().putExtra("hotfuwu_jsonstr", hot));
		ListView listView = (ListView) screen.findViewById(R.id.listView_data);
		// The five hot services are listed, and row 1 is guide 8.
		assertEquals(5, rows(listView));
		row(listView, 1).findViewById(R.id.layout).performClick();
		Intent open = extraCheck(nextStarted(), NetDongThing_DetailsActivity.class, "GuideId", "8");
		assertEquals("普通护照签发", open.getStringExtra("title_content"));
	}

	@Test
	public void serverThemeGridDropsThreeNamesAndEmptyCategoryToasts() throws Exception {
		WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) ban.findViewById(R.id.gridview_zhuti);
		waitRows(grid, 8);
		click(ban, R.id.layout_zhutiservice);
		List<String> names = names(grid);
		assertEquals(9, names.size());
		// 社保, 行政许可 and 知识产权 must be missing from the expanded server grid of 9 names.
		assertFalse(names.contains("社保") || names.contains("行政许可") || names.contains("知识产权"));
		grid.performItemClick(null, names.indexOf("年检年审"), 0); // a category without guides
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "抱歉，相关内容不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// No activity may start for a category without guides; only the toast appears.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
	}

	@Test
	public void departmentGridFollowsTheChosenDistrict() throws Exception {
		// 蜀山区 has 3 departments in the grid.
		chooseArea("340104", "蜀山区", "340100");
		ActivityController<WoYaoBan_Activity> tab = Robolectric.buildActivity(WoYaoBan_Activity.class, new Intent())
				.setup();
		AdapterView<?> grid = (AdapterView<?>) tab.get().findViewById(R.id.gridview_bumen);
		waitRows(grid, 3);
		chooseArea("340202", "镜湖区", "340200");
		// After a pause and resume, the tab shows the newly saved district's departments, and 镜湖区
		// has 2.
		tab.pause().resume();
		waitRows(grid, 2);
		assertEquals("镜湖区民政局", ((com.selvaza.model.Department) grid.getAdapter().getItem(0)).getDepartmentName());
	}
}
