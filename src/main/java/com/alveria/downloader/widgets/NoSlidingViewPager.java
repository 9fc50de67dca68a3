/*
 * A ViewPager whose swiping can be switched off with `setNoScroll(true)`. While disabled, both
 * touch handlers return false, so swipes never page it. `setCurrentItem` still changes pages
 * programmatically.
 */
package com.alveria.downloader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoSlidingViewPager extends ViewPager {

	/**
	 * Defaults to false, so the pager swipes like a normal ViewPager until disabled.
	 */
	private boolean noScroll = false;

	public NoSlidingViewPager(@NonNull Context context) {
		super(context);
	}

	public NoSlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	/**
	 * true表示不滑动
	 * 
	 * @param noScroll
	 */
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(ev);
	}

}
