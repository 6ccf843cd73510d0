/*
 * Robolectric tests of the 我要问 screens against the portal server. Asking and complaining both pass
 * through the department chooser, the contact form and the title-and-content form, and the posted
 * item is then looked up in its list. Other tests page through the consultation and complaint
 * lists, open details with replies, and check the common questions. One test swaps the server for
 * one that answers fixed JSON and then restarts the normal server. Wi-Fi is turned on before every
 * test.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrera.communservice.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 我要问: ask, complain, browse, common questions. */
public class WoYaoWenTest extends PortalTestBase {

	@Before
	public void wifi() {
		// Every screen here loads from the server, so each test starts with Wi-Fi on.
		setWifi(true);
	}

	/** The list's rows once laid out (frames run on the paused looper's clock). */
	private static ListView rows(Activity activity, int id, int count) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Unlike the news tab's helper, a single laid-out child is enough here.
			return list.getAdapter() != null && list.getAdapter().getCount() >= count && list.getChildCount() > 0;
		});
		return list;
	}

	/** Taps the row whose text is title. */
	private static void tap(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.textView1);
			if (text != null && title.equals(text.getText().toString())) {
				// Clicks the whole list item, found by its textView1 text.
				list.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitToast(String text) throws Exception {
		// The toast appears only after the server answers, so it is polled rather than read once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 我要问 entry → department chooser → the form screen. */
	private static ZiXun_Or_TouSu_Activity openForm(int entry, int flag) throws Exception {
		WoYaoWen_Activity wen = launch(WoYaoWen_Activity.class, new Intent());
		click(wen, entry);
		// flag is 0 for a consultation and 1 for a complaint, and it must reach both the chooser
		// and the form.
		return choose(nextStarted(), flag);
	}

	private static ZiXun_Or_TouSu_Activity choose(Intent chooser, int flag) throws Exception {
		assertEquals(QuHua_BuMen_Listview_Activity.class.getName(), chooser.getComponent().getClassName());
		// The default of -1 makes a missing flag_int fail the check.
		assertEquals(flag, chooser.getIntExtra("flag_int", -1));
		QuHua_BuMen_Listview_Activity bumen = follow(chooser);
		ListView departments = rows(bumen, R.id.listView_data, 9); // 合肥市's nine departments
		assertEquals(9, departments.getAdapter().getCount());
		tap(departments, "合肥市公安局");
		Intent form = nextStarted();
		assertEquals(flag, form.getIntExtra("flag_int", -1));
		// Tapping 合肥市公安局 sends its id, 104, as departmentId.
		assertEquals("104", form.getStringExtra("departmentId"));
		return follow(form);
	}

	private static void post(ZiXun_Or_TouSu_Activity form, String title, String done) throws Exception {
		type(form, R.id.edit_username, "赵六");
		type(form, R.id.edit_phonenum, "13912345678");
		type(form, R.id.edit_email, "zl@example.com");
		// The contact fields are valid, so layout_next starts the second step; askAQuestion covers
		// the rejections.
		click(form, R.id.layout_next);
		Next_ZiXunOr_TouSu_Activity next = follow(nextStarted());
		type(next, R.id.edit_title, title);
		type(next, R.id.edit_content, "具体内容");
		click(next, R.id.tijiao);
		// Success is judged by the done toast and by the second screen finishing.
		waitToast(done);
		assertTrue(next.isFinishing());
	}

	/** Opens 咨询列表 (0) or 投诉列表 (1) from 我要问 and waits for count rows. */
	private static ListView list(int entry, int count) throws Exception {
		WoYaoWen_Activity wen = launch(WoYaoWen_Activity.class, new Intent());
		click(wen, entry);
		// Both lists use mylistview, not listView_data.
		return rows(follow(nextStarted()), R.id.mylistview, count);
	}

	@Test
	public void askAQuestion() throws Exception {
		ZiXun_Or_TouSu_Activity form = openForm(R.id.txt_zixun, 0);
		assertEquals("发表咨询", text(form, R.id.txt_city_center));
		click(form, R.id.layout_next);
		// Checks run in order: name, then phone, then email format. Each failure toasts and stays
		// on the form.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_username, "赵六");
		click(form, R.id.layout_next);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_phonenum, "13912345678");
		type(form, R.id.edit_email, "not-an-email");
		click(form, R.id.layout_next);
		assertEquals("抱歉，邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// The invalid email started no screen.
		assertTrue(shadowOf(form).getNextStartedActivity() == null);

		post(form, "新咨询：社保转移", "发表咨询成功");
		// The item just posted is the list's first row.
		ListView consults = list(R.id.txt_zixun_list, 1);
		assertEquals("新咨询：社保转移", ((TextView) consults.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void fileAComplaint() throws Exception {
		ZiXun_Or_TouSu_Activity form = openForm(R.id.txt_tousu, 1);
		click(form, R.id.top_back); // back to the chooser, still for a complaint
		form = choose(nextStarted(), 1);
		assertEquals("发表投诉", text(form, R.id.txt_city_center));
		post(form, "新投诉：商店缺斤短两", "发表投诉成功");
		ListView complaints = list(R.id.txt_tousu_list, 1);
		tap(complaints, "新投诉：商店缺斤短两");
		TouSu_Details_Activity details = follow(nextStarted());
		// The code is TS followed by four varying digits and 1001, then a six-digit query code.
		waitFor(() -> text(details, R.id.textView_codes).matches("信件编号：TS\\d{4}1001  查询码：\\d{6}"));
		assertEquals(View.GONE, details.findViewById(R.id.layout_list).getVisibility()); // no reply yet
	}

	@Test
	public void browseListsDetailsAndReplies() throws Exception {
		ListView consults = list(R.id.txt_zixun_list, 10);
		consults.setSelection(9); // scrolled to the bottom: page 2 (the seed's 11th) follows page 1
		// Page 1's ten plus the seed's eleventh make 11 without footers.
		waitFor(() -> consults.getCount() - consults.getFooterViewsCount() == 11);
		consults.setSelection(0);
		// Scrolling back and idling lays out the top row again before tap searches for it.
		shadowOf(Looper.getMainLooper()).idle();
		tap(consults, "咨询收养登记需要哪些材料");
		Intent open = nextStarted();
		assertEquals("1", open.getStringExtra("consultId"));
		ZiXun_Details_Activity zixun = follow(open);
		waitFor(() -> "咨询收养登记需要哪些材料".equals(text(zixun, R.id.textView_title)));
		assertEquals("2024-05-15", text(zixun, R.id.textView_title_date));
		assertEquals("信件编号：ZX20240001  查询码：339563", text(zixun, R.id.textView_codes));
		ListView replies = rows(zixun, R.id.mylistview, 1);
		assertEquals("来自：合肥市民政局", ((TextView) replies.getChildAt(0).findViewById(R.id.txt_from)).getText().toString());
		// Tapping a reply opens an AlertDialog whose message is the reply text.
		replies.getChildAt(0).findViewById(R.id.layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("您好，您反映的问题已收悉"));

		ListView complaints = list(R.id.txt_tousu_list, 10);
		tap(complaints, "超市销售过期食品");
		Intent complaint = nextStarted();
		assertEquals("1", complaint.getStringExtra("complaintId"));
		TouSu_Details_Activity tousu = follow(complaint);
		waitFor(() -> "信件编号：TS20240001  查询码：611097".equals(text(tousu, R.id.textView_codes)));
		ListView answers = rows(tousu, R.id.mylistview, 1);
		assertEquals("来自：合肥市市场监督管理局", ((TextView) answers.getChildAt(0).findViewById(R.id.txt_from)).getText().toString());
	}

	/** A consultation's loading dialog closes on a state other than 0 or 1 and on a reply lacking its msg. */
	@Test
	public void detailsEndTheirLoadingOnAnotherStateOrAReplyLackingAField() throws Exception {
		// The first answer has state 2 with a msg; the second has state 1 but no msg.
		for (String json : new String[] { "{\"state\":2,\"msg\":\"审核中\"}", "{\"state\":1}" }) {
			HttpServer other = answering(json);
			try {
				launch(ZiXun_Details_Activity.class, new Intent().putExtra("consultId", "1"));
				// The latest dialog right after launch is the loading one, which must close for
				// both answers.
				Dialog loading = ShadowDialog.getLatestDialog();
				waitFor(() -> !loading.isShowing());
			} finally {
				other.stop(0);
				// The finally block stops the fixed server and restarts the normal one, so later
				// loop passes and tests get the real store.
				startServer();
			}
		}
	}

	@Test
	public void commonQuestions() throws Exception {
		WoYaoWen_Activity wen = launch(WoYaoWen_Activity.class, new Intent());
		// The common questions list sits on the 我要问 screen itself and holds five rows.
		ListView questions = rows(wen, R.id.listView_wenti, 5);
		assertEquals(5, questions.getAdapter().getCount());
		tap(questions, "网上办事需要注册吗");
		Intent open = nextStarted();
		// Questions pass their id under the key Id, unlike consultId and complaintId.
		assertEquals("1", open.getStringExtra("Id"));
		Problem_Details_Activity problem = follow(open);
		waitFor(() -> "网上办事需要注册吗".equals(text(problem, R.id.textView_title)));
		assertEquals("2024-04-20", text(problem, R.id.textView_title_date));
		assertEquals("需要。请先注册并登录，再进行在线申报。", text(problem, R.id.textView_huida_contents));
	}
}
