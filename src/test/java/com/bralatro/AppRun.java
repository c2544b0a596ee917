package com.bralatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Runs the app the way a user does: from the launcher activity, following each activity that
 * the app starts. Tests share it.
 */
public final class AppRun {

	private AppRun() {
	}

	/** Starts the launcher activity, lets the splash's 3 s pass and returns the screen it opened. */
	public static Activity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.bralatro", "com.bralatro.modules.splashscreen.SplashScreenActivity_");
		Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
		idle(3000);
		return follow(splash);
	}

	/** Starts the app and goes on to Home: through Terms (continue) when it shows. */
	public static Activity home() {
		Activity activity = start();
		if (activity.getClass().getSimpleName().equals("ResponsabilityActivity_")) {
			activity.findViewById(R.id.mContinueButton).performClick();
			activity = follow(activity);
		}
		return activity;
	}

	/** Opens, as Android does, the activity that the given one started last; null if none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		T activity = (T) Robolectric.buildActivity(activityClass(next), next).setup().get();
		idle(0);
		return activity;
	}

	/** Hands a finished activity's result back to the activity (or fragment) that asked for it. */
	public static void returnResult(Activity caller, Activity finished) {
		ShadowActivity callee = shadowOf(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), callee.getResultCode(), callee.getResultIntent());
		idle(0);
	}

	/** Lets the main looper run what is due within the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
