/*
 * Schedules or cancels a daily repeating wake-up alarm that broadcasts to
 * LocalNotificationReceiver at the hour and minute held in a TimeDuration. Setting and cancelling
 * both build the PendingIntent in constuctAlarmPendingIntent, so a cancel refers to the same
 * receiver and request code as the alarm that was set.
 */
package com.zenlevia.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenlevia.base.LocalNotificationReceiver;

import java.util.Calendar;

public class AlarmUtils {
    private static final long ONE_DAY_IN_MS = 24*60*60*1000;
    public static void configureAlarm(Context context, boolean alarmEnabled, TimeDuration duration) {

        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Only hours and minutes are used; seconds and milliseconds are zeroed so the alarm fires
        // on the minute.
        if (alarmEnabled) {
            Calendar now = Calendar.getInstance();
            Calendar  alarmTime = Calendar.getInstance();

            alarmTime.set(Calendar.HOUR_OF_DAY, duration.getHours());
            alarmTime.set(Calendar.MINUTE, duration.getMinutes());
            alarmTime.set(Calendar.SECOND, 0);
            alarmTime.set(Calendar.MILLISECOND, 0);

            //If alarm time is before current time, advance to the next day
            if (alarmTime.before(now)) {
                // Example: at 21:30 a 07:00 alarm built for today is already past, so it moves to
                // 07:00 tomorrow; without this it would fire at once.
                alarmTime.add(Calendar.DAY_OF_MONTH, 1);
            }
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), ONE_DAY_IN_MS, constuctAlarmPendingIntent(context));
        }
        else
        {
            mAlarmManager.cancel(constuctAlarmPendingIntent(context));
        }
    }

    /**
     * Same receiver class and request code each time; FLAG_CANCEL_CURRENT cancels any earlier
     * matching PendingIntent before making a new one.
     */
    private static PendingIntent constuctAlarmPendingIntent(Context context) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, LocalNotificationReceiver.NOTIFICATION_REQCODE_ADDER, intent, PendingIntent.FLAG_CANCEL_CURRENT );

        return pendingIntent;
    }
}
