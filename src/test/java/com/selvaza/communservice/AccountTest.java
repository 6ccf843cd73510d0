/*
 * Robolectric tests of the account screens, driven through helpers inherited from PortalTestBase,
 * against a local server whose store each test can read and change. Each test resets the server to
 * its seed data, marks the web service as reachable and deletes the cached avatar, so no test
 * depends on another. The tests check both what the screens show or toast and what ends up in
 * shared preferences and in the server store. Checks that the app makes before any request are
 * asserted at once, while checks that need a server reply wait for their toast.
 */
package com.selvaza.communservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.controller.webservice.Constants;
import com.controller.webservice.SharePferenceUtil;
import com.jalrera.communservice.R;
import com.selvaza.controller.utils.MD5_JiaMi;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, forgotten and changed password, my account, avatar, log out. */
public class AccountTest extends PortalTestBase {

	/**
	 * The Robolectric application context, used to read and write preferences outside any
	 * activity.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Each test starts from the seed data, with the web service reachable and no avatar cached. */
	@Before
	public void seedServer() {
		// Restarting reloads the seed data, which earlier tests may have changed by editing
		// passwords, names or users.
		server.stop();
		startServer();
		SharePferenceUtil.set_WSisOK(app(), true);
		// Without the cached avatar, the personal screen must download it, which
		// personalCachesTheAvatarItShows relies on.
		new File(Constants.sdPath + "1.jpg").delete();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Matches only the latest toast, so an earlier toast with the same text would satisfy it at
	 * once; tests reset ShadowToast where that could happen.
	 */
	private static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs the demo user in through the login screen. */
	private static void logInZhangsan() throws Exception {
		// The login screen finishing is the sign that the login succeeded.
		LoginActivity login = logInWith(launch(LoginActivity.class, new Intent()), "zhangsan", "123456");
		waitFor(login::isFinishing);
	}

	/**
	 * Reads the first seeded user, which these tests assume is zhangsan; the stored value is
	 * compared against MD5_JiaMi.MD5 of a typed password.
	 */
	private static String serverPassword() {
		return server.store.data.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString();
	}

	/** Width of the downloaded avatar that the image view shows, 0 while it shows a resource. */
	private static int shownWidth(Activity activity, int id) {
		Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
		// The face2 resource means no avatar is shown yet; any other drawable is cast to
		// BitmapDrawable, and its width tells the seeded 64-pixel avatar from the 30-pixel camera
		// picture.
		return shadowOf(drawable).getCreatedFromResId() == R.drawable.face2 ? 0
				: ((BitmapDrawable) drawable).getBitmap().getWidth();
	}

	@Test
	public void logInFromPersonalShowsNameAndAvatar() throws Exception {
		GeRen_Activity geren = launch(GeRen_Activity.class, new Intent());
		click(geren, R.id.txt_name);
		LoginActivity login = logInWith(follow(nextStarted()), "zhangsan", "123456");
		waitFor(login::isFinishing);
		assertEquals("1", SharePferenceUtil.getuserid(app()));
		assertEquals("张三", SharePferenceUtil.getTrueName(app()));
		assertTrue(SharePferenceUtil.getuserinfojson(app()).contains("13800000001"));
		// the password's MD5 is kept, but not in the world-readable preferences
		assertEquals(serverPassword(), SharePferenceUtil.getpassword(app()));
		assertFalse(app().getSharedPreferences((String) null, 0).contains("password"));

		// A fresh personal screen is launched because the name and avatar are read when the screen
		// starts.
		GeRen_Activity back = launch(GeRen_Activity.class, new Intent());
		assertEquals("zhangsan", text(back, R.id.txt_name));
		waitFor(() -> shownWidth(back, R.id.cover_user_photo) == 64); // files/avatar/1.png
	}

	@Test
	public void logInRefusesEmptyAndWrongThenGoesWhereItsExtraSays() throws Exception {
		// The wobanshi extra makes a successful login open MyBanShi_ListViewActivity with the user
		// id; the xiugaimima extra below opens ModifyPassword_Activity instead.
		LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("wobanshi", "wobanshi"));
		click(login, R.id.layout_login);
		// The empty account is refused before any request, so the toast is checked without
		// waiting.
		assertEquals("登录帐号不能为空", ShadowToast.getTextOfLatestToast());
		logInWith(login, "zhangsan", "wrong");
		waitForToast("用户名或密码错误");
		// A refused login leaves the stored user id as the empty string.
		assertEquals("", SharePferenceUtil.getuserid(app()));
		logInWith(login, "zhangsan", "123456");
		Intent next = nextStarted();
		assertEquals(MyBanShi_ListViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("userIdStr"));

		logInWith(launch(LoginActivity.class, new Intent().putExtra("xiugaimima", "xiugaimima")), "zhangsan", "123456");
		assertEquals(ModifyPassword_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void registerGetsCodeRegistersAndLogsIn() throws Exception {
		click(launch(LoginActivity.class, new Intent()), R.id.txt_register);
		UserRegister_Activity reg = follow(nextStarted());
		type(reg, R.id.edit_userTelNum, "1390000");
		click(reg, R.id.btn_get_yanzhengma);
		assertEquals("抱歉，手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// A malformed number is refused locally and does not start the 60-second countdown.
		assertTrue(reg.findViewById(R.id.btn_get_yanzhengma).isEnabled()); // no countdown for a refused number
		type(reg, R.id.edit_userTelNum, "13900000002");
		click(reg, R.id.btn_get_yanzhengma);
		// The countdown text appears as soon as the click is handled, before the server answers.
		assertEquals("60秒后重新获取", text(reg, R.id.btn_get_yanzhengma));
		waitForToast("获取码验证成功");
		assertEquals(View.INVISIBLE, reg.findViewById(R.id.txt_getcode).getVisibility()); // the code goes to the phone only
		type(reg, R.id.edit_msgcode, "x");
		type(reg, R.id.edit_userName, "zhangsan");
		type(reg, R.id.edit_password, "abc123");
		type(reg, R.id.edit_userTrueName, "李四");
		type(reg, R.id.edit_userEmail, "lisi@example");
		click(reg, R.id.layout_Register);
		// The email format is checked locally, before anything is sent.
		assertEquals("抱歉，邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edit_userEmail, "lisi@example.com");
		click(reg, R.id.layout_Register);
		// The server reports the taken user name before it checks the wrong code "x".
		waitForToast("注册失败用户名已存在");
		type(reg, R.id.edit_userName, "lisi");
		click(reg, R.id.layout_Register);
		waitForToast("注册失败验证码错误"); // the server checks the typed code
		// Reads the code the server issued for this phone from its validCodes store, since the
		// screen does not show it.
		type(reg, R.id.edit_msgcode, portal.Store.find(server.store.list("validCodes"), "userTel", "13900000002").get("validCode").getAsString());
		click(reg, R.id.layout_Register);
		assertEquals(New_MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("lisi", SharePferenceUtil.getusername(app()));
		// 1001 is the id the server gives the newly registered user.
		assertEquals("1001", SharePferenceUtil.getuserid(app()));
		assertEquals("李四", SharePferenceUtil.getTrueName(app()));
	}

	@Test
	public void registerReplyWithoutIdOrOnAnotherStateClosesTheWaitAndSaysSo() throws Exception {
		for (String json : new String[] { "{\"state\":1,\"msg\":\"注册成功\"}", "{\"state\":2,\"msg\":\"审核中\"}" }) {
			// While this server answers every request with json, the app must close its wait
			// dialog and show its no-network text instead of hanging or logging in.
			HttpServer odd = answering(json); // no userid; a state the app doesn't know
			try {
				UserRegister_Activity reg = launch(UserRegister_Activity.class, new Intent());
				type(reg, R.id.edit_msgcode, "123456");
				type(reg, R.id.edit_userName, "lisi");
				type(reg, R.id.edit_password, "abc123");
				type(reg, R.id.edit_userTelNum, "13900000002");
				type(reg, R.id.edit_userTrueName, "李四");
				type(reg, R.id.edit_userEmail, "lisi@example.com");
				// Clears earlier toasts so that waitForToast sees only the one this click causes.
				ShadowToast.reset();
				click(reg, R.id.layout_Register);
				waitForToast(reg.getString(R.string.no_network));
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			} finally {
				odd.stop(0);
				// Restores the normal server for the next loop round and later tests.
				startServer();
			}
		}
	}

	@Test
	public void forgottenPasswordThroughPhoneCodeThenLogInWithTheNewOne() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		click(login, R.id.txt_forgetpassword);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("13900009999");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An unregistered number stops the flow with a toast and opens no other screen.
		waitForToast("该手机号码未注册");
		click(login, R.id.txt_forgetpassword);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("13800000001");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		ShouJiYanZheng_MainActivity check = follow(nextStarted());
		// The phone number is shown with its last four digits masked: 13800000001 becomes
		// 1380000****.
		assertEquals("1380000****", text(check, R.id.edit_phonename));
		type(check, R.id.edit_yanzhengcode, "x");
		click(check, R.id.layout_next);
		// A wrong code is refused locally, without waiting for the server.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Unlike registration, this screen shows the issued code, so the test copies it into the
		// input.
		type(check, R.id.edit_yanzhengcode, text(check, R.id.txt_getcode));
		click(check, R.id.layout_next);

		Find_Password_MainActivity reset = follow(nextStarted());
		type(reset, R.id.edit_newpassword, "654321");
		type(reset, R.id.edit_newpassword_again, "654320");
		click(reset, R.id.layout_save);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.edit_newpassword_again, "654321");
		click(reset, R.id.layout_save);
		Intent back = nextStarted();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP returns to the existing login screen, which the test then reuses to log in.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The server stores the new password as its MD5 value.
		assertEquals(MD5_JiaMi.MD5("654321"), serverPassword());

		logInWith(login, "zhangsan", "654321");
		waitFor(login::isFinishing);
		assertEquals("1", SharePferenceUtil.getuserid(app()));
	}

	@Test
	public void changePasswordChecksOldAndRepeatedNew() throws Exception {
		logInZhangsan();
		click(launch(GeRen_Activity.class, new Intent()), R.id.layout_xiugaipassword);
		ModifyPassword_Activity modify = follow(nextStarted());
		type(modify, R.id.edit_oldpassword, "111111");
		type(modify, R.id.edit_newpassword, "abcdef");
		type(modify, R.id.edit_newpassword_again, "abcdeg");
		click(modify, R.id.layout_save);
		// The repeated new password is compared locally before the old one is sent to the server.
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.edit_newpassword_again, "abcdef");
		click(modify, R.id.layout_save);
		waitForToast("原密码错误");
		type(modify, R.id.edit_oldpassword, "123456");
		click(modify, R.id.layout_save);
		waitFor(modify::isFinishing);
		assertEquals(MD5_JiaMi.MD5("abcdef"), serverPassword());
		// After a successful change, both the server and the local store hold the MD5 of the new
		// password.
		assertEquals(MD5_JiaMi.MD5("abcdef"), SharePferenceUtil.getpassword(app()));
	}

	@Test
	public void myAccountShowsFieldsAndEditSavesThem() throws Exception {
		logInZhangsan();
		GeRen_Activity geren = launch(GeRen_Activity.class, new Intent());
		click(geren, R.id.layout_wod_zhanghao);
		MyCount_Activity count = follow(nextStarted());
		assertEquals("zhangsan", text(count, R.id.txt_userName));
		assertEquals("张三", text(count, R.id.txt_trueName));
		assertEquals("13800000001", text(count, R.id.txt_telnum));
		assertEquals("340104199001011234", text(count, R.id.txt_idCard));

		// The edit link on the personal screen opens LoginActivity as the edit form, prefilled
		// from the stored user data.
		click(geren, R.id.txt_xiugai);
		LoginActivity edit = follow(nextStarted());
		assertEquals("zhangsan@example.com", text(edit, R.id.edit_userEmail));
		type(edit, R.id.edit_userTrueName, "张三丰");
		type(edit, R.id.edit_userTelNum, "1380000");
		click(edit, R.id.layout_save);
		assertEquals("抱歉，手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edit_userTelNum, "13800000002");
		click(edit, R.id.layout_save);
		waitFor(edit::isFinishing);
		assertEquals("张三丰", SharePferenceUtil.getTrueName(app()));
		assertEquals("13800000002", SharePferenceUtil.gettelnum(app()));
		assertTrue(SharePferenceUtil.getuserinfojson(app()).contains("张三丰"));
		// The edit is saved in three places: the true name preference, the stored user info JSON
		// and the server's user record.
		assertEquals("张三丰", server.store.data.getAsJsonArray("users").get(0).getAsJsonObject().get("truename").getAsString());
	}

	@Test
	public void avatarFromCameraIsUploadedAndPersonalShowsIt() throws Exception {
		logInZhangsan();
		click(launch(GeRen_Activity.class, new Intent()), R.id.cover_user_photo);
		UserPhotoShow_MainActivity photo = follow(nextStarted());
		// The photo screen first shows the server's 64-pixel avatar.
		waitFor(() -> shownWidth(photo, R.id.img_photo) == 64);
		click(photo, R.id.layout_camera);
		Intent camera = nextStarted();
		// Hands the photo screen a 30 by 20 bitmap in the data extra, as a camera result would.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		waitForToast("头像修改成功");
		String address = SharePferenceUtil.getpotraitImgAdd(app());
		assertTrue(address, address.startsWith("http://www.portal.example/files/avatar/1_"));
		// Stripping the host prefix gives the key the server store uses, for example
		// files/avatar/1_ followed by the rest of the name.
		assertNotNull(server.store.files.get(address.substring("http://www.portal.example/".length())));

		GeRen_Activity geren = launch(GeRen_Activity.class, new Intent());
		waitFor(() -> shownWidth(geren, R.id.cover_user_photo) == 30);
	}

	@Test
	public void personalCachesTheAvatarItShows() throws Exception {
		logInZhangsan();
		GeRen_Activity geren = launch(GeRen_Activity.class, new Intent());
		waitFor(() -> shownWidth(geren, R.id.cover_user_photo) == 64);
		File cached = new File(Constants.sdPath + "1.jpg");
		assertTrue(cached.exists());
		server.stop(); // a second download would fail
		GeRen_Activity again = launch(GeRen_Activity.class, new Intent());
		// No wait here: with the server stopped, the avatar can only come from the cached 1.jpg,
		// and it is shown as the screen starts.
		assertEquals(64, shownWidth(again, R.id.cover_user_photo)); // at once, from the cache
		click(again, R.id.cover_user_photo);
		// The photo screen receives the cached file's path, not a URL.
		assertEquals(cached.getPath(), nextStarted().getStringExtra("picPath"));
	}

	@Test
	public void logOutAsksThenClearsTheUser() throws Exception {
		logInZhangsan();
		GeRen_Activity geren = launch(GeRen_Activity.class, new Intent());
		assertEquals("zhangsan", text(geren, R.id.txt_name));
		click(geren, R.id.Layout_zhuxiao);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认退出？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the confirmation, the name falls back to the login prompt, and both the user id
		// and the user info JSON become empty strings.
		waitFor(() -> text(geren, R.id.txt_name).equals("用户登录"));
		assertEquals("", SharePferenceUtil.getuserid(app()));
		assertEquals("", SharePferenceUtil.getuserinfojson(app()));
	}

	@Test
	public void phoneBindingScreenOpens() {
		ShouJi_BangDing_Activity bind = launch(ShouJi_BangDing_Activity.class, new Intent());
		assertEquals("绑定手机号码", text(bind, R.id.txt_city_center));
	}
}
