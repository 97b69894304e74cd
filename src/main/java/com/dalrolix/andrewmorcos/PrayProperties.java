/*
 * Builds and drives a settings panel laid over the Pray activity's screen. The constructor
 * inflates the panel into the pray view group and hides it. It also parks the table below its own
 * height, wires the text-size seek bar, and sets the background button's icon and the fonts.
 * toggle() flips the open state and disables or enables every view under the main content group.
 * It then runs a fade and a slide together, showing the panel at the start of opening and hiding
 * it at the end of closing.
 */
package com.dalrolix.andrewmorcos;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class PrayProperties {

	private LayoutInflater inflater;
	private RelativeLayout prayViewGroup, propertiesView;
	private boolean isOpen = false;
	private TableLayout propertiesTable;
	private Pray prayActivity;
	private Button backgroundColorButton;

	public PrayProperties(Pray prayActivity) {
		this.prayActivity = prayActivity;
		
		inflater = (LayoutInflater) this.prayActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prayViewGroup = (RelativeLayout) this.prayActivity.findViewById(R.id.pray_viewGroup);
		inflater.inflate(R.layout.pray_properties, prayViewGroup);
		// Inflating into prayViewGroup appends the panel after the existing content, so the panel
		// is taken as child index 1, while index 0 is the content group that toggle() disables.
		propertiesView = (RelativeLayout) prayViewGroup.getChildAt(1);
		propertiesView.setVisibility(View.GONE);

		initTableLayout();
		initSeekBar();
		
		backgroundColorButton = (Button) this.prayActivity.findViewById(R.id.backgroundColorButton);
		setBackgroundButton(this.prayActivity.isBlackBackground());
		
		setTextsTypeface();
	}

	private void initTableLayout() {
		propertiesTable = (TableLayout) prayActivity.findViewById(R.id.properties_tableLayout);
		// The table has not been laid out yet during construction, so it is measured with
		// unspecified specs to get a height, and that height is used to push it down out of view
		// until the first open.
		propertiesTable.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		propertiesTable.setY(propertiesTable.getMeasuredHeight());
	}

	private void initSeekBar() {
		SeekBar textSizeBar = (SeekBar) prayActivity.findViewById(R.id.textSize_seekBar);

		textSizeBar.setMax(11);// text size goes from 20 in steps of 2, so max 11 means size 42

		// progress 0 is text size 20, so => progress = (textSize-20)/2
		int progress = (prayActivity.getTextSize() - 20) / 2;
		// A stored size of 30 gives progress (30-20)/2 = 5; integer division also maps an odd size
		// such as 31 to 5.
		textSizeBar.setProgress(progress);

		textSizeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			// The new size reaches the activity only when the user lifts the finger, so text is
			// not restyled at every step of a drag.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int textSize = 20 + seekBar.getProgress() * 2;// see comments above in initSeekBar().
				PrayProperties.this.prayActivity.setTextSize(textSize);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	public void setBackgroundButton(boolean isBlackBackground) {
		// The icon follows the mode passed in, so this must be called again whenever the
		// background mode changes for the button to stay in step.
		int backgroundDrawerId = isBlackBackground ? R.drawable.night_mode_off : R.drawable.night_mode_on;
		backgroundColorButton.setBackgroundResource(backgroundDrawerId);	
	}

	public void toggle() {
		isOpen = !isOpen;
		// isOpen is flipped first because the listener, fadeBackground() and
		// translationTableView() all read the new state. While open, the content beneath is
		// disabled and it is re-enabled on close.
		setViewsClickable((ViewGroup) prayViewGroup.getChildAt(0), !isOpen);
		makeAnimations();
	}

	public void deleteBookItem() {
		((TableRow) prayActivity.findViewById(R.id.book_item)).removeAllViews();
		((TableRow) prayActivity.findViewById(R.id.book2_item)).removeAllViews();
	}
	
	/**
	 * Recurses into nested groups because disabling a group alone leaves its children enabled.
	 */
	private void setViewsClickable(ViewGroup mainView, boolean isClickable) {
		int count = mainView.getChildCount();

		for (int i = 0; i < count; i++) {
			View v = mainView.getChildAt(i);
			v.setEnabled(isClickable);

			if (v instanceof ViewGroup) {
				setViewsClickable((ViewGroup) v, isClickable);
			}
		}
	}

	private void makeAnimations() {
		ObjectAnimator backgroundAnimator = fadeBackground();
		ObjectAnimator tableAnimator = translationTableView();

		AnimatorSet animatorSet = new AnimatorSet();
		// Two play() calls with no ordering between them make both 200 ms animators start
		// together.
		animatorSet.play(backgroundAnimator);
		animatorSet.play(tableAnimator);

		animatorSet.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// Opening shows the panel before the slide so the motion is visible. Closing keeps
				// it visible until the end, then removes it with GONE.
				if (isOpen)
					propertiesView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!isOpen)
					propertiesView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		animatorSet.start();
	}

	private ObjectAnimator fadeBackground() {
		ImageView backgroundAlpha = (ImageView) prayActivity.findViewById(R.id.properties_backgroundAlpha);
		// With a single value the animator runs from the current alpha to the target: half-opaque
		// when opening, fully transparent when closing.
		ObjectAnimator anim = ObjectAnimator.ofFloat(backgroundAlpha, "alpha", isOpen ? 0.5f : 0f);

		anim.setDuration(200);
		return anim;
	}

	private ObjectAnimator translationTableView() {
		propertiesTable = (TableLayout) prayActivity.findViewById(R.id.properties_tableLayout);

		// By toggle time the table has been laid out, so getHeight() is real. Closing slides it
		// down by its own height, and opening returns translationY to 0.
		int viewHeight = !isOpen ? propertiesTable.getHeight() : 0;

		ObjectAnimator anim = ObjectAnimator.ofFloat(propertiesTable, "translationY", viewHeight);
		anim.setDuration(200);
		return anim;
	}

	public boolean isOpen() {
		return isOpen;
	}
	
	private void setTextsTypeface() {
		// The asset file name must match exactly, and the font is loaded once here and shared by
		// all four views.
		Typeface tF = Typeface.createFromAsset(prayActivity.getAssets(), "beIN Black.ttf");
		backgroundColorButton.setTypeface(tF);
		
		((TextView) prayActivity.findViewById(R.id.textSize_textView)).setTypeface(tF);
		((TextView) prayActivity.findViewById(R.id.book_name)).setTypeface(tF);
		((TextView) prayActivity.findViewById(R.id.book2_name)).setTypeface(tF);
	}
}
