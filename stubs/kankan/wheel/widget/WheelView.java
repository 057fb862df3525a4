// Small replacement of the android-wheel (kankan) library, written for this app:
// only what the app calls. A vertical picker: shows the current item with two
// items above and below it; a vertical drag or fling turns it.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

    /** Rows shown; the middle one (child index ROWS / 2) is the current item. */
    private static final int ROWS = 5;
    private static final int ROW_HEIGHT_DP = 36;

    private static final int BACKGROUND_COLOR = 0xFFF2F2F2;
    private static final int CURRENT_ROW_COLOR = 0xFFC8D4E8;
    private static final int TEXT_COLOR = 0xFF888888;
    private static final int CURRENT_TEXT_COLOR = 0xFF000000;

    private final int rowHeight;
    private final GestureDetector gestures;
    private WheelViewAdapter adapter;
    private int current;
    private float dragRest;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(BACKGROUND_COLOR);
        rowHeight = Math.round(ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMinimumHeight(3 * rowHeight);
        for (int i = 0; i < ROWS; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == ROWS / 2 ? 22 : 16);
            row.setTextColor(i == ROWS / 2 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            if (i == ROWS / 2) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
                row.setBackgroundColor(CURRENT_ROW_COLOR);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragRest = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging up (positive distanceY) brings later items to the middle.
                dragRest += distanceY;
                int steps = (int) (dragRest / rowHeight);
                if (steps != 0) {
                    dragRest -= steps * rowHeight;
                    setCurrentItem(current + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int steps = Math.round(-velocityY / (rowHeight * 8f));
                if (steps != 0) {
                    setCurrentItem(current + steps);
                }
                return true;
            }
        });
        gestures.setIsLongpressEnabled(false);
    }

    /** Sets the items shown. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        showItems();
    }

    /** Turns the wheel to item {@code index}, clamped to 0..count-1. */
    public void setCurrentItem(int index) {
        // An index outside 0..count-1 is clamped here, unlike android-wheel, where a wheel that is
        // not cyclic ignores such an index and stays where it is; with no adapter set this stub
        // throws a NullPointerException, where android-wheel returns without change.
        current = clamp(index);
        showItems();
    }

    /** Index of the item in the middle of the wheel. */
    public int getCurrentItem() {
        return current;
    }

    private int clamp(int index) {
        int count = adapter.getItemsCount();
        if (index >= count) {
            index = count - 1;
        }
        return Math.max(0, index);
    }

    private void showItems() {
        int count = adapter.getItemsCount();
        for (int i = 0; i < ROWS; i++) {
            int item = current - ROWS / 2 + i;
            ((TextView) getChildAt(i)).setText(item >= 0 && item < count ? adapter.getItemText(item) : "");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        gestures.onTouchEvent(event);
        return true;
    }
}
