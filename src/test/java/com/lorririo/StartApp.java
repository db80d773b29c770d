/*
 * Starts the app as Android would, from the manifest's launch intent, after TestSupport.server()
 * has prepared the server the screens load from. The splash activity is checked for one of its
 * default images. The main looper is then advanced past the splash timeout, and the main activity
 * it starts is captured and built, then given time for its first loads. Finally the visible texts
 * of the main screen are printed and the rendered window is saved as a PNG; native graphics mode
 * is needed for draw to produce real pixels.
 */
package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.R;

/**
 * The start (README: mvn -q test -Dtest=StartApp): the stand-in server, then the manifest's launcher
 * activity as Android starts it, on by its own timeout to the main screen, whose texts are printed
 * and whose picture is saved to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is read from the manifest rather than named in code, so the test
		// follows whatever the manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// getCreatedFromResId gives the drawable resource the image view was set from, which must
		// be one of the three defaults.
		int image = shadowOf(((ImageView) splash.findViewById(R.id.ad_image)).getDrawable()).getCreatedFromResId();
		assertTrue(Arrays.asList(R.drawable.default_image_1, R.drawable.default_image_2, R.drawable.default_image_3)
				.contains(image));

		// no ad comes from the stand-ins, so the splash goes on after its 1800 ms timeout
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The started intent is only recorded, so the main activity is built from it by hand.
		Activity main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
		// About two seconds in all: idle runs queued main-thread work, and the sleep lets
		// background replies arrive between rounds.
		for (int i = 0; i < 40; i++) { // let the first loads from the stand-in server arrive
			TestSupport.idle();
			Thread.sleep(50);
		}
		for (int id : new int[] { R.id.button_video, R.id.button_news, R.id.button_favorites, R.id.button_settings }) {
			assertTrue(main.findViewById(id).isShown());
		}
		// The video tab is the one selected at start.
		assertTrue(main.findViewById(R.id.button_video).isSelected());

		View screen = main.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder("Main screen texts:\n");
		collectTexts(screen, texts);
		System.out.print(texts);
		// setup has laid out the decor view, so its size covers the whole window; ARGB_8888 and
		// PNG quality 100 keep every pixel.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen picture: " + png.getAbsolutePath());
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// Hidden views and everything below them are skipped, so only texts a user could see are
		// printed, depth first in tree order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
