/*
 * Tests the 我要查 tab and the look-up screens it opens, on Wi-Fi against the test server. filled
 * waits until an AbsListView's adapter holds an exact count. departments waits until the listed
 * department names equal the given ones in order, and toast waits for a given latest toast text.
 * Navigation is checked from the next started Intent, and the guide lists handed on in the
 * json_contents extra are parsed as a JSONArray. A district choice is simulated by writing
 * SharePferenceUtil keys and then pausing and resuming the activity. Two tests also run the flow
 * against WoYaoCha_Activity_backup.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.jalrera.communservice.R;
import com.selvaza.model.Department;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** 我要查: topics, departments, QR look-up, progress look-up, searches. */
public class WoYaoChaTest extends PortalTestBase {

	@Before
	public void wifi() {
		setWifi(true);
	}

	private static ListAdapter filled(final Activity activity, final int id, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The view is looked up afresh on each check and once more for the return, so the
				// caller gets the adapter that met the count.
				ListAdapter adapter = ((AbsListView) activity.findViewById(id)).getAdapter();
				return adapter != null && adapter.getCount() == count;
			}
		});
		return ((AbsListView) activity.findViewById(id)).getAdapter();
	}

	/** The department page once it lists these departments. */
	private static ListAdapter departments(Activity cha, String... names) throws Exception {
		// The full name list is compared in order, so a partial load or the previous district's
		// departments never match; a missing adapter counts as an empty list.
		AbsListView list = (AbsListView) cha.findViewById(R.id.listView_data);
		waitFor(() -> {
			List<String> shown = new ArrayList<String>();
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				shown.add(((Department) list.getAdapter().getItem(i)).getDepartmentName());
			}
			return shown.equals(Arrays.asList(names));
		});
		return list.getAdapter();
	}

	private static void toast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tap(Activity activity, int id, int position) {
		AbsListView list = (AbsListView) activity.findViewById(id);
		// The row view comes from the adapter, and the position also serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static JSONArray guides(Intent intent) throws Exception {
		// The guide list receives its guides as JSON text in json_contents, and the test reads
		// them from the Intent.
		return new JSONArray(intent.getStringExtra("json_contents"));
	}

	@Test
	public void topicGridOpensTheCategorysGuideList() throws Exception {
		launch(WelcomeActivity.class, null); // the start stores the "zt" categories
		assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		WoYaoCha_Activity cha = launch(WoYaoCha_Activity.class, new Intent());
		// The twelve zt categories stored at the start fill the grid, with 教育 first.
		ListAdapter grid = filled(cha, R.id.gridView1, 12);
		assertEquals("教育", ((TextView) grid.getView(0, null, null).findViewById(R.id.name)).getText().toString());

		tap(cha, R.id.gridView1, 0);
		Intent list = nextStarted();
		assertEquals(BanShiZhiNan_ListViewActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("教育", list.getStringExtra("theme"));
		assertEquals("zt01", list.getStringExtra("first_ServerId"));
		assertEquals(10, guides(list).length()); // the first page of its 12
	}

	@Test
	public void departmentPageOpensTheDepartmentsGuideList() throws Exception {
		WoYaoCha_Activity cha = launch(WoYaoCha_Activity.class, new Intent());
		ListAdapter departments = filled(cha, R.id.listView_data, 9); // 合肥市's nine
		// Position 2 is the human resources and social security bureau, with orgId 103.
		departments.getView(2, null, null).findViewById(R.id.layout).performClick();
		Intent list = nextStarted();
		assertEquals(BuMen_BanShiZhiNan_ListViewActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("合肥市人力资源和社会保障局", list.getStringExtra("theme"));
		assertEquals("103", list.getStringExtra("orgId"));
		JSONArray guides = guides(list);
		assertEquals(3, guides.length()); // guides 4, 5 and 30
		assertEquals("就业失业登记", guides.getJSONObject(0).getString("title"));
	}

	@Test
	public void chosenDistrictListsItsDepartmentsAndTheirGuides() throws Exception {
		WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent()); // saves the top-level areas
		// Waits until the top-level areas are saved, because the area picker opened below lists
		// them.
		waitFor(() -> !"".equals(SharePferenceUtil.get_QuHuaJson_DingJi(ban)));
		ActivityController<WoYaoCha_Activity> cha = Robolectric.buildActivity(WoYaoCha_Activity.class, new Intent()).setup();
		// The city title opens the area picker, where two levels are chosen: first the city, then
		// the district.
		click(cha.get(), R.id.txt_city_center);
		Activity picker = follow(nextStarted());
		filled(picker, R.id.listView_data, 3).getView(1, null, null).findViewById(R.id.layout).performClick(); // 合肥市
		picker = follow(nextStarted());
		filled(picker, R.id.listView_data, 5).getView(4, null, null).findViewById(R.id.layout).performClick(); // 包河区
		// Choosing the district ends at New_MainActivity.
		assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		// After a pause and resume, the existing screen loads the newly chosen district's
		// departments.
		cha.pause().resume();
		ListAdapter departments = departments(cha.get(), "包河区民政局", "包河区城市管理局");
		departments.getView(0, null, null).findViewById(R.id.layout).performClick();
		Intent list = nextStarted();
		assertEquals("151", list.getStringExtra("orgId"));
		// The guide list for org 151 carries the 包河区 version of the guide.
		assertEquals("临时救助申请（包河区）", guides(list).getJSONObject(0).getString("title"));
		departments(launch(WoYaoCha_Activity.class, new Intent()), "包河区民政局", "包河区城市管理局"); // and at the next start
	}

	@Test
	public void scannedCodeShowsItsCaseAndAnUnknownCodeTheServersMessage() throws Exception {
		WoYaoCha_Activity cha = launch(WoYaoCha_Activity.class, new Intent());
		click(cha, R.id.search_right);
		Intent scanner = nextStarted();
		assertEquals(com.google.zxing.ui.CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		// case 2's token: the scanned code itself is looked up
		shadowOf(cha).receiveResult(scanner, Activity.RESULT_OK,
				new Intent().putExtra("scan_result", "L2HPcHyGcFRl1SPnXNYvMIHa/2o76umf"));
		// A known code opens Details_BanJian_MainActivity for its case.
		Intent details = nextStarted();
		assertEquals(Details_BanJian_MainActivity.class.getName(), details.getComponent().getClassName());
		Activity shown = follow(details);
		// Each field is a label followed by a value; a case that is not yet finished shows 办结时间
		// with nothing after it.
		assertEquals("办件编号：BJ202405010002", text(shown, R.id.textView_caseNo));
		assertEquals("事项名称：就业失业登记", text(shown, R.id.textView_serviceName));
		assertEquals("申请人：张三", text(shown, R.id.textView_applicant));
		assertEquals("办理状态：已受理", text(shown, R.id.textView_stateName));
		assertEquals("受理时间：2024-05-03", text(shown, R.id.textView_acceptDate));
		assertEquals("办结时间：", text(shown, R.id.textView_endDate));

		// The same scanner Intent takes a second result: an unknown code shows the server's
		// message as a toast and starts nothing.
		shadowOf(cha).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("scan_result", "unknown"));
		toast("该二维码没有对应的办件");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void caseNumberShowsTheCase() throws Exception {
		JinDuChaXun_MainActivity jindu = launch(JinDuChaXun_MainActivity.class, new Intent());
		// An empty case number is refused by toast before any screen opens.
		click(jindu, R.id.btn_search);
		assertEquals("办件编号不能为空", ShadowToast.getTextOfLatestToast());

		type(jindu, R.id.edit_caseNo, "BJ202405010009");
		click(jindu, R.id.btn_search);
		Activity shown = follow(nextStarted());
		assertEquals("事项名称：普通护照签发", text(shown, R.id.textView_serviceName));
		assertEquals("办结时间：2024-05-13", text(shown, R.id.textView_endDate));

		// A number with no case shows a toast instead of opening details.
		type(jindu, R.id.edit_caseNo, "BJ000");
		click(jindu, R.id.btn_search);
		toast("没有该编号的办件");
	}

	@Test
	public void guideSearchOpensAGuide() throws Exception {
		WoYaoCha_Activity cha = launch(WoYaoCha_Activity.class, new Intent());
		click(cha, R.id.image_banshi);
		Activity search = follow(nextStarted());
		// An empty keyword is refused by toast.
		click(search, R.id.btn_search);
		assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());

		type(search, R.id.edit_keyword, "学籍");
		click(search, R.id.btn_search);
		ListAdapter found = filled(search, R.id.listView_data, 2); // 初中学籍转入, 高中学籍变更
		// The search adapter's items are the guide titles, as strings.
		assertTrue(((String) found.getItem(1)).contains("学籍"));
		tap(search, R.id.listView_data, 1);
		Intent guide = nextStarted();
		assertEquals(NetDongThing_DetailsActivity.class.getName(), guide.getComponent().getClassName());
		// The tapped title is passed as both title_content and theme.
		assertEquals(found.getItem(1), guide.getStringExtra("title_content"));
		assertEquals(found.getItem(1), guide.getStringExtra("theme"));
		assertEquals("19", guide.getStringExtra("GuideId"));

		type(search, R.id.edit_keyword, "没有这样的事项");
		click(search, R.id.btn_search);
		toast("暂无相关办事指南");
		assertEquals(0, ((AbsListView) search.findViewById(R.id.listView_data)).getCount()); // not 学籍's two
	}

	@Test
	public void codesFindAConsultationAndAComplaint() throws Exception {
		WoYaoCha_Activity cha = launch(WoYaoCha_Activity.class, new Intent());
		click(cha, R.id.image_zixun_new);
		Activity zixun = follow(nextStarted());
		// A letter code on its own is refused, because the search code is required as well.
		type(zixun, R.id.edit_letterCode, "ZX20240002");
		click(zixun, R.id.btn_search);
		assertEquals("查询码不能为空", ShadowToast.getTextOfLatestToast());
		// A wrong search code shows the server's message and opens nothing.
		type(zixun, R.id.edit_searchCode, "000000");
		click(zixun, R.id.btn_search);
		toast("信件编号或查询码错误，没有找到该咨询");
		// The right code opens the consultation details with consultId 2.
		type(zixun, R.id.edit_searchCode, "993908");
		click(zixun, R.id.btn_search);
		Intent details = nextStarted();
		assertEquals(ZiXun_Details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getStringExtra("consultId"));

		// Back on the same 我要查 screen, the complaint icon opens the same look-up form under its
		// own title.
		click(cha, R.id.image_tousu_new);
		Activity tousu = follow(nextStarted());
		assertEquals("投诉查询", text(tousu, R.id.txt_city_center));
		type(tousu, R.id.edit_letterCode, "TS20240003");
		type(tousu, R.id.edit_searchCode, "953893");
		click(tousu, R.id.btn_search);
		details = nextStarted();
		assertEquals(TouSu_Details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("3", details.getStringExtra("complaintId"));
	}

	private static void choose(ActivityController<? extends Activity> cha, String districtId) {
		// Only the id is saved, and the resume makes the page reload its departments for that id.
		SharePferenceUtil.set_QuHuaJson(cha.get(), "{\"id\":\"" + districtId + "\"}");
		cha.pause().resume();
	}

	@Test
	public void departmentPageFollowsEachChosenDistrictAfterAStartOffWifi() throws Exception {
		// Each round runs on one of the two screens, and the preferences are reset at the top of
		// each round.
		for (Class<? extends Activity> type : Arrays.asList(WoYaoCha_Activity.class, WoYaoCha_Activity_backup.class)) {
			SharePferenceUtil.set_QuHuaJson_DingJi(RuntimeEnvironment.getApplication(),
					"[{\"id\":\"340000\",\"name\":\"安徽省\",\"code\":\"340000\",\"pId\":\"0\"}]"); // as 我要办 stores it
			SharePferenceUtil.set_QuHuaJson(RuntimeEnvironment.getApplication(), "{\"id\":\"340102\"}"); // 瑶海区
			setWifi(false); // no departments at the start
			// The screen is built while Wi-Fi is off, so it starts with no departments; Wi-Fi is
			// turned back on before the district changes.
			ActivityController<? extends Activity> cha = Robolectric.buildActivity(type, new Intent()).setup();
			setWifi(true);
			choose(cha, "340111"); // 包河区: its departments, and their guides in 包河区
			departments(cha.get(), "包河区民政局", "包河区城市管理局").getView(0, null, null).findViewById(R.id.layout).performClick();
			Intent list = nextStarted();
			assertEquals("151", list.getStringExtra("orgId"));
			assertEquals("临时救助申请（包河区）", guides(list).getJSONObject(0).getString("title"));
			click(cha.get(), R.id.txt_city_center);
			// On this page the city title opens Address_MainActivity.
			assertEquals(com.selvaza.childmodule_activity.Address_MainActivity.class.getName(), nextStarted().getComponent().getClassName());

			choose(cha, "340103"); // 庐阳区 has none
			final AbsListView shown = (AbsListView) cha.get().findViewById(R.id.listView_data);
			// The previous district's two departments must be cleared when the new district has
			// none.
			waitFor(() -> shown.getCount() == 0);
		}
	}

	@Test
	public void storedWeatherWithoutResultsStillOpensTheScreen() throws Exception {
		// Stored weather with an empty results array must still let the screen load its 9
		// departments.
		SharePferenceUtil.set_Weather(RuntimeEnvironment.getApplication(), "{\"error\":0,\"status\":\"success\",\"results\":[]}");
		filled(launch(WoYaoCha_Activity.class, new Intent()), R.id.listView_data, 9);
	}

	@Test
	public void backupFillsBothGuideGridsAndLooksUpTheScannedCode() throws Exception {
		WoYaoCha_Activity_backup backup = launch(WoYaoCha_Activity_backup.class, new Intent());
		final ViewGroup pager = (ViewGroup) backup.findViewById(R.id.guidePages);
		// Each page of guidePages is checked for gridView1; a page without that grid, or whose
		// grid has no adapter yet, counts as -1.
		waitFor(() -> {
			Set<Integer> counts = new HashSet<Integer>();
			for (int i = 0; i < pager.getChildCount(); i++) {
				AbsListView grid = (AbsListView) pager.getChildAt(i).findViewById(R.id.gridView1);
				counts.add(grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getCount());
			}
			return counts.equals(new HashSet<Integer>(Arrays.asList(8, 10, -1))); // 个人, 企业, the department page
		});

		click(backup, R.id.search_right);
		Intent scanner = nextStarted();
		shadowOf(backup).receiveResult(scanner, Activity.RESULT_OK,
				new Intent().putExtra("scan_result", "L2HPcHyGcFRl1SPnXNYvMIHa/2o76umf"));
		// The backup screen hands the case on in contentjson, and that text must contain the
		// scanned case's number.
		assertTrue(nextStarted().getStringExtra("contentjson").contains("BJ202405010002"));
	}
}
