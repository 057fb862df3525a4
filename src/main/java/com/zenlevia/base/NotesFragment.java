/*
 * Shows a list with one row per day of the current cycle, marks today's row, and opens
 * DiaryActivity for a tapped day or AllNotesActivity from a button. The list view, activity and
 * rows are kept in static fields that onCreateView sets and onDestroyView clears. The static
 * rebuildNotesList reads the cycle length and day from MyApplication, so it can refresh the rows
 * from elsewhere while a view is shown.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenlevia.zenlevia.R;

import java.util.ArrayList;
import java.util.List;

public class NotesFragment extends Fragment implements AdapterView.OnItemClickListener{

	private static String TAG = "NotesFragment";
	
	/**
	 * Static, assigned in onCreateView and cleared in onDestroyView; rebuildNotesList calls
	 * setAdapter on it, so it does nothing while no view is shown.
	 */
	private static ListView lvNotes;
	private static List<NotesRowItem> rowItems = null;

	private static NotesListViewAdapter adapter = null;
    private static Activity mActivity;
	private Button btnSeeAllNotes;

	public static void rebuildNotesList(){
		if(lvNotes == null)
			return;
		if(rowItems == null){
			rowItems = new ArrayList<NotesRowItem>();
		}
		else{
			rowItems.clear();
		}
		// Rows run from day 1 to theCycleLength. With cycle length 28 and cycle day 5, there are
		// 28 rows and index 4 is marked as today.
		for(int i = 0; i < MyApplication.theCycleLength; i++){
			NotesRowItem item = new NotesRowItem(i + 1, i+1 == MyApplication.cycleDay);//day numbers start from 1, not 0 as in the loop
			rowItems.add(item);
		}
		
        Log.d(TAG, "adapter null, creating new one...");
	    // A new adapter is built on every rebuild, always over the same rowItems list.
	    adapter = new NotesListViewAdapter(mActivity, R.layout.notes_list_row, rowItems);
	    lvNotes.setAdapter(adapter);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "in onCreateView");
		mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        
        lvNotes = (ListView) view.findViewById(R.id.lvNotes);
        lvNotes.setOnItemClickListener(this);

		rebuildNotesList();

        btnSeeAllNotes = (Button) view.findViewById(R.id.btnSeeAllNotes);
        btnSeeAllNotes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
		    	Intent intent = new Intent(NotesFragment.this.getActivity(), AllNotesActivity.class);
		    	startActivity(intent);		        
            }       
        });

        return  view;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mActivity == getActivity()){
			lvNotes = null;
			adapter = null;
			mActivity = null;
		}
	}

	//open the diary for the clicked cycle day
	@Override  
	public void onItemClick(AdapterView<?> a, View clickedView, int position, long id) {  
		// The position indexes rowItems directly because the adapter shows that list in order, one
		// row per day.
		NotesRowItem ri = rowItems.get(position);
		Intent theIntent = new Intent(getActivity(), DiaryActivity.class);
		theIntent.putExtra(DiaryActivity.SELECTED_DAY_KEY, ri.getDayNumber());
		startActivity(theIntent);
	} 
}
