/*
 * Runs the app for a person at the console rather than asserting anything. It starts the backend
 * and the location service, optionally logs in with the phone and password system properties, and
 * then follows the chain of screens from SplashActivity. follow() recurses into each started
 * activity and print() dumps the visible texts of every screen, stopping at MainHomeActivity or
 * after 30 s without a new screen.
 */
package cn.cydevo;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cydevo.activities.LoginActivity;
import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.activities.SplashActivity;
import cn.cydevo.service.MyLocationService;
import qhx.phone.R;

/**
 * The start command (README): `mvn test -Dtest=StartApp [-Dphone=.. -Dpassword=..]`. Starts the
 * backend stand-in, plays the host for the app from SplashActivity and prints each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		TestHost.startBackend();
		Robolectric.buildService(MyLocationService.class).create();
		TestHost.waitFor(() -> true);
		String phone = System.getProperty("phone");
		if (phone != null) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			print(login);
			((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
			((EditText) login.findViewById(R.id.et_login_password)).setText(System.getProperty("password", ""));
			login.findViewById(R.id.btn_login).performClick();
			follow(login);
		}
		// The splash chain is followed even after a login run, so both sequences get printed.
		follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
		TestHost.stopBackend();
	}

	/** Prints the screen, then builds and follows each activity it opens, until MainHomeActivity. */
	private void follow(Activity activity) {
		print(activity);
		if (activity instanceof MainHomeActivity) {
			return;
		}
		// Each screen gets 30000 ms of wall time to start its next screen, idling 500 ms per pass.
		long end = System.currentTimeMillis() + 30000;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
			TestHost.idleFor(500);
			TestHost.waitFor(() -> true);
			if (System.currentTimeMillis() > end) {
				System.out.println("(no next screen)");
				return;
			}
		}
		try {
			// The next screen is built from the started intent itself, so its extras reach it; a
			// class that cannot be found fails the run.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			follow(Robolectric.buildActivity(cls, next).setup().get());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private void print(Activity activity) {
		// Idling 1000 ms first lets the screen settle before its texts are read.
		TestHost.idleFor(1000);
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		System.out.println(String.join(" | ", texts));
	}

	private void collect(View view, List<String> texts) {
		// Hidden views and views not yet given a size are skipped together with their children.
		if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		// Any TextView subclass counts, so button labels and typed field contents are printed too,
		// in depth-first child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
