package com.zenlevia.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Calendar cells of the cycle: a date with a CycleInfo in extraData shows its
 * cycle day and the colour of its cycle week (the ovulation day its own colour).
 */
public class HHCaldroidAdapter extends CaldroidGridAdapter {
	public static final int WEEK1_COLOR = Color.rgb(255, 205, 210);	// light red
	public static final int WEEK2_COLOR = Color.rgb(200, 230, 201);	// light green
	public static final int WEEK3_COLOR = Color.rgb(187, 222, 251);	// light blue
	public static final int WEEK4_COLOR = Color.rgb(255, 236, 179);	// light amber
	public static final int OVULATION_COLOR = Color.rgb(225, 190, 231);	// light purple

	public HHCaldroidAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
	}

	private static int colorFor(CycleInfo ci) {
		if(ci.isOvulationDay())
			return OVULATION_COLOR;
		switch(ci.getWeekNumber()) {
			case 1: return WEEK1_COLOR;
			case 2: return WEEK2_COLOR;
			case 3: return WEEK3_COLOR;
			default: return WEEK4_COLOR;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) super.getView(position, convertView, parent);
		Date date = getItem(position);
		Object info = extraData.get(keyOf(date));

		if(info instanceof CycleInfo) {
			CycleInfo ci = (CycleInfo) info;
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cell.setText(cal.get(Calendar.DAY_OF_MONTH) + "\nDay " + ci.getCycleDayNumber());

			Drawable colour = new ColorDrawable(colorFor(ci));
			Drawable today = cell.getBackground();
			if(today != null) {
				// Keep today's marker over the week colour
				cell.setBackground(new LayerDrawable(new Drawable[] { colour, today }));
			} else {
				cell.setBackground(colour);
			}
		}
		return cell;
	}
}
