/*
 * Drives the enterprise administrator screens against a Backend started before each test and
 * stopped after it: the main screen's figures and the rows that open its sub-screens, the member
 * list grouped by initial with its letter index, adding members, editing address and phone, and
 * approving pending orders. The helpers chain together: main opens the main screen and waits for
 * both replies, open taps a view and takes the screen it starts, members opens the list and waits
 * for a given row count, and rows reads back what each list row shows. Edits are read back by
 * clearing the cached enterprise info and opening the main screen again.
 */
package cn.cydevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.activities.enterprise.*;
import qhx.phone.R;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

	@Before
	public void setUp() {
		TestHost.startBackend();
	}

	@After
	public void tearDown() {
		TestHost.stopBackend();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the administrator's main screen and waits for both replies. */
	private static EnterPriceMainActivity main() {
		EnterPriceMainActivity m = Robolectric.buildActivity(EnterPriceMainActivity.class).setup().get();
		// Both labels start with these texts, so waiting until both have changed means the
		// enterprise details and the member count have both been answered.
		TestHost.waitFor(() -> !"企业名称".equals(text(m, R.id.tvbusiness_name))
				&& !"0".equals(text(m, R.id.tvbusiness_userCarNo)));
		return m;
	}

	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// The tap must start cls; TestHost.next gives back the started screen.
		from.findViewById(id).performClick();
		return TestHost.next(from, cls);
	}

	/** The member list's rows as shown: the initial of a group or the member's name. */
	private static List<String> rows(Activity list) {
		ListView lv = (ListView) list.findViewById(R.id.lv_users);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row view is built fresh through the adapter, not taken from the ListView's
			// children, so rows scrolled off screen are read too.
			View v = lv.getAdapter().getView(i, null, lv);
			TextView letter = (TextView) v.findViewById(R.id.tv_user_letter);
			// Group heads are rows of their own with the letter view visible, and member rows hide
			// it and are read by name; five members under four initials give nine rows.
			rows.add((letter.getVisibility() == View.VISIBLE ? letter : (TextView) v.findViewById(R.id.tv_user_name))
					.getText().toString());
		}
		return rows;
	}

	private static EnterpriceMemberActivity members(Activity main, int count) {
		EnterpriceMemberActivity list = open(main, R.id.rl_ep_member, EnterpriceMemberActivity.class);
		// Requiring the C group head first as well as the row count keeps a list that is filled
		// but not yet grouped from passing.
		TestHost.waitFor(() -> rows(list).size() == count && rows(list).get(0).equals("C"));
		return list;
	}

	/** Opens an edit screen from the main screen, enters text and leaves it by its back button. */
	private static void edit(Activity main, int row, Class<? extends Activity> cls, String text) {
		main.findViewById(row).performClick();
		// The edit screen is built by hand from the intent the main screen started, so it gets the
		// same extras.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		((EditText) c.get().findViewById(R.id.et_ep_change_address)).setText(text);
		// The change is sent when the screen is left, and the back button must finish it.
		c.get().findViewById(R.id.btn_go_back).performClick();
		assertTrue(c.get().isFinishing());
		// Toasts are reset here so a caller waiting for 修改成功 only sees the toast from this edit's
		// reply.
		ShadowToast.reset();
		// The screen is taken through pause, stop and destroy so it does not stay alive across the
		// next edit.
		c.pause().stop().destroy();
	}

	@Test
	public void mainScreenShowsEnterpriseAndOpensEachRow() {
		EnterPriceMainActivity m = main();
		// These figures come from the backend; 5 members and 2 pending orders match the nine-row
		// member list and the two-row pending list checked in the later tests.
		assertEquals("东莞新能源科技有限公司", text(m, R.id.tvbusiness_name));
		assertEquals("5000.00", text(m, R.id.tvbusiness_balance));
		assertEquals("3", text(m, R.id.tvcoupons));
		assertEquals("320", text(m, R.id.tvintegration));
		assertEquals("5", text(m, R.id.tvbusiness_userCarNo));
		assertEquals("2", text(m, R.id.tvbusiness_Pending_user));
		assertEquals("ENT001", TestHost.app().enterpriseInfo.getEnterpriseId());

		int[] rows = { R.id.lin_recharge, R.id.lin_coupons, R.id.lin_integration, R.id.lin_replace_admin,
				R.id.lin_business_address, R.id.lin_business_phone, R.id.iv_business_QRcode, R.id.rl_ep_member,
				R.id.rl_ep_review };
		Class<?>[] screens = { EnterpriceRechargeActivity.class, EnterpriceCouponActivity.class,
				EnterpriceIntegralActivity.class, EnterpriceChangeAdminActivity.class, EnterpriceAddressActivity.class,
				EnterpricePhoneActivity.class, Enterprice2DCodeActivity.class, EnterpriceMemberActivity.class,
				EPNoAuditActivity.class };
		// rows and screens are paired by index, so both arrays must keep the same order.
		for (int i = 0; i < rows.length; i++) {
			@SuppressWarnings("unchecked")
			Class<Activity> screen = (Class<Activity>) screens[i];
			open(m, rows[i], screen);
		}
	}

	@Test
	@Config(qualifiers = "h320dp") // a list shorter than its rows, so it can scroll to a group
	public void memberListIsGroupedByInitialAndItsIndexJumpsToAGroup() {
		// With the h320dp qualifier the nine rows do not all fit, so jumping to a group can really
		// move the first visible row.
		EnterpriceMemberActivity list = members(main(), 9);
		assertEquals(List.of("C", "陈明", "L", "刘洋", "S", "孙浩", "Z", "赵丽", "周敏"), rows(list));
		LinearLayout index = (LinearLayout) list.findViewById(R.id.indexer_layout);
		List<String> letters = new ArrayList<>();
		for (int i = 0; i < index.getChildCount(); i++) {
			letters.add(((TextView) index.getChildAt(i)).getText().toString());
		}
		assertEquals(List.of("C", "L", "S", "Z"), letters);

		// 'L' is the index's second row
		float y = index.getChildAt(1).getTop() + 1;
		// Down and up share one timestamp; a y one pixel below the second child's top falls inside
		// that child, the L entry.
		long t = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The always-true condition is used only for the idling the call does, so the touch's
		// queued work runs before the checks.
		TestHost.waitFor(() -> true);
		assertEquals("L", text(list, R.id.section_toast_text));
		assertEquals(View.VISIBLE, list.findViewById(R.id.section_toast_text).getVisibility());
		ListView lv = (ListView) list.findViewById(R.id.lv_users);
		// Rows are C at 0, its member at 1 and L at 2, so touching L must bring its group head to
		// the top of the list.
		assertEquals(2, lv.getFirstVisiblePosition());
		index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		// Releasing the index hides the floating letter again.
		assertEquals(View.GONE, list.findViewById(R.id.section_toast_text).getVisibility());

		open(list, R.id.img_add, EnterpriseUserAddActivity.class);
	}

	@Test
	public void addingAMemberChecksTheFieldsAndTheListThenHoldsIt() {
		EnterPriceMainActivity m = main();
		EnterpriseUserAddActivity add = open(members(m, 9), R.id.img_add, EnterpriseUserAddActivity.class);
		EditText name = (EditText) add.findViewById(R.id.ed_user_name);
		EditText phone = (EditText) add.findViewById(R.id.ed_user_phone);
		// The name is checked before the phone, each failure showing only a toast.
		add.findViewById(R.id.img_add).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("黄磊");
		add.findViewById(R.id.img_add).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

		phone.setText("13900000009");
		add.findViewById(R.id.img_add).performClick();
		// A dialog shows while the add request is out and is dismissed once the success toast
		// comes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestHost.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// This number is expected to belong to an existing member, so the backend answers 该成员已存在.
		phone.setText("13900000003");
		add.findViewById(R.id.img_add).performClick();
		TestHost.waitFor(() -> "该成员已存在".equals(ShadowToast.getTextOfLatestToast()));

		// Adding one member under a new initial adds two rows, the head H and the name, so nine
		// rows become eleven; the refused duplicate adds none.
		assertEquals(List.of("C", "陈明", "H", "黄磊", "L", "刘洋", "S", "孙浩", "Z", "赵丽", "周敏"),
				rows(members(m, 11)));
	}

	@Test
	public void addressAndPhoneAreSentWhenTheScreenIsLeft() {
		EnterPriceMainActivity m = main();
		// The phone is typed with spaces around it and must come back from the server trimmed.
		edit(m, R.id.lin_business_phone, EnterpricePhoneActivity.class, " 0769-12345678 ");
		TestHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		edit(m, R.id.lin_business_address, EnterpriceAddressActivity.class, "东莞市南城区鸿福路1号");
		TestHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A blank phone must send nothing: no 修改成功 toast follows, and the stored phone keeps its
		// earlier value.
		edit(m, R.id.lin_business_phone, EnterpricePhoneActivity.class, "   ");

		// Clearing the cached info makes the fresh main screen refill it from the backend, so the
		// values checked below are the server's.
		TestHost.app().enterpriseInfo = null;
		main();
		TestHost.waitFor(() -> TestHost.app().enterpriseInfo != null);
		assertEquals("东莞市南城区鸿福路1号", TestHost.app().enterpriseInfo.getAddress());
		assertEquals("0769-12345678", TestHost.app().enterpriseInfo.getContactNumber());
		// edit reset the toasts, so zero here means the blank phone edit produced no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void ordersAreApprovedAndMoveToTheHistory() {
		EnterPriceMainActivity m = main();
		EPNoAuditActivity pending = open(m, R.id.rl_ep_review, EPNoAuditActivity.class);
		ListView lv = (ListView) pending.findViewById(R.id.lv_no_audit);
		// Two rows are expected, matching the 2 pending orders the main screen showed.
		TestHost.waitFor(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("赵丽", ((TextView) row.findViewById(R.id.tv_order_user_name)).getText().toString());
		assertEquals("订单号:EO20240001", ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());

		// 全部通过 approves every pending order at once, so the list must empty and the history then
		// hold three entries.
		pending.findViewById(R.id.tv_ep_no_audit_ok).performClick();
		TestHost.waitFor(() -> lv.getAdapter().getCount() == 0);
		EPAuditHistoryActivity history = open(pending, R.id.tv_ep_no_audit, EPAuditHistoryActivity.class);
		ListView hv = (ListView) history.findViewById(R.id.lv_no_audit_history);
		TestHost.waitFor(() -> hv.getAdapter().getCount() == 3);
		View first = hv.getAdapter().getView(0, null, hv);
		assertEquals("孙浩", ((TextView) first.findViewById(R.id.tv_order_user_name)).getText().toString());

		open(history, R.id.tv_ep_no_audit, EPNoAuditActivity.class);
		// Going back from the history to the pending list finishes the history screen, and a fresh
		// main screen then counts no pending orders.
		assertTrue(history.isFinishing());
		assertEquals("0", text(main(), R.id.tvbusiness_Pending_user));
	}

	@Test
	public void approvingBeforeThePendingListArrivesDoesNotFail() {
		EnterPriceMainActivity m = main();
		// no network: the list is not asked for, so it has not arrived when 全部通过 is tapped
		shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The tap comes while the list has no data yet; the test passes if nothing throws.
		open(m, R.id.rl_ep_review, EPNoAuditActivity.class).findViewById(R.id.tv_ep_no_audit_ok).performClick();
	}

	@Test
	public void registerFormNextOpensMainHome() {
		EnterpriceRegisterActivity reg = Robolectric.buildActivity(EnterpriceRegisterActivity.class).setup().get();
		// The register form's next step leads straight to MainHomeActivity.
		open(reg, R.id.btn_register_next_step, MainHomeActivity.class);
	}
}
