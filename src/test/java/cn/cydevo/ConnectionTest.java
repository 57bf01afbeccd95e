/*
 * Runs login and logout end to end against a local Backend, and the NIOService command path when
 * no server answers or no network is present. A typed login on LoginActivity goes out through the
 * service, and its reply either opens MainHomeActivity and fills the application's user or raises
 * the server's alert. The timeout tests create the service with no Backend, wait for the timeout
 * dialog, and only then start a Backend and wait for the reconnect before pressing retry or
 * cancel. Login state is held in static fields of MyApplication, so each test sets up what it
 * needs itself.
 */
package cn.cydevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.cydevo.activities.LoginActivity;
import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.app.MyApplication;
import cn.cydevo.interfaces.OnServiceConnectListener;
import cn.cydevo.process.AreaCodeProcess;
import cn.cydevo.service.NIOService;
import qhx.phone.R;
import server.Backend;

/** Login, logout, the command timeout dialog and no network, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	@After
	public void tearDown() {
		// Runs after every test, including the timeout tests that start their Backend only midway
		// through startBackendAndWaitForReconnect.
		TestHost.stopBackend();
	}

	@Test
	public void loginSavesTheUserAndOpensHomeWithTheNameOnTheMenu() {
		TestHost.startBackend();
		LoginActivity login = TestHost.typeLogin("13800000001", "123456");
		MainHomeActivity home = TestHost.next(login, MainHomeActivity.class);
		// isLoginSuccess is static, so it is read on the class; the user status must be the one
		// the backend sent back.
		assertTrue(MyApplication.isLoginSuccess);
		assertEquals("ready", TestHost.app().getUserInfo().getStatus());
		// The name sits on the menu tab's view, so that tab is selected and the looper idled
		// before the label is read.
		home.findViewById(R.id.rb_bottombar_contact).performClick();
		TestHost.idleFor(500);
		assertEquals("张伟", ((TextView) home.findViewById(R.id.tv_info_name)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndEmptyFieldsAreRefused() {
		TestHost.startBackend();
		LoginActivity login = TestHost.typeLogin("13800000001", "bad");
		// The server's error arrives asynchronously as an alert dialog, so the test polls until
		// the latest alert carries that message; String.valueOf keeps a null message from throwing
		// while it waits.
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "用户名或密码错误".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(MyApplication.isLoginSuccess);
		// A refused login must not start any screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		// An empty password is refused on the screen itself, so the field's error can be read at
		// once without waiting for a reply.
		LoginActivity empty = TestHost.typeLogin("13800000001", "");
		assertEquals("请输入密码", ((EditText) empty.findViewById(R.id.et_login_password)).getError().toString());
	}

	@Test
	public void logoutFromTheMenuClearsTheUser() {
		TestHost.startBackend();
		TestHost.login("13800000001", "123456");
		// The controller is kept so the screen can later be taken through stop and restart as if
		// the user came back from LoginActivity.
		ActivityController<MainHomeActivity> ctl = Robolectric.buildActivity(MainHomeActivity.class).setup();
		MainHomeActivity home = ctl.get();
		home.findViewById(R.id.rb_bottombar_contact).performClick();
		TestHost.idleFor(500);
		home.findViewById(R.id.ll_info_loginout).performClick();
		// The confirmation's button is found by its text in the dialog window's view tree,
		// whatever layout the dialog uses.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertFalse(MyApplication.isLoginSuccess);
		assertNull(TestHost.app().getUserInfo());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// back from the login screen: the menu is logged out and its gates ask for a login
		ctl.pause().stop().restart().start().resume();
		TestHost.idleFor(500);
		assertEquals("未登录", ((TextView) home.findViewById(R.id.tv_info_name)).getText().toString());
		home.findViewById(R.id.ll_item_info).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unansweredCommandEndsInTheTimeoutDialogWhoseRetrySendsItAgain() {
		// Set before the service is created, and no Backend is started, so nothing answers the
		// login command.
		System.setProperty("cydevo.host", "127.0.0.1");
		Robolectric.buildService(NIOService.class).create();
		LoginActivity login = TestHost.typeLogin("13800000001", "123456");
		// No timeout dialog may show after 8000 of idle time but one must show after 16000, so the
		// timeout lies between the two.
		TestHost.idleFor(8000);
		assertNull(timeoutDialog());
		TestHost.idleFor(8000);
		// timeoutDialog gives null unless the latest alert has the timeout title, so a missing
		// dialog fails on the button lookup below.
		AlertDialog dialog = timeoutDialog();

		// The Backend is started and the reconnect awaited before retry is pressed, so the resent
		// login reaches a server and its reply opens the home screen.
		startBackendAndWaitForReconnect();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.next(login, MainHomeActivity.class);
		assertTrue(MyApplication.isLoginSuccess);
	}

	@Test
	public void cancelDropsTheTimedOutCommand() {
		System.setProperty("cydevo.host", "127.0.0.1");
		Robolectric.buildService(NIOService.class).create();
		TestHost.typeLogin("13800000001", "123456");
		TestHost.idleFor(16000);
		// The negative button drops the timed-out command, so the retryCommand call below has
		// nothing left to resend.
		timeoutDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		startBackendAndWaitForReconnect();
		TestHost.app().nioService.retryCommand();
		// a later command's reply: a resent login's reply would have come before it
		AreaCodeProcess.getInstance().init(TestHost.app()).processOutputCommand(null);
		// isGetedAreaCode turning true marks the point by which a resent login would already have
		// been answered.
		TestHost.waitFor(() -> TestHost.app().isGetedAreaCode);
		assertFalse(MyApplication.isLoginSuccess);
	}

	@Test
	public void withoutNetworkTheCommandIsNotSent() {
		TestHost.startBackend();
		ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app refuses to send and shows a toast instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestHost.typeLogin("13800000001", "123456");
		TestHost.idleFor(1000);
		assertEquals("无网络连接,操作无法进行....", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.isLoginSuccess);
	}

	private static void startBackendAndWaitForReconnect() {
		// Built from the seed file only now, after the service has been running without a server.
		TestHost.backend = new Backend(new File("stubs/server/seed.json"));
		TestHost.backend.start(3002, 3000);
		// A one-element array lets the anonymous listener set a flag that the waitFor lambda,
		// which may only capture effectively final locals, can read.
		final boolean[] connected = { false };
		TestHost.app().setOnServiceConnectListener(new OnServiceConnectListener() {
			@Override
			public void onServiceConnected() {
				connected[0] = true;
			}

			@Override
			public void onServiceDisConnected() {
			}
		});
		TestHost.waitFor(() -> connected[0]);
	}

	private static AlertDialog timeoutDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title must match exactly; String.valueOf turns a missing title into the text null,
		// so such a dialog never matches instead of throwing.
		return dialog != null && "网络连接超时".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
	}

	private static boolean clickText(View view, String text) {
		// Depth-first search of the view tree: the first TextView, buttons included, whose text
		// equals the label is clicked; if that click reports no listener, the search goes on to
		// later views.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
