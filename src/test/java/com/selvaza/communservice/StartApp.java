package com.selvaza.communservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the host's part only. Launches the launcher activity, lets the looper
 * run, follows the activities that it starts, prints the texts on each screen and saves a PNG of
 * each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PortalTestBase {

	@Test
	public void start() throws Exception {
		setWifi(true); // the device is on Wi-Fi, where the screens fetch their data
		Activity screen = launch(WelcomeActivity.class, null);
		show(screen, 1);
		Intent next = nextStarted();
		show(follow(next), 2);
		// The main screen embeds its tabs through LocalActivityManager, which Robolectric does not
		// run: the host's part is to start the tab that it opens on, 我要办.
		show(launch(WoYaoBan_Activity.class, new Intent()), 3);
	}

	private static void show(Activity screen, int number) throws Exception {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("== screen " + number + ": " + screen.getClass().getSimpleName());
		print(root);
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, number + "-" + screen.getClass().getSimpleName() + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
