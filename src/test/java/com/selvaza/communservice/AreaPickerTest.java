/*
 * Robolectric tests of the area picker and of how the chosen district drives the news list, the
 * notice list and the notice ticker. The chosen area is kept as QuHua JSON in preferences and read
 * back with Gson; picking a district also sets static fields on New_MainActivity. Lists are read
 * through their adapters, so the tests depend on each adapter building rows whose click handlers
 * sit on the row views.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.controller.webservice.SharePferenceUtil;
import com.google.gson.Gson;
import com.jalrera.communservice.R;
import com.selvaza.adapter.Address_Adapter;
import com.selvaza.childmodule_activity.Address_MainActivity;
import com.selvaza.childmodule_activity.Address_SecondActivity;
import com.selvaza.childmodule_activity.Address_ThirdActivity;
import com.selvaza.db.model.News;
import com.selvaza.db.model.Notice;
import com.selvaza.model.entity.QuHua;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Area picker: choose a district, and Address_ThirdActivity. */
public class AreaPickerTest extends PortalTestBase {

	/**
	 * Expected in this order, because lists are compared with equals.
	 */
	private static final List<String> SHUSHAN_NEWS = Arrays.asList("蜀山区开展社区救助政策宣传周", "蜀山区小学入学登记通知");

	@Before
	public void wifi() {
		setWifi(true);
	}

	/** The texts of the picker's rows, once there are count of them. */
	private static List<String> areas(Activity picker, int count) throws Exception {
		ListView list = (ListView) picker.findViewById(R.id.listView_data);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_show)).getText().toString());
		}
		return names;
	}

	/**
	 * Clicks the layout inside a freshly built row view, because the adapter attaches the click
	 * handler there rather than through the ListView.
	 */
	private static void tapArea(Activity picker, int position) {
		ListView list = (ListView) picker.findViewById(R.id.listView_data);
		list.getAdapter().getView(position, null, list).findViewById(R.id.layout).performClick();
	}

	/** The titles that a list's adapter holds (news or notices). */
	private static List<String> titles(Activity activity) {
		Adapter adapter = ((ListView) activity.findViewById(R.id.listView_data)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof News) {
				titles.add(((News) item).getTitle());
			} else if (item instanceof Notice) {
				titles.add(((Notice) item).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void choosingADistrictSwitchesTheNewsAndNoticesAndStays() throws Exception {
		// 我要办, the tab the app opens on, saves the top-level areas (QuHuaJson_DingJi) at its start.
		WoYaoBan_Activity ban = launch(WoYaoBan_Activity.class, new Intent());
		waitFor(() -> !"".equals(SharePferenceUtil.get_QuHuaJson_DingJi(ban)));
		// The controller is kept so the screen can be paused and resumed after the district
		// changes.
		ActivityController<WoYaoKan_HomeActivity> kan = Robolectric.buildActivity(WoYaoKan_HomeActivity.class, new Intent()).setup();

		click(kan.get(), R.id.txt_city_center);
		Intent started = nextStarted();
		assertEquals(Address_MainActivity.class.getName(), started.getComponent().getClassName());
		Address_MainActivity main = follow(started);
		assertEquals(Arrays.asList("安徽省", "合肥市", "芜湖市"), areas(main, 3));

		tapArea(main, 1);
		started = nextStarted();
		// Row 1 is 合肥市, whose id 340100 is passed to the second level.
		assertEquals("340100", started.getStringExtra("id"));
		Address_SecondActivity second = follow(started);
		assertEquals("合肥市", ((TextView) second.findViewById(R.id.txt_city_center)).getText().toString());
		// The second level lists the parent city first, then its districts, so index 3 is 蜀山区.
		assertEquals(Arrays.asList("合肥市", "瑶海区", "庐阳区", "蜀山区", "包河区"), areas(second, 5));

		tapArea(second, 3);
		started = nextStarted();
		assertEquals(New_MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("340104", new Gson().fromJson(SharePferenceUtil.get_QuHuaJson(second), QuHua.class).getId());
		// Delivers the picker's intent through newIntent, which is where New_MainActivity stores
		// the chosen area's id, parent id and code.
		Robolectric.buildActivity(New_MainActivity.class, null).setup().newIntent(started);
		assertEquals("340104", New_MainActivity.id);
		assertEquals("340100", New_MainActivity.pId);
		assertEquals("340104", New_MainActivity.code);
		assertEquals("蜀山区", ShadowToast.getTextOfLatestToast());

		// Back on 我要看: the chosen district's news; the notice list follows it too.
		kan.pause().resume();
		waitFor(() -> titles(kan.get()).equals(SHUSHAN_NEWS));
		GongGao_ListActivity notices = launch(GongGao_ListActivity.class, new Intent());
		waitFor(() -> titles(notices).equals(Arrays.asList("蜀山区政务服务中心窗口调整公告", "蜀山区便民服务热线变更公告")));

		// The next start shows that district's news, once (no default district loaded beside it).
		WoYaoKan_HomeActivity next = launch(WoYaoKan_HomeActivity.class, new Intent());
		waitFor(() -> titles(next).equals(SHUSHAN_NEWS));
		// Gives any late load time to finish, then checks that the list still holds the two titles
		// exactly once.
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(SHUSHAN_NEWS, titles(next));
	}

	@Test
	public void aDistrictWithoutNoticesClearsTheLastDistrictsTicker() throws Exception {
		// The district is set straight in preferences, so the screen starts on 蜀山区 without going
		// through the picker.
		SharePferenceUtil.set_QuHuaJson(RuntimeEnvironment.getApplication(),
				"{\"id\":\"340104\",\"name\":\"蜀山区\",\"code\":\"340104\",\"pId\":\"340100\"}");
		ActivityController<WoYaoKan_HomeActivity> kan = Robolectric.buildActivity(WoYaoKan_HomeActivity.class, new Intent()).setup();
		TextView ticker = (TextView) kan.get().findViewById(R.id.Text_noticeshow);
		waitFor(() -> titles(kan.get()).equals(SHUSHAN_NEWS) && ticker.getText().toString().startsWith("蜀山区"));

		kan.pause();
		// Switched while paused, so the next resume must replace both the news and the ticker.
		SharePferenceUtil.set_QuHuaJson(kan.get(), "{\"id\":\"340202\",\"name\":\"镜湖区\",\"code\":\"340202\",\"pId\":\"340200\"}");
		kan.resume();
		waitFor(() -> titles(kan.get()).equals(Arrays.asList("镜湖区市场主体登记“一网通办”", "镜湖区民政局开展养老服务检查")));
		assertEquals("", ticker.getText().toString()); // 镜湖区 has no notices
		click(kan.get(), R.id.Text_noticeshow);
		// With no notices, tapping the empty ticker gives a toast instead of opening a screen.
		assertEquals("抱歉，暂时没有公告信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thirdLevelFromTheStringAdapterListsAndPicks() throws Exception {
		Address_MainActivity host = launch(Address_MainActivity.class, new Intent());
		ListView list = (ListView) host.findViewById(R.id.listView_data);
		// An Address_Adapter built with level 2 opens Address_ThirdActivity when a row is clicked.
		new Address_Adapter(host, new String[] { "合肥市" }, 2).getView(0, null, list).findViewById(R.id.layout).performClick();
		Intent started = nextStarted();
		assertEquals(Address_ThirdActivity.class.getName(), started.getComponent().getClassName());

		// Started without an area id: the server's top level, without the parent row the picker adds.
		Address_ThirdActivity third = follow(started);
		assertEquals(Arrays.asList("安徽省", "合肥市", "芜湖市"), areas(third, 3));
		// Row 2 is 芜湖市, so its id 340200 is what gets stored.
		tapArea(third, 2);
		assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(SharePferenceUtil.get_QuHuaJson(third).contains("\"id\":\"340200\""));
	}
}
