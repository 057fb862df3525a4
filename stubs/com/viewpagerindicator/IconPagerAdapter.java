// Small replacement of the ViewPagerIndicator library, written for this app:
// only what the app calls. A pager adapter that also gives an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** Drawable resource id of the icon shown on the tab of page {@code index}. */
    int getIconResId(int index);

    /** Number of pages. */
    int getCount();
}
