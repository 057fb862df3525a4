/*
 * Robolectric tests of the daily reminder: the repeating alarm armed at launch and after boot, the
 * notification it raises, the Settings time picker and on/off buttons, TimeDuration's 12-hour
 * conversions and AlarmUtils.configureAlarm. next computes the trigger time each alarm is expected
 * to have.
 */
package com.zenlevia.base;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zenlevia.base.utils.AlarmUtils;
import com.zenlevia.base.utils.TimeDuration;
import com.zenlevia.zenlevia.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager am = app.getSystemService(AlarmManager.class);

	private ActivityController<MainActivity> launch() {
		MyApplication.confirmDisclaimer();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	// the next h:m from now, as the alarm should trigger
	private static long next(int h, int m) {
		// Example: at 9:15, next(8, 0) is 8:00 tomorrow, while next(21, 30) is 21:30 today.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time already passed today moves to the same time tomorrow.
		if (c.before(Calendar.getInstance())) c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	@Test
	public void dailyReminderNotifiesAndOpensCalendar() {
		ActivityController<MainActivity> c = launch();
		// Launching alone must arm a daily RTC_WAKEUP alarm for 8:00.
		ScheduledAlarm a = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		assertEquals(next(8, 0), a.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
		assertTrue(shadowOf(a.operation).isBroadcastIntent());
		Intent fired = shadowOf(a.operation).getSavedIntent();
		assertEquals(LocalNotificationReceiver.class.getName(), fired.getComponent().getClassName());

		// Delivers the alarm's saved broadcast directly, as the alarm would when it fires.
		app.sendBroadcast(fired);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notification_message), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.DEFAULT_ALL, n.defaults);
		// Bit test: the auto-cancel flag must be set.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.hasExtra(app.getString(R.string.from_notification_key)));
		// The Notes tab is made current first, so ending on Calendar shows the notification's
		// extra moved the pager.
		MainActivity.mPager.setCurrentItem(MainActivity.NOTES_TAB);
		shadowOf(Looper.getMainLooper()).idle();
		// The intent arrives between pause and resume, as it does for an activity that is already
		// running.
		c.pause().newIntent(open).resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.CALENDAR_TAB, MainActivity.mPager.getCurrentItem());
	}

	@Test
	public void bootArmsTheReminderAgain() {
		// Nothing is armed before the boot broadcast.
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ScheduledAlarm a = shadowOf(am).getNextScheduledAlarm();
		assertEquals(next(8, 0), a.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
	}

	@Test
	public void timePickerSavesTimeAndRearms() {
		MainActivity act = launch().get();
		MainActivity.mPager.setCurrentItem(MainActivity.SETTINGS_TAB);
		TextView time = act.findViewById(R.id.tvReminderTime);
		assertEquals("8:00 AM", time.getText().toString());
		time.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Hour index 8 is 9, minute index 30 is :30 and ampm index 1 is PM, giving 9:30 PM.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.hourPicker)).setCurrentItem(8);
		((WheelView) d.findViewById(R.id.minutePicker)).setCurrentItem(30);
		((WheelView) d.findViewById(R.id.ampmPicker)).setCurrentItem(1);
		d.findViewById(R.id.btnSelect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9:30 PM", time.getText().toString());
		// Stored as minutes after midnight: 21 * 60 + 30 = 1290.
		assertEquals(21 * 60 + 30, PreferenceManager.getDefaultSharedPreferences(app).getInt("new_reminders_time", -1));
		// Arming again must leave exactly one alarm.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(next(21, 30), shadowOf(am).getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void onOffButtonsTurnReminderOnAndOff() {
		MainActivity act = launch().get();
		MainActivity.mPager.setCurrentItem(MainActivity.SETTINGS_TAB);
		TextView time = act.findViewById(R.id.tvReminderTime);
		act.findViewById(R.id.btnOff).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("N/A", time.getText().toString());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		time.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the reminder off, tapping the time must open no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		act.findViewById(R.id.btnOn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8:00 AM", time.getText().toString());
		assertEquals(next(8, 0), shadowOf(am).getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void twelveHourConversions() {
		// The third argument is 0 for AM and 1 for PM: 12 AM is hour 0, 12:05 PM is hour 12, and
		// 1:07 PM is hour 13 with get12Hour 1.
		TimeDuration t = new TimeDuration();
		t.set12HourTime(12, 0, 0);
		assertEquals(0, t.getHours());
		assertEquals("12:00 AM", t.get12HourString());
		t.set12HourTime(12, 5, 1);
		assertEquals(12, t.getHours());
		assertEquals("12:05 PM", t.get12HourString());
		t.set12HourTime(1, 7, 1);
		assertEquals(13, t.getHours());
		assertEquals("1:07 PM", t.get12HourString());
		assertEquals(1, t.get12Hour());
	}

	@Test
	public void alarmArmsTodayWhenAheadElseTomorrow() {
		// One time an hour ahead and one an hour behind now, each turned into hours and minutes
		// only.
		Calendar ahead = Calendar.getInstance(), passed = Calendar.getInstance();
		ahead.add(Calendar.HOUR_OF_DAY, 1);
		passed.add(Calendar.HOUR_OF_DAY, -1);
		for (Calendar t : new Calendar[] { ahead, passed }) {
			TimeDuration d = new TimeDuration();
			d.setTime(t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE));
			AlarmUtils.configureAlarm(app, true, d);
			long due = shadowOf(am).getNextScheduledAlarm().triggerAtTime;
			assertEquals(next(d.getHours(), d.getMinutes()), due);
			// Only the time still ahead is due within two hours; the passed one moves to tomorrow,
			// about 23 hours away.
			assertEquals(t == ahead, due - Calendar.getInstance().getTimeInMillis() < 2 * 3600 * 1000);
		}
	}
}
