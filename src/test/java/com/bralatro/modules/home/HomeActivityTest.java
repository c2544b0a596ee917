/*
 * Checks the home activity and its sliding menu drawer. Each menu entry, picked with the drawer
 * open, must put its own fragment into the content frame and close the drawer. The overlay must
 * show while the drawer is open, and tapping it must close the drawer and hide the overlay again.
 * A second test checks that the logo is hidden when the SIM country is Belgium.
 */
package com.bralatro.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.modules.advice.AdvicesFragment_;
import com.bralatro.modules.data.MeasureShowFragment_;
import com.bralatro.modules.notif30days.ManageNotificationsFragment_;
import com.bralatro.modules.others.OthersFragment_;
import com.bralatro.modules.reminders.MyRemindersFragment_;
import com.bralatro.utils.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home, its menu drawer and overlay, and the logo's country rule. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void menuEntriesSwitchContentAndOverlayClosesDrawer() {
		FragmentActivity home = (FragmentActivity) AppRun.home();
		assertEquals(HomeActivity_.class, home.getClass());
		assertTrue(content(home) instanceof HomeFragment_);
		assertEquals(View.VISIBLE, home.findViewById(R.id.mLogoImageView).getVisibility());
		// On first opening, the logo is shown and the medicines-taken text is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.mMedecinesTakenTextview).getVisibility());

		SlidingDrawer drawer = home.findViewById(R.id.drawer);
		int[] entries = { R.id.mRemindersMenuTextView, R.id.mNotif30DaysMenuTextView,
				R.id.mBloodMenuTextView, R.id.mAdvicesMenuTextView, R.id.mOtherMenuTextView,
				R.id.mHomeMenuTextView };
		Class<?>[] screens = { MyRemindersFragment_.class, ManageNotificationsFragment_.class,
				MeasureShowFragment_.class, AdvicesFragment_.class, OthersFragment_.class,
				HomeFragment_.class };
		// The drawer is reopened before every entry because each click must close it. Home comes
		// last, so the run ends back on the home fragment.
		for (int i = 0; i < entries.length; i++) {
			drawer.open();
			home.findViewById(entries[i]).performClick();
			AppRun.idle(0);
			assertEquals(screens[i], content(home).getClass());
			assertFalse(drawer.isOpened());
		}

		drawer.open();
		// The one-second idles give the drawer's opening and closing time to finish before the
		// overlay's visibility is read.
		AppRun.idle(1000);
		assertEquals(View.VISIBLE, home.findViewById(R.id.overlay).getVisibility());
		home.findViewById(R.id.overlay).performClick();
		AppRun.idle(1000);
		assertFalse(drawer.isOpened());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.overlay).getVisibility());
	}

	/** No logo on a device with a French or Belgian SIM. */
	@Test
	public void logoHiddenWithBelgianSim() {
		Application app = RuntimeEnvironment.getApplication();
		// The SIM country is set first, and then the application's onCreate is run again so that
		// home is created after the country has been read.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("be");
		app.onCreate();
		assertEquals(View.GONE, AppRun.home().findViewById(R.id.mLogoImageView).getVisibility());
	}

	private static Object content(FragmentActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.mContent);
	}
}
