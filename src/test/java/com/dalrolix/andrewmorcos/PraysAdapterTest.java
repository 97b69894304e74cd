/*
 * Builds PraysAdapter directly over three parallel lists made from literal rows of text, colour
 * code and coptic flag. It then checks how getView splits a line into a second column and chooses
 * the text colour and typeface. lines must run before row, and setBackgroundMode chooses the light
 * or dark colours for the views built after it.
 */
package com.dalrolix.andrewmorcos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class PraysAdapterTest extends AppTest {
	private Activity activity;
	private PraysAdapter adapter;

	/**
	 * Each row is {text, code, coptic flag}; the rows are transposed into the three parallel
	 * ArrayLists that getPrays also returns.
	 */
	private void lines(Object[][] rows) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Object[] arrays = {new ArrayList<>(), new ArrayList<>(), new ArrayList<>()};
		for (Object[] row : rows)
			for (int i = 0; i < 3; ++i)
				((ArrayList<Object>) arrays[i]).add(row[i]);
		adapter = new PraysAdapter(activity, arrays);
		adapter.textSize = 20;
	}

	private TextView[] row(int position) {
		// A null convertView builds a new view each time, and the FrameLayout gives it a parent to
		// inflate against.
		View view = adapter.getView(position, null, new FrameLayout(activity));
		return new TextView[] {(TextView) view.findViewById(R.id.prayArabic), (TextView) view.findViewById(R.id.prayCoptic)};
	}

	@Test
	public void secondColumnOnlyWhereALineHasOne() {
		// Traced cases: "*" becomes a line break and trailing newlines are dropped. Code 4 splits
		// on "-" only when the coptic flag is true and a "-" is present. Code 8 splits on "||" but
		// keeps a "-" inside the text.
		lines(new Object[][] {{"أ*ب\n\n", 3, false}, {"عربي-Second", 4, true}, {"عربي", 4, true},
				{"أول||Second", 8, false}, {"أول-ثان", 8, false}});
		adapter.setBackgroundMode(false);
		TextView[] plain = row(0);
		assertEquals("أ\nب", plain[0].getText().toString());
		assertEquals(View.GONE, plain[1].getVisibility());
		for (int position : new int[] {1, 3}) {
			TextView[] two = row(position);
			assertEquals(View.VISIBLE, two[1].getVisibility());
			assertEquals("Second", two[1].getText().toString());
		}
		assertEquals("عربي", row(1)[0].getText().toString());
		assertEquals(View.GONE, row(2)[1].getVisibility());
		assertEquals("أول-ثان", row(4)[0].getText().toString());
		assertEquals(View.GONE, row(4)[1].getVisibility());
	}

	@Test
	public void coloursFollowCodeAndBackground() {
		// On the light background, codes -1, 0 and 8 are black; on the dark one they turn white.
		// Code 3 stays red and code 7 stays grey in both.
		lines(new Object[][] {{"a", -1, false}, {"b", 0, false}, {"c", 3, false}, {"d", 7, false}, {"e", 8, false}});
		adapter.setBackgroundMode(false);
		assertEquals(Arrays.asList(Color.BLACK, Color.BLACK, Color.RED, Color.parseColor("#8d8282"), Color.BLACK), colours());
		adapter.setBackgroundMode(true);
		assertEquals(Arrays.asList(Color.WHITE, Color.WHITE, Color.RED, Color.parseColor("#8d8282"), Color.WHITE), colours());
		assertEquals(Typeface.DEFAULT, row(0)[0].getTypeface());
		assertEquals(Typeface.DEFAULT, row(3)[0].getTypeface());
		// Only code 3 uses the adapter's tradbdo typeface; codes -1 and 7 keep the default one.
		assertEquals(adapter.tradbdo, row(2)[0].getTypeface());
	}

	private ArrayList<Integer> colours() {
		ArrayList<Integer> colours = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); ++i)
			colours.add(row(i)[0].getCurrentTextColor());
		return colours;
	}
}
