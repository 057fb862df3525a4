/*
 * Robolectric tests that launch MainActivity with a chosen cycle length and current day, then
 * drive the tab strip, the calendar grid and the Settings pickers. Every test first calls launch,
 * which sets the application-wide state and builds the activity, then runs queued main-thread
 * work. Calendar cells are found by tags in the yyyy-MM-dd form, and the static
 * MainActivity.mPager is read and moved directly.
 */
package com.zenlevia.base;

import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.zenlevia.zenlevia.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/**
	 * KEY is fixed to the US locale so the tags it builds do not vary with the device locale;
	 * MONTH uses the default locale and is compared with the month title text.
	 */
	static final SimpleDateFormat KEY = new SimpleDateFormat("yyyy-MM-dd", Locale.US), MONTH = new SimpleDateFormat("MMMM yyyy");
	/**
	 * Shared shadow of the main looper; idle() runs whatever is queued on it.
	 */
	static final ShadowLooper LOOPER = shadowOf(Looper.getMainLooper());
	MainActivity a;
	View grid;

	/**
	 * The disclaimer, cycle and horoscope flag are set before the activity is built, so it reads
	 * them when it is created.
	 */
	private void launch(int length, int day) {
		MyApplication.confirmDisclaimer();
		MyApplication.setCycleLength(length, day);
		HoroscopeFragment.manualHoroscope = false;
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		LOOPER.idle();
		// The calendar container; tests search it for date cells by tag.
		grid = a.findViewById(R.id.llCalendar);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Opens the Settings picker of the value shown in valueId and returns its wheel
	private WheelView openPicker(int valueId) {
		// The Settings tab is made current before its value view is clicked.
		MainActivity.mPager.setCurrentItem(MainActivity.SETTINGS_TAB);
		a.findViewById(valueId).performClick();
		// The dialog opened by the click is the latest one, and its wheel is returned.
		return ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker);
	}

	private void selectPicked() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSelect).performClick();
	}

	@Test
	public void tabStripShowsTitledIconedTabsAndTurnsThePager() {
		launch(28, 1);
		// The first child of the indicator holds one view per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
		int[] titles = {R.string.tab_title_home, R.string.tab_title_calendar, R.string.tab_title_horoscope, R.string.tab_title_my_notes,
				R.string.tab_title_settings, R.string.tab_title_contacts, R.string.tab_title_calendar_explained, R.string.tab_title_freebies,
				R.string.tab_title_recommend_app, R.string.tab_title_upgrade_app, R.string.tab_title_help, R.string.tab_title_about, R.string.tab_title_subscribe};
		int[] icons = {R.drawable.group_home, R.drawable.group_calendar, R.drawable.group_horoscope, R.drawable.group_notes,
				R.drawable.group_settings, R.drawable.group_contact, R.drawable.group_explained, R.drawable.group_freebies,
				R.drawable.group_recommend, R.drawable.group_upgrade, R.drawable.group_help, R.drawable.group_about, R.drawable.group_subscribe};
		assertEquals(13, tabs.getChildCount());
		// Going from the last tab down means each click has to move the pager to a page other than
		// the one the previous click reached.
		for (int i = 12; i >= 0; i--) {
			TextView tab = (TextView) tabs.getChildAt(i);
			assertEquals(a.getString(titles[i]), tab.getText().toString());
			// Index 1 of getCompoundDrawables is the top drawable, so each tab shows its icon
			// above its title.
			assertEquals(icons[i], shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
			tab.performClick();
			LOOPER.idle();
			assertEquals(i, MainActivity.mPager.getCurrentItem());
		}
	}

	@Test
	public void turningToSettingsScrollsItToTop() {
		launch(28, 1);
		ScrollView sv = a.findViewById(R.id.svSettings);
		MainActivity.mPager.setCurrentItem(MainActivity.SETTINGS_TAB);
		// Scrolled down, then the pager leaves Settings and comes back; the view must be back at
		// the top.
		sv.scrollTo(0, 300);
		assertTrue(sv.getScrollY() > 0);
		MainActivity.mPager.setCurrentItem(MainActivity.HOME_TAB);
		MainActivity.mPager.setCurrentItem(MainActivity.SETTINGS_TAB);
		// Runs queued work before the scroll position is checked.
		LOOPER.idle();
		assertEquals(0, sv.getScrollY());
	}

	@Test
	public void homeResetTurnsToSettingsAndSettingsHelpToHelp() {
		launch(28, 1);
		MainActivity.mPager.setCurrentItem(MainActivity.HOME_TAB);
		a.findViewById(R.id.btnReset).performClick();
		LOOPER.idle();
		assertEquals(MainActivity.SETTINGS_TAB, MainActivity.mPager.getCurrentItem());
		a.findViewById(R.id.btnSettingsHelp).performClick();
		LOOPER.idle();
		assertEquals(MainActivity.HELP_TAB, MainActivity.mPager.getCurrentItem());
		assertEquals("file:///android_asset/html/help.html", shadowOf((WebView) a.findViewById(R.id.wvHelp)).getLastLoadedUrl());
	}

	@Test
	public void calendarMarksCycleWeeksOvulationTodayAndMonth() {
		Calendar c = Calendar.getInstance();
		int dom = c.get(Calendar.DAY_OF_MONTH);
		// c now holds the 1st of this month; its DAY_OF_WEEK minus SUNDAY counts the grid cells in
		// front of the 1st.
		c.set(Calendar.DAY_OF_MONTH, 1);
		// the day that makes the whole cycle fall on the 6-week grid
		int d = Math.min(28, dom + c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
		// Example: today the 10th and the 1st a Wednesday gives 10 + 4 - 1 = 13, so cycle day 1
		// falls 12 days back, the Sunday before the 1st. The cap of 28 keeps d a valid day of the
		// cycle.
		launch(28, d);
		assertEquals(a.getString(R.string.calendar_current_day_title, d), text(R.id.tvCurrentDayTitle));
		assertEquals(MONTH.format(new Date()), text(R.id.tvMonthYearTitle));
		Map<Integer, Integer> colours = new HashMap<>();
		c = Calendar.getInstance();
		// One day before cycle day 1, so the first add in the loop lands on day 1.
		c.add(Calendar.DATE, -d);
		for (int n = 1; n <= 29; n++) {
			c.add(Calendar.DATE, 1);
			TextView cell = grid.findViewWithTag(KEY.format(c.getTime()));
			// Day 29 is past the 28-day cycle, so its cell must show only the date number and no
			// background.
			if (n == 29) {
				assertEquals("" + c.get(Calendar.DAY_OF_MONTH), cell.getText().toString());
				assertNull(cell.getBackground());
				break;
			}
			assertTrue(cell.getText().toString().endsWith("Day " + n));
			Drawable bg = cell.getBackground();
			// Today's cell has a LayerDrawable with the week colour at layer 0, as
			// HHCaldroidAdapter builds it; other cells have a plain ColorDrawable.
			int colour = ((ColorDrawable) (bg instanceof LayerDrawable ? ((LayerDrawable) bg).getDrawable(0) : bg)).getColor();
			// Groups: days 1–7 week 1, days 8–13 week 2, day 14 on its own under key 0 for
			// ovulation, days 15–22 week 3, days 23–28 week 4.
			int week = n <= 7 ? 1 : n < 14 ? 2 : n == 14 ? 0 : n <= 22 ? 3 : 4;
			// put returns the colour stored earlier for this group, so every day in a group must
			// have the same colour.
			Integer before = colours.put(week, colour);
			assertTrue(before == null || before == colour);
		}
		// All five groups must have different colours.
		assertEquals(5, new HashSet<>(colours.values()).size());
	}

	@Test
	public void calendarHelpButtonTogglesHelpText() {
		launch(28, 1);
		View help = a.findViewById(R.id.llCalendarHelp);
		// Each click swaps which of the help text and the grid is shown.
		a.findViewById(R.id.btnCalendarHelp).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		a.findViewById(R.id.btnCalendarHelp).performClick();
		assertEquals(View.GONE, help.getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());
	}

	@Test
	public void tappingCycleDateShowsItsHoroscope() {
		launch(28, 1);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		// With a 28-day cycle at day 1, tomorrow is cycle day 2, which the Horoscope tab must then
		// show.
		grid.findViewWithTag(KEY.format(c.getTime())).performClick();
		LOOPER.idle();
		assertEquals(MainActivity.HOROSCOPE_TAB, MainActivity.mPager.getCurrentItem());
		assertEquals("Day 2", text(R.id.tvDayTitle));
	}

	@Test
	public void swipingTheGridChangesMonth() {
		launch(28, 1);
		TextView title = a.findViewById(R.id.tvMonthYearTitle);
		// The container two levels above today's cell; the vertical middle of its first child is
		// where the swipe runs.
		ViewGroup dates = (ViewGroup) grid.findViewWithTag(KEY.format(new Date())).getParent().getParent();
		int[] at = new int[2];
		dates.getChildAt(0).getLocationInWindow(at);
		int y = at[1] + dates.getChildAt(0).getHeight() / 2;
		// A finger's swipe goes through the window, where the tab pager sees it first
		View decor = a.getWindow().getDecorView();
		long t = android.os.SystemClock.uptimeMillis();
		// A 250 px drag from right to left through the decor view; the pager must stay on the
		// Calendar tab while the grid moves one month forward.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, y + 2, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, y + 4, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, y + 6, 0));
		assertEquals(MainActivity.CALENDAR_TAB, MainActivity.mPager.getCurrentItem());
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		assertEquals(MONTH.format(c.getTime()), title.getText().toString());
		// Two taps back from next month lead to last month.
		a.findViewById(R.id.ibPrevMonth).performClick();
		a.findViewById(R.id.ibPrevMonth).performClick();
		c.add(Calendar.MONTH, -2);
		assertEquals(MONTH.format(c.getTime()), title.getText().toString());
	}

	@Test
	public void cycleLengthPickerMovesOvulationAndNotes() {
		launch(28, 20);
		WheelView wheel = openPicker(R.id.edtCycleLengthValue);
		// The wheel index is the length minus 22, so it opens at 6 for 28 days.
		assertEquals(28 - 22, wheel.getCurrentItem());
		wheel.setCurrentItem(99);
		// Index 99 is clamped to the last item, 27, i.e. 49 days, so the range is 22 to 49.
		assertEquals(49 - 22, wheel.getCurrentItem());
		// 86400000 ms is one day; tomorrow is cycle day 21, which lies in week 3 of a 28-day
		// cycle.
		TextView tomorrow = grid.findViewWithTag(KEY.format(new Date(System.currentTimeMillis() + 86400000L)));
		int week3 = ((ColorDrawable) tomorrow.getBackground()).getColor();
		wheel.setCurrentItem(35 - 22);
		selectPicked();
		LOOPER.idle();
		tomorrow = grid.findViewWithTag(KEY.format(new Date(System.currentTimeMillis() + 86400000L)));
		assertTrue(tomorrow.getText().toString().endsWith("Day 21"));
		// In a 35-day cycle day 21 is the ovulation day (as cycleOf35DaysIsLaidOutWhole asserts),
		// so tomorrow's colour must change.
		assertNotEquals(week3, ((ColorDrawable) tomorrow.getBackground()).getColor());
		// The notes list has one row per cycle day.
		assertEquals(35, ((ListView) a.findViewById(R.id.lvNotes)).getAdapter().getCount());
		assertEquals("35", text(R.id.edtCycleLengthValue));
	}

	@Test
	public void cycleDayPickerSetsTodayCalendarAndHoroscope() {
		launch(28, 5);
		WheelView wheel = openPicker(R.id.edtCalendarValue);
		wheel.setCurrentItem(99);
		// The wheel index is the day minus 1, clamped to the cycle length: index 27 is day 28.
		assertEquals(28 - 1, wheel.getCurrentItem());
		// Index 9 selects day 10, which the calendar, today's cell and the horoscope title must
		// all show.
		wheel.setCurrentItem(9);
		selectPicked();
		MainActivity.mPager.setCurrentItem(MainActivity.CALENDAR_TAB);
		LOOPER.idle();
		assertEquals(a.getString(R.string.calendar_current_day_title, 10), text(R.id.tvCurrentDayTitle));
		assertTrue(((TextView) grid.findViewWithTag(KEY.format(new Date()))).getText().toString().endsWith("Day 10"));
		assertEquals("Day 10", text(R.id.tvDayTitle));
	}

	@Test
	public void shorterLengthThanDayResetsDayToOneWithWarning() {
		launch(35, 30);
		// Index 0 means a 22-day cycle, shorter than the current day 30, so the day must reset to
		// 1 and a warning dialog appear.
		openPicker(R.id.edtCycleLengthValue).setCurrentItem(0);
		selectPicked();
		LOOPER.idle();
		ShadowAlertDialog warning = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(a.getString(R.string.warning_label), warning.getTitle().toString());
		assertEquals(a.getString(R.string.cycle_day_changed_warning), warning.getMessage().toString());
		assertEquals("1", text(R.id.edtCalendarValue));
		MainActivity.mPager.setCurrentItem(MainActivity.CALENDAR_TAB);
		LOOPER.idle();
		assertEquals(a.getString(R.string.calendar_current_day_title, 1), text(R.id.tvCurrentDayTitle));
		assertEquals("Day 1", text(R.id.tvDayTitle));
		// 22 note rows, one for each day of the new length.
		assertEquals(22, ((ListView) a.findViewById(R.id.lvNotes)).getAdapter().getCount());
	}

	@Test
	public void cycleOf35DaysIsLaidOutWhole() {
		// Fetches each day's CycleInfo directly after a 35-day launch: day 21 (35 - 14) is the
		// ovulation day, six days fall in week 4, and there is no day 36.
		launch(35, 1);
		int week4 = 0;
		for (int n = 1; n <= 35; n++) {
			CycleInfo ci = CalendarFragment.getCycleInfo(n);
			assertEquals(n, ci.getCycleDayNumber());
			assertEquals(n == 21, ci.isOvulationDay());
			if (ci.getWeekNumber() == 4) week4++;
		}
		assertNull(CalendarFragment.getCycleInfo(36));
		assertEquals(6, week4);
	}
}
