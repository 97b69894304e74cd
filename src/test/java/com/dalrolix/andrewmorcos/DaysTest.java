package com.dalrolix.andrewmorcos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class DaysTest extends AppTest {

	/** Job 1: the launcher starts Splash, which prepares the database and opens the days. */
	@Test
	public void launcherOpensSplashThenTheDays() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		long start = System.currentTimeMillis();
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		assertTrue(splash.get() instanceof Splash);
		Intent next = null;
		while (next == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(50);
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(DaysMain.class.getName(), next.getComponent().getClassName());
		splash.pause();
		assertTrue(splash.get().isFinishing());

		DaysMain days = Robolectric.buildActivity(DaysMain.class, next).setup().get();
		List<String> shown = shownTitles(days);
		System.out.println("Days screen: " + shown);
		for (DaysMain.DayContainer day : days.days)
			for (int i = 0; i < day.getPraysCount(); ++i)
				System.out.println("  " + day.getTitle() + ": " + day.getPrayTitle(i));
		assertTrue(shown.contains("أحد الشعانين"));
	}

	static List<String> shownTitles(DaysMain days) {
		RecyclerView list = (RecyclerView) days.findViewById(R.id.recycleView);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); ++i)
			titles.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.day_name)).getText()));
		return titles;
	}
}
