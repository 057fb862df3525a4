/*
 * A ViewPager that adds no behaviour of its own and offers the code and layout constructors.
 */
package com.zenlevia.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HHViewPager extends ViewPager {

	public HHViewPager(Context context) {
		super(context);
	}

	public HHViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
