/*
 * Stores one morning reading of 150/90 through the add screen, opens the measures screen and finds
 * the page for the current week. It then lays out the graph at a fixed 780 by 600 pixels and
 * checks the colours of the pixels where the renderer should place today's two points. Touching
 * the systolic point must make a caption appear above it. The pixel sums depend on this exact size
 * and on the renderer's margins.
 */
package com.bralatro.modules.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.ServierActivity;
import com.bralatro.modules.data.graph.MeasureGraphView;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.utils.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureGraphFragmentTest {

	private static final int W = 780, H = 600;

	/** The week's graph draws today's systolic and diastolic points; touching one shows its caption. */
	@Test
	public void graphShowsTheWeekAndACaption() throws InterruptedException {
		Locale.setDefault(Locale.UK); // weeks start on Monday
		RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance().removeAllSamples();
		ServierActivity home = (ServierActivity) AppRun.home();
		home.findViewById(R.id.mAddMeasureButton).performClick();
		Activity add = AppRun.follow(home);
		((EditText) add.findViewById(R.id.mSystolicEditText)).setText("150");
		((EditText) add.findViewById(R.id.mDiastolicEditText)).setText("90");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);

		home.findViewById(R.id.mBloodMenuTextView).performClick();
		AppRun.idle(0);
		Calendar monday = Calendar.getInstance();
		// Calendar.getInstance() runs after the default locale is set, so Monday is the first day
		// of the week. This set moves to the Monday of the current week, going back six days on a
		// Sunday.
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// The page is matched on the Monday's midnight value, so the time of day must be stripped
		// here as it is in each page's start date.
		Fragment page = MeasureTableFragmentTest.page(home, DateHelper.getDateWithoutTime(monday.getTimeInMillis()).getTimeInMillis());
		ViewGroup frame = page.getView().findViewById(R.id.mGraphView);
		// Waits at most 100 × 20 ms, about two seconds, for a view to appear in the graph frame.
		for (int i = 0; i < 100 && frame.getChildCount() == 0; i++) {
			Thread.sleep(20);
			AppRun.idle(0);
		}
		View graph = frame.getChildAt(frame.getChildCount() - 1);
		assertEquals(MeasureGraphView.class, graph.getClass());
		// The graph is measured and laid out by hand so its size does not depend on the test
		// screen, and the coordinates below match what is drawn.
		graph.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		graph.layout(0, 0, W, H);

		// renderer layout: margins 50 left, 30 right, 30 top, 90 bottom; 7 columns, 12 bands of 20
		int today = (int) DateHelper.daysBetween(monday.getTimeInMillis(), System.currentTimeMillis());
		// With 780 by 600: column = 700 / 7 = 100 and band = 480 / 12 = 40. On a Wednesday (today
		// = 2), x = 300, systolic y = 600 − (300 + 90) = 210 and diastolic y = 600 − (180 + 90) =
		// 330.
		float column = (W - 50 - 30) / 7f, band = (H - 30 - 90) / 12f;
		int x = (int) (today * column + 50 + column / 2);
		int systolic = (int) (H - (band * 150 / 20 + 90));
		int diastolic = (int) (H - (band * 90 / 20 + 90));
		Bitmap before = draw(graph);
		assertEquals(Color.rgb(0, 163, 220), before.getPixel(x, systolic));
		assertEquals(Color.rgb(157, 201, 29), before.getPixel(x, diastolic));
		// Before the touch, the spot 14 pixels above the systolic point must not yet have the
		// caption's colour.
		assertNotEquals(Color.rgb(40, 70, 120), before.getPixel(x, systolic - 14));

		long now = SystemClock.uptimeMillis();
		// The touch lands 3 pixels right of and 2 below the point's centre, so it does not need to
		// be exact.
		graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 3, systolic + 2, 0));
		assertEquals(Color.rgb(40, 70, 120), draw(graph).getPixel(x, systolic - 14)); // the caption's art
	}

	/**
	 * Draws the view onto a new W × H bitmap. Real pixel values are available here because the
	 * class runs in native graphics mode.
	 */
	private static Bitmap draw(View graph) {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		return bitmap;
	}
}
