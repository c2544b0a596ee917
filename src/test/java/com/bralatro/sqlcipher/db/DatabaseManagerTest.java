/*
 * Exercises the app's sample store. It is emptied, then filled by fakeData with one morning and
 * one evening sample for each day from the start date up to now. Every sys and dia value must lie
 * from 0 to 239, then the store is emptied again.
 */
package com.bralatro.sqlcipher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralatro.sqlcipher.model.MeasureSample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	/** The store the app opens at its start: empty, filled with fake data, emptied. */
	@Test
	public void storeCalls() {
		RuntimeEnvironment.getApplication();
		DatabaseManager store = DatabaseManager.getInstance();
		// The store comes from getInstance and may already hold rows, so it is cleared first to
		// make the empty check hold.
		store.removeAllSamples();
		assertTrue(store.isEmpty());

		// a morning and an evening sample a day, from 1 June 2013 up to today
		Calendar day = Calendar.getInstance();
		day.set(2013, Calendar.JUNE, 1);
		int days = 0;
		// The start date keeps the current time of day, so today is counted: with a start two days
		// back, the loop counts three days.
		for (; day.before(Calendar.getInstance()); day.add(Calendar.DATE, 1)) {
			days++;
		}
		store.fakeData();
		assertFalse(store.isEmpty());
		List<MeasureSample> samples = store.getAllSamples();
		// This matches only if fakeData covers the same day range this loop counts.
		assertEquals(2 * days, samples.size());
		int mornings = 0;
		for (MeasureSample sample : samples) {
			assertTrue(sample.getSysValue() >= 0 && sample.getSysValue() < 240);
			assertTrue(sample.getDiaValue() >= 0 && sample.getDiaValue() < 240);
			mornings += sample.isMorning() ? 1 : 0;
		}
		// One morning a day means the other half of the samples are not mornings.
		assertEquals(days, mornings);

		store.removeAllSamples();
		assertTrue(store.isEmpty());
		assertEquals(0, store.getAllSamples().size());
	}
}
