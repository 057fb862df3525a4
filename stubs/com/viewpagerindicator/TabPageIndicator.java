// Small replacement of the ViewPagerIndicator library, written for this app:
// only what the app calls. A scrolling row of tabs, one per page of a ViewPager.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int BACKGROUND_COLOR = 0xFF333333;
    private static final int SELECTED_TAB_COLOR = 0xFF111111;
    private static final int TAB_COLOR = 0x00000000;

    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int textColor = 0xFFFFFFFF;
    private float textSizeSp = 12f;
    private int selected = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(BACKGROUND_COLOR);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab per page of the pager's adapter and follows the pager's page changes. */
    public void setViewPager(ViewPager viewPager) {
        // Passing the pager that is already set rebuilds every tab in this stub, unlike
        // ViewPagerIndicator, which returns at once for the same pager.
        pager = viewPager;
        pager.setOnPageChangeListener(this);
        tabs.removeAllViews();
        selected = -1;
        // A pager without an adapter makes this stub fail with a NullPointerException on the next
        // line, unlike ViewPagerIndicator, which throws an IllegalStateException for it.
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            tabs.addView(makeTab(adapter, i),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
        requestLayout();
    }

    private TextView makeTab(PagerAdapter adapter, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(adapter.getPageTitle(index));
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(textColor);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tab.setSingleLine(true);
        int h = dp(10);
        int v = dp(6);
        tab.setPadding(h, v, h, v);
        tab.setBackgroundColor(TAB_COLOR);
        if (adapter instanceof IconPagerAdapter) {
            int icon = ((IconPagerAdapter) adapter).getIconResId(index);
            if (icon != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                tab.setCompoundDrawablePadding(dp(2));
            }
        }
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(index);
                select(index);
            }
        });
        return tab;
    }

    /** Marks tab {@code index} as the current one and scrolls it into view. */
    private void select(final int index) {
        int count = tabs.getChildCount();
        selected = index;
        for (int i = 0; i < count; i++) {
            View tab = tabs.getChildAt(i);
            boolean on = i == index;
            tab.setSelected(on);
            tab.setBackgroundColor(on ? SELECTED_TAB_COLOR : TAB_COLOR);
        }
        scrollToTab(tabs.getChildAt(index), getWidth() > 0);
        // Before the first layout the tab has no position yet: try again after it.
        post(new Runnable() {
            @Override
            public void run() {
                if (selected == index && index < tabs.getChildCount()) {
                    scrollToTab(tabs.getChildAt(index), false);
                }
            }
        });
    }

    private void scrollToTab(View tab, boolean smooth) {
        int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        if (x < 0) {
            x = 0;
        }
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    /** Listener that gets the pager's page events passed on by this indicator. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    /** Colour of the tab titles made by setViewPager. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Size of the tab titles made by setViewPager, in sp. */
    public void setTextSize(float sp) {
        textSizeSp = sp;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
