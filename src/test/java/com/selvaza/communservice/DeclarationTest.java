/*
 * Tests the materials screen (CaiLiao_ListViewActivity) and the declaration form
 * (OnlineShenBao_Activity) end to end against the portal server that PortalTestBase starts. setUp
 * logs in the demo user and registers MediaStoreStandIn under the media store authority, so camera
 * and album picks can be faked: the test writes the picture file itself, then delivers the
 * activity result to the screen. materials opens a guide's list and waits for its rows, and upload
 * taps a row's upload button and waits for its state icon. Assertions then read server.store to
 * check what was uploaded or declared.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrera.communservice.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Materials (photo, view, upload) and online declaration. */
public class DeclarationTest extends PortalTestBase {

	/** The device's media store (another app's provider): keeps a scanned file's Uri, answers a picked image's path. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Path that every query returns. It is static, so it is shared across tests, and it is
		 * null until an album test sets it before delivering its result.
		 */
		static String picked;

		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		/**
		 * Ignores the Uri, selection and order and returns one row holding picked.
		 * MatrixCursor.addRow throws unless the row's length matches columns, so a caller must ask
		 * for exactly one column.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		/**
		 * Returning true lets the provider count as loaded; the other operations below answer with
		 * null or zero.
		 */
		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// Runs before each test so every screen reads the demo user's id and contact details.
		logIn();
		// Reports external storage as mounted to any check the app makes before it writes a photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	/** Opens the materials of a guide as the guide details screen does, and waits for the rows. */
	private static CaiLiao_ListViewActivity materials(String guideId, int rows) throws Exception {
		// The GuideId extra selects which guide's materials the screen lists.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CaiLiao_ListViewActivity.class);
		return materials(intent.putExtra("GuideId", guideId), rows);
	}

	private static CaiLiao_ListViewActivity materials(Intent intent, final int rows) throws Exception {
		// follow runs the whole activity lifecycle from the intent's component, so the list starts
		// loading at once.
		final CaiLiao_ListViewActivity screen = follow(intent);
		final ListView list = (ListView) screen.findViewById(R.id.listView_data);
		// Counts laid-out child views, so the wait ends only at exactly this many rows; any other
		// count fails after the ten-second limit in waitFor.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == rows;
			}
		});
		return screen;
	}

	/**
	 * getChildAt sees only laid-out rows and returns null past them.
	 */
	private static View row(Activity screen, int i) {
		return ((ListView) screen.findViewById(R.id.listView_data)).getChildAt(i);
	}

	/**
	 * Writes a 64 by 48 blue JPEG at quality 90, creating missing folders, as a camera or album
	 * app would leave it.
	 */
	private static void picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Uploads the row's picture and waits until the row shows it as uploaded. */
	private static void upload(final View row) throws Exception {
		// The upload is asynchronous, so success is judged by the row's image_state turning
		// visible rather than by the click returning.
		row.findViewById(R.id.button_upload).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row.findViewById(R.id.image_state).getVisibility() == View.VISIBLE;
			}
		});
	}

	private static JsonObject last(JsonArray list) {
		// Throws on an empty array, because index size - 1 is then -1.
		return list.get(list.size() - 1).getAsJsonObject();
	}

	@Test
	public void materialsTakePhotoViewUploadAndLeave() throws Exception {
		// Guide 1 has three materials, so the wait expects three rows.
		CaiLiao_ListViewActivity screen = materials("1", 3);
		assertEquals("收养登记申请书", ((TextView) row(screen, 0).findViewById(R.id.txt_cailiaoname)).getText().toString());
		assertEquals("被收养人出生证明", ((TextView) row(screen, 2).findViewById(R.id.txt_cailiaoname)).getText().toString());

		// The middle row is used so that the later check on row 0 shows that only the uploaded row
		// changed.
		View row = row(screen, 1);
		row.findViewById(R.id.button_add).performClick();
		// The first item of the choice dialog starts the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo must be written where the app's EXTRA_OUTPUT asks, because the result below
		// carries no data.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture(photo); // what the camera app writes
		// RESULT_OK with a null intent: the app has to rely on the output file it chose.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

		row.findViewById(R.id.button_kan).performClick();
		Intent show = nextStarted();
		// The viewer receives the same path that the camera wrote to.
		assertEquals(photo.getPath(), show.getStringExtra("img_path"));
		PhotoShow_Activity photoShow = follow(show);
		ImageView image = (ImageView) photoShow.findViewById(R.id.image_photo);
		// The file is 64 pixels wide but the shown bitmap is 32, so the viewer displays a bitmap
		// half the file's width.
		assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		upload(row);
		// Row 0 was never uploaded, so its icon stays hidden.
		assertEquals(View.INVISIBLE, row(screen, 0).findViewById(R.id.image_state).getVisibility());
		JsonObject file = last(server.store.list("materialFiles"));
		// materialId "2" belongs to row 1, the second material of guide 1.
		assertEquals("2", file.get("materialId").getAsString());
		// The stored path ends in the case id that the server put on the same record, plus ".jpg".
		assertEquals("files/materials/1/1/" + file.get("caseId").getAsString() + ".jpg", file.get("path").getAsString());
		byte[] stored = server.store.files.get(file.get("path").getAsString());
		assertEquals((byte) 0xFF, stored[0]); // the JPEG the app encoded
		assertEquals((byte) 0xD8, stored[1]);

		// Leaving asks for confirmation first; the positive button confirms, and idling the looper
		// lets the finish run before isFinishing is checked.
		click(screen, R.id.top_back);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认取消上传材料？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cancelledCameraLeavesNothingToViewOrUpload() throws Exception {
		// A cancelled camera leaves row 0 without a file, so viewing and uploading each show only
		// a toast and the icon stays hidden.
		CaiLiao_ListViewActivity screen = materials("1", 3);
		View row = row(screen, 0);
		row.findViewById(R.id.button_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
		shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		row.findViewById(R.id.button_kan).performClick();
		assertEquals("材料不存在", ShadowToast.getTextOfLatestToast());
		row.findViewById(R.id.button_upload).performClick();
		assertEquals("抱歉，没有资料,无法上传", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.image_state).getVisibility());
	}

	@Test
	public void albumPictureGoneBeforeUploadIsNothingToUpload() throws Exception {
		// With invalid image data refused, a missing file decodes to no bitmap, as it would on a
		// device.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture, no bitmap
		CaiLiao_ListViewActivity screen = materials("1", 3);
		View row = row(screen, 0);
		row.findViewById(R.id.button_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
		// Points at a file that is never created.
		MediaStoreStandIn.picked = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(),
				"deleted.jpg").getPath(); // the picture was deleted after it was picked
		shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		row.findViewById(R.id.button_upload).performClick();
		assertEquals("抱歉，没有资料,无法上传", ShadowToast.getTextOfLatestToast());
		// The uploading progress dialog must be closed even though there was nothing to send.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 正在上传... closed
		assertEquals(View.INVISIBLE, row.findViewById(R.id.image_state).getVisibility());
	}

	@Test
	public void declareWithAlbumPictureShowsServersAnswer() throws Exception {
		// Guide 4 has two materials.
		CaiLiao_ListViewActivity screen = materials("4", 2);
		View row = row(screen, 0);
		row.findViewById(R.id.button_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
		Intent album = nextStarted();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The picture lives in the cache folder, and the app learns its path only through the
		// provider's query on picked.
		File picked = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "idcard.jpg");
		picture(picked);
		MediaStoreStandIn.picked = picked.getPath();
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		upload(row);

		// Submitting moves to the form, carrying the guide id and the uploaded attachment ids.
		click(screen, R.id.tijiao_shenqing);
		Intent next = nextStarted();
		assertEquals("4", next.getStringExtra("GuideId"));
		String attaIds = next.getStringExtra("cailiao_attaIds");
		assertNotNull(attaIds);
		OnlineShenBao_Activity form = follow(next);
		// Back from the form starts the materials screen again; nextStarted yields that intent.
		click(form, R.id.top_back); // back to the materials: they keep the uploaded ids, marked uploaded
		screen = materials(nextStarted(), 2);
		assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.image_state).getVisibility());
		click(screen, R.id.tijiao_shenqing);
		next = nextStarted();
		// The reopened screen passes on the same attachment ids as before.
		assertEquals(attaIds, next.getStringExtra("cailiao_attaIds"));
		form = follow(next);
		// The name and phone are prefilled from the values that logIn saved.
		assertEquals("张三", ((EditText) form.findViewById(R.id.edit_truename)).getText().toString());
		assertEquals("13800000001", ((EditText) form.findViewById(R.id.edit_telnum)).getText().toString());
		((EditText) form.findViewById(R.id.edit_idcard)).setText("340104199001011234");

		// The current dialog is captured so the wait below ends only when a new one, the server's
		// answer, appears.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(form, R.id.tijiao);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != before;
			}
		});
		// The newest stored declaration must carry the ids, the guide and the logged-in user's id
		// "1".
		JsonObject declaration = last(server.store.list("declarations"));
		assertEquals(attaIds, declaration.get("attaIds").getAsString());
		assertEquals("4", declaration.get("guideId").getAsString());
		assertEquals("1", declaration.get("userid").getAsString());
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The answer shown must include the declaration id that the server assigned.
		assertTrue(shown, shown.contains("申报号：" + declaration.get("Declareid").getAsString()));
	}

	@Test
	public void serviceWithoutMaterialsGoesToFormWhichRefusesEmptyName() throws Exception {
		// Guide 2 has no materials, so the screen forwards to the form straight away and finishes.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CaiLiao_ListViewActivity.class);
		CaiLiao_ListViewActivity screen = launch(CaiLiao_ListViewActivity.class, intent.putExtra("GuideId", "2"));
		Intent next = nextStarted();
		assertEquals(OnlineShenBao_Activity.class.getName(), next.getComponent().getClassName());
		// The form gets the guide id under the "materials" extra, not under GuideId.
		assertEquals("2", next.getStringExtra("materials"));
		assertTrue(screen.isFinishing());

		OnlineShenBao_Activity form = follow(next);
		// The count is taken first so that the refused submit can be shown to add no declaration.
		int declarations = server.store.list("declarations").size();
		((EditText) form.findViewById(R.id.edit_truename)).setText(" ");
		click(form, R.id.tijiao);
		assertEquals("申请人姓名不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(declarations, server.store.list("declarations").size());
	}

	@Test
	public void sentDeclarationCountsOnPersonalsToDoBadge() throws Exception {
		// WSisOK true makes the personal tab fetch its to-do count at start.
		com.controller.webservice.SharePferenceUtil.set_WSisOK(org.robolectric.RuntimeEnvironment.getApplication(), true);
		ActivityController<GeRen_Activity> geRen = Robolectric.buildActivity(GeRen_Activity.class, new Intent()).setup();
		TextView badge = (TextView) geRen.get().findViewById(R.id.main_tab_new_message_daiban);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// The baseline count is read only after the badge has appeared.
		int toDo = Integer.parseInt(badge.getText().toString());
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CaiLiao_ListViewActivity.class);
		launch(CaiLiao_ListViewActivity.class, intent.putExtra("GuideId", "2")); // no materials: on to the form
		OnlineShenBao_Activity form = follow(nextStarted());
		((EditText) form.findViewById(R.id.edit_idcard)).setText("340104199001011234");
		click(form, R.id.tijiao);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())); // the server's answer
		// Pausing and resuming makes the tab refresh the badge, which must now be one higher.
		geRen.pause().resume();
		waitFor(() -> String.valueOf(toDo + 1).equals(badge.getText().toString()));
	}
}
