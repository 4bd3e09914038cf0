/*
 * Runs the app's start path once and reports it: starts the server, launches WelcomeActivity,
 * builds HomeActivity from the intent it starts, waits for the banner picture, then prints the
 * visible views and writes a PNG of the screen to target/home.png. NATIVE graphics mode and the
 * fixed 360 by 640 dp xhdpi qualifiers let the decor view be drawn into a real bitmap of a known
 * size.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.bannerview.ViewFlow;
import com.telbevex.app.Home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the stand-in API server, launches WelcomeActivity, follows it
 * to HomeActivity, prints what the screen shows and writes a screenshot to target/home.png.
 * Run it with: mvn -B -q test -Dtest=StartProgram (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

	@Test
	public void start() throws Exception {
		TestServer.start();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		ViewFlow banner = (ViewFlow) home.findViewById(R.id.viewflow);
		// Both a selected page and its drawable are required so the screenshot includes the banner
		// picture.
		TestServer.await(() -> banner.getSelectedView() != null
				&& ((ImageView) ((ViewGroup) banner.getSelectedView()).getChildAt(0)).getDrawable() != null);

		View root = home.getWindow().getDecorView();
		System.out.println("Screen " + home.getClass().getSimpleName() + " (after " + welcome.getClass().getSimpleName() + "):");
		print(root, "  ");
		// Sized to the decor view; at xhdpi a full 360 by 640 dp screen is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/home.png");
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/home.png");
	}

	/**
	 * Prints the visible tree flat: a view that is not VISIBLE is skipped with its whole subtree,
	 * groups are never printed but recursed with the same indent.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// getId is NO_ID, -1, for views without an id, so only positive ids are looked up by name.
		String id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
		// Text views, buttons included, are printed with their text; other leaf views only when
		// they have an id.
		if (view instanceof TextView || !(view instanceof ViewGroup) && view.getId() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
