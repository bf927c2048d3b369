package com.vallezo.bouches.du.rhone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, from its launcher intent, and follows the screens it opens.
 */
public class Launch {

	/** Starts the launcher activity and runs the main looper until it opens Accueil. */
	public static Activity toHome() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(launcher);
		return next(splash, 30000);
	}

	/** Builds the activity the intent names and takes it to the front. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle(200);
		return activity;
	}

	/** Runs the main looper until the activity starts another one, then starts that one. */
	public static Activity next(final Activity from, long timeoutMillis) throws Exception {
		final Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
		return start(started[0]);
	}

	/** Runs the main looper, letting background threads post, until the condition holds. */
	public static void until(BooleanSupplier condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			idle(100);
		}
	}

	/** Lets background threads post, then runs the main looper for the given time. */
	public static void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
