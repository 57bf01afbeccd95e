/*
 * Drives the user menu, settings, the city picker, the shop list, coupons, delivery addresses and
 * the screens reached from single buttons, each test against a Backend started in setUp.
 * MainHomeActivity is built through home, which keeps its controller in homeCtl so a test can
 * pause and resume it around a child screen. Pages are reached by tapping a bottom tab and taking
 * the fragment that has the wanted class and is marked user-visible; dialogs are answered and
 * buttons found by searching the view tree for their text. tearDown clears sticky EventBus events
 * before stopping the backend, since the default bus outlives the test and would deliver them to
 * later subscribers.
 */
package cn.cydevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.cydevo.activities.*;
import cn.cydevo.activities.goods.*;
import cn.cydevo.app.MyApplication;
import cn.cydevo.bean.data.CommandData;
import cn.cydevo.fragment.main.MainOrderCarPatternFragment;
import cn.cydevo.fragment.main.MyMenuFragment;
import cn.cydevo.fragment.main.StepFragment;
import cn.cydevo.fragment.vehicle.SpecialCarFragment;
import cn.cydevo.fragment.vehicle.SpecialLineFragment;
import cn.cydevo.process.GetGoodsListProcess;
import de.greenrobot.event.EventBus;
import qhx.phone.R;

@RunWith(RobolectricTestRunner.class)
public class MenuShopJobsTest {

	/**
	 * Replaced on each call to home, so it always controls the latest home screen built.
	 */
	private ActivityController<MainHomeActivity> homeCtl;

	@Before
	public void setUp() {
		TestHost.startBackend();
	}

	@After
	public void tearDown() {
		EventBus.getDefault().removeAllStickyEvents();
		TestHost.stopBackend();
	}

	private MainHomeActivity home() {
		homeCtl = Robolectric.buildActivity(MainHomeActivity.class).setup();
		return homeCtl.get();
	}

	/** Taps a bottom tab and returns the page of that class. */
	private static <T extends Fragment> T page(MainHomeActivity home, int tab, Class<T> cls) {
		home.findViewById(tab).performClick();
		TestHost.idleFor(500);
		return shown(home.getSupportFragmentManager(), cls);
	}

	private static <T extends Fragment> T shown(FragmentManager fm, Class<T> cls) {
		for (Fragment f : fm.getFragments()) {
			// A pager keeps neighbouring pages alive, so matching the class is not enough; the
			// user-visible hint singles out the page the pager has made current.
			if (f != null && f.getClass() == cls && f.getUserVisibleHint()) {
				return cls.cast(f);
			}
		}
		// A missing page fails the test here instead of handing null back to the caller.
		throw new AssertionError(cls.getSimpleName() + " not shown");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches from the window's decor view, which holds the whole screen content.
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Depth-first; gives the first TextView whose text equals label exactly, or null if none does.
	 */
	private static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The latest dialog (DialogUtils) shows msg; its button named button is tapped. */
	private static void answer(String msg, String button) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Both the message and the button are found by text, so the dialog's layout ids do not
		// matter; a missing button fails with a NullPointerException on the click.
		assertTrue(d.isShowing() && find(d.getWindow().getDecorView(), msg) != null);
		find(d.getWindow().getDecorView(), button).performClick();
	}

	private static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Opens a plain screen from the given one and goes back. */
	private static void plain(Activity from, Class<? extends Activity> cls) {
		// The screen must have been started from the given one, and its back button must finish
		// it.
		Activity a = TestHost.next(from, cls);
		a.findViewById(R.id.btn_go_back).performClick();
		assertTrue(a.isFinishing());
	}

	private static ListView listOf(Activity a, int id, int rows) {
		ListView lv = (ListView) a.findViewById(id);
		// Waits for an adapter with exactly the given number of items, then idles so the ListView
		// lays out the child views that callers read through getChildAt.
		TestHost.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		TestHost.idleFor(100);
		return lv;
	}

	private static void pickRegion(GoodsAddAddressActivity add) {
		add.findViewById(R.id.rl_add_address_city).performClick();
		AddAddressCityActivity region = TestHost.next(add, AddAddressCityActivity.class);
		// Item 3 is tapped; the caller checks what it chose through the text it fills into the
		// form.
		shadowOf((ListView) region.findViewById(R.id.lv_address_city)).performItemClick(3);
		// Screens built this way do not pass results to one another, so the region screen's result
		// code and intent are handed to add, matched against the intent that started the region
		// screen.
		shadowOf(add).receiveResult(region.getIntent(), shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
	}

	private static void drag(View v, float fromY, float toY) {
		// Down, five moves 20 ms apart, then up a second after down; each move covers a fifth of
		// the distance, so a drag from 20 to 400 passes through 96, 172, 248, 324 and 400.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void menuAsksForLoginThenOpensTheAccountScreens() {
		MainHomeActivity home = home();
		View menu = page(home, R.id.rb_bottombar_contact, MyMenuFragment.class).getView();
		// Without a login the name label shows 未登录 and each row below must ask for a login first.
		assertEquals("未登录", text(menu, R.id.tv_info_name));
		int[] needLogin = { R.id.ll_item_info, R.id.ll_server_mycountmoney, R.id.item_mycount_order, R.id.item_myshop_order };
		for (int id : needLogin) {
			menu.findViewById(id).performClick();
			// Confirming the prompt must start LoginActivity.
			answer("您还未登录，是否现在去登录", "确定");
			TestHost.next(home, LoginActivity.class);
		}
		// With nobody logged in, logout starts LoginActivity directly, with no confirmation to
		// answer.
		menu.findViewById(R.id.ll_info_loginout).performClick();
		TestHost.next(home, LoginActivity.class);
		menu.findViewById(R.id.item_mycount_time).performClick();
		TestHost.next(home, MyTimeTypeActivity.class);
		menu.findViewById(R.id.item_mycount_setting).performClick();
		TestHost.next(home, SettingActivity.class);
		// The friend row is tapped only to see that it does not throw; nothing it starts is
		// checked.
		menu.findViewById(R.id.item_mycount_friend).performClick();

		// The login comes before a new home screen is built, so the menu is created already logged
		// in.
		TestHost.login("13800000001", "123456");
		home = home();
		menu = page(home, R.id.rb_bottombar_contact, MyMenuFragment.class).getView();
		assertEquals("张伟", text(menu, R.id.tv_info_name));
		menu.findViewById(R.id.ll_item_info).performClick();
		TestHost.next(home, PersonInfoActivity.class);
		menu.findViewById(R.id.ll_server_mycountmoney).performClick();
		TestHost.next(home, RechargeActivity.class);
		menu.findViewById(R.id.item_mycount_order).performClick();
		// These two screens are also left again by their back buttons.
		plain(home, OrderCarHistoryActivity.class);
		menu.findViewById(R.id.item_myshop_order).performClick();
		plain(home, MyShopOrderActivity.class);
	}

	@Test
	public void settingsOpenAboutGoBackHomeAndExitTheApp() {
		MainHomeActivity home = home();
		// Settings is built on its own while the earlier home screen stays alive, so the exit
		// below can be seen to finish home too.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.tv_about).performClick();
		plain(setting, AboutXZYDActivity.class);
		setting.findViewById(R.id.btn_go_back).performClick();
		Intent back = shadowOf(setting).getNextStartedActivity();
		assertEquals(MainHomeActivity.class.getName(), back.getComponent().getClassName());
		// Back from settings must start MainHomeActivity with FLAG_ACTIVITY_CLEAR_TOP, returning
		// to the home below rather than stacking a new one, and finish settings.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && setting.isFinishing());

		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The hardware back key goes through onKeyDown and must do the same as the back button.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestHost.next(setting, MainHomeActivity.class);
		assertTrue(setting.isFinishing());

		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.tv_exit).performClick();
		// Exit finishes every open screen, home included, and stops NIOService and then
		// MyLocationService, in that order.
		assertTrue(home.isFinishing() && setting.isFinishing());
		MyApplication app = TestHost.app();
		assertEquals("cn.cydevo.service.NIOService", shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("cn.cydevo.service.MyLocationService", shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void timeTypeTabsSwitchPageAndColours() {
		MyTimeTypeActivity a = Robolectric.buildActivity(MyTimeTypeActivity.class).setup().get();
		ViewSwitcher switcher = (ViewSwitcher) a.findViewById(R.id.goods_detail_switch);
		TextView q = (TextView) a.findViewById(R.id.tv_help_q), w = (TextView) a.findViewById(R.id.tv_help_w);
		int on = a.getResources().getColor(R.color.top_background_default);
		int off = a.getResources().getColor(R.color.coupon_end_date_txt_default);
		// The w tab shows the switcher's second child, takes the active colour, and swaps which
		// help view is visible; q must undo all of it.
		w.performClick();
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals(on, w.getCurrentTextColor());
		assertEquals(off, q.getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_help_qq).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sv_help_q).getVisibility());
		q.performClick();
		assertEquals(0, switcher.getDisplayedChild());
		assertEquals(on, q.getCurrentTextColor());
		assertEquals(off, w.getCurrentTextColor());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv_help_q).getVisibility());
	}

	@Test
	public void cityListComesFromTheBackendAndATapSetsTheTitleAndAreaCode() {
		MainHomeActivity home = home();
		home.findViewById(R.id.tv_actionbar_popwindow).performClick();
		// Home is paused while the city list is in front, so the resume below runs its onResume,
		// where the chosen city must reach the title.
		homeCtl.pause();
		CityParkListActivity cities = TestHost.next(home, CityParkListActivity.class);
		ListView lv = listOf(cities, R.id.lv_city_park, 3);
		// Three cities come from the backend, and the area code must still be the starting one
		// until a city is tapped.
		assertEquals("广州", lv.getAdapter().getItem(1));
		assertEquals("441900", TestHost.app().areaCodeNow);
		// Tapping row 1 must finish the list and change the area code to 440100.
		shadowOf(lv).performItemClick(1);
		assertTrue(cities.isFinishing());
		homeCtl.resume();
		TestHost.idleFor(100);
		assertEquals("广州", text(home, R.id.tv_actionbar_popwindow));
		assertEquals("440100", TestHost.app().areaCodeNow);
	}

	@Test
	public void shopListsGoodsReloadsOnPullAndOpensTheTappedGoods() {
		MainHomeActivity home = home();
		View shop = page(home, R.id.rb_bottombar_mycount, StepFragment.class).getView();
		PullToRefreshListView pull = (PullToRefreshListView) shop.findViewById(R.id.pull_refresh_shop_list);
		ListView lv = pull.getRefreshableView();
		// Four goods must be listed before any drag; the goods name is then read from the second
		// child view.
		TestHost.waitFor(() -> lv.getAdapter().getCount() == 4);
		TestHost.idleFor(100);
		assertEquals("车载手机支架", text(lv.getChildAt(1), R.id.tv_goods_name));
		// Dragging down from near the top shows the header, which hides again once the reload's
		// reply arrives.
		drag(pull, 20, 400);
		assertTrue(pull.isShownHeader());
		TestHost.waitFor(() -> !pull.isShownHeader());
		// Dragging up from inside the fourth row scrolls to the end, which asks for more; the
		// backend has none, so the toast says so.
		int y = lv.getChildAt(3).getTop() + 1;
		drag(lv, y, y - 100);
		TestHost.idleFor(500);
		assertEquals("没有更多商品了！", ShadowToast.getTextOfLatestToast());
		// an empty list keeps the rows shown, and a tap still opens the goods of its row
		GetGoodsListProcess.getInstance().processInputCommand(new CommandData("{\"eventCode\":\"boring_person_request_goods_list\",\"code\":1,\"msg\":[]}"));
		TestHost.idleFor(100);
		// The tap goes through the ListView's item click, so positions count any header rows the
		// pull list adds; position 2 must open the goods G002.
		shadowOf(lv).performItemClick(2);
		GoodsDetailActivity detail = TestHost.next(home, GoodsDetailActivity.class);
		assertEquals("商品编号:G002", text(detail, R.id.tv_goods_detail_id));
		// back from the goods: the next pull completes too
		homeCtl.pause().resume();
		// The list is scrolled back to its first row so the drag below pulls the header instead of
		// scrolling the list.
		lv.setSelection(0);
		TestHost.idleFor(100);
		drag(pull, 20, 400);
		assertTrue(pull.isShownHeader());
		TestHost.waitFor(() -> !pull.isShownHeader());
	}

	@Test
	public void shopPullLoadsTheGoodsAfterAFailedFirstLoad() {
		MainHomeActivity home = home();
		ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info is kept so it can be restored right after the shop page's first load
		// has been refused.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		PullToRefreshListView pull = (PullToRefreshListView) page(home, R.id.rb_bottombar_mycount, StepFragment.class).getView().findViewById(R.id.pull_refresh_shop_list);
		shadowOf(cm).setActiveNetworkInfo(net);
		drag(pull, 20, 400);
		// The pull must both finish and fill the four goods, showing that reloading works even
		// when no load has succeeded yet.
		TestHost.waitFor(() -> !pull.isShownHeader() && pull.getRefreshableView().getAdapter().getCount() == 4);
	}

	@Test
	public void couponsOfTheUserAreListed() {
		TestHost.login("13800000001", "123456");
		// Built directly after TestHost.login, so the balance screen sees the logged-in user
		// without going through home.
		RechargeActivity balance = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		balance.findViewById(R.id.tv_goto_coupons).performClick();
		CouponActivity coupons = TestHost.next(balance, CouponActivity.class);
		ListView lv = listOf(coupons, R.id.lv_coupon, 2);
		// Coupons are read from the child views that listOf waited to be laid out.
		assertEquals("CP20240001", text(lv.getChildAt(0), R.id.tv_coupon_code));
		assertEquals("¥20", text(lv.getChildAt(1), R.id.tv_coupon_money));
	}

	@Test
	public void addressIsCheckedSavedListedAndEdited() {
		TestHost.login("13800000001", "123456");
		GoodsAddressActivity list = Robolectric.buildActivity(GoodsAddressActivity.class).setup().get();
		// The user starts with no addresses, so listOf waits for an adapter with zero rows.
		listOf(list, R.id.lv_goods_address, 0);
		list.findViewById(R.id.btn_add_address).performClick();
		GoodsAddAddressActivity add = TestHost.next(list, GoodsAddAddressActivity.class);
		View save = add.findViewById(R.id.tv_goods_add_address);
		// Step i sets fields[i] to values[i], step 0 setting nothing, then saves and expects
		// errors[i]; each error names the next check that fails, so 12345678901 is refused as a
		// phone, 13912345678 passes, and with all fields typed only the region is missing.
		int[] fields = { 0, R.id.et_add_address_name, R.id.et_add_address_phone, R.id.et_add_address_phone,
				R.id.et_add_address_address };
		String[] values = { "", "李四", "12345678901", "13912345678", "东城大道8号" };
		String[] errors = { "请填写收货人姓名！", "请填写正确的收货人联系电话！", "请填写正确的收货人联系电话！", "请填写具体的收货地址！",
				"请先选择省市区信息" };
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				((EditText) add.findViewById(fields[i])).setText(values[i]);
			}
			save.performClick();
			TestHost.idleFor(100);
			assertEquals(errors[i], alert());
		}
		pickRegion(add);
		// Picking the region also fills the postcode.
		assertEquals("广东省 东莞市 莞城区", text(add, R.id.tv_add_address_city));
		assertEquals("523000", text(add, R.id.et_add_address_postcode));
		save.performClick();
		// Saving starts a new address list screen, which must show the one address as name and
		// phone separated by two spaces.
		list = TestHost.next(add, GoodsAddressActivity.class);
		ListView lv = listOf(list, R.id.lv_goods_address, 1);
		assertEquals("李四  13912345678", text(lv.getChildAt(0), android.R.id.text1));

		shadowOf(lv).performItemClick(0);
		GoodsAddAddressActivity edit = TestHost.next(list, GoodsAddAddressActivity.class);
		assertEquals("李四", text(edit, R.id.et_add_address_name));
		assertEquals("东城大道8号", text(edit, R.id.et_add_address_address));
		assertEquals("广东省 东莞市 莞城区", text(edit, R.id.tv_add_address_city));
		((EditText) edit.findViewById(R.id.et_add_address_name)).setText("李五");
		// Picking the region again must leave the name typed before it in place.
		pickRegion(edit);
		assertEquals("李五", text(edit, R.id.et_add_address_name));
		edit.findViewById(R.id.tv_goods_add_address).performClick();
		// Saving an edit replaces the entry, so the list still has one row, now with the new name.
		lv = listOf(TestHost.next(edit, GoodsAddressActivity.class), R.id.lv_goods_address, 1);
		assertEquals("李五  13912345678", text(lv.getChildAt(0), android.R.id.text1));
	}

	@Test
	public void plainScreensOpenFromTheirButtons() {
		TestHost.login("13800000002", "123456");
		MainHomeActivity home = home();
		page(home, R.id.rb_bottombar_contact, MyMenuFragment.class);
		// On the menu tab the top bar shows the scan button; the cart button is used on the shop
		// tab.
		assertEquals(View.VISIBLE, home.findViewById(R.id.ibtn_tobar_saoyisao_logo).getVisibility());
		home.findViewById(R.id.ibtn_tobar_saoyisao_logo).performClick();
		plain(home, QrScanActivity.class);
		page(home, R.id.rb_bottombar_mycount, StepFragment.class);
		home.findViewById(R.id.ibtn_tobar_cart_logo).performClick();
		plain(home, CartGoodsListActivity.class);
		RechargeActivity balance = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		balance.findViewById(R.id.tv_torecharge).performClick();
		plain(balance, RechargeIngActivity.class);
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		info.findViewById(R.id.rl_change_pwd).performClick();
		plain(info, ChangPSWActivity.class);
		info.findViewById(R.id.login_status).performClick();
		plain(info, RegisterSecActivity.class);
		// The wallet screen is only built, to show that it starts without throwing.
		Robolectric.buildActivity(MyWalletActivity.class).setup();

		// A static flag set before the next home screen is built; this test never clears it.
		MyApplication.isInTestState = true;
		home = home();
		MainOrderCarPatternFragment modes = page(home, R.id.rb_bottombar_ordercar, MainOrderCarPatternFragment.class);
		// The order-mode page has its own child pager, so each mode label's page is looked up in
		// the child fragment manager.
		modes.getView().findViewById(R.id.tv_special_line_order_car).performClick();
		TestHost.idleFor(500);
		shown(modes.getChildFragmentManager(), SpecialLineFragment.class);
		modes.getView().findViewById(R.id.tv_special_car_order_car).performClick();
		TestHost.idleFor(500);
		shown(modes.getChildFragmentManager(), SpecialCarFragment.class);
		// two tabs away, a page at a time, the tab's view is dropped; its fresh pager still switches
		home.findViewById(R.id.rb_bottombar_parkadress).performClick();
		page(home, R.id.rb_bottombar_mycount, StepFragment.class);
		modes = page(home, R.id.rb_bottombar_ordercar, MainOrderCarPatternFragment.class);
		modes.getView().findViewById(R.id.tv_special_line_order_car).performClick();
		// The line label must move the rebuilt view's pager to page 1.
		assertEquals(1, ((ViewPager) modes.getView().findViewById(R.id.vp_car_order_pattern)).getCurrentItem());
	}
}
