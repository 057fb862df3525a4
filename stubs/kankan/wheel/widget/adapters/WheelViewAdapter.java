// Small replacement of the android-wheel (kankan) library, written for this app:
// only what the app calls. The items a WheelView shows.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    /** Number of items. */
    int getItemsCount();

    /** Text of item {@code index} (0..getItemsCount()-1). */
    CharSequence getItemText(int index);
}
