/*
 * Stand-in for the SlidingMenu library's view, which no registry here serves: a small working
 * replacement with only the members the app calls. It holds the content above a menu view and
 * slides the content aside to show the menu, leaving behindOffset pixels of the content in view.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private View content;
	private View menu;
	private int mode = LEFT;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		content = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(showing ? VISIBLE : INVISIBLE);
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		placeMenu();
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		placeMenu();
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	public boolean isMenuShowing() {
		return showing;
	}

	/** Slides the menu in from the side that setMode chose, or back out. */
	public void toggle() {
		showing = !showing;
		if (showing)
			menu.setVisibility(VISIBLE);
		int slide = getWidth() - behindOffset;
		content.animate().translationX(!showing ? 0 : mode == RIGHT ? -slide : slide).setDuration(250)
				.withEndAction(new Runnable() {
					public void run() {
						if (!showing)
							menu.setVisibility(INVISIBLE);
					}
				});
	}

	private void placeMenu() {
		if (menu == null)
			return;
		LayoutParams params = (LayoutParams) menu.getLayoutParams();
		params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		params.leftMargin = mode == RIGHT ? behindOffset : 0;
		params.rightMargin = mode == RIGHT ? 0 : behindOffset;
		menu.setLayoutParams(params);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow == null || content == null || content.getTranslationX() == 0)
			return;
		// The shadow falls on the menu, along the content's edge that faces it.
		int edge = (int) (mode == RIGHT ? content.getX() + content.getWidth() : content.getX());
		shadow.setBounds(mode == RIGHT ? edge : edge - shadowWidth, 0, mode == RIGHT ? edge + shadowWidth : edge, getHeight());
		shadow.draw(canvas);
	}
}
