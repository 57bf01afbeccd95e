package cn.cydevo;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.cydevo.app.MyApplication;
import cn.cydevo.service.NIOService;
import server.Backend;

/**
 * Plays the host for the tests: starts the backend stand-in on loopback with fresh seeded state,
 * creates the services and activities the app starts, and runs the main looper until replies arrive.
 */
public final class TestHost {

	public static Backend backend;

	private TestHost() {
	}

	public static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts a fresh stand-in and NIOService connected to it. */
	public static Backend startBackend() {
		System.setProperty("cydevo.host", "127.0.0.1");
		backend = new Backend(new File("stubs/server/seed.json"));
		backend.start(3002, 3000);
		Robolectric.buildService(NIOService.class).create();
		return backend;
	}

	public static void stopBackend() {
		if (app().nioService != null) {
			app().nioService.onDestroy();
		}
		if (backend != null) {
			backend.stop();
			backend = null;
		}
	}

	/** Runs the main looper (and real time, for the socket) until cond holds, at most 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Advances the main looper's clock. */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The next activity the given one started, built and set up as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
