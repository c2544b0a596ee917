/*
 * Opens the sample store with init and a key. It checks that the store starts empty, that two
 * added agencies come back in the order they were added with their names, and that
 * removeAllSamples empties it.
 */
package com.sample.sqlcipher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sample.sqlcipher.model.SampleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SampleDatabaseManagerTest {

	/** The sample store: empty at first, agencies added and read back, emptied. */
	@Test
	public void sampleStoreCalls() {
		SampleDatabaseManager.init(RuntimeEnvironment.getApplication(), "sample key");
		SampleDatabaseManager store = SampleDatabaseManager.getInstance();
		// Nothing is cleared before this check, so it relies on the store holding no rows from an
		// earlier test.
		assertTrue(store.isEmpty());

		store.addAgency(new SampleModel("North"));
		store.addAgency(new SampleModel("South"));
		assertFalse(store.isEmpty());
		List<SampleModel> all = store.getAllSamples();
		assertEquals(2, all.size());
		// These index checks need getAllSamples to return rows in the order they were added.
		assertEquals("North", all.get(0).getName());
		assertEquals("South", all.get(1).getName());

		store.removeAllSamples();
		assertTrue(store.isEmpty());
		assertEquals(0, store.getAllSamples().size());
	}
}
