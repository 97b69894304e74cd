/*
 * Exercises Pray's settings panel. It opens by itself on the first launch only, and can be opened
 * and closed by button, key and background tap. The panel also holds the text-size seek bar, the
 * night-mode button and two book rows that start new Pray screens. Each test checks what these
 * controls store under "textInfo", and that a later Pray reads those values back. The preferences
 * persist across every Pray opened within one test, and freshProcess resets only the database
 * helper.
 */
package com.dalrolix.andrewmorcos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class PropertiesTest extends AppTest {
	/**
	 * Pray's extras for the same morning prayer that PrayTest opens.
	 */
	private static final int[] MORNING = {1, 1, R.drawable.had, 450, 0};

	/**
	 * The panel counts as open only when its table is shown, the dimming view is at 0.5 alpha and
	 * the prayer list is disabled.
	 */
	private static boolean panelOpen(Pray pray) {
		return pray.findViewById(R.id.properties_tableLayout).isShown()
				&& pray.findViewById(R.id.properties_backgroundAlpha).getAlpha() == 0.5f
				&& !pray.findViewById(R.id.prayListView).isEnabled();
	}

	/**
	 * Sends a full press, key down then key up, then idles the main looper for 300 ms so posted
	 * animation steps run.
	 */
	private static void press(Pray pray, int keyCode) {
		pray.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		pray.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private static void click(Pray pray, int id) {
		pray.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private SharedPreferences saved() {
		return context.getSharedPreferences("textInfo", 0);
	}

	/** Open on the first launch only; settings button, menu key, back and the dimmed background. */
	@Test
	public void panelOpensAndCloses() throws Exception {
		Pray pray = PrayTest.open(MORNING, "صلاة باكر").get();
		assertTrue(panelOpen(pray));
		assertTrue(saved().getBoolean("settingsOpened", false));
		// On the first launch the panel opens by itself and stores settingsOpened. Back then
		// closes the panel without finishing the activity.
		press(pray, KeyEvent.KEYCODE_BACK);
		assertFalse(pray.findViewById(R.id.properties_tableLayout).isShown());
		assertTrue(pray.findViewById(R.id.prayListView).isEnabled());
		assertFalse(pray.isFinishing());

		click(pray, R.id.bSettings);
		assertTrue(panelOpen(pray));
		click(pray, R.id.properties_backgroundAlpha);
		assertFalse(pray.findViewById(R.id.properties_tableLayout).isShown());
		press(pray, KeyEvent.KEYCODE_MENU);
		assertTrue(panelOpen(pray));
		// The first back closes the panel; the second finishes the activity.
		press(pray, KeyEvent.KEYCODE_BACK);
		press(pray, KeyEvent.KEYCODE_BACK);
		assertTrue(pray.isFinishing());

		assertFalse(panelOpen(PrayTest.open(MORNING, "صلاة باكر").get()));
		// Even with a new database helper the panel stays closed, because settingsOpened remains
		// stored.
		freshProcess();
		assertFalse(panelOpen(PrayTest.open(MORNING, "صلاة باكر").get()));
	}

	/** Letting go of the seek bar sets 20 + 2 per step on the lines, kept for the next screen. */
	@Test
	public void seekBarSetsAndKeepsTextSize() throws Exception {
		Pray pray = PrayTest.open(MORNING, "صلاة باكر").get();
		SeekBar bar = (SeekBar) pray.findViewById(R.id.textSize_seekBar);
		// Progress runs from 0 to 11, and 0 means size 20, so the largest size is 20 + 2 × 11 =
		// 42.
		assertEquals(11, bar.getMax());
		assertEquals(0, bar.getProgress());
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// The size is applied when tracking stops, so the test calls the listener around
		// setProgress. Progress 5 gives 20 + 2 × 5 = 30.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(5);
		listener.onStopTrackingTouch(bar);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(30f, firstLine(pray).getTextSize(), 0f);
		assertEquals(30, saved().getInt("TextSize", 0));

		Pray next = PrayTest.open(MORNING, "صلاة باكر").get();
		// The next screen turns the stored 30 back into progress (30 − 20) / 2 = 5.
		assertEquals(5, ((SeekBar) next.findViewById(R.id.textSize_seekBar)).getProgress());
		assertEquals(30f, firstLine(next).getTextSize(), 0f);
	}

	/** The night mode button swaps the background, the text colours and its own icon. */
	@Test
	public void nightModeSwitchesAndIsKept() throws Exception {
		Pray pray = PrayTest.open(MORNING, "صلاة باكر").get();
		View button = pray.findViewById(R.id.backgroundColorButton);
		// The button icon's first pixel shows its state: 0x90caf9 in day mode and 0xfff59d in
		// night mode.
		assertEquals(0x90caf9, iconColour(button) & 0xffffff);
		click(pray, R.id.backgroundColorButton);
		ListView lines = (ListView) pray.findViewById(R.id.prayListView);
		assertEquals(0xff000000, ((ColorDrawable) lines.getBackground()).getColor());
		assertEquals(0xffffffff, ((TextView) lines.getChildAt(2).findViewById(R.id.prayArabic)).getCurrentTextColor());
		assertTrue(saved().getBoolean("isBlackBackground", false));
		assertEquals(0xfff59d, iconColour(button) & 0xffffff);

		// A new screen starts in night mode from the stored flag; the next tap restores white and
		// stores false.
		Pray next = PrayTest.open(MORNING, "صلاة باكر").get();
		assertEquals(0xff000000, ((ColorDrawable) ((ListView) next.findViewById(R.id.prayListView)).getBackground()).getColor());
		click(next, R.id.backgroundColorButton);
		assertEquals(0xffffffff, ((ColorDrawable) ((ListView) next.findViewById(R.id.prayListView)).getBackground()).getColor());
		assertFalse(saved().getBoolean("isBlackBackground", true));
	}

	/** Each book opens as a new Pray without the book rows and returns where its reader left it. */
	@Test
	public void booksOpenAndRememberTheirPlace() throws Exception {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a reader who taps
		Pray pray = PrayTest.open(MORNING, "صلاة باكر").get();
		assertTrue(panelOpen(pray));
		click(pray, R.id.book_item);
		assertFalse(pray.findViewById(R.id.properties_tableLayout).isShown());
		Intent book = shadowOf(pray).getNextStartedActivity();
		// The book intent takes its third and fourth values from the prayer it was opened from; 8
		// and 1 identify book 1.
		assertArrayEquals(new int[] {0, 8, R.drawable.had, 450, 1}, book.getIntArrayExtra("prayInfo"));
		assertEquals("هناك كنت معه", book.getStringExtra("prayTitle"));

		ActivityController<Pray> reading = PrayTest.open(book.getIntArrayExtra("prayInfo"), book.getStringExtra("prayTitle"));
		// A book screen removes both book rows, so a book cannot open another book.
		assertEquals(0, ((TableRow) reading.get().findViewById(R.id.book_item)).getChildCount());
		assertEquals(0, ((TableRow) reading.get().findViewById(R.id.book2_item)).getChildCount());
		ListView lines = (ListView) reading.get().findViewById(R.id.prayListView);
		assertEquals(21, lines.getAdapter().getCount());
		assertEquals("الفصل الأول", reading.get().elv.getExpandableListAdapter().getGroup(0));
		lines.setSelection(10);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		reading.pause().stop().destroy();
		assertEquals(10, saved().getInt("bookPosition", 0));
		assertEquals(10, ((ListView) PrayTest.open(book.getIntArrayExtra("prayInfo"), book.getStringExtra("prayTitle")).get()
				.findViewById(R.id.prayListView)).getFirstVisiblePosition());

		click(pray, R.id.bSettings);
		click(pray, R.id.book2_item);
		Intent book2 = shadowOf(pray).getNextStartedActivity();
		assertArrayEquals(new int[] {0, 9, R.drawable.had, 450, 2}, book2.getIntArrayExtra("prayInfo"));
		Pray second = PrayTest.open(book2.getIntArrayExtra("prayInfo"), book2.getStringExtra("prayTitle")).get();
		assertEquals(19, ((ListView) second.findViewById(R.id.prayListView)).getAdapter().getCount());
		assertEquals(0, ((ListView) second.findViewById(R.id.prayListView)).getFirstVisiblePosition());
	}

	private static TextView firstLine(Pray pray) {
		return (TextView) ((ListView) pray.findViewById(R.id.prayListView)).getChildAt(0).findViewById(R.id.prayArabic);
	}

	private static int iconColour(View button) {
		// Reads pixel (0, 0) of the button's bitmap background to tell its two icons apart.
		return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
	}
}
