/*
 * Follows the app from its launcher activity, Splash, to DaysMain, then checks the days screen.
 * The grid shows the database's day titles after two blank leading items, and the title fades as
 * the list scrolls. Tapping a card either opens it to show its prayer buttons or starts Pray with
 * "prayTitle" and "prayInfo" extras. shownTitles reads what the attached cards actually display,
 * as opposed to the DayContainer data held in DaysMain.days.
 */
package com.dalrolix.andrewmorcos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DaysTest extends AppTest {

	/** The launcher starts Splash, which prepares the database and opens the days. */
	@Test
	public void launcherOpensSplashThenTheDays() throws Exception {
		// Uses the manifest's launch intent, so the test follows whichever activity the package
		// declares as launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		long start = System.currentTimeMillis();
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		assertTrue(splash.get() instanceof Splash);
		Intent next = null;
		// Splash starts the next activity only after a delay, so this loop polls every 50 ms of
		// real time and gives up after 10 seconds.
		while (next == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(50);
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		// The delay lasts at least one second of wall-clock time.
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(DaysMain.class.getName(), next.getComponent().getClassName());
		splash.pause();
		// Pausing Splash is enough to make it finish.
		assertTrue(splash.get().isFinishing());

		DaysMain days = Robolectric.buildActivity(DaysMain.class, next).setup().get();
		List<String> shown = shownTitles(days);
		// The printed list of days and prayer titles is for reading only; only the first day title
		// below is asserted.
		System.out.println("Days screen: " + shown);
		for (DaysMain.DayContainer day : days.days)
			for (int i = 0; i < day.getPraysCount(); ++i)
				System.out.println("  " + day.getTitle() + ": " + day.getPrayTitle(i));
		assertTrue(shown.contains("أحد الشعانين"));
	}

	/** The days from the database in a two-column grid after two blank blocks, the title fading. */
	@Test
	public void daysListShowsTheDaysUnderAFadingTitle() {
		DaysMain main = Robolectric.buildActivity(DaysMain.class).setup().get();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleView);
		assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
		List<String> titles = new ArrayList<>();
		for (DaysMain.DayContainer day : main.days)
			titles.add(day.getTitle());
		// Ten containers: two with null titles come first, then the days in the order the database
		// gives them.
		assertEquals(Arrays.asList(null, null, "أحد الشعانين", "الاثنين", "الأربعاء", "الثلاثاء", "الجمعة",
				"الخميس", "القيامة", "السبت"), titles);
		assertEquals(10, list.getAdapter().getItemCount());
		// The first blank block is fully transparent, and the second does not take taps.
		assertEquals(0f, list.getChildAt(0).getAlpha(), 0f);
		assertFalse(list.getChildAt(1).isClickable());
		// Null titles are shown as empty strings.
		assertEquals(Arrays.asList("", "", "أحد الشعانين", "الاثنين"), shownTitles(main).subList(0, 4));

		// Scrolling half of titleHeight leaves the title at 0.5 alpha. A further full titleHeight,
		// 1.5 in all, gives 0, not a negative value.
		list.scrollBy(0, main.titleHeight / 2);
		assertEquals(0.5f, main.title.getAlpha(), 0.01f);
		list.scrollBy(0, main.titleHeight);
		assertEquals(0f, main.title.getAlpha(), 0f);
	}

	/** A day with several prayers shows its buttons; another day closes it; a prayer opens Pray. */
	@Test
	public void tappingDaysOpensTheirPrayers() throws Exception {
		DaysMain main = Robolectric.buildActivity(DaysMain.class).setup().get();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleView);
		// Children 2 and 3 are the first two days, after the two blank blocks.
		View sunday = list.getChildAt(2), monday = list.getChildAt(3);
		LinearLayout buttons = (LinearLayout) sunday.findViewById(R.id.praysButtons_container);
		assertEquals(2, buttons.getChildCount());
		// The first day has two prayer buttons, and the second button takes no taps until the card
		// is opened.
		assertFalse(buttons.getChildAt(1).isClickable());

		// Tapping a day with several prayers opens its card instead of starting an activity: the
		// button becomes clickable and opaque, and the day name moves up.
		sunday.performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(buttons.getChildAt(1).isClickable());
		assertEquals(1f, buttons.getChildAt(1).getAlpha(), 0f);
		assertTrue(sunday.findViewById(R.id.day_name).getTranslationY() < 0);
		assertNull(shadowOf(main).getNextStartedActivity());

		// A real 260 ms pause separates each tap from the one before.
		Thread.sleep(260);
		// The second day has a single prayer, so one tap starts Pray for it directly and also
		// closes the open card.
		monday.performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(buttons.getChildAt(1).isClickable());
		assertEquals(0f, sunday.findViewById(R.id.day_name).getTranslationY(), 0f);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Pray.class.getName(), opened.getComponent().getClassName());
		assertEquals("صلاة الاثنين", opened.getStringExtra("prayTitle"));
		assertArrayEquals(new int[] {3, 2, R.drawable.etnin, 500, 0}, opened.getIntArrayExtra("prayInfo"));

		Thread.sleep(260);
		// The card is opened again, then its second button starts Pray for that prayer.
		sunday.performClick();
		buttons.getChildAt(1).performClick();
		opened = shadowOf(main).getNextStartedActivity();
		assertEquals("صلاة المساء", opened.getStringExtra("prayTitle"));
		assertArrayEquals(new int[] {2, 2, R.drawable.had, 450, 0}, opened.getIntArrayExtra("prayInfo"));
	}

	/** A card rebound to another day with several prayers shows only that day's buttons. */
	@Test
	public void reboundCardShowsOnlyItsOwnPrayers() {
		DaysMain main = Robolectric.buildActivity(DaysMain.class).setup().get();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleView);
		// Gives day 3 a second prayer, so its card also builds buttons.
		main.days.get(3).addPray("صلاة المساء", 4, 2);
		View card = list.getChildAt(2);
		RecyclerView.Adapter adapter = list.getAdapter();
		// Rebinding the card shown at position 2 to position 3 must drop the first day's buttons:
		// two remain, and the first one is the new day's own prayer.
		adapter.bindViewHolder(list.getChildViewHolder(card), 3);
		LinearLayout buttons = (LinearLayout) card.findViewById(R.id.praysButtons_container);
		assertEquals(2, buttons.getChildCount());
		assertEquals("صلاة الاثنين", ((TextView) buttons.getChildAt(0)).getText().toString());
	}

	static List<String> shownTitles(DaysMain days) {
		RecyclerView list = (RecyclerView) days.findViewById(R.id.recycleView);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); ++i)
			titles.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.day_name)).getText()));
		return titles;
	}
}
