/*
 * Checks how DataBaseHelper turns database rows into the three parallel lists that getPrays
 * returns, and how it fills contentsContainer with header and entry positions. It also checks how
 * the first-open steps stored in the "textInfo" preferences decide whether a stale database file
 * survives. Each test starts from a new helper through AppTest.freshProcess. contentsContainer
 * always describes the most recent getPrays or setupContentsContainer call, so positions are read
 * right after the call they belong to.
 */
package com.dalrolix.andrewmorcos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DataBaseHelperTest extends AppTest {

	@Test
	public void prayerLinesSplitAndRecordHeaderPositions() {
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		// The result's first three entries are lists of line text, colour codes and coptic flags;
		// a second argument of 0 selects a prayer, while 1 and 2 below select the books.
		Object[] prays = db.getPrays(1, 0);
		List<?> text = (List<?>) prays[0], colours = (List<?>) prays[1], coptic = (List<?>) prays[2];
		// The 26 lines are counted after splitting. All three lists must match in length because
		// the adapter reads them by the same index.
		assertEquals(26, text.size());
		assertEquals(text.size(), colours.size());
		assertEquals(text.size(), coptic.size());
		// Only colour 8 rows split on "**"; the other forms stay whole for the adapter.
		assertEquals(Arrays.asList("جزء أول", "جزء ثان", "جزء ثالث"), text.subList(7, 10));
		// The three pieces of a split row keep that row's code, so the last piece, at index 9,
		// still carries 8.
		assertEquals(8, colours.get(9));
		// A single "*" is kept in the text here; PraysAdapter later turns it into a line break.
		assertEquals("سطر أول*سطر ثان", text.get(2));
		assertEquals("مرد بالعربية-Response in the second column", text.get(4));
		// A "-" second column also stays in the text; only the coptic flag tells row 4 (true) from
		// row 3 (false).
		assertEquals(true, coptic.get(4));
		assertEquals(false, coptic.get(3));
		// Entries point at the last line of their row, under the header opened before them.
		assertEquals(1, db.contentsContainer.getChildPosition(0, 0));
		assertEquals(3, db.contentsContainer.getChildPosition(0, 1));
		assertEquals(9, db.contentsContainer.getChildPosition(1, 0));
	}

	@Test
	public void booksSplitEveryRowAndKeepTheirOwnRows() {
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		List<?> book1 = (List<?>) db.getPrays(0, 1)[0];
		assertEquals(21, book1.size());
		// Every book row is split, so index 2 is already the second piece of a row.
		assertEquals("سطر ثان من الفصل", book1.get(2));
		assertEquals(2, db.contentsContainer.getChildPosition(0, 0));
		assertEquals(20, db.contentsContainer.getChildPosition(1, 0));
		// Loading book 2 replaces book 1's contents, so the position checked next belongs to book
		// 2.
		List<?> book2 = (List<?>) db.getPrays(0, 2)[0];
		assertEquals(19, book2.size());
		assertEquals("المقدمة", book2.get(0));
		assertEquals(18, db.contentsContainer.getChildPosition(0, 1));

		// Rebuilds only the contents for 9, the same value book 2's prayInfo carries in
		// PropertiesTest, without loading its lines.
		db.setupContentsContainer(9);
		assertEquals(Arrays.asList("المقدمة"), db.contentsContainer.getContentsHeaderList());
		assertEquals(Arrays.asList("أول الكتاب", "الخاتمة"), db.contentsContainer.getContentsChildList().get("المقدمة"));
	}

	/** firstOpen up to 3 drops the old copy and resets the settings flag once; 2 keeps it set. */
	@Test
	public void firstOpenStepsRunOnceByVersion() throws Exception {
		// Traced cases: with no firstOpen stored, or with 3, a true flag comes back false; with 2,
		// a false flag comes back true; with 4 the flag is kept.
		assertEquals(false, start(-1, true));
		assertEquals(true, start(2, false));
		assertEquals(false, start(3, true));
		assertEquals(true, start(4, true));
	}

	/** Starts the helper over a stale database copy; returns settingsOpened, checking the copy's fate. */
	private boolean start(int firstOpen, boolean settingsOpened) throws Exception {
		// The preferences are written with commit, which finishes before returning, so the helper
		// reads these values when it starts.
		SharedPreferences prefs = context.getSharedPreferences("textInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit().putBoolean("settingsOpened", settingsOpened);
		(firstOpen < 0 ? editor.remove("firstOpen") : editor.putInt("firstOpen", firstOpen)).commit();
		// An empty file under the name the helper copies to; whether it still exists afterwards
		// shows whether start-up deleted it.
		File copy = context.getDatabasePath("newPraysDB.db");
		copy.getParentFile().mkdirs();
		assertTrue(copy.exists() || copy.createNewFile());
		// Clears the singleton so that getInstance runs its start-up steps again.
		freshProcess();
		DataBaseHelper.getInstance(context);
		// The stale file survives only when firstOpen was already 4, and every start leaves
		// firstOpen at 4.
		assertEquals(firstOpen == 4, copy.exists());
		assertEquals(4, prefs.getInt("firstOpen", 0));
		return prefs.getBoolean("settingsOpened", false);
	}
}
