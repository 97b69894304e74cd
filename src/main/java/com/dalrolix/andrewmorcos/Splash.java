/*
 * Shows the splash layout and, on a background thread, obtains the DataBaseHelper instance. It
 * pads the wait so the splash lasts at least one second, then starts DaysMain.
 */
package com.dalrolix.andrewmorcos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		Thread welcomeThread = new Thread() {

			int wait = 1000; // Splash screen pause time

			public void run() {
				try {
					long startTime = System.currentTimeMillis(); // started at ...
					
					DataBaseHelper.getInstance(Splash.this);

					long dur = System.currentTimeMillis() - startTime; // Time of page load
					// If loading takes 300 ms, the thread sleeps 700 ms; past 1000 ms there is no
					// sleep.
					if (dur < wait)
						sleep(wait - dur);
				}

				catch (InterruptedException e) {
					e.printStackTrace();
				}

				finally {
					// Being in finally, DaysMain starts even when the sleep is interrupted.
					Intent i = new Intent(Splash.this, DaysMain.class);
					startActivity(i);
				}
			}
		};
		welcomeThread.start();
	}

	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps the splash out of the back stack, so Back from DaysMain does
		// not return here.
		finish(); 
	}
}
