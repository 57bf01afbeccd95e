/*
 * Starts the splash screen, idles long enough for it to hand over to MainHomeActivity, then taps
 * each bottom tab and checks that the ViewPager and the fragment manager both follow.
 */
package cn.cydevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;

import cn.cydevo.activities.MainHomeActivity;
import cn.cydevo.activities.SplashActivity;
import cn.cydevo.fragment.main.HelpFragment;
import cn.cydevo.fragment.main.MyMenuFragment;
import cn.cydevo.fragment.main.StepFragment;
import cn.cydevo.fragment.vehicle.FreeCarListFragment;
import qhx.phone.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashLeadsToMainHomeWhoseTabsSwitchPages() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestHost.idleFor(3000);
		MainHomeActivity home = TestHost.next(splash, MainHomeActivity.class);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_content);
		int[] tabs = { R.id.rb_bottombar_ordercar, R.id.rb_bottombar_parkadress, R.id.rb_bottombar_mycount,
				R.id.rb_bottombar_contact };
		Class<?>[] pages = { FreeCarListFragment.class, HelpFragment.class, StepFragment.class, MyMenuFragment.class };
		// Tabs are tapped from last to first, so every tap moves the pager off the page the
		// previous tap left it on; tab i must select pager item i and show the fragment of class
		// pages[i].
		for (int i = tabs.length - 1; i >= 0; i--) {
			home.findViewById(tabs[i]).performClick();
			TestHost.idleFor(500);
			assertEquals(i, pager.getCurrentItem());
			boolean found = false;
			for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
				// The class is compared exactly, so a subclass would not count, and a matching
				// fragment must already have its view built.
				if (f != null && f.getClass() == pages[i]) {
					assertNotNull(f.getView());
					found = true;
				}
			}
			assertTrue(pages[i].getSimpleName() + " shown", found);
		}
	}
}
