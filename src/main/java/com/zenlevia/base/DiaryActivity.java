/*
 * Edits the diary note for one cycle day, chosen by the int extra SELECTED_DAY_KEY, and lets the
 * user move between days with a horizontal swipe. The note is written back through DatabaseHelper
 * when the day changes, when the activity pauses and when back is pressed, each time for the day
 * shown in the title. The clear button only empties the editor; the empty text is stored at the
 * next save.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlevia.base.database.DatabaseHelper;
import com.zenlevia.base.database.Diary;
import com.zenlevia.zenlevia.R;

public class DiaryActivity extends Activity  {

	private static String TAG = "DiaryActivity";
	public static String SELECTED_DAY_KEY = "selected_day_key";
	
	private TextView mTvDiaryTitle;
	private EditText mEdtDiaryNotes;
	private Button btnClearNotes;
	private ImageButton mIbEmailNotes;
	
	private DatabaseHelper mDatabaseHelper;
	private Diary mDiary;
	
	private int mSelectedDay = 0;
	
	private void setNewDay(int newDay) {
		
		// The first call, made while mSelectedDay is still 0, has nothing to save. Later calls
		// store the old day's text before switching.
		if(mSelectedDay > 0)
			saveChanges();
		
		mSelectedDay = newDay;
		mTvDiaryTitle.setText(String.format("My Notes for Day %d", mSelectedDay));
		mDiary = mDatabaseHelper.getDiary(mSelectedDay);
		
		// A day with no stored diary is written with empty notes, and the editor is cleared.
		if(mDiary == null) {
			mDatabaseHelper.updateDiary(mSelectedDay, "");
			mEdtDiaryNotes.setText("");
		} else {
			mEdtDiaryNotes.setText(mDiary.getNotes());
		}
	}
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_diary);
    mTvDiaryTitle = (TextView) findViewById(R.id.tvDiaryTitle);
	mEdtDiaryNotes = (EditText) this.findViewById(R.id.edtDiaryNotes);
	btnClearNotes = (Button) this.findViewById(R.id.btnClearNotes);
	mIbEmailNotes = (ImageButton) this.findViewById(R.id.ibEmailDiary);
    
	mEdtDiaryNotes.setOnTouchListener(mySwipeListener);
	
    mDatabaseHelper = new DatabaseHelper(this);

    Bundle theBundle = getIntent().getExtras();
    if(theBundle != null) {
    	setNewDay(theBundle.getInt(SELECTED_DAY_KEY));
    } else {    
    	//***** report error
		Log.e(TAG, "Bundle was null");
		// Without extras there is no day to show, so the activity closes.
		finish();
    }
    
    btnClearNotes.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
	            DiaryActivity.this.mEdtDiaryNotes.setText("");
		}
	});    
	
	mIbEmailNotes.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
	            DiaryActivity.this.processMailButton();
		}
	});
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }
  
  @Override
	public void onStart() {
	  super.onStart();
  }
  
  @Override
  public void onPause() {
      super.onPause();
	  MyApplication.dontUpdateHoroscopeFlag = true;
	  // Saving here stores the current text whenever the activity is paused, for example when the
	  // user switches apps.
	  saveChanges();
  }
	
  	private View.OnTouchListener mySwipeListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            boolean eventConsumed = false;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
            	x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP: 
                x2 = event.getX();
                
                // Only horizontal moves of more than 150 px count, bounded by day 1 and
                // MyApplication.theCycleLength. For example, down at x=400 and up at x=200 is a
                // left swipe to the next day. A long swipe is consumed even at a bound, while
                // shorter moves return false so the editor still handles taps.
                if(Math.abs(x2 - x1) > MIN_DISTANCE) {
					// Right swipe
					if (x2 > x1 && mSelectedDay > 1) {
	                    setNewDay(mSelectedDay-1);
					// Left swipe
					} else if (x2 < x1 && mSelectedDay < MyApplication.theCycleLength) {
	                    setNewDay(mSelectedDay+1);
					}
					eventConsumed = true;
                }
                break;
            }
            return eventConsumed;
        }
		private float x1;
		private float x2;
		private static final int MIN_DISTANCE = 150;
    };	
    
	private void saveChanges() {
		mDatabaseHelper.updateDiary(mSelectedDay, mEdtDiaryNotes.getText().toString());
	}
    
	private void processMailButton() {
	      Intent i = new Intent(Intent.ACTION_SEND);
	      i.setType("message/rfc822");
	      i.putExtra(Intent.EXTRA_SUBJECT, "My Diary Notes");
	      // Sends only the current day's text as shown in the editor, including edits that have
	      // not been saved yet.
	      i.putExtra(Intent.EXTRA_TEXT, mEdtDiaryNotes.getText().toString());
	      try {
	         startActivity(Intent.createChooser(i, "Send mail..."));
	      } catch (android.content.ActivityNotFoundException ex) {
	         Toast.makeText(this, "There are no email clients installed.", 
	        		 Toast.LENGTH_SHORT).show();
	      }
		
	}

	@Override
	public void onBackPressed() {
		saveChanges();
		finish();
	}
	
}
