/*
 * A ViewPager whose touch paging can be switched off: while swipeEnabled is false, both touch
 * hooks return false without calling the superclass, so drags are neither taken from child views
 * nor turn pages.
 */
package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeDisabledViewPager extends ViewPager {
	public boolean swipeEnabled = true;

	public SwipeDisabledViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
}
