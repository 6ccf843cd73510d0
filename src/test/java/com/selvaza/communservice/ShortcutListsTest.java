/*
 * Exercises four shortcut screens of 我要看 by launching each activity directly and reading its
 * ListView. The rows helper idles the main looper inside the waitFor condition until both the
 * adapter and the laid-out children reach the expected count, then joins each row's textView1 text
 * with "|". tapForDialog clicks a row and reads the newest dialog that is not a progress dialog as
 * "title/message". The power-list tests cover the type spinner, type selection and keyword search,
 * and the other tests check one list's rows and one item's dialog.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.communservice.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 我要看's hidden shortcuts (started by their class, as the host can): power list, negative list,
 * responsibility list, case statistics.
 */
public class ShortcutListsTest extends PortalTestBase {

	/** The list's row texts once it shows count rows. */
	private static String rows(Activity activity, int id, int count) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		// Both counts must match because the adapter can be filled before layout has made the row
		// views, and getChildAt below would then return null.
		waitFor(() -> {
			// Advancing the paused main looper by 50 ms on each check lets posted and delayed UI
			// work run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count;
		});
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// The separator goes before every row but the first, so two rows give "a|b".
			texts.append(i == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(R.id.textView1)).getText());
		}
		return texts.toString();
	}

	/** Taps row i and returns the text of the dialog that opens. */
	private static String tapForDialog(Activity activity, int id, int i) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		// ProgressDialog extends AlertDialog, so a progress dialog would pass the first check on
		// its own; the second part waits for a dialog of another kind.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Title and message are joined with "/" so that a test can compare both in one string.
		return shadowOf(dialog).getTitle() + "/" + shadowOf(dialog).getMessage();
	}

	/**
	 * The keyword is passed as given, untrimmed, which the blank-keyword test depends on.
	 */
	private static void search(Activity activity, String keyValue) {
		((EditText) activity.findViewById(R.id.edit_keyword)).setText(keyValue);
		click(activity, R.id.btn_search);
	}

	@Test
	public void powersByTypeAndKeywordShowTheirContent() throws Exception {
		Search_PowerList_MainActivity power = launch(Search_PowerList_MainActivity.class, new Intent());
		// the types fill the spinner, whose first type is listed at once
		assertEquals("民办学校设立审批|公共场所卫生许可", rows(power, R.id.listView_data, 2));
		Spinner types = (Spinner) power.findViewById(R.id.spinner_type);
		assertEquals(4, types.getAdapter().getCount());
		assertEquals("行政处罚", types.getAdapter().getItem(1));

		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // select once, as a device does
		types.setSelection(1);
		// The property is cleared straight after the one selection so that it does not affect
		// spinner behaviour in later tests in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		// The second type, 行政处罚, replaces the first type's rows with its own two.
		assertEquals("对销售过期食品的处罚|对道路运输违法经营的处罚", rows(power, R.id.listView_data, 2));

		search(power, "许可");
		// Only one row matches 许可, so the dialog is read from position 0.
		assertEquals("公共场所卫生许可", rows(power, R.id.listView_data, 1));
		assertEquals("公共场所卫生许可/实施部门：合肥市卫生健康委员会\n设定依据：《公共场所卫生管理条例》\n\n"
				+ "公共场所卫生许可由合肥市卫生健康委员会依法实施。", tapForDialog(power, R.id.listView_data, 0));
	}

	@Test
	public void emptyKeywordIsRefusedAndNoMatchClearsTheList() throws Exception {
		Search_PowerList_MainActivity power = launch(Search_PowerList_MainActivity.class, new Intent());
		rows(power, R.id.listView_data, 2);

		search(power, "  ");
		assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());
		// A blank keyword is refused by toast and leaves the earlier two rows in place.
		assertEquals(2, ((ListView) power.findViewById(R.id.listView_data)).getAdapter().getCount());

		search(power, "不存在的事项");
		waitFor(() -> "没有找到相关权力事项".equals(ShadowToast.getTextOfLatestToast()));
		// A search with no match leaves the list with a null adapter rather than an empty one.
		assertEquals(null, ((ListView) power.findViewById(R.id.listView_data)).getAdapter());
	}

	@Test
	public void negativeListShowsAnItemsContent() throws Exception {
		FuMian_ListActivity fuMian = launch(FuMian_ListActivity.class, new Intent());
		assertEquals("负面清单", ((TextView) fuMian.findViewById(R.id.txt_city_center)).getText().toString());
		assertEquals("禁止新建小型燃煤锅炉|禁止在饮用水水源保护区内设置排污口|限制新建高耗能项目|未经许可不得从事危险化学品经营",
				rows(fuMian, R.id.listView_data, 4));
		assertEquals("限制新建高耗能项目/所属行业：工业\n\n新建高耗能项目须符合能耗双控要求。",
				tapForDialog(fuMian, R.id.listView_data, 2));
	}

	@Test
	public void responsibilityListShowsAnItemsContent() throws Exception {
		Responsibility_ListActivity duty = launch(Responsibility_ListActivity.class, new Intent());
		// Only the first two of the five rows are pinned; the joined texts are also the failure
		// message, so a mismatch shows all five.
		String texts = rows(duty, R.id.listView_data, 5);
		assertTrue(texts, texts.startsWith("合肥市民政局：社会救助管理|合肥市教育局：义务教育管理|"));
		assertEquals("食品安全监管/责任部门：合肥市市场监督管理局\n\n负责食品生产经营环节的监督管理。",
				tapForDialog(duty, R.id.listView_data, 3));
	}

	@Test
	public void statisticsCountTheCasesByState() throws Exception {
		// The four rows are the total and then one per state, and 3 + 5 + 5 gives the 13 in the
		// total row.
		DoStatistic_Details_MainActivity stats = launch(DoStatistic_Details_MainActivity.class, new Intent());
		// data.json: 13 cases, 3 未受理, 5 已受理, 5 已办结
		assertEquals("办件总数：13 件|未受理：3 件|已受理：5 件|已办结：5 件", rows(stats, R.id.listView_data, 4));
	}
}
