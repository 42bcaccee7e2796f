/*
 * Base for Robolectric tests that drive the app's screens against a StubServer. Before each test
 * it nulls the app's static singletons by reflection, marks external storage as mounted, and
 * routes AsyncTasks through a counting executor. After each test, settle waits for that count and
 * HttpHandler.running() to reach zero before the server stops. The helpers idle the main looper
 * themselves so posted callbacks run.
 */
package com.elbevio.college;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevio.college.entity.UserInfo;
import com.elbevio.college.system.AppManager;
import com.elbevio.college.system.UserManager;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared set-up of the job tests: a fresh replacement server per test, the app's singletons reset, the app's files on a
 * per-test external storage, and waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected Context context;
	/** The app's AsyncTasks started and not yet ended (their result then waits on the main looper). */
	private final AtomicInteger tasks = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		// Each pair names a class under com.elbevio.college and one of its static fields. The
		// field is set to null so state from the previous test is not reused.
		for (String[] f : new String[][] { { "system.UserManager", "userManager" },
				{ "system.SharedDataManager", "instance" }, { "system.AppManager", "instance" },
				{ "system.ImageHelp", "context" } }) {
			Field field = Class.forName("com.elbevio.college." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		AppManager.IS_AD_SHOW = true;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Counted when handed to the executor, so a task still queued behind another counts as
			// unfinished.
			tasks.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented even when the task throws; the result posted to the main looper
					// may still be pending at this point.
					tasks.decrementAndGet();
				}
			});
		});
		context = RuntimeEnvironment.getApplication();
		server = StubServer.startForApp();
	}

	/** The test's requests and AsyncTasks end, and their callbacks run, before its server stops: none reach the next test. */
	@After
	public void stopServer() {
		// Settling first lets callbacks still in flight finish against a running server.
		settle();
		server.stop();
	}

	protected UserManager users() {
		return UserManager.getInstance(context);
	}

	/** Past the first-run guide, with the given user saved (null: none). */
	protected void pastGuide(UserInfo user) {
		users().setIndexState(users().getVersionCode() + "");
		if (user != null) {
			users().saveUser(user);
		}
	}

	/** Runs the main looper, and waits for background work, until the condition holds. */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idles before every check, so results posted by background work run and can satisfy
			// the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// Gives up after 15 s; fail throws AssertionError, which ends the test.
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the app's AsyncTasks and requests have all ended and the main looper has run their results. */
	protected void settle() {
		waitUntil(() -> {
			// Returns early while work is still running; waitUntil idles and asks again 10 ms
			// later.
			if (tasks.get() > 0 || HttpHandler.running() > 0) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Checked again after idling because a callback may start a new task or request, which
			// keeps the wait going.
			return tasks.get() == 0 && HttpHandler.running() == 0;
		});
	}

	protected void waitForToast(String text) {
		// Looks only at the latest toast, so a different toast shown after the expected one keeps
		// this waiting until the timeout.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected <T extends Activity> T start(Class<T> type) {
		// setup runs the activity through create, start and resume, so its views exist when this
		// returns.
		return Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
	}

	/** Opens the activity that the given one started last, as the host would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes the intent off the recorded queue, so a second call sees the next started
		// activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		// Idling afterwards runs whatever the click listener posted to the main looper.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The tab 个人中心 header's avatar, once a picture is shown there (else null). */
	protected Bitmap face(Activity main) {
		Drawable face = ((ImageView) main.findViewById(R.id.iv_user_face)).getDrawable();
		return face instanceof BitmapDrawable ? ((BitmapDrawable) face).getBitmap() : null;
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
