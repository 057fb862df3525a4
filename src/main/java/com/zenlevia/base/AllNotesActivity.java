/*
 * Gathers the non-empty diary notes for each day from PERIOD_START_MIN through PERIOD_START_MAX
 * into one editable text view, and lets the user email that text. onCreate reads each day's Diary
 * from DatabaseHelper and joins the notes into one string. The mail button later sends whatever
 * the text view holds when it is pressed, including any edits the user made.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenlevia.base.database.DatabaseHelper;
import com.zenlevia.base.database.Diary;
import com.zenlevia.zenlevia.R;

public class AllNotesActivity extends Activity {
	
	private ImageButton ibMail;
	private EditText edtAllNotes;
	private DatabaseHelper mDatabaseHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_notes);
		ibMail = (ImageButton) findViewById(R.id.ibEmailAllNotes);
		edtAllNotes = (EditText) findViewById(R.id.edtAllMyNotes);

        mDatabaseHelper = new DatabaseHelper(getApplicationContext());
        
    	Diary diary;
    	String notes = "";
    	int i;
    	
        // Days with no stored diary, or with empty notes, are skipped. For example, day 3 with
        // notes "hi" adds "Day 3", a blank line, "hi", then a dashed separator line and a blank
        // line.
        for(i=MyApplication.PERIOD_START_MIN; i<= MyApplication.PERIOD_START_MAX; i++) {
        	diary = mDatabaseHelper.getDiary(i);
        	if(diary == null)
        		continue;
        	
        	if(diary.getNotes().length() > 0) {
        		notes += "Day " + String.valueOf(i) + "\n\n";
        		notes += diary.getNotes() + "\n";
        		notes += "--------------------------------\n\n";
        	}
        }
		edtAllNotes.setText(notes);
        
		ibMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		            AllNotesActivity.this.processMailButton();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	public void onPause() {
	  MyApplication.dontUpdateHoroscopeFlag = true;
	  super.onPause();
	}

	private void processMailButton() {
	      Intent i = new Intent(Intent.ACTION_SEND);
	      // The message/rfc822 type asks the chooser for email-capable apps; if none is installed,
	      // a short toast is shown instead of the activity failing to start.
	      i.setType("message/rfc822");
	      i.putExtra(Intent.EXTRA_SUBJECT, "My Notes from Hormone Horoscope");
	      i.putExtra(Intent.EXTRA_TEXT, edtAllNotes.getText().toString());
	      try {
	         startActivity(Intent.createChooser(i, "Send mail..."));
	      } catch (android.content.ActivityNotFoundException ex) {
	         Toast.makeText(this, "There are no email clients installed.", 
	        		 Toast.LENGTH_SHORT).show();
	      }
		
	}
	

}
