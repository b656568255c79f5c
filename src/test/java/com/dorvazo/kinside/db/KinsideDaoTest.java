/*
 * Checks two DAOs against the database of the test application: PersonDao's two counts and its map
 * list, and KCountStatusDAO's add, list and delete by the id read back from its own list.
 */
package com.dorvazo.kinside.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KinsideDaoTest {

	@Test
	public void personCountsAreRowCountsAndStatusRowsDeleteById() {
		Context app = RuntimeEnvironment.getApplication();
		PersonDao persons = new PersonDao(app);
		for (int i = 0; i < 3; i++) {
			persons.addPerson(new Object[] { "order" + i, "1" });
		}
		// number is kept as text: 10 is more than 5
		persons.addPerson(new Object[] { "order3", "10" });
		// list counts every row, four here, while list1 and listPersonMaps both leave out the row
		// holding "10" and give three.
		assertEquals("4", persons.list(null));
		assertEquals("3", persons.list1(null));
		assertEquals(3, persons.listPersonMaps(null).size());

		KCountStatusDAO status = new KCountStatusDAO(app);
		assertTrue(status.addStatus(new Object[] { "kid", "yijieandroid", "1.0", 1, 2 }));
		String id = status.listStatusMaps(null).get(0).get("id");
		assertTrue(status.deleteStatus(new Object[] { id }));
		assertTrue(status.listStatusMaps(null).isEmpty());
	}
}
