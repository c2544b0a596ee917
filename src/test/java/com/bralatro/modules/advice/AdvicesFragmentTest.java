/*
 * Drives the advice list from Home. openAdvices opens the list through the menu, and openAdvice
 * clicks a row and builds the advice activity it started. follow presses one of the advice's
 * buttons and hands its result back to Home, and the test then checks how Home reacted. Positions
 * count the list header as 0.
 */
package com.bralatro.modules.advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.data.MeasureShowFragment_;
import com.bralatro.modules.reminders.AddReminderActivity_;
import com.bralatro.modules.reminders.MyRemindersFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvicesFragmentTest {

	/** Each link advice opens its screen; its button leads to the measures, add reminder or my reminders. */
	@Test
	public void adviceLinksLeadToTheirScreens() {
		ServierActivity home = (ServierActivity) AppRun.home();
		ListView list = openAdvices(home);
		assertEquals(11, list.getCount()); // header + ten advices
		assertEquals("Check your blood pressure", ((TextView) list.getChildAt(1).findViewById(R.id.mTitleTextView)).getText().toString());

		AdviceActivity_ advice = openAdvice(home, list, 1, R.id.mBloodPressureButton);
		assertTrue(((TextView) advice.findViewById(R.id.mContentTextView)).getText().toString().contains("\n"));
		// The blood-pressure advice shows only its own button; its reminders button is gone.
		assertEquals(View.GONE, advice.findViewById(R.id.mRemindersButton).getVisibility());
		follow(home, advice, R.id.mBloodPressureButton);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mContent) instanceof MeasureShowFragment_);

		// The list is opened again each time because the previous button moved Home to another
		// screen.
		advice = openAdvice(home, openAdvices(home), 2, R.id.mRemindersButton);
		follow(home, advice, R.id.mRemindersButton);
		// This button makes Home start AddReminderActivity_ rather than swap its fragment.
		assertTrue(AppRun.follow(home) instanceof AddReminderActivity_);

		advice = openAdvice(home, openAdvices(home), 10, R.id.mRemindersDoctorButton);
		follow(home, advice, R.id.mRemindersDoctorButton);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mContent) instanceof MyRemindersFragment_);
	}

	private static ListView openAdvices(Activity home) {
		home.findViewById(R.id.mAdvicesMenuTextView).performClick();
		// 100 ms of looper time lets the fragment change and the list layout finish before the
		// list is read.
		AppRun.idle(100);
		return (ListView) home.findViewById(android.R.id.list);
	}

	private static AdviceActivity_ openAdvice(Activity home, ListView list, int position, int buttonId) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		AdviceActivity_ advice = AppRun.follow(home);
		assertEquals(View.VISIBLE, advice.findViewById(buttonId).getVisibility());
		return advice;
	}

	private static void follow(Activity home, Activity advice, int buttonId) {
		advice.findViewById(buttonId).performClick();
		// The button must finish the advice, because Home only reacts once the result is passed
		// back.
		assertTrue(advice.isFinishing());
		AppRun.returnResult(home, advice);
	}
}
