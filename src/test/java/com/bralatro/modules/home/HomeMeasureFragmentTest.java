/*
 * Checks the home screen's measures card. With no samples it shows N/A. Tapping the morning or
 * evening part opens the add screen on that period, and the generic add button opens it on
 * morning. After a 130/85 morning reading is stored and home is shown again, the card shows the
 * padded values and N/A for the evening. The show-values button then swaps the measures screen
 * into the content frame without finishing the activity.
 */
package com.bralatro.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.data.MeasureAddActivity_;
import com.bralatro.modules.data.MeasureShowFragment_;
import com.bralatro.sqlcipher.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeMeasureFragmentTest {

	/** The card shows today's values or N/A, opens the add screen on its period and the measures screen. */
	@Test
	public void cardShowsTodayAndOpensScreens() throws InterruptedException {
		RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance().removeAllSamples();
		ServierActivity home = (ServierActivity) AppRun.home();
		assertEquals("N/A", text(home, R.id.mMorningSystolicValueTextView));

		home.findViewById(R.id.mMorningLinearLayout).performClick();
		MeasureAddActivity_ add = AppRun.follow(home);
		assertTrue(((RadioButton) add.findViewById(R.id.mMorningRadioButton)).isChecked());
		((EditText) add.findViewById(R.id.mSystolicEditText)).setText("130");
		((EditText) add.findViewById(R.id.mDiastolicEditText)).setText("85");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);
		// Storing a valid reading closes the add screen.
		assertTrue(add.isFinishing());

		home.findViewById(R.id.mEveningLinearLayout).performClick();
		assertTrue(((RadioButton) AppRun.<Activity>follow(home).findViewById(R.id.mEveningRadioButton)).isChecked());
		home.findViewById(R.id.mAddMeasureButton).performClick();
		assertTrue(((RadioButton) AppRun.<Activity>follow(home).findViewById(R.id.mMorningRadioButton)).isChecked());

		// Home again: the card reads today's values
		home.findViewById(R.id.mHomeMenuTextView).performClick();
		// Values are right-aligned within six characters before the unit: 130 gets three leading
		// spaces and 85 gets four.
		assertEquals("   130 mmHg", text(home, R.id.mMorningSystolicValueTextView));
		assertEquals("    85 mmHg", text(home, R.id.mMorningDiastolicValueTextView));
		assertEquals("N/A", text(home, R.id.mEveningSystolicValueTextView));
		assertEquals("N/A", text(home, R.id.mEveningDiastolicValueTextView));

		home.findViewById(R.id.mShowValuesButton).performClick();
		AppRun.idle(0);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mContent) instanceof MeasureShowFragment_);
		assertFalse(home.isFinishing());
	}

	/** The card's text once its background read has shown it. */
	private static String text(Activity home, int id) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			AppRun.idle(0);
			TextView view = home.findViewById(id);
			if (view != null && view.getText().length() > 0) {
				return view.getText().toString();
			}
			Thread.sleep(20);
		}
		return null;
	}
}
