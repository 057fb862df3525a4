/*
 * Robolectric tests of the notes list and the per-day diary. A diary is opened by clicking a list
 * row and catching the intent it starts; swipes on the notes field move between days, and stored
 * notes are read back through DatabaseHelper. Other tests cover the all-notes page and its mail
 * share, and check that NotesFragment's static fields are cleared once the activity is destroyed.
 */
package com.zenlevia.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlevia.base.database.DatabaseHelper;
import com.zenlevia.zenlevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	private MainActivity launchNotes() {
		MyApplication.confirmDisclaimer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.mPager.setCurrentItem(MainActivity.NOTES_TAB);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private DiaryActivity diary(int day) {
		ListView lv = launchNotes().findViewById(R.id.lvNotes);
		// Row position and id are day - 1; the intent the click starts must carry the day itself.
		lv.performItemClick(null, day - 1, day - 1);
		// The list's context is the activity that started the diary.
		Intent i = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
		assertEquals(day, i.getIntExtra(DiaryActivity.SELECTED_DAY_KEY, 0));
		return Robolectric.buildActivity(DiaryActivity.class, i).setup().get();
	}

	/**
	 * Only DOWN and UP at the same spot in time; a negative dx moves to the next day, a positive
	 * one to the previous day, and 0 is a tap.
	 */
	private static void swipe(Activity a, float dx) {
		View v = a.findViewById(R.id.edtDiaryNotes);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 + dx, 50, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent mailed(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void listHasARowPerCycleDayWithTodayMarked() {
		// Set before launch so the list is built for 30 days with day 5 as today.
		MyApplication.setCycleLength(30, 5);
		ListView lv = launchNotes().findViewById(R.id.lvNotes);
		assertEquals(30, lv.getAdapter().getCount());
		// Child 4 is day 5 and child 3 is day 4.
		TextView today = (TextView) lv.getChildAt(4), other = (TextView) lv.getChildAt(3);
		assertEquals("Day 5 (today)", today.getText().toString());
		assertEquals(Typeface.BOLD, today.getTypeface().getStyle());
		assertEquals("Day 4", other.getText().toString());
		// A null typeface counts as normal style.
		assertTrue(other.getTypeface() == null || other.getTypeface().getStyle() == Typeface.NORMAL);
	}

	@Test
	public void diaryKeepsNotesOnSwipeAndBackClearsAndMails() {
		DiaryActivity d = diary(7);
		assertEquals("My Notes for Day 7", text(d, R.id.tvDiaryTitle));
		EditText edt = d.findViewById(R.id.edtDiaryNotes);
		edt.setText("headache");
		// Leaving day 7 stores headache; day 8 opens empty, and cramps is stored when leaving it
		// again.
		swipe(d, -200);
		assertEquals("My Notes for Day 8", text(d, R.id.tvDiaryTitle));
		assertEquals("", edt.getText().toString());
		edt.setText("cramps");
		swipe(d, 200);
		assertEquals("My Notes for Day 7", text(d, R.id.tvDiaryTitle));
		assertEquals("headache", edt.getText().toString());
		assertEquals("headache", mailed(d, R.id.ibEmailDiary).getStringExtra(Intent.EXTRA_TEXT));
		d.findViewById(R.id.btnClearNotes).performClick();
		assertEquals("", edt.getText().toString());
		// After the clear and back press, day 7 must be stored empty while day 8 keeps cramps.
		d.onBackPressed();
		assertTrue(d.isFinishing());
		DatabaseHelper db = new DatabaseHelper(d);
		assertEquals("", db.getDiary(7).getNotes());
		assertEquals("cramps", db.getDiary(8).getNotes());
	}

	@Test
	public void diaryTapOpensTheKeyboardAndLeavingKeepsTheNotes() {
		// The diary is started directly for day 9, without the list.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DiaryActivity.class)
				.putExtra(DiaryActivity.SELECTED_DAY_KEY, 9);
		ActivityController<DiaryActivity> c = Robolectric.buildActivity(DiaryActivity.class, i).setup();
		EditText edt = c.get().findViewById(R.id.edtDiaryNotes);
		// A zero-distance swipe is a tap, which must show the soft keyboard.
		swipe(c.get(), 0);
		InputMethodManager imm = (InputMethodManager) c.get().getSystemService(Activity.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		edt.setText("bloated");
		// Pausing and stopping alone must store the typed notes.
		c.pause().stop();
		assertEquals("bloated", new DatabaseHelper(c.get()).getDiary(9).getNotes());
	}

	@Test
	public void notesListLetsGoOfAClosedScreen() throws Exception {
		MyApplication.confirmDisclaimer();
		// Runs the whole lifecycle through destroy before the fields are read.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		for (String name : new String[] {"lvNotes", "mActivity"}) {
			Field f = NotesFragment.class.getDeclaredField(name);
			f.setAccessible(true);
			// get(null) reads a static field; both must be null after destroy.
			assertNull(name, f.get(null));
		}
	}

	@Test
	public void diarySwipesStayWithinTheCycle() {
		DiaryActivity first = diary(1);
		// A back swipe on day 1 stays on day 1.
		swipe(first, 200);
		assertEquals("My Notes for Day 1", text(first, R.id.tvDiaryTitle));
		Intent last = new Intent(first, DiaryActivity.class).putExtra(DiaryActivity.SELECTED_DAY_KEY, 28);
		DiaryActivity d = Robolectric.buildActivity(DiaryActivity.class, last).setup().get();
		swipe(d, -200);
		swipe(d, 100);
		// After both swipes on the last day, the title must still show day 28.
		assertEquals("My Notes for Day 28", text(d, R.id.tvDiaryTitle));
	}

	@Test
	public void allNotesListsDaysWithNotesInOrderAndMailsThem() {
		MainActivity main = launchNotes();
		DatabaseHelper db = new DatabaseHelper(main);
		// Saved out of order, with day 5 empty: the page must list day 3 before day 12 and leave
		// day 5 out.
		db.updateDiary(12, "tired");
		db.updateDiary(3, "happy");
		db.updateDiary(5, "");
		main.findViewById(R.id.btnSeeAllNotes).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		Activity all = Robolectric.buildActivity(AllNotesActivity.class, i).setup().get();
		String notes = text(all, R.id.edtAllMyNotes);
		// Each entry is the day heading, a blank line, the notes, a line of dashes and a blank
		// line; (?s) lets the dot cross line breaks.
		assertTrue(notes, notes.matches("(?s)Day 3\n\nhappy\n-+\n\nDay 12\n\ntired\n-+\n\n"));
		assertEquals(notes, mailed(all, R.id.ibEmailAllNotes).getStringExtra(Intent.EXTRA_TEXT));
	}
}
