package com.dalrolix.andrewmorcos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class PrayTest extends AppTest {

	/** Opens Pray with the extras that DaysAdapter gives it and waits for its header to be set up. */
	static ActivityController<Pray> open(int[] prayInfo, String title) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pray.class);
		intent.putExtra("prayInfo", prayInfo);
		intent.putExtra("prayTitle", title);
		ActivityController<Pray> pray = Robolectric.buildActivity(Pray.class, intent).setup();
		TextView shownTitle = (TextView) pray.get().findViewById(R.id.pray_title);
		for (int i = 0; i < 200 && shownTitle.getText().length() == 0; ++i) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		return pray;
	}

	/** The title, the day's blurred header strip and the prayer's lines. */
	@Test
	public void prayerShowsTitleImageAndLines() throws Exception {
		Pray pray = open(new int[] {1, 1, R.drawable.had, 450, 0}, "صلاة باكر").get();
		TextView title = (TextView) pray.findViewById(R.id.pray_title);
		assertEquals("صلاة باكر", title.getText().toString());
		assertNotNull(title.getTypeface());
		Bitmap header = ((BitmapDrawable) ((ImageView) pray.findViewById(R.id.pray_img)).getDrawable()).getBitmap();
		// 11% of a 470 px screen is 51, 23 px of the 150 px wide image; cropped to 140 wide, then 40%.
		assertEquals(56, header.getWidth());
		assertEquals(9, header.getHeight());
		ListView lines = (ListView) pray.findViewById(R.id.prayListView);
		assertEquals(26, lines.getAdapter().getCount());
		TextView first = (TextView) lines.getChildAt(0).findViewById(R.id.prayArabic);
		assertEquals("الساعة الأولى", first.getText().toString());
	}

	/** The contents slide in from the right; an entry jumps the text to its line and closes them. */
	@Test
	public void contentsMenuJumpsToAnEntry() throws Exception {
		Pray pray = open(new int[] {1, 1, R.drawable.had, 450, 0}, "صلاة باكر").get();
		SlidingMenu menu = pray.getSlidingMenu();
		ExpandableListView contents = (ExpandableListView) pray.findViewById(R.id.expandableListView1);
		assertFalse(menu.isMenuShowing());

		pray.findViewById(R.id.bSlidingMenu).performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(menu.isMenuShowing());
		// The content moves left, leaving 30% of the 320 px screen in view.
		assertEquals(-224f, pray.findViewById(R.id.pray_viewGroup).getTranslationX(), 0f);
		assertTrue(contents.isShown());
		assertEquals(2, contents.getExpandableListAdapter().getGroupCount());
		assertEquals("الساعة الثانية", contents.getExpandableListAdapter().getGroup(1));
		assertEquals("الأجزاء", contents.getExpandableListAdapter().getChild(1, 0));

		contents.expandGroup(1);
		int flat = contents.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		contents.performItemClick(null, flat, 0);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		ListView lines = (ListView) pray.findViewById(R.id.prayListView);
		assertEquals(9, lines.getFirstVisiblePosition());
		assertFalse(menu.isMenuShowing());
		assertEquals(0f, pray.findViewById(R.id.pray_viewGroup).getTranslationX(), 0f);
	}
}
