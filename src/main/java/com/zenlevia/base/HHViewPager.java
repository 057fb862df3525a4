package com.zenlevia.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class HHViewPager extends ViewPager {

	public HHViewPager(Context context) {
		super(context);
	}

	public HHViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// A horizontal drag over the horoscope text belongs to the text (it swipes the day), not to the tabs
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof SwipeWebView) {
			return ((SwipeWebView) v).canScrollHor(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
