/*
 * Drives the rental app from screen to screen under Robolectric, against the Backend that setUp
 * starts before each test. Screens are either built directly or followed from the intents they
 * start. Rows and buttons are clicked, and results are read back from views, dialogs, toasts,
 * system-service shadows and Backend fields. Most tests chain order(), open() and pickPark(),
 * which carry one order by ZHANG for CAR through the car screen to a return screen. The static
 * MyApplication.isInTestState and the backend outlive a single step, so tearDown resets both.
 */
package cn.cydevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.cydevo.activities.GetCarInParkActivity;
import cn.cydevo.activities.LoginActivity;
import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.activities.ReturnParkActivity;
import cn.cydevo.activities.ShowCarCostActivity;
import cn.cydevo.activities.SplashActivity;
import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.data.CarInfo;
import cn.cydevo.bean.event.LocationEvent;
import cn.cydevo.db.NDDatabaseUtil;
import cn.cydevo.fragment.backcar.ReturnParkListFragment;
import cn.cydevo.fragment.vehicle.FreeCarListFragment;
import cn.cydevo.service.MyLocationService;
import de.greenrobot.event.EventBus;
import qhx.phone.R;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RentalJobsTest.CityGeocoder.class)
public class RentalJobsTest {
	/**
	 * ZHANG is the ready account most tests order with, and CAR is the car that ordering the first
	 * model yields. OPENED is the success message that open() waits for.
	 */
	private static final String ZHANG = "13800000001", CAR = "粤S-D1001", OPENED = "打开车门成功，上车请先开ACC电源！";
	private Backend backend;

	/** The geocoder (a network service) places every position in 东莞市. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Every call returns this same single address whatever position or max is asked for,
			// so each fix resolves to the locality 东莞市.
			Address address = new Address(Locale.CHINA);
			address.setLocality("东莞市");
			return Arrays.asList(address);
		}
	}

	/** Counts the location events. */
	public static class Fixes {
		int count;

		/**
		 * EventBus delivers posted events to public methods named onEvent whose parameter matches
		 * the event type; counting them lets a test check that one fix posts exactly one
		 * LocationEvent.
		 */
		public void onEvent(LocationEvent event) {
			count++;
		}
	}

	@Before
	public void setUp() {
		backend = TestHost.startBackend();
	}

	@After
	public void tearDown() {
		// Tests switch this static flag on to skip the car checks; resetting it keeps the next
		// test on the normal checks.
		MyApplication.isInTestState = false;
		TestHost.stopBackend();
	}

	@Test
	public void freeCarListShowsEachModelPerParkAndPullingRefreshesIt() {
		MainHomeActivity home = home();
		ListView list = cars(home);
		// Position 0 is not a model row: order() treats position 1 as the first model, and a
		// refresh with no free cars still leaves a count of 1.
		assertEquals(7, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("比亚迪 e5 ¥10.00/半小时  ¥1.00/公里 剩余2辆", text(row, R.id.tv_car_brand) + " "
				+ text(row, R.id.tv_car_models) + " " + text(row, R.id.tv_car_cost) + " " + text(row, R.id.tv_car_residual));
		// Parking every car nowhere leaves no free car, so the refresh must come back empty.
		for (String lpn : "粤S-D1001 粤S-D1002 粤S-D1003 粤S-D2001 粤S-D2002 粤S-D3001 粤S-D3002".split(" ")) {
			backend.moveCar(lpn, null);
		}
		View pull = home.findViewById(R.id.pull_refresh_list);
		long t = SystemClock.uptimeMillis();
		// A synthetic drag sharing time t: down at y 5, then move and up at y 400, a 395 px pull
		// down that starts the list's refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		dialog("对不起!当前暂无可用车辆");
		assertEquals(1, list.getCount());
	}

	@Test
	public void orderingAModelOpensItsCarWithSoundVibrationAndNotification() {
		GetCarInParkActivity get = order();
		Context app = TestHost.app();
		assertArrayEquals(new long[] { 400, 2000, 1000, 2000, 1000 },
				shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("您已获得车辆，请在20分钟内使用，否则将取消预约", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(CAR + " 比亚迪 90.0% 续航里程:280.0公里", text(get, R.id.tv_order_car_lpn) + " "
				+ text(get, R.id.tv_order_car_brand_info) + " " + text(get, R.id.tv_ordercar_electricity) + " "
				+ text(get, R.id.tv_ordercar_mileage));
		assertEquals(90, ((ImageView) get.findViewById(R.id.iv_electricity_tips)).getDrawable().getLevel());
		assertEquals(new LatLng(23.262, 113.8115), marker(get, "车辆位置"));
		// The order took one of the two free cars the first row reported (剩余2辆) at P001.
		assertEquals(1, backend.freeCars("P001", "M01"));
		assertEquals("ordered", backend.userField(ZHANG, "status"));
	}

	@Test
	public void orderingNeedsALoginAReadyFundedAccountAndRestoresARunningOrder() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash screen opens the home screen only after 3000 ms of idling.
		TestHost.idleFor(3000);
		MainHomeActivity home = TestHost.next(splash, MainHomeActivity.class);
		ListView list = cars(home);
		// Clicking with a null view is enough for the list's item listener; position 1 is the
		// first model.
		list.performItemClick(null, 1, 1);
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		TestHost.next(home, LoginActivity.class);
		// With moneyStatus "1", ZHANG's case ends on the refund message; the loop logs each
		// account in turn and expects its refusal.
		backend.setUserField(ZHANG, "moneyStatus", "1");
		String[][] cases = { { "13800000002", "体验用户不能约车" }, { "13800000003", "余额不足,请充值后再约车" },
				{ ZHANG, "退款中,无法约车" } };
		for (String[] c : cases) {
			login(c[0]);
			list.performItemClick(null, 1, 1);
			dialog(c[1]);
		}
		// Resetting moneyStatus to "0" lets ZHANG order.
		backend.setUserField(ZHANG, "moneyStatus", "0");
		login(ZHANG);
		list.performItemClick(null, 1, 1);
		TestHost.next(home, GetCarInParkActivity.class);
		// With an order running, clicking another model offers to restore the running order, and
		// confirming reopens the car screen for CAR rather than for the clicked row.
		list.performItemClick(null, 3, 3);
		dialog("用户当前存在正在进行的订单,点击确定恢复").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(CAR, text(TestHost.next(home, GetCarInParkActivity.class), R.id.tv_order_car_lpn));
	}

	@Test
	public void openingTheDoorsStartsTheUseAndClosingLocksThem() {
		GetCarInParkActivity get = order();
		assertTrue(((SlidingDrawer) get.findViewById(R.id.layout_car_contrl_slidingdrawer)).isOpened());
		open(get);
		// Opening the doors moves the status both on the backend and in the app's cached user
		// info.
		assertEquals("useCar", backend.userField(ZHANG, "status"));
		assertEquals("useCar", TestHost.app().getUserInfo().getStatus());
		assertEquals(View.VISIBLE, get.findViewById(R.id.ibtn_receive_car).getVisibility());
		assertEquals(View.GONE, get.findViewById(R.id.btn_cacelOrder).getVisibility());
		get.findViewById(R.id.ibtn_closeCarDoor).performClick();
		dialog("关闭车门成功！");
	}

	@Test
	public void doorErrorsShowTheirMessagesAndTestModeOpensWithoutTheCarChecks() {
		// The order is placed in test mode, which is then switched off so the open attempts below
		// run the car and Bluetooth checks.
		MyApplication.isInTestState = true;
		GetCarInParkActivity get = order();
		MyApplication.isInTestState = false;
		// Each setCarState call changes the five flags, and the following attempt expects the
		// message the new flags lead to.
		backend.setCarState(CAR, false, false, false, true, false);
		door(get, R.id.ibtn_openCarDoor, "网络连接失败");
		backend.setCarState(CAR, false, false, false, true, true);
		door(get, R.id.ibtn_openCarDoor, "请拔掉充电桩！");
		BluetoothAdapter.getDefaultAdapter().disable();
		door(get, R.id.ibtn_openCarDoor, "蓝牙连接失败");
		// Bluetooth is switched back on so it does not decide the later attempts.
		BluetoothAdapter.getDefaultAdapter().enable();
		MyApplication.isInTestState = true;
		// In test mode the doors open even though the last flags still made the normal open refuse
		// with the charging message.
		door(get, R.id.ibtn_openCarDoor, OPENED);
		// Across the close attempts, first the second flag and then the third is cleared, moving
		// the refusal from ACC to handbrake to door.
		backend.setCarState(CAR, true, true, true, false, true);
		door(get, R.id.ibtn_closeCarDoor, "请关掉ACC电源！");
		backend.setCarState(CAR, true, false, true, false, true);
		door(get, R.id.ibtn_closeCarDoor, "请拉起手刹！");
		backend.setCarState(CAR, true, false, false, false, true);
		door(get, R.id.ibtn_closeCarDoor, "请关掉车门！");
	}

	@Test
	public void anOrderEndsByCancellingOrByTheServersTwentyMinuteRule() {
		GetCarInParkActivity get = order();
		get.findViewById(R.id.btn_cacelOrder).performClick();
		MainHomeActivity home = TestHost.next(get, MainHomeActivity.class);
		// Cancelling hands the car back, so P001 has both M01 cars free again and the app drops
		// its car info.
		assertEquals(2, backend.freeCars("P001", "M01"));
		assertEquals("ready", TestHost.app().getUserInfo().getStatus());
		assertNull(TestHost.app().getCarInfo());
		// the order lapses while the screen is open: the door reply finds no order (33)
		cars(home).performItemClick(null, 1, 1);
		get = TestHost.next(home, GetCarInParkActivity.class);
		// 20 * 60 * 1000 = 1,200,000 ms, the twenty minutes the order notification allows, passed
		// on the backend's clock.
		backend.advanceClock(20 * 60 * 1000L);
		door(get, R.id.ibtn_openCarDoor, "用户帐号异常,是否重新同步帐号信息").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog("帐号数据同步成功!");
		home = TestHost.next(get, MainHomeActivity.class);
		// the order lapses while the user is away from the screen
		cars(home).performItemClick(null, 1, 1);
		// The car screen is built from the intent the home screen started, so it receives that
		// intent's extras.
		ActivityController<GetCarInParkActivity> c = Robolectric.buildActivity(GetCarInParkActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// The lapse falls between pause and resume, so the car screen has to detect it on resume.
		c.pause();
		backend.advanceClock(20 * 60 * 1000L);
		c.resume();
		dialog("订单因超时被取消,请重新约车");
		TestHost.next(c.get(), MainHomeActivity.class);
		assertEquals(2, backend.freeCars("P001", "M01"));
		// logged out, the screen shows 取消订单, and the server refuses it
		TestHost.app().logoOut();
		// Built without an intent after logout; the screen still offers cancelling, which the
		// server refuses.
		get = Robolectric.buildActivity(GetCarInParkActivity.class).setup().get();
		get.findViewById(R.id.btn_cacelOrder).performClick();
		dialog("订单无法取消");
	}

	@Test
	public void aParkWithFreePlacesIsCheckedAndOpensTheReturnScreen() {
		GetCarInParkActivity get = open(order());
		get.findViewById(R.id.ibtn_receive_car).performClick();
		MainHomeActivity home = TestHost.next(get, MainHomeActivity.class);
		ListView list = parks(home);
		// text2 holds the address and the distance separated by two spaces; the return screen
		// shows them in separate views.
		assertEquals("石龙中心停车场 东莞市石龙镇中心路1号  114米|茶山公园停车场 东莞市茶山镇公园路8号  1.62公里", row(list, 0) + "|" + row(list, 1));
		// Moving both D300x cars into P002 fills the park in row 1, the same park pickPark(…, 1)
		// later returns to.
		backend.moveCar("粤S-D3001", "P002");
		backend.moveCar("粤S-D3002", "P002");
		list.performItemClick(null, 1, 1);
		dialog("该停车场车位已满");
		list.performItemClick(null, 0, 0);
		ReturnParkActivity ret = TestHost.next(home, ReturnParkActivity.class);
		assertEquals("石龙中心停车场 东莞市石龙镇中心路1号 114米", text(ret, R.id.tv_park_name) + " "
				+ text(ret, R.id.tv_park_address) + " " + text(ret, R.id.tv_park_point_instance));
		// Choosing a park switches the user to the return status.
		assertEquals("return", backend.userField(ZHANG, "status"));
	}

	@Test
	public void returningClosesTheDoorsChargesTheTripAndFreesTheCarAtTheNewPark() {
		ReturnParkActivity ret = pickPark(open(order()), 1);
		ret.findViewById(R.id.ibtn_parkreturncar_return_car).performClick();
		TestHost.next(ret, ShowCarCostActivity.class);
		assertEquals("199000 ready", backend.userField(ZHANG, "userMoney") + " " + backend.userField(ZHANG, "status"));
		assertEquals("ready", TestHost.app().getUserInfo().getStatus());
		// The car is now free at P002, while P001 keeps the one car that the order left free.
		assertEquals(1, backend.freeCars("P002", "M01"));
		assertEquals(1, backend.freeCars("P001", "M01"));
	}

	@Test
	public void returnStopsOnCloseErrorsCanBeCancelledAndATestModeRepeatStillBills() {
		ReturnParkActivity ret = pickPark(open(order()), 0);
		backend.setCarState(CAR, true, true, true, false, true);
		door(ret, R.id.ibtn_parkreturncar_return_car, "请关掉ACC电源！");
		backend.setCarState(CAR, true, false, true, false, true);
		door(ret, R.id.ibtn_parkreturncar_return_car, "请拉起手刹！");
		backend.setCarState(CAR, true, false, false, false, true);
		door(ret, R.id.ibtn_parkreturncar_return_car, "请关掉车门！");
		// Cancelling the return goes back to the car screen and leaves the trip in use.
		ret.findViewById(R.id.btn_cancle_return_car).performClick();
		GetCarInParkActivity get = TestHost.next(ret, GetCarInParkActivity.class);
		assertEquals("useCar", backend.userField(ZHANG, "status"));
		assertEquals("useCar", TestHost.app().getUserInfo().getStatus());
		MyApplication.isInTestState = true;
		ret = pickPark(get, 0);
		ret.findViewById(R.id.btn_return_car_test).performClick();
		// The second click must not produce a second bill: the status still ends as ready.
		ret.findViewById(R.id.btn_return_car_test).performClick();
		// The wait watches the app for any started activity, and the next line then checks that
		// the return screen was the one that started the bill.
		TestHost.waitFor(() -> shadowOf(TestHost.app()).peekNextStartedActivity() != null);
		assertEquals(ShowCarCostActivity.class.getName(), shadowOf(ret).getNextStartedActivity().getComponent().getClassName());
		TestHost.next(ret, ShowCarCostActivity.class);
		assertEquals("ready", TestHost.app().getUserInfo().getStatus());
	}

	@Test
	public void loggingInOnAFreshPhoneDuringATripRevivesItAndTheReturnEndsOnTheBill() {
		open(order());
		// With the stored car and park info wiped and the user logged out, only the backend still
		// knows the trip, and logging in must reopen the car screen from it.
		TestHost.app().clearCarInfo();
		TestHost.app().clearParkInfo();
		TestHost.app().logoOut();
		LoginActivity login = TestHost.typeLogin(ZHANG, "123456");
		ReturnParkActivity ret = pickPark(TestHost.next(login, GetCarInParkActivity.class), 0);
		ret.findViewById(R.id.ibtn_parkreturncar_return_car).performClick();
		TestHost.next(ret, ShowCarCostActivity.class);
	}

	@Test
	public void theBillShowsEveryAmountAndGoesBackToTheFreeCars() {
		ReturnParkActivity ret = pickPark(open(order()), 0);
		// The expected bill follows the rates in the list row, ¥10.00 per half hour and ¥1.00 per
		// km: 45 minutes counts as two half hours, ¥20.00, and an odometer 37 km past 12034 gives
		// ¥37.00, for a total of ¥57.00.
		backend.advanceClock(45 * 60 * 1000L);
		backend.setOdometer(CAR, 12034 + 37);
		ret.findViewById(R.id.ibtn_parkreturncar_return_car).performClick();
		ShowCarCostActivity bill = TestHost.next(ret, ShowCarCostActivity.class);
		int[] ids = { R.id.tv_returncar_mincost, R.id.tv_order_mileage, R.id.tv_returncar_mileage_cost,
				R.id.tv_returncar_order_cost_time, R.id.tv_returncar_order_time_cost, R.id.tv_returncar_breaksinfo,
				R.id.tv_returncar_breaks, R.id.tv_returncar_coupons_info, R.id.tv_returncar_coupons, R.id.tv_returncar_money };
		StringBuilder shown = new StringBuilder();
		for (int id : ids) {
			shown.append(text(bill, id)).append(' ');
		}
		assertEquals("¥10.00 里程(37公里) ¥37.00 用时(45分钟) ¥20.00 优惠 -¥0.00 优惠券 -¥0 ¥57.00 ", shown.toString());
		bill.findViewById(R.id.ibtn_return_comment_return).performClick();
		MainHomeActivity home = TestHost.next(bill, MainHomeActivity.class);
		assertNull(TestHost.app().getCarInfo());
		assertNull(TestHost.app().getParkInfo());
		assertEquals("ready", TestHost.app().getUserInfo().getStatus());
		// After the bill the car is free again, so the list is back to its seven rows.
		assertEquals(7, cars(home).getCount());
	}

	@Test
	public void locationFixesMoveTheUserMarkerAndTheCityAndTheServiceIsRestarted() {
		GetCarInParkActivity get = order();
		ServiceController<MyLocationService> service = Robolectric.buildService(MyLocationService.class).create();
		Fixes fixes = new Fixes();
		// Registered only around the one fix, so the count covers that fix alone.
		EventBus.getDefault().register(fixes);
		fix(23.2625, 113.8112);
		EventBus.getDefault().unregister(fixes);
		assertEquals(1, fixes.count);
		assertEquals(new LatLng(23.2625, 113.8112), marker(get, "我的位置"));
		// The action bar shows 东莞 for the geocoder's locality 东莞市.
		assertEquals("东莞", text(get, R.id.tv_actionbar_popwindow));
		// Destroying the location service makes the app start it again and show a toast; a fresh
		// instance is then created by hand, standing in for that restart.
		service.destroy();
		assertEquals(MyLocationService.class.getName(), shadowOf(get).getNextStartedService().getComponent().getClassName());
		assertEquals("重新开启定位服务！", ShadowToast.getTextOfLatestToast());
		Robolectric.buildService(MyLocationService.class).create();
		ReturnParkActivity ret = pickPark(open(get), 0);
		fix(23.2621, 113.8114);
		assertEquals(new LatLng(23.2621, 113.8114), marker(ret, "我的位置"));
	}

	@Test
	public void theOrderedCarIsKeptAcrossARestartAndClearedAfterTheBill() {
		order();
		String orderNo = TestHost.app().getCarInfo().getOrderNo();
		// The connection is closed so that onCreate reopens the database and reloads the car from
		// it rather than from memory.
		NDDatabaseUtil.getInstance().getDatabaseConn().close();
		TestHost.app().onCreate();
		CarInfo car = TestHost.app().getCarInfo();
		assertEquals(CAR + " " + orderNo, car.getLpn() + " " + car.getOrderNo());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With the order restored, the splash screen goes straight to the car screen.
		ReturnParkActivity ret = pickPark(open(TestHost.next(splash, GetCarInParkActivity.class)), 0);
		ret.findViewById(R.id.ibtn_parkreturncar_return_car).performClick();
		ShowCarCostActivity bill = TestHost.next(ret, ShowCarCostActivity.class);
		// Leaving the bill with back must clear the order just as the return button does.
		bill.onBackPressed();
		TestHost.next(bill, MainHomeActivity.class);
		assertNull(TestHost.app().getCarInfo());
		assertEquals("ready", TestHost.app().getUserInfo().getStatus());
	}

	@Test
	public void raisingTheDatabaseVersionKeepsTheRowsOfTheColumnsThatStay() {
		order();
		NDDatabaseUtil db = NDDatabaseUtil.getInstance();
		db.getDatabaseConn().close();
		// The static table list is cloned so that later tests still see the unchanged statements.
		String[] tables = MyApplication.CREATE_TABLES.clone();
		// The new schema drops elpn and adds note; opening it as version 2 upgrades the existing
		// file.
		tables[0] = tables[0].replace(", elpn TEXT", "").replace("orderNo TEXT", "orderNo TEXT, note TEXT");
		db.initDB(TestHost.app(), null, "cydevo.db", tables, null, 2, false);
		Cursor c = db.getDatabaseConn().query("CarInfoDB", null, null, null, null, null, null);
		assertTrue(c.moveToFirst());
		// Kept columns keep their row values, the dropped column is gone (index -1), and the new
		// column is null.
		assertEquals(CAR + " 90.0 -1 null", c.getString(c.getColumnIndex("lpn")) + " " + c.getFloat(c.getColumnIndex("batteryResidual"))
				+ " " + c.getColumnIndex("elpn") + " " + c.getString(c.getColumnIndex("note")));
		c.close();
		assertEquals("石龙中心停车场", TestHost.app().getParkInfo().getParkName());
	}

	@Test
	public void anUpgradeKeepsEachValueAsItWasAndAFailedOneKeepsTheOldTables() {
		NDDatabaseUtil db = NDDatabaseUtil.getInstance();
		db.getDatabaseConn().close();
		// note has no declared type, so SQLite keeps each value's own storage class, which lets
		// the check below see whether the upgrade changed a type.
		String[] tables = { "CREATE TABLE Trip (id INTEGER PRIMARY KEY AUTOINCREMENT, at INTEGER, km REAL, note, gone INTEGER)" };
		db.initDB(TestHost.app(), null, "trip.db", tables, null, 1, false);
		// A long, a double with eleven significant digits and an integer, chosen so that any
		// conversion during the copy would show up.
		db.getDatabaseConn().execSQL("INSERT INTO Trip (at, km, note, gone) VALUES (?, ?, ?, NULL)", new Object[] { 1700000000123L, 12.345678901, 7 });
		db.getDatabaseConn().close();
		// Two copies of the same CREATE TABLE cannot both run, so this upgrade fails when the
		// connection is requested next; the test expects the old table to survive that failure for
		// the valid upgrade after it.
		db.initDB(TestHost.app(), null, "trip.db", new String[] { tables[0], tables[0] }, null, 2, false);
		db.getDatabaseConn();
		db.initDB(TestHost.app(), null, "trip.db", tables, null, 2, false);
		Cursor c = db.getDatabaseConn().rawQuery("SELECT id, at, km, typeof(note), note, gone IS NULL FROM Trip", null);
		assertTrue(c.moveToFirst());
		// Expects id 1 and every value unchanged, with note still of type integer and gone still
		// null.
		assertEquals("1 1700000000123 12.345678901 integer 7 1", c.getLong(0) + " " + c.getLong(1) + " " + c.getDouble(2) + " "
				+ c.getString(3) + " " + c.getString(4) + " " + c.getInt(5));
		c.close();
	}

	// ---------------------------------------------------------------- helpers

	private static MainHomeActivity home() {
		return Robolectric.buildActivity(MainHomeActivity.class).setup().get();
	}

	/**
	 * Logging out first lets the same helper switch from one account to another.
	 */
	private static void login(String phone) {
		TestHost.app().logoOut();
		TestHost.login(phone, "123456");
	}

	/** Logs in the ready account and orders the first model on the free car list. */
	private static GetCarInParkActivity order() {
		login(ZHANG);
		MainHomeActivity home = home();
		cars(home).performItemClick(null, 1, 1);
		return TestHost.next(home, GetCarInParkActivity.class);
	}

	private static GetCarInParkActivity open(GetCarInParkActivity get) {
		door(get, R.id.ibtn_openCarDoor, OPENED);
		return get;
	}

	/** From the car screen to the park list, and the return screen of the park in that row. */
	private static ReturnParkActivity pickPark(GetCarInParkActivity get, int row) {
		get.findViewById(R.id.ibtn_receive_car).performClick();
		MainHomeActivity home = TestHost.next(get, MainHomeActivity.class);
		parks(home).performItemClick(null, row, row);
		return TestHost.next(home, ReturnParkActivity.class);
	}

	/**
	 * Clicks a button on any screen and waits for the dialog with the given message, returning it
	 * so a caller can press its buttons.
	 */
	private static AlertDialog door(Activity a, int button, String message) {
		a.findViewById(button).performClick();
		return dialog(message);
	}

	private static ListView cars(MainHomeActivity home) {
		View v = page(home.getSupportFragmentManager(), FreeCarListFragment.class).getView();
		ListView list = ((PullToRefreshListView) v.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits for a count above 1, meaning at least one row beyond the one an empty list keeps,
		// so callers see loaded data.
		TestHost.waitFor(() -> list.getCount() > 1);
		return list;
	}

	private static ListView parks(MainHomeActivity home) {
		View v = page(home.getSupportFragmentManager(), ReturnParkListFragment.class).getView();
		ListView list = (ListView) v.findViewById(R.id.lv_return_park);
		// The adapter is null until the park list has loaded.
		TestHost.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
		return list;
	}

	private static Fragment page(FragmentManager fm, Class<? extends Fragment> cls) {
		// The one-element array lets the lambda hand out the fragment it found.
		Fragment[] found = new Fragment[1];
		TestHost.waitFor(() -> (found[0] = find(fm, cls)) != null);
		return found[0];
	}

	private static Fragment find(FragmentManager fm, Class<? extends Fragment> cls) {
		// A null fragment list is treated as empty.
		for (Fragment f : fm.getFragments() == null ? Arrays.<Fragment> asList() : fm.getFragments()) {
			// Null fragments and fragments without a view are skipped, so only pages that are
			// showing count; otherwise the search goes depth-first into child managers.
			Fragment child = f == null || f.getView() == null ? null : cls.isInstance(f) ? f : find(f.getChildFragmentManager(), cls);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	private static AlertDialog dialog(String message) {
		// String.valueOf turns a null message into the text "null" instead of throwing; only a
		// latest dialog with exactly this message ends the wait, so older dialogs with other text
		// do not.
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String text(Object in, int id) {
		// Accepts either a screen or a row view, so the same helper reads screens and adapter
		// rows.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		return text(v, android.R.id.text1) + " " + text(v, android.R.id.text2);
	}

	private static LatLng marker(Activity a, String title) {
		// The car screen and the return screen both use this map id; returns null when no marker
		// has the given title.
		for (Marker m : ((MapView) a.findViewById(R.id.return_park_car_map_think)).getMap().getMapScreenMarkers()) {
			if (title.equals(m.getTitle())) {
				return m.getPosition();
			}
		}
		return null;
	}

	private static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix gets the current time before the location manager shadow delivers it, then 100
		// ms of idling lets the app react.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		TestHost.idleFor(100);
	}
}
