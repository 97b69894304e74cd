package com.dalrolix.andrewmorcos;

import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Each test starts as a fresh launch: the process-wide database helper is made anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Context context;

	@Before
	public void freshProcess() throws Exception {
		Field instance = DataBaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}
}
