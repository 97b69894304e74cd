/*
 * Shows a two-column staggered grid of day cards read from DataBaseHelper, under a header image
 * whose height is scaled to the screen width and which fades out as the grid scrolls. onCreate
 * must call setTitleImage before addItemsToList, because placeholder cards size their blank
 * bitmaps from titleHeight. Each DayContainer holds one card's title, its bitmap and an ordered
 * list of pray entries that DaysAdapter reads by index. recyclerViewScrollY sums the scroll deltas
 * across onScrolled calls and drives the fade.
 */
package com.dalrolix.andrewmorcos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class DaysMain extends Activity {
	
	DaysAdapter daysAdapter;
	RecyclerView recyclerView;
	StaggeredGridLayoutManager mStaggeredVerticalLayoutManager;
	LinearLayout title;
	int titleHeight;
	ArrayList<DayContainer> days;
	/**
	 * Running total of vertical scroll in pixels, built from every dy; 0 means the grid is at the
	 * top.
	 */
	int recyclerViewScrollY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.days_main);
		setTitleImage();
		addItemsToList();
		recyclerView = (RecyclerView)findViewById(R.id.recycleView);
		daysAdapter = new DaysAdapter(DaysMain.this, days);
		recyclerView.setAdapter(daysAdapter);
		mStaggeredVerticalLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mStaggeredVerticalLayoutManager);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			

			@SuppressLint("NewApi")
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				recyclerViewScrollY += dy;
				// fade the title out as the list scrolls over it
				float titleAlpha = (float)(titleHeight - recyclerViewScrollY) / titleHeight;
				// Example: with titleHeight 400 and a total scroll of 100 the ratio is 300/400 =
				// 0.75; past 400 pixels of scroll it goes negative and is clamped to 0, so the
				// title stays hidden.
				if (titleAlpha < 0)
					titleAlpha = 0;
				title.setAlpha(titleAlpha);
			}

		});
		
	}
	
	private void setTitleImage(){
    	title = (LinearLayout)findViewById(R.id.days_title);
    	Bitmap titleImg = BitmapFactory.decodeResource(getResources(), R.drawable.main_title);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// Keeps the image's aspect ratio at full screen width: a 720x360 image on a
    	// 1080-pixel-wide screen gives 1080*360/720 = 540. Multiplying first keeps integer
    	// division from truncating the ratio to zero.
    	int height = metrics.widthPixels * titleImg.getHeight() / titleImg.getWidth();
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    	title.setLayoutParams(params);
    	titleHeight = height;
    }
	
	private void addItemsToList(){
		days = new ArrayList<DayContainer>();
		// The first two items are untitled blank bitmaps about as tall as the title, one per grid
		// column.
		days.add(new DayContainer(null, "block", 0));
		days.add(new DayContainer(null, "block", 0));
		DataBaseHelper mDbHelper = null;
		try{
			mDbHelper = DataBaseHelper.getInstance(DaysMain.this);
		}
		catch (SQLException mSQLException){
			
			throw mSQLException;
		}
		ArrayList<Object[]> daysInformation = mDbHelper.getDaysInformation(); 
		for(Object[] prayCharacteristics : daysInformation){	
				// Column 1 gives the row kind. 0 starts a new card from columns 0, 2 and 5. 1 adds
				// a pray from columns 0, 3 and 4 to the most recently added card. Any other value
				// is skipped. A kind-1 row that comes before any kind-0 row lands on the second
				// placeholder.
				if ((int)prayCharacteristics[1] == 0){
					DayContainer day = new DayContainer((String)prayCharacteristics[0], (String)prayCharacteristics[2], (int)prayCharacteristics[5]);
					days.add(day);
				}
				else if ((int)prayCharacteristics[1] == 1){
					days.get(days.size() - 1).addPray((String)prayCharacteristics[0], (int)prayCharacteristics[3], (int)prayCharacteristics[4]);
				}
		}
		// These fixed positions are swapped after loading, so the list must hold at least ten
		// items or get throws IndexOutOfBoundsException.
		swapItemsInList(4, 5);
    	swapItemsInList(6, 7);
    	swapItemsInList(8, 9);
	}
	
	private void swapItemsInList(int i, int j){
		DayContainer item = days.get(i);
		days.set(i, days.get(j));
		days.set(j, item);
	}
	
	/**
	 * One grid card. The image name "block" yields a blank bitmap instead of a drawable and leaves
	 * imageResource at 0.
	 */
	class DayContainer{
		private String title;
		private Bitmap image;
	    private ArrayList<Object[]> praysCharacteristics;
	    private HashMap<String, Integer> imagesResources;
	    private int imageResource;
	    private int headerPercentage;
	    
		public DayContainer(String title, String img, int headerPercentage){
			this.title = title;
			// The name map must exist before createBitmap looks the image up.
			putImageResourceData();
			createBitmap(img);
			praysCharacteristics = new ArrayList<Object[]>();
			this.headerPercentage = headerPercentage;
		}
		
		private void putImageResourceData(){
			imagesResources = new HashMap<String, Integer>();
			imagesResources.put("had", R.drawable.had);
			imagesResources.put("etnin", R.drawable.etnin);
			imagesResources.put("tlat", R.drawable.tlat);
			imagesResources.put("arbaa", R.drawable.arbaa);
			imagesResources.put("kamis", R.drawable.kamis);
			imagesResources.put("gomaa", R.drawable.gomaa);
			imagesResources.put("sabt", R.drawable.sabt);
			imagesResources.put("2yama", R.drawable.kyama);
		}
		
		private void createBitmap(String imgName){
			if(imgName.equals("block")){
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Each column gets half the screen width less 10 pixels, and the bitmap is 30
				// pixels shorter than the title; e.g. a screen 1080 wide with titleHeight 540
				// gives 530x510.
				int width = metrics.widthPixels / 2 - 10;
		    	int height = titleHeight - 30;
		    	image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			else{
				// A name missing from the map makes get return null, so intValue throws
				// NullPointerException; a null imgName already fails at equals.
				imageResource = imagesResources.get(imgName).intValue();
				image = BitmapFactory.decodeResource(getResources(), imageResource);
			}
		}
		
		public String getTitle() { return title; }
		public Bitmap getImage() { return image; }
		
		public void addPray(String prayTitle, int prayNumber, int contentNumber){
			// Each entry is stored as {title, prayNumber, contentNumber}, and the getters below
			// read these slots by the entry's insertion index.
			Object[] prayCharacteristics = new Object[3];
			prayCharacteristics[0] = prayTitle;
			prayCharacteristics[1] = prayNumber;
			prayCharacteristics[2] = contentNumber;
			praysCharacteristics.add(prayCharacteristics);
		}
		
		public String getPrayTitle(int index){
			return (String)praysCharacteristics.get(index)[0];
		}
		
		public int getPrayNumber(int index){
			return (int)praysCharacteristics.get(index)[1];
		}
		
		public int getContentNumber(int index){
			return (int)praysCharacteristics.get(index)[2];
		}
		
		public int getPraysCount(){ return praysCharacteristics.size(); }
		
		public int getImageResource(){ return imageResource; }
		
		public int getHeaderPercentage(){ return headerPercentage; }
	}

}
