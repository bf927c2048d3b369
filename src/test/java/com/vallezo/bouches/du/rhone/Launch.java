package com.vallezo.bouches.du.rhone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
	public static Activity next(Activity from, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null) {
				return start(intent);
			}
			Thread.sleep(20);
			idle(100);
		}
		throw new AssertionError("no screen opened by " + from.getClass().getSimpleName());
	}

	/** Lets background threads post, then runs the main looper for the given time. */
	public static void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
