// A small replacement of the Caldroid library's CaldroidListener, written for this app (not the library's code).
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    /** A date cell was tapped. */
    public abstract void onSelectDate(Date date, View view);

    /** A date cell was long-pressed. */
    public void onLongClickDate(Date date, View view) {
    }

    /** The calendar moved to another month; month is 1 to 12. */
    public void onChangeMonth(int month, int year) {
    }

    /** The calendar's view has been built. */
    public void onCaldroidViewCreated() {
    }

    /** refreshView() has rebuilt the grid. */
    public void onRefreshComplete() {
    }
}
