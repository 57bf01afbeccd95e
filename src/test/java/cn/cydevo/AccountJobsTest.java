/*
 * Robolectric tests of the account screens against TestHost's backend, which each test starts
 * fresh and stops afterwards. They cover registration, the person-info profile and its status
 * line, the hidden test-mode toggle, the balance, refunds, and the restart that restores an order
 * or a return. Helpers open activities, type into and click views, then let time pass with
 * TestHost.idleFor or wait for a condition with TestHost.waitFor, because replies arrive
 * asynchronously. Screens reached by a click are fetched with TestHost.next.
 */
package cn.cydevo;

import static cn.cydevo.TestHost.app;
import static cn.cydevo.TestHost.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.widget.TextView;

import cn.cydevo.activities.CouponActivity;
import cn.cydevo.activities.GetCarInParkActivity;
import cn.cydevo.activities.LoginActivity;
import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.activities.PersonInfoActivity;
import cn.cydevo.activities.RechargeActivity;
import cn.cydevo.activities.RechargeBackActivity;
import cn.cydevo.activities.RechargeIngActivity;
import cn.cydevo.activities.RegisterFirActivity;
import cn.cydevo.activities.RegisterSecActivity;
import cn.cydevo.activities.ReturnParkActivity;
import cn.cydevo.activities.SplashActivity;
import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.bean.out.BaseRequestCmd;
import cn.cydevo.bean.out.RequestCheckParkPointCmd;
import cn.cydevo.bean.out.RequestOrderCarCmd;
import cn.cydevo.process.BaseProcess;
import cn.cydevo.process.CheckParkPointProcess;
import cn.cydevo.process.OpenDoorProcess;
import cn.cydevo.process.OrderCarByModelsProcess;
import qhx.phone.R;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Phone of the approved account used in most tests; its password is 123456 and its balance
	 * shows as ￥2000.0.
	 */
	private static final String ZW = "13800000001";

	@Before
	public void setUp() {
		TestHost.startBackend();
	}

	@After
	public void tearDown() {
		TestHost.stopBackend();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(cls).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static CharSequence error(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getError();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Each click is followed by 10 ms of idling, so work posted by the click can run before
		// the next assertion.
		TestHost.idleFor(10);
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// null when no AlertDialog has been shown yet.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	private static void toastIs(String text) {
		// Waits rather than reading once, because the toast follows a server reply.
		TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens a row of the account menu (MainHomeActivity's last tab). */
	private static <T extends Activity> T fromMenu(int row, Class<T> cls) {
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.rb_bottombar_contact);
		TestHost.idleFor(500);
		// Consumes the activity started by the tab switch, so the next one fetched is the one the
		// menu row opens.
		shadowOf(home).getNextStartedActivity();
		click(home, row);
		return TestHost.next(home, cls);
	}

	/** Asks for a code for the phone; the stand-in hands it back in its reply, in place of a text message. */
	private static String askCode(RegisterFirActivity reg, String phone) {
		type(reg, R.id.tel_et, phone);
		click(reg, R.id.bt_register_confirmcode);
		// verificationCode is a private field of the screen, set when the reply carrying the code
		// arrives; reflection reads it.
		TestHost.waitFor(() -> ReflectionHelpers.getField(reg, "verificationCode") != null);
		return ReflectionHelpers.getField(reg, "verificationCode");
	}

	private static void send(BaseProcess process, BaseRequestCmd request) {
		CommandData cmd = new CommandData(null);
		cmd.setDataBean(request);
		// The process is initialized with the application before the command goes out.
		process.init(app()).processOutputCommand(cmd);
	}

	/** Orders the first free M01 car at P001 through the app's own process. */
	private static void order() {
		send(OrderCarByModelsProcess.getInstance(), new RequestOrderCarCmd(ZW, "M01", "P001"));
		// Waits for both sides: the backend's status for the user and the car the app stored from
		// the reply.
		TestHost.waitFor(() -> "ordered".equals(backend.userField(ZW, "status")) && app().getCarInfo() != null);
	}

	/** Starts the app again from SplashActivity with the service connected, and returns the screen it opens. */
	private static <T extends Activity> T restart(Class<T> cls) {
		SplashActivity splash = open(SplashActivity.class);
		// Two seconds of idle time let the splash screen move on to the screen it chooses.
		TestHost.idleFor(2000);
		return TestHost.next(splash, cls);
	}

	@Test
	public void registerNewAccountThenLogInAsExperience() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_login_register);
		RegisterFirActivity reg = TestHost.next(login, RegisterFirActivity.class);
		type(reg, R.id.et_register_confrimcode, askCode(reg, "13912345678"));
		// Asking for a code must lock the phone field and start the 60-second countdown on the
		// code button.
		assertFalse(reg.findViewById(R.id.bt_register_confirmcode).isEnabled());
		assertEquals("60秒后重新获取", text(reg, R.id.bt_register_confirmcode));
		assertFalse(reg.findViewById(R.id.tel_et).isEnabled());
		type(reg, R.id.pwd_et, "abc12345");
		type(reg, R.id.pwd_et_2, "abc12345");
		click(reg, R.id.btn_register_next_step);
		TestHost.next(reg, LoginActivity.class);
		assertEquals("注册成功，请尽快在个人信息页面完善资料！", ShadowToast.getTextOfLatestToast());
		TestHost.login("13912345678", "abc12345");
		assertEquals("experience", app().getUserInfo().getStatus());
	}

	/** Fills the form, clicks 下一步 and returns the first error or toast the screen then shows. */
	private static String next(RegisterFirActivity reg, String phone, String pwd, String pwd2, String code) {
		int[] fields = { R.id.tel_et, R.id.pwd_et_2, R.id.et_register_confrimcode };
		type(reg, R.id.tel_et, phone);
		type(reg, R.id.pwd_et, pwd);
		type(reg, R.id.pwd_et_2, pwd2);
		type(reg, R.id.et_register_confrimcode, code);
		// Errors and toasts are cleared first, so a stale message from the previous attempt is
		// never returned.
		for (int f : fields) {
			((TextView) reg.findViewById(f)).setError(null);
		}
		ShadowToast.reset();
		click(reg, R.id.btn_register_next_step);
		// Fields are checked in array order and the first non-null error wins; pwd_et is not in
		// the array, so a password error is found only if it is set on pwd_et_2.
		for (int f : fields) {
			if (error(reg, f) != null) {
				return error(reg, f).toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerChecksInOrderAndRefusesAKnownPhone() {
		String p = "13912345678";
		RegisterFirActivity reg = open(RegisterFirActivity.class);
		type(reg, R.id.tel_et, "12345");
		click(reg, R.id.bt_register_confirmcode);
		// A bad phone is refused locally: the button stays enabled and no code is requested.
		assertEquals("请输入正确的手机号", error(reg, R.id.tel_et));
		assertTrue(reg.findViewById(R.id.bt_register_confirmcode).isEnabled());
		// Before any code has been requested, the screen refuses the form whatever it holds.
		assertEquals("请确认是否收到信息", next(reg, p, "abcdef", "abcdef", "x"));
		askCode(reg, p);
		// Each call below passes one more check, which shows the order: phone, empty passwords, at
		// least 6, at most 16 (the 17-letter one), equal passwords, code present, code correct.
		assertEquals("请输入正确的手机号", next(reg, "23912345678", "", "", ""));
		assertEquals("密码或再次输入密码不能为空", next(reg, p, "abcdef", "", ""));
		assertEquals("密码不能少于6位", next(reg, p, "abcde", "abcdx", ""));
		assertEquals("密码不能多于16位", next(reg, p, "abcdefghijklmnopq", "abcdefghijklmnopx", ""));
		assertEquals("两次密码不一致", next(reg, p, "abcdef", "abcdex", ""));
		assertEquals("请输入收到的验证码", next(reg, p, "abcdef", "abcdef", ""));
		assertEquals("请输入正确的验证码", next(reg, p, "abcdef", "abcdef", "x"));

		RegisterFirActivity known = open(RegisterFirActivity.class);
		next(known, ZW, "abcdef", "abcdef", askCode(known, ZW));
		// The refusal of an already registered phone comes from the server as a dialog; afterwards
		// the phone field and code button are unlocked again.
		TestHost.waitFor(() -> "该手机号已注册".equals(dialog()));
		assertTrue(known.findViewById(R.id.tel_et).isEnabled());
		assertEquals("获取验证码", text(known, R.id.bt_register_confirmcode));
		assertTrue(known.findViewById(R.id.bt_register_confirmcode).isEnabled());
	}

	@Test
	public void personInfoShowsTheServersProfile() {
		TestHost.login(ZW, "123456");
		// The amount is given in hundredths: 123456 shows as ￥1234.56.
		backend.setUserField(ZW, "userMoney", "123456");
		PersonInfoActivity info = fromMenu(R.id.ll_item_info, PersonInfoActivity.class);
		// Waits until the server's new balance reaches the screen.
		TestHost.waitFor(() -> text(info, R.id.login_money).equals("￥1234.56"));
		assertEquals("张伟", text(info, R.id.login_name));
		assertEquals(ZW, text(info, R.id.login_phone));
		assertEquals("男", text(info, R.id.login_sex));
		assertEquals("441900199001011234", text(info, R.id.login_dld));
		assertEquals("审核通过", text(info, R.id.login_status));
	}

	/** Shows the person-info screen for the given server state of 李娜 (experience). */
	private static PersonInfoActivity reviewState(String personID, String note) {
		backend.setUserField("13800000002", "personID", personID);
		backend.setUserField("13800000002", "userCheckDescribe", note);
		PersonInfoActivity info = open(PersonInfoActivity.class);
		// Waits until the app's copy of the user holds both values, then idles 10 ms for the
		// screen to show them.
		TestHost.waitFor(() -> personID.equals(app().getUserInfo().getPersonID())
				&& note.equals(app().getUserInfo().getUserCheckDescribe()));
		TestHost.idleFor(10);
		return info;
	}

	@Test
	public void personInfoReviewStatusBranches() {
		TestHost.login("13800000002", "123456");
		// A userName equal to the phone is shown as an empty name.
		backend.setUserField("13800000002", "userName", "13800000002");
		PersonInfoActivity info = reviewState("441900199202021111", "");
		// With a personID and no note, the status reads as pending and clicking it opens nothing.
		assertEquals("正在审核", text(info, R.id.login_status));
		assertEquals("", text(info, R.id.login_name));
		click(info, R.id.login_status);
		assertNull(shadowOf(info).getNextStartedActivity());
		// With a note, the line shows the note plus a link to RegisterSecActivity to submit again.
		info = reviewState("441900199202021111", "照片不清晰");
		assertEquals("照片不清晰    点击重新提交>>>", text(info, R.id.login_status));
		click(info, R.id.login_status);
		TestHost.next(info, RegisterSecActivity.class);
		// Without a personID the line links to RegisterSecActivity to complete the data.
		info = reviewState("", "");
		assertEquals("未审核   点击完善资料>>>", text(info, R.id.login_status));
		click(info, R.id.login_status);
		TestHost.next(info, RegisterSecActivity.class);
	}

	@Test
	public void sevenQuickTapsOnSexToggleTestMode() {
		TestHost.login(ZW, "123456");
		PersonInfoActivity info = open(PersonInfoActivity.class);
		// Taps 900 ms apart still count: after five, the toast shows 2 taps left.
		for (int i = 1; i <= 5; i++) {
			click(info, R.id.layout_sex_test);
			TestHost.idleFor(900);
		}
		assertEquals("2", ShadowToast.getTextOfLatestToast());
		// A pause of 1100 ms starts the count over, so six taps leave 1 and the seventh turns test
		// mode on.
		TestHost.idleFor(1100);
		for (int i = 1; i <= 6; i++) {
			click(info, R.id.layout_sex_test);
			TestHost.idleFor(500);
		}
		assertFalse(MyApplication.isInTestState);
		assertEquals("1", ShadowToast.getTextOfLatestToast());
		click(info, R.id.layout_sex_test);
		assertTrue(MyApplication.isInTestState);
		assertEquals("Test mode started", ShadowToast.getTextOfLatestToast());
		TestHost.idleFor(1100);
		// Seven taps with no pause turn it off again.
		for (int i = 1; i <= 7; i++) {
			click(info, R.id.layout_sex_test);
		}
		assertFalse(MyApplication.isInTestState);
		assertEquals("Test mode closed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void balanceRefreshesFromTheServerAndLinksOut() {
		RechargeActivity out = open(RechargeActivity.class);
		// Without a login the balance reads ￥0.0, and the refund button leads to LoginActivity.
		assertEquals("￥0.0", text(out, R.id.tv_charge_balance));
		click(out, R.id.tv_torerecharge);
		RechargeBackActivity back = TestHost.next(out, RechargeBackActivity.class);
		click(back, R.id.btn_torerecharge);
		TestHost.next(back, LoginActivity.class);
		TestHost.login(ZW, "123456");
		RechargeActivity recharge = fromMenu(R.id.ll_server_mycountmoney, RechargeActivity.class);
		// The menu row shows the balance from login; the refresh button fetches it again and
		// toasts success.
		assertEquals("￥2000.0", text(recharge, R.id.tv_charge_balance));
		backend.setUserField(ZW, "userMoney", "123456");
		click(recharge, R.id.btn_fresh);
		TestHost.waitFor(() -> text(recharge, R.id.tv_charge_balance).equals("￥1234.56"));
		assertEquals("更新余额信息成功！", ShadowToast.getTextOfLatestToast());
		// The recharge, coupon and refund links each start their screen from the same activity.
		click(recharge, R.id.tv_torecharge);
		TestHost.next(recharge, RechargeIngActivity.class);
		click(recharge, R.id.tv_goto_coupons);
		TestHost.next(recharge, CouponActivity.class);
		click(recharge, R.id.tv_torerecharge);
		TestHost.next(recharge, RechargeBackActivity.class);
	}

	@Test
	public void refundMarksTheBalancePending() {
		TestHost.login(ZW, "123456");
		RechargeBackActivity back = open(RechargeBackActivity.class);
		assertEquals("￥2000.0", text(back, R.id.tv_person_money_num));
		type(back, R.id.et_recharge_bankname, "中国银行东莞分行");
		type(back, R.id.et_recharge_cardbank, "6217000000000000001");
		click(back, R.id.btn_torerecharge);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定申请退款吗？", shadowOf(confirm).getMessage().toString());
		// The refund is sent only after the confirm dialog's positive button is clicked.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toastIs("退款请求已发送成功！");
		// The pending state shows on the backend as moneyStatus 1 and locally as the return
		// message saved in the cydevo preferences.
		assertEquals("1", backend.userField(ZW, "moneyStatus"));
		assertTrue(app().getSharedPreferences("cydevo", Context.MODE_PRIVATE)
				.getString(RechargeBackActivity.TEXT_RETURN_MSG, "").startsWith("退款申请已受理"));
		TestHost.next(back, MainHomeActivity.class);
		// Once the app's user info has moneyStatus 1, the refund button reads 退款中 and the balance
		// is struck through.
		TestHost.waitFor(() -> "1".equals(app().getUserInfo().getMoneyStatus()));
		RechargeBackActivity again = open(RechargeBackActivity.class);
		assertEquals("退款中", text(again, R.id.btn_torerecharge));
		RechargeActivity recharge = open(RechargeActivity.class);
		TextView balance = (TextView) recharge.findViewById(R.id.tv_charge_balance);
		assertTrue((balance.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	@Test
	public void refundRefusals() {
		TestHost.login(ZW, "123456");
		RechargeBackActivity back = open(RechargeBackActivity.class);
		click(back, R.id.btn_torerecharge);
		// Fields are checked in order: only the bank name gets an error while both fields are
		// empty.
		assertEquals("请输入开户行名称", error(back, R.id.et_recharge_bankname));
		assertNull(error(back, R.id.et_recharge_cardbank));
		type(back, R.id.et_recharge_bankname, "中国银行");
		click(back, R.id.btn_torerecharge);
		assertEquals("请输入卡号", error(back, R.id.et_recharge_cardbank));

		for (String money : new String[] { "0", "" }) { // nothing to refund, or a balance that is not a number
			// For each balance, the same login, form and confirmation must end in the no-money
			// toast and then the in-progress dialog, leaving moneyStatus at 0.
			backend.setUserField("13800000003", "userMoney", money);
			// Reset so toastIs cannot match a toast left over from the previous round.
			ShadowToast.reset();
			TestHost.login("13800000003", "123456");
			back = open(RechargeBackActivity.class);
			type(back, R.id.et_recharge_bankname, "中国银行");
			type(back, R.id.et_recharge_cardbank, "6217");
			click(back, R.id.btn_torerecharge);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			toastIs("亲！您的账户已经没有金额可以退还！");
			TestHost.idleFor(100);
			assertEquals("退款操作进行中", dialog());
		}
		assertEquals("0", backend.userField("13800000003", "moneyStatus"));

		// The 13800000002 account is refused because of its status at the first click, even with
		// both fields empty.
		TestHost.login("13800000002", "123456");
		back = open(RechargeBackActivity.class);
		click(back, R.id.btn_torerecharge);
		TestHost.idleFor(10);
		assertEquals("当前状态不能退款！", dialog());
	}

	@Test
	public void revivalReopensTheOrderedCar() {
		TestHost.login(ZW, "123456");
		order();
		String lpn = app().getCarInfo().getLpn();
		// Without the local copy, what the screen shows can only come from the revival reply.
		app().clearCarInfo();
		app().clearParkInfo();
		// The restart must rebuild the car and park from the server: plate and brand on the
		// screen, park name in the app.
		GetCarInParkActivity car = restart(GetCarInParkActivity.class);
		assertEquals(lpn, text(car, R.id.tv_order_car_lpn));
		assertEquals("比亚迪", text(car, R.id.tv_order_car_brand_info));
		assertEquals("石龙中心停车场", app().getParkInfo().getParkName());
	}

	@Test
	public void revivalOfAReturnAndOfAReadyUser() {
		TestHost.login(ZW, "123456");
		order();
		((OpenDoorProcess) OpenDoorProcess.getInstance().init(app())).testGetCar();
		TestHost.waitFor(() -> "useCar".equals(backend.userField(ZW, "status")));
		CarInfo car = app().getCarInfo();
		// Returning at P002 with the car's plate and order number moves the user into the return
		// state.
		send(CheckParkPointProcess.getInstance(), new RequestCheckParkPointCmd(ZW, "P002", car.getLpn(), car.getOrderNo(), 0));
		TestHost.waitFor(() -> "return".equals(backend.userField(ZW, "status")));
		app().clearParkInfo();
		// With park info cleared, the return screen's park name can only come from the server.
		ReturnParkActivity ret = restart(ReturnParkActivity.class);
		assertEquals("茶山公园停车场", text(ret, R.id.tv_park_name));

		TestHost.login("13800000003", "123456");
		// A car saved locally for a user with no order on the backend is dropped at restart.
		app().saveCarInfo(car);
		restart(MainHomeActivity.class);
		assertNull(app().getCarInfo());
	}
}
