package com.selvaza.communservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import portal.PortalServer;

/** Starts the stand-in portal server for each test class and waits on the app's worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

	protected static PortalServer server;

	@BeforeClass
	public static void startServer() {
		server = PortalServer.start(Integer.getInteger("server.port", 80));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Stops the stand-in and answers each call with the JSON reply on its port; stop it, then startServer(). */
	protected static HttpServer answering(String reply) throws Exception {
		server.stop();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("server.port", 80)), 0);
		http.createContext("/", exchange -> {
			byte[] body = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns:r xmlns:ns=\"http://webservice.ydzw/\"><return>"
					+ reply + "</return></ns:r></S:Body></S:Envelope>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return http;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity the app starts and returns its intent. */
	protected static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Opens the screen that the intent names, as the host would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent intent) throws Exception {
		return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	protected static void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The demo user of stubs/server/data.json (zhangsan / 123456): id, name, true name and phone saved as a log-in saves them (no userinfojson). */
	protected static void logIn() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		com.controller.webservice.SharePferenceUtil.setuserid(app, "1");
		com.controller.webservice.SharePferenceUtil.setusername(app, "zhangsan");
		com.controller.webservice.SharePferenceUtil.setTrueName(app, "张三");
		com.controller.webservice.SharePferenceUtil.settelnum(app, "13800000001");
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types the name and password into the log-in screen and taps 登录. */
	protected static LoginActivity logInWith(LoginActivity login, String name, String password) {
		type(login, com.jalrera.communservice.R.id.edit_userName, name);
		type(login, com.jalrera.communservice.R.id.edit_password, password);
		click(login, com.jalrera.communservice.R.id.layout_login);
		return login;
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("no view " + id, view != null);
		view.performClick();
	}
}
