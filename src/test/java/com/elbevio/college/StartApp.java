/*
 * Resolves the app's launcher activity through the package manager and starts it with Robolectric.
 * If it finishes during setup, the activity it started is built in its place, and only one such
 * hop is followed. The resulting window is drawn to target/start.png using native graphics, and
 * its path is printed.
 */
package com.elbevio.college;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The start command (README): the launcher activity, resolved through the package manager, shown as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
		// The first match is taken, and setClassName makes the intent explicit so getComponent()
		// is not null below.
		main.setClassName(context, found.get(0).activityInfo.name);
		Activity shown = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
		if (shown.isFinishing()) {
			Intent next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
			// A launcher that finished without starting anything fails here rather than drawing an
			// empty screen.
			assertNotNull(next);
			shown = Robolectric.buildActivity(Activity.class.getClassLoader()
					.loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		waitUntil(() -> true);
		View root = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either size
		// is 0. A PNG is lossless, so the quality of 100 has no effect.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + shown.getClass().getSimpleName() + ": " + png);
	}
}
