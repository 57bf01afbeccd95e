package cn.cydevo;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.cydevo.activities.LoginActivity;
import cn.cydevo.app.MyApplication;
import cn.cydevo.db.NDDatabaseUtil;
import cn.cydevo.interfaces.OnServiceConnectListener;
import cn.cydevo.service.NIOService;
import qhx.phone.R;
import server.Backend;

/**
 * Plays the host for the tests: starts the backend stand-in on loopback with fresh seeded state,
 * creates the services and activities the app starts, and runs the main looper until replies arrive.
 */
public final class TestHost {

	public static Backend backend;
	private static boolean connected;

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
		MyApplication.isInTestState = false;
		app().logoOut();
		connected = false;
		app().setOnServiceConnectListener(new OnServiceConnectListener() {
			@Override
			public void onServiceConnected() {
				connected = true;
			}

			@Override
			public void onServiceDisConnected() {
			}
		});
		Robolectric.buildService(NIOService.class).create();
		waitFor(() -> connected);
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
		// the connection outlives the test's application: the next test starts on its own database
		NDDatabaseUtil.getInstance().getDatabaseConn().close();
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

	/** Waits for the given activity to start the next one, and builds and sets it up as the host would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens LoginActivity, types the phone and password and taps 登录. */
	public static LoginActivity typeLogin(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Logs in through LoginActivity, as a user does. */
	public static void login(String phone, String password) {
		LoginActivity login = typeLogin(phone, password);
		waitFor(() -> MyApplication.isLoginSuccess && phone.equals(app().getUserInfo().getEquipmentId()));
		shadowOf(login).getNextStartedActivity();
	}
}
