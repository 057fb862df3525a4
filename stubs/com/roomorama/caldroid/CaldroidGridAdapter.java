// A small replacement of the Caldroid library's CaldroidGridAdapter, written for this app (not the library's code).
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The dates of a month's weeks (Sunday first), one TextView cell per date.
 * Each cell's tag is its "yyyy-MM-dd" key, the same key used in extraData.
 */
public class CaldroidGridAdapter extends BaseAdapter {
    public static final String DATE_KEY_FORMAT = "yyyy-MM-dd";

    protected Context context;
    protected int month; // 1 to 12
    protected int year;
    protected HashMap<String, Object> caldroidData;
    protected HashMap<String, Object> extraData;
    protected ArrayList<Date> dates = new ArrayList<Date>();
    protected final SimpleDateFormat keyFormat = new SimpleDateFormat(DATE_KEY_FORMAT, Locale.US);
    protected final String todayKey;

    public CaldroidGridAdapter(Context context, int month, int year,
            HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.caldroidData = caldroidData != null ? caldroidData : new HashMap<String, Object>();
        this.extraData = extraData != null ? extraData : new HashMap<String, Object>();
        this.todayKey = keyFormat.format(new Date());

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int weeks = (lead + daysInMonth + 6) / 7;
        if (Boolean.TRUE.equals(this.caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR))) {
            weeks = 6;
        }
        cal.add(Calendar.DATE, -lead);
        for (int i = 0; i < weeks * 7; i++) {
            dates.add(cal.getTime());
            cal.add(Calendar.DATE, 1);
        }
    }

    /** The "yyyy-MM-dd" key of a local date, as used in extraData and as cell tag. */
    public String keyOf(Date date) {
        return keyFormat.format(date);
    }

    protected boolean isInMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH) == month - 1 && cal.get(Calendar.YEAR) == year;
    }

    protected boolean isToday(Date date) {
        return todayKey.equals(keyOf(date));
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Date getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Builds an empty cell. */
    protected TextView createCell() {
        TextView tv = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (4 * density);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        tv.setMinHeight((int) (44 * density));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    /** Fills a cell as a plain date: day of month, grey outside the month, today's background. */
    protected void bindPlainCell(int position, TextView cell) {
        Date date = getItem(position);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cell.setTag(keyOf(date));
        cell.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        cell.setTextColor(isInMonth(date) ? Color.BLACK : Color.GRAY);
        cell.setBackground(null);
        int todayDrawable = CaldroidFragment.selectedBackgroundDrawable;
        if (todayDrawable > 0 && isToday(date)) {
            cell.setBackgroundResource(todayDrawable);
        }
    }

    /** Returns the plain cell (a TextView); subclasses call super.getView and then decorate it. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : createCell();
        bindPlainCell(position, cell);
        return cell;
    }
}
