/*
 * Shows the prayers for one entry in a ListView, with a right-side sliding menu holding an
 * expandable table of contents and a PrayProperties settings panel. The launching Intent's int
 * array prayInfo selects the data: slots 0 and 4 go to getPrays, slot 1 to setupContentsContainer,
 * and slots 2 and 3 pick and crop the header image. A positive slot 4 marks book mode 1 or 2,
 * whose scroll position is saved and restored. Text size, background colour and book positions
 * persist in the preferences file textInfo; onResume copies them into PraysAdapter, and every
 * setter writes them back.
 */
package com.dalrolix.andrewmorcos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.util.HashMap;
import java.util.List;

public class Pray extends SlidingActivity implements ExpandableListView.OnChildClickListener{
	
    Object[] thePrays;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ExpandableListView elv;
    ListView prayList;
    PraysAdapter prayListAdapter;
    private PrayProperties properties;
    public static String savedInfoFile = "textInfo";
    private static SharedPreferences savedInfo;
    /**
     * The intent's prayInfo array, read throughout; an intent without this extra leaves it null
     * and the first index throws.
     */
    private int[] prayCharacteristics;
    private DataBaseHelper.ContentsContainer contentsContainer;
    private DataBaseHelper dbHelper; 

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pray);
	    // Static and shared by every Pray instance, including those opened from openBook.
	    savedInfo = getSharedPreferences(savedInfoFile, Context.MODE_PRIVATE);
	    prayCharacteristics = getIntent().getIntArrayExtra("prayInfo");
	    setBehindContentView(R.layout.slide);
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int width = metrics.widthPixels;
	    // The behind offset is 30% of the screen width in portrait and 50% in landscape, e.g. 1080
	    // * 3 / 10 = 324 pixels; multiplying before dividing keeps integer precision.
	    if (getSlidingMenu().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    	width *= 3;
	    else
	    	width *= 5;
	    width /= 10;
	    getSlidingMenu().setBehindOffset(width);
	    getSlidingMenu().setMode(SlidingMenu.RIGHT);
	    getSlidingMenu().setShadowWidth(10);
	    getSlidingMenu().setShadowDrawable(R.drawable.shadow);
	    // The thread only posts back to the UI thread, so this block runs after onCreate returns.
	    // properties stays null until then, and the handlers that call properties rely on this
	    // block having run.
	    new Thread() {
	        public void run() {
	        	Pray.this.runOnUiThread(new Runnable() {
	        		public void run() {
	        			setupPrayImage(prayCharacteristics[2], prayCharacteristics[3]);
	        			TextView title = (TextView)findViewById(R.id.pray_title);
	        			title.setText(getIntent().getStringExtra("prayTitle"));
	        			Typeface titleFont = Typeface.createFromAsset(getAssets(), "Shorooq_N1.ttf");
	        			title.setTypeface(titleFont);
	        			properties = new PrayProperties(Pray.this);
	        			if (prayCharacteristics[4] > 0)
	        				properties.deleteBookItem();
	        			// The settings panel opens by itself once, on first launch; after that the
	        			// settingsOpened flag stays true in textInfo.
	        			if (!savedInfo.getBoolean("settingsOpened", false)){
	        				properties.toggle();
	        				SharedPreferences.Editor ed = savedInfo.edit();
	        				ed.putBoolean("settingsOpened", true);
	        				ed.commit();
	        			}
	        		}
	        	});
	        }
	    }.start();
	    try{
	    	dbHelper = DataBaseHelper.getInstance(Pray.this);
		}
		catch (SQLException mSQLException){
			
			throw mSQLException;
		}
        thePrays = dbHelper.getPrays(prayCharacteristics[0], prayCharacteristics[4]);
        // The contents container is filled before its header and child lists are read.
        // contentsContainer keeps it for mapping clicks to list positions in onChildClick.
        dbHelper.setupContentsContainer(prayCharacteristics[1]);
        contentsContainer = dbHelper.contentsContainer;
        listDataHeader = dbHelper.contentsContainer.getContentsHeaderList();
        listDataChild = dbHelper.contentsContainer.getContentsChildList();
        prayList = (ListView)findViewById(R.id.prayListView);
        prayListAdapter = new PraysAdapter(Pray.this, thePrays);
        prayList.setAdapter(prayListAdapter);
        elv = (ExpandableListView) findViewById(R.id.expandableListView1);
        Typeface bold = Typeface.createFromAsset(getAssets(), "GE_SS_Two_Bold.otf"); 
        Typeface medium = Typeface.createFromAsset(getAssets(), "GE_SS_Two_Medium.otf"); 
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, bold, medium);
        elv.setAdapter(listAdapter);    
        elv.setOnChildClickListener(this);
        // Restores the first visible row that onPause saved for this book, or row 0 when nothing
        // was saved.
        if (prayCharacteristics[4] == 1){
        	int book1Position = savedInfo.getInt("bookPosition", 0);
        	prayList.setSelection(book1Position);
        }
        else if (prayCharacteristics[4] == 2){
        	int book2Position = savedInfo.getInt("book2Position", 0);
        	prayList.setSelection(book2Position);
        }
        
    }
	
	/**
	 * Cuts a blurred strip from the image for the header. Its height is 11% of the screen height
	 * in portrait or 21% in landscape, converted to bitmap pixels, and it ends at
	 * prayImageHeightPercentage per thousand of the bitmap height.
	 */
	private void setupPrayImage(int prayImgResource, int prayImageHeightPercentage){
        ImageView prayImg = (ImageView)findViewById(R.id.pray_img);
    	Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), prayImgResource);
    	DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	int screenHeight = metrics.heightPixels;
    	int screenWidth = metrics.widthPixels;
    	int prayImgHeight = 0;
    	int slidingMenuWidthIcons = 0;
    	switch(getSlidingMenu().getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
            	prayImgHeight = (int)((21.0 * screenHeight) / 100.0);
        	    // Icon buttons get 20/29 of the strip's on-screen height, and the height is then
        	    // scaled by bitmapWidth / screenWidth into bitmap pixels. Example: portrait, 1920
        	    // tall and 1080 wide, with a 1440-wide bitmap, gives 211, icons 145 and a strip of
        	    // 281.
        	    slidingMenuWidthIcons = (prayImgHeight * 20) / 29;
        	    prayImgHeight *= (float)originalBitmap.getWidth() / screenWidth;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            	prayImgHeight = (int)((11.0 * screenHeight) / 100.0);
        	    slidingMenuWidthIcons = (prayImgHeight * 20) / 29;
        	    prayImgHeight *= (float)originalBitmap.getWidth() / screenWidth;
                break;
        }
    	setHeaderButtonsWidth(slidingMenuWidthIcons);
    	// Keeps 5 pixels off each side and ends the strip at height * percentage / 1000; e.g. 2000
    	// * 600 / 1000 - 281 = 919 as the top. A top below zero, or a zero height from an
    	// orientation the switch does not cover, makes createBitmap throw
    	// IllegalArgumentException.
    	Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, 5, ((originalBitmap.getHeight() * prayImageHeightPercentage)/1000) - prayImgHeight, originalBitmap.getWidth() - 10, prayImgHeight);
    	croppedBitmap = BlurBuilder.blur(Pray.this, croppedBitmap);
    	prayImg.setImageBitmap(croppedBitmap);
    }
	
	private void setHeaderButtonsWidth(int width){
		Button b1 = (Button)findViewById(R.id.bSettings);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_START);
    	b1.setLayoutParams(params);
    	Button b2 = (Button)findViewById(R.id.bSlidingMenu);
    	RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
    	params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_END);
    	b2.setLayoutParams(params2);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Converts the contents-menu group and child into a row of the prayer list, jumps there
		// and closes the sliding menu; returning false leaves the click unconsumed.
		int position = contentsContainer.getChildPosition(groupPosition, childPosition);
		prayList.setSelection(position);
		toggle();
		return false;
	}
	
	public void backgroundAlphaClicked(View view){
		properties.toggle();
	}
	
	public void openBook(View view){
		// Opens a new Pray in book mode 1 with slot 1 set to 8, keeping this screen's header image
		// and crop, then closes the settings panel here. openBook2 does the same with 9 and mode
		// 2.
		Intent i = new Intent(Pray.this, Pray.class);
        int[] prayInfo = new int[5];
        prayInfo[0] = 0;
        prayInfo[1] = 8;
        prayInfo[2] = prayCharacteristics[2];
        prayInfo[3] = prayCharacteristics[3];
        prayInfo[4] = 1;
        i.putExtra("prayInfo", prayInfo);
        i.putExtra("prayTitle", "هناك كنت معه");
        startActivity(i);
        properties.toggle();
	}
	
	public void openBook2(View view){
		Intent i = new Intent(Pray.this, Pray.class);
        int[] prayInfo = new int[5];
        prayInfo[0] = 0;
        prayInfo[1] = 9;
        prayInfo[2] = prayCharacteristics[2];
        prayInfo[3] = prayCharacteristics[3];
        prayInfo[4] = 2;
        i.putExtra("prayInfo", prayInfo);
        i.putExtra("prayTitle", "يسوع المصلوب");
        startActivity(i);
        properties.toggle();
	}

	public void openContentsMenu(View view){
		toggle();
	}
	
	public void openSettings(View view){
		properties.toggle();
	}
	
	public void changeBackgroundColor(View view){
		// Reads the saved mode rather than the adapter's; the two stay in step because
		// setBackgroundMode saves each change.
		boolean currentMode = isBlackBackground();
		boolean newMode = !currentMode;
		setBackgroundMode(newMode);
		properties.setBackgroundButton(newMode);
	}
	
	public void setTextSize(int textSize){
		// Stored in the adapter first, since updateSharedPreferences saves the adapter's values.
		prayListAdapter.textSize = textSize;
		prayListAdapter.notifyDataSetChanged();
		updateSharedPreferences();
	}
	
	public int getTextSize(){
		return savedInfo.getInt("TextSize", 20);
	}
	
	public void setBackgroundMode(boolean blackBackground){
		int color = Color.WHITE;
		if (blackBackground)
			color =  Color.BLACK;
		prayList.setBackgroundColor(color);	
		prayListAdapter.setBackgroundMode(blackBackground);
		prayListAdapter.notifyDataSetChanged();
		updateSharedPreferences();
	}
	
	public boolean isBlackBackground(){
		return savedInfo.getBoolean("isBlackBackground", false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the settings panel if it is open and otherwise falls through to default
		// handling; Menu toggles the panel. Both return true for any real event.
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
        	if (properties.isOpen())
        		properties.toggle();
        	else 
        		return super.onKeyDown(keyCode, event);
        	return event != null;
		case KeyEvent.KEYCODE_MENU:
        	properties.toggle();
        	return event != null;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// Both values must be loaded before setBackgroundMode runs, because it saves the adapter's
		// values and would otherwise overwrite the stored text size with whatever the adapter
		// held.
		prayListAdapter.textSize = getTextSize();
		prayListAdapter.isBlackBackground = isBlackBackground();
		setBackgroundMode(isBlackBackground());
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		updateSharedPreferences();
		// Book mode 1 saves under bookPosition and any other positive mode under book2Position,
		// the keys onCreate reads back.
		if (prayCharacteristics[4] > 0){
			SharedPreferences.Editor ed = savedInfo.edit();
			if (prayCharacteristics[4] == 1){
				ed.putInt("bookPosition", prayList.getFirstVisiblePosition());
			}
			else
				ed.putInt("book2Position", prayList.getFirstVisiblePosition());
			ed.commit();
		}
		super.onPause();
	}
	
	private void updateSharedPreferences(){
		// commit writes synchronously, so the values are stored before the activity finishes
		// pausing.
		SharedPreferences.Editor ed = savedInfo.edit();
		ed.putInt("TextSize", prayListAdapter.textSize);
		ed.putBoolean("isBlackBackground", prayListAdapter.isBlackBackground);
		ed.commit();
	}

}
