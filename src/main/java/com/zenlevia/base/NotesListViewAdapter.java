/*
 * Renders each notes row as a single title, built from a format string with the day number.
 * Today's row uses a separate string and bold type.
 */
package com.zenlevia.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlevia.zenlevia.R;

import java.util.List;

public class NotesListViewAdapter extends ArrayAdapter<NotesRowItem> {
    private Context context;
    private String todayString;
    private String otherDayString;
    
    /**
     * Both strings are loaded once here and later used as format patterns, with the day number as
     * their only argument.
     */
    public NotesListViewAdapter(Context context, int resourceId, List<NotesRowItem> items) {
		super(context, resourceId, items);
		this.context = context;
		Resources res = context.getResources();
		todayString = res.getString(R.string.notes_title_text_for_today);
		otherDayString = res.getString(R.string.notes_title_text);
    }

    private class ViewHolder {
		TextView tvNotesRowTitle;
	}
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    NotesRowItem rowItem = getItem(position);
	    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        
	    // A recycled row reuses the TextView stored in its tag instead of searching the layout
	    // again.
	    if (convertView == null) {
	        	convertView = mInflater.inflate(R.layout.notes_list_row, null);
	        	holder = new ViewHolder();
	        	holder.tvNotesRowTitle = (TextView) convertView.findViewById(R.id.tvNotesRowTitle);
	        	convertView.setTag(holder);
	        } else{
	        	holder = (ViewHolder) convertView.getTag();
	        }
	  
        
        // Both branches set the typeface, so a recycled row that was bold for today goes back to
        // normal.
        if (rowItem.isToday()){
        	holder.tvNotesRowTitle.setText(String.format(todayString, rowItem.getDayNumber()));
			holder.tvNotesRowTitle.setTypeface(null, Typeface.BOLD);
		} else {
			holder.tvNotesRowTitle.setText(String.format(otherDayString, rowItem.getDayNumber()));
			holder.tvNotesRowTitle.setTypeface(null, Typeface.NORMAL);
		} 
        return convertView;  
    }
}
