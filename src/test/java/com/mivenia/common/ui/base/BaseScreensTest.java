/*
 * Drives the logged-in app under Robolectric to check BaseActivity and BaseV4Fragment behaviour.
 * Each test starts on the home screen's "me" tab and resets the app afterwards. Overlapping
 * waiting calls must be closed by one cancel or by removing their fragment. A session error that
 * arrives after removal must not throw. Setting the same fragment twice must keep it current.
 */
package com.mivenia.common.ui.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.mivenia.myproject.AppDriver;
import com.mivenia.myproject.ui.ContactUsActivity;
import com.mivenia.myproject.ui.FeedbackActivity;
import com.mivenia.myproject.ui.fragments.FeedbackFragment;
import com.solteza.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What every screen rests on, on the certified teacher's screens: the waiting dialog when two
 * requests overlap or its fragment ends, a late relogin error, and the same fragment set twice.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	private AppDriver driver;
	private FragmentActivity home;

	@Before
	public void start() throws Exception {
		driver = new AppDriver();
		// Logs in, then opens the "me" tab, whose fragment and menu rows the tests below use.
		home = (FragmentActivity) driver.loginToHome();
		home.findViewById(R.id.tab_home_me).performClick();
		driver.settle(null, 500);
	}

	@After
	public void reset() throws Exception {
		// Resets app state after each test so that no login or screen carries over to the next
		// one.
		AppDriver.resetApp();
	}

	@Test
	public void overlappingWaitsCloseWithOneCancelOrWithTheirFragment() {
		home.findViewById(R.id.tv_me_app_contact_us).performClick();
		ContactUsActivity contact = (ContactUsActivity) driver.settle(ContactUsActivity.class, 2000);
		// The waiting dialog is requested twice and cancelled once; the check demands that the
		// single cancel leaves nothing showing.
		contact.waiting(contact);
		contact.waiting(contact);
		contact.cancelWaiting();
		assertNoDialogShows();

		// The tab's fragment is found by the tag taken from the tab_me string.
		BaseV4Fragment me = (BaseV4Fragment) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.tab_me));
		me.waiting();
		me.waiting();
		me.cancelWaiting();
		assertNoDialogShows();
		me.waiting();
		// A dialog is left open on purpose so that removing the fragment must dismiss it.
		home.getSupportFragmentManager().beginTransaction().remove(me).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		// After this check, a 1004 error is delivered to the detached fragment's listener, and the
		// test passes only if that call throws nothing.
		assertNoDialogShows();
		// The session's end, told after the fragment has left its activity.
		me.getRequestListener().onRequestError(201, 0, 1004, "");
	}

	@Test
	public void theSameFragmentSetAgainBeforeItsViewIsMadeStays() {
		home.findViewById(R.id.tv_me_app_feedback).performClick();
		FeedbackActivity feedback = (FeedbackActivity) driver.settle(FeedbackActivity.class, 2000);
		FeedbackFragment again = new FeedbackFragment();
		feedback.setContentFragment(again);
		// The same instance is set twice before the main looper runs the pending work, and it must
		// still be the current fragment afterwards.
		feedback.setContentFragment(again);
		shadowOf(getMainLooper()).idle();
		assertSame(again, feedback.currentFragment());
	}

	private static void assertNoDialogShows() {
		// Checks every dialog shown so far, not just the most recent one.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
	}
}
